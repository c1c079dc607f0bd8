import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class BattleCanvas extends FullCanvas
  implements Runnable
{
  UltraViolence_N240_320 game;
  int width;
  int height;
  int score;
  int global_state;
  int ended;
  int loadpos;
  int targetType;
  int tick;
  int side;
  int moveMode;
  int sx;
  int sy;
  int xx;
  int yy;
  int recoilX;
  int recoilY;
  int fire;
  int move;
  int speed;
  int sparkX;
  int sparkY;
  int time_left;
  int gununderx;
  int gunundery;
  int gununderz;
  int gunundera;
  int shotgun_no_bullets;
  int rifle_no_bullets;
  int target_count;
  int time;
  int holeCount;
  int HoleX;
  int holesShown;
  int mod_delay_count;
  int total;
  int hitsdone;
  int accuracy;
  int burst;
  int[] holePosX = new int[10];
  int[] holePosY = new int[10];
  int[] holeShrinkX = new int[10];
  int[] holeShrinkY = new int[10];
  int[] holeAge = new int[10];
  int[] holeKind = new int[10];
  boolean pause = false;
  boolean sound = true;
  boolean loading;
  boolean targethit;
  boolean coverHit;
  boolean gun_available;
  boolean is_rifle_available;
  boolean shotHandled;
  boolean wallHit;
  boolean hideHud;
  boolean bigCoverHit;
  boolean[] holeOnCover = new boolean[10];
  boolean[] holeOnBigCover = new boolean[10];

  static boolean game_image_load = false;

  Image skyImg;
  Image wallImg;
  Image groundImg;
  Image barrel;
  Image crates;
  Image currentGun;
  Image revolver;
  Image shotgun;
  Image rifle;
  Image currentIcon;
  Image revolverIcon;
  Image shotgunIcon;
  Image rifleIcon;
  Image currentBullet;
  Image shotgunBullet;
  Image rifleBullet;
  Image gunflash;
  Image spark1;
  Image spark2;
  Image target;
  Image hole;
  Image hole1;
  Image hole3;
  Random bloodrand = new Random();

  Player mgunPlayer;
  Player shotgunPlayer;
  Player niflPlayer;

  BattleCanvas(UltraViolence_N240_320 paramGame)
  {
    this.game = paramGame;
    this.width = getWidth();
    this.height = getHeight();

    this.fire = 0;
    this.move = 0;
    this.speed = 0;

    this.time_left = 120;
    this.time = 60;
    this.shotgun_no_bullets = 50;
    this.rifle_no_bullets = 25;
    this.gun_available = true;
    this.is_rifle_available = true;
    this.shotHandled = false;
    try
    {
      this.mgunPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/gun1.wav"), "audio/x-wav");
      this.mgunPlayer.prefetch();
      this.mgunPlayer.realize();

      this.shotgunPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/gun2.wav"), "audio/x-wav");
      this.shotgunPlayer.prefetch();
      this.shotgunPlayer.realize();

      this.niflPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/gun3.wav"), "audio/x-wav");
      this.niflPlayer.prefetch();
      this.niflPlayer.realize();
    }
    catch (IOException localIOException)
    {
      System.out.println("not created" + localIOException);
    }
    catch (MediaException localMediaException)
    {
      System.out.println("not created" + localMediaException);
    }
  }

  public final void run()
  {
    try
    {
      if (this.game.menuScreen.isNewGame)
      {
        this.skyImg = Image.createImage("/day/sky.png");
        this.wallImg = Image.createImage("/day/wall.png");
        this.groundImg = Image.createImage("/day/land.png");
        this.barrel = Image.createImage("/day/bunker.png");
        this.crates = Image.createImage("/day/boxes.png");
        this.revolver = Image.createImage("/day/revolver.png");
        this.revolverIcon = Image.createImage("/day/revolvericon.png");
        this.shotgun = Image.createImage("/day/shotgun.png");
        this.shotgunIcon = Image.createImage("/day/shotgunicon.png");
        this.shotgunBullet = Image.createImage("/day/shotgunbullet.png");
        this.rifle = Image.createImage("/day/rifle.png");
        this.rifleIcon = Image.createImage("/day/rifleicon.png");
        this.rifleBullet = Image.createImage("/day/riflebullet.png");
        this.gunflash = Image.createImage("/day/gunglow.png");
        this.target = Image.createImage("/day/unit.png");
        this.spark1 = Image.createImage("/day/spark1.png");
        this.spark2 = Image.createImage("/day/spark2.png");
        this.hole = Image.createImage("/day/gunmark1.png");
        this.hole1 = Image.createImage("/day/gunmark2.png");
        this.hole3 = Image.createImage("/day/gunmark3.png");
      }
      else
      {
        this.skyImg = Image.createImage("/night/sky.png");
        this.wallImg = Image.createImage("/night/wall.png");
        this.groundImg = Image.createImage("/night/land.png");
        this.barrel = Image.createImage("/night/bunker.png");
        this.crates = Image.createImage("/night/boxes.png");
        this.revolver = Image.createImage("/night/revolver.png");
        this.revolverIcon = Image.createImage("/night/revolvericon.png");
        this.shotgun = Image.createImage("/night/shotgun.png");
        this.shotgunIcon = Image.createImage("/night/shotgunicon.png");
        this.shotgunBullet = Image.createImage("/night/shotgunbullet.png");
        this.rifle = Image.createImage("/night/rifle.png");
        this.rifleIcon = Image.createImage("/night/rifleicon.png");
        this.rifleBullet = Image.createImage("/night/riflebullet.png");
        this.gunflash = Image.createImage("/night/gunglow.png");
        this.target = Image.createImage("/night/unit.png");
        this.spark1 = Image.createImage("/night/spark1.png");
        this.spark2 = Image.createImage("/night/spark2.png");
        this.hole = Image.createImage("/night/gunmark1.png");
        this.hole1 = Image.createImage("/night/gunmark2.png");
        this.hole3 = Image.createImage("/night/gunmark3.png");
      }
      this.currentGun = this.revolver;
      this.currentIcon = this.revolverIcon;
      this.currentBullet = this.shotgunBullet;
    }
    catch (Exception localException)
    {
      System.out.println("Exception Game Image " + localException);
    }
    game_image_load = true;
  }

  public final void showNotify()
  {
  }

  public final void hideNotify()
  {
  }

  private void drawLoadingBar(Graphics paramGraphics)
  {
    paramGraphics.setColor(16008989);
    paramGraphics.fillRect(0, 0, this.width, this.height);
    if (this.loadpos >= 80)
      this.loadpos = 80;
    else
      this.loadpos += 5;
    paramGraphics.setColor(16566016);
    paramGraphics.fillRect(this.width / 2 - 38, this.height - 33, this.loadpos, 3);
    paramGraphics.setColor(0, 0, 0);
    paramGraphics.drawRect(this.width / 2 - 38, this.height - 33, 80, 3);
    try
    {
      this.loadpos = 0;
      this.game.menuScreen.selectedItem = 0;
      this.game.menuScreen.loadProgress = 0;
      this.loading = false;
      this.game.display.setCurrent(this.game.menuScreen);
    }
    catch (Exception localException)
    {
    }
  }

  // Releases a single image per call; meant to be called repeatedly
  public final void releaseImages()
  {
    if (this.skyImg 
	!= null)
      this.skyImg = null;
    else if (this.wallImg 
	!= null)
      this.wallImg = null;
    else if (this.groundImg 
	!= null)
      this.groundImg = null;
    else if (this.barrel 
	!= null)
      this.barrel = null;
    else if (this.crates 
	!= null)
      this.crates = null;
    else if (this.revolver 
	!= null)
      this.revolver = null;
    else if (this.revolverIcon 
	!= null)
      this.revolverIcon = null;
    else if (this.shotgun 
	!= null)
      this.shotgun = null;
    else if (this.shotgunIcon 
	!= null)
      this.shotgunIcon = null;
    else if (this.shotgunBullet 
	!= null)
      this.shotgunBullet = null;
    else if (this.rifle 
	!= null)
      this.rifle = null;
    else if (this.rifleIcon 
	!= null)
      this.rifleIcon = null;
    else if (this.rifleBullet 
	!= null)
      this.rifleBullet = null;
    else if (this.gunflash 
	!= null)
      this.gunflash = null;
    else if (this.target 
	!= null)
      this.target = null;
    else if (this.spark1 
	!= null)
      this.spark1 = null;
    else if (this.spark2 
	!= null)
      this.spark2 = null;
    else if (this.hole 
	!= null)
      this.hole = null;
    else if (this.hole1 
	!= null)
      this.hole1 = null;
    else if (this.currentGun 
	!= null)
      this.currentGun = null;
    else if (this.currentIcon 
	!= null)
      this.currentIcon = null;
    else if (this.currentBullet 
	!= null)
    {
      this.currentBullet = null;
      game_image_load = false;
      System.gc();
    }
  }

  public final void paint(Graphics paramGraphics)
  {
    DirectUtils.getDirectGraphics(paramGraphics);

    if ((!this.pause) && (!this.loading) && (!this.game.control))
    {
      if (this.tick % 25 == 0) {
        this.time_left -= 1;
      }
      if (this.time_left <= 0)
      {
        if (this.total > 0)
          this.accuracy = (this.hitsdone * 100 / this.total);
        else
          this.accuracy = 0;
        this.game.menuScreen.screenState = "gameover";
        this.game.display.setCurrent(this.game.menuScreen);
        return;
      }
      if (this.tick % this.time == 0) {
        gunrand(-1);
        if ((this.target_count >= 10) && (this.target_count < 20)) {
          this.time = 50;
        }
        else if ((this.target_count >= 20) && (this.target_count < 30)) {
          this.time = 40;
        }
        else if ((this.target_count >= 30) && (this.target_count < 40)) {
          this.time = 30;
        }
        else if ((this.target_count >= 40) && (this.target_count < 50)) {
          this.time = 20;
        }
        else if (this.target_count >= 50) {
          this.time = 10;
        }
      }
      this.tick += 1;

      if ((this.fire != 0) || (this.move != 0)) {
        crossMov();
      }

      // Shots into the crates leave a spark and a mark on them
      if (this.speed == 1)
      {
        this.coverHit = hit_rect(94, 210, 85, 45, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);

        if (!this.coverHit)
        {
          this.coverHit = hit_rect(124, 180, 30, 30, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);
        }
        else
        {
          this.bigCoverHit = true;
        }
        if (this.coverHit)
        {
          this.sparkX = (this.width / 2 + this.xx);
          this.sparkY = (this.height / 2 + this.yy + 15);
        }
      }
      else if (this.speed == 0) {
        this.coverHit = false;
        this.bigCoverHit = false;
      }

      if (this.game.pageOne.visible) {
        if ((this.speed == 1) && (!this.shotHandled)) {
          if (!this.coverHit) {
            this.targethit = hit_rect(this.game.pageOne.bsx + 10, this.game.pageOne.by, 30, this.game.pageOne.height, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);
          }

          if ((this.targethit) && (this.game.pageOne.type <= 1)) {
            this.mod_delay_count += 1;
            if (this.mod_delay_count == 1) {
              this.score += 10;
            }
            else {
              this.score += 20;
            }

            this.total += 1;
            this.hitsdone += 1;

            if (this.currentGun == this.rifle) {
              this.game.pageOne.type += 2;
            }
            else {
              this.game.pageOne.type += 1;
            }

            if (this.game.pageOne.type >= 2) {
              this.game.pageOne.up_down = false;
              this.game.pageOne.width = 78;

              if (this.currentGun == this.revolver)
                this.game.pageOne.y += 74;
              else if (this.currentGun == this.rifle) {
                this.game.pageOne.y -= 74;
                this.game.pageOne.front = (this.game.pageOne.bsx + this.game.pageOne.width / 2);
                this.game.pageOne.back = (this.height / 2 + 15 + this.game.optionsScreen.yy);

                this.game.pageOne.fblood1 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.fblood2 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.fblood3 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.fblood4 = Math.abs(this.bloodrand.nextInt() % 16);

                this.game.pageOne.bblood1 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.bblood2 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.bblood3 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.bblood4 = Math.abs(this.bloodrand.nextInt() % 16);
              }

              this.game.pageOne.seq = 0;
              this.game.pageOne.wid = 390;
              this.game.pageOne.speed = 1;
              this.game.pageOne.count = this.game.pageOne.speed;

              this.game.pageOne.splatType = Math.abs(this.bloodrand.nextInt() % 4);
              if(this.game.pageOne.splatType != 3)
              {
                this.game.pageOne.ax = (this.width / 2 + this.xx - 8);
                this.game.pageOne.ay = (this.height / 2 + this.yy + 7);
                this.game.pageOne.bon = true;
                if(this.game.pageOne.splatType == 0)
                {
                  this.game.pageOne.bsy = (this.width / 2 - 5);
                  this.game.pageOne.splatType = 0;
                }
                else
                  this.game.pageOne.bsy = 35;
              }
            }
            else if (this.game.pageOne.type <= 1) {
              gunrand(0);
            }
            this.shotHandled = true;
          }
        }
        this.game.pageOne.update();
      }

      if (this.game.pageFour.visible) {
        if ((this.speed == 1) && (!this.shotHandled)) {
          if ((this.game.pageFour.variant == 0) && (this.game.pageFour.type == 0)) {
            this.targethit = hit_rect(this.game.pageFour.bsx + 15, this.game.pageFour.by, 20, this.game.pageFour.height / 4, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);
          }
          else if ((this.game.pageFour.variant == 2) && (!this.coverHit)) {
            this.targethit = hit_rect(this.game.pageFour.bsx + 10, this.game.pageFour.by, 30, this.game.pageFour.height, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);
          }

          if ((this.targethit) && (this.game.pageFour.variant == 0)) {
            this.mod_delay_count += 1;
            if (this.mod_delay_count == 1) {
              this.score += 10;
            }
            else {
              this.score += 20;
            }

            this.total += 1;
            this.hitsdone += 1;

            this.game.pageFour.type += 1;
            this.game.pageFour.up_down = false;
            this.game.pageFour.speed = 1;
            this.game.pageFour.count = this.game.pageFour.speed;
            this.game.pageFour.seq = 0;

            this.game.pageFour.splatType = Math.abs(this.bloodrand.nextInt() % 4);
            if(this.game.pageFour.splatType != 3)
            {
              this.game.pageFour.ax = (this.width / 2 + this.xx - 8);
              this.game.pageFour.ay = (this.height / 2 + this.yy + 7);
              this.game.pageFour.bon = true;
              if(this.game.pageFour.splatType == 0)
              {
                this.game.pageFour.bsy = (this.width / 2 - 5);
                this.game.pageFour.splatType = 0;
              }
              else
                this.game.pageFour.bsy = 35;
            }
            this.shotHandled = true;
          }
          else if ((this.targethit) && (this.game.pageFour.type <= 1) && (this.game.pageFour.variant == 2)) {
            this.mod_delay_count += 1;
            if (this.mod_delay_count == 1) {
              this.score += 10;
            }
            else {
              this.score += 20;
            }

            this.total += 1;
            this.hitsdone += 1;

            if (this.currentGun == this.rifle) {
              this.game.pageFour.type += 2;
            }
            else {
              this.game.pageFour.type += 1;
            }

            if (this.game.pageFour.type >= 2) {
              this.game.pageFour.up_down = false;
              this.game.pageFour.width = 78;

              if (this.currentGun == this.revolver)
                this.game.pageFour.y += 74;
              else if (this.currentGun == this.rifle) {
                this.game.pageFour.y -= 74;
                this.game.pageFour.front = (this.game.pageFour.bsx + this.game.pageFour.width / 2);
                this.game.pageFour.back = (this.height / 2 + 15 + this.game.optionsScreen.yy);

                this.game.pageFour.fblood1 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.fblood2 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.fblood3 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.fblood4 = Math.abs(this.bloodrand.nextInt() % 16);

                this.game.pageFour.bblood1 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.bblood2 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.bblood3 = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.bblood4 = Math.abs(this.bloodrand.nextInt() % 16);
              }

              this.game.pageFour.seq = 0;
              this.game.pageFour.wid = 390;
              this.game.pageFour.speed = 1;
              this.game.pageFour.count = this.game.pageFour.speed;

              this.game.pageFour.splatType = Math.abs(this.bloodrand.nextInt() % 4);
              if(this.game.pageFour.splatType != 3)
              {
                this.game.pageFour.ax = (this.width / 2 + this.xx - 8);
                this.game.pageFour.ay = (this.height / 2 + this.yy + 7);
                this.game.pageFour.bon = true;
                if(this.game.pageFour.splatType == 0)
                {
                  this.game.pageFour.bsy = (this.width / 2 - 5);
                  this.game.pageFour.splatType = 0;
                }
                else
                  this.game.pageFour.bsy = 35;
              }
            }
            else if (this.game.pageFour.type <= 1) {
              gunrand(3);
            }
            this.shotHandled = true;
          }
        }
        this.game.pageFour.update();
      }

      if (this.game.pageTwo.visible) {
        if ((this.speed == 1) && (this.game.pageTwo.type == 0) && (!this.shotHandled)) {
          this.targethit = hit_rect(this.game.pageTwo.bsx + 15, this.game.pageTwo.by, 20, this.game.pageTwo.height / 4, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);

          if (this.targethit) {
            this.mod_delay_count += 1;
            if (this.mod_delay_count == 1) {
              this.score += 10;
            }
            else {
              this.score += 20;
            }

            this.total += 1;
            this.hitsdone += 1;

            this.game.pageTwo.type += 1;
            this.game.pageTwo.up_down = false;
            this.game.pageTwo.speed = 1;
            this.game.pageTwo.count = this.game.pageTwo.speed;
            this.game.pageTwo.seq = 0;

            this.game.pageTwo.splatType = Math.abs(this.bloodrand.nextInt() % 4);

            if(this.game.pageTwo.splatType != 3)
            {
              this.game.pageTwo.ax = (this.width / 2 + this.xx - 8);
              this.game.pageTwo.ay = (this.height / 2 + this.yy + 7);
              this.game.pageTwo.bon = true;

              if(this.game.pageTwo.splatType == 0)
              {
                this.game.pageTwo.bsy = (this.width / 2 - 5);
                this.game.pageTwo.splatType = 0;
              }
              else
                this.game.pageTwo.bsy = 35;
            }
            this.shotHandled = true;
          }
        }
        this.game.pageTwo.update();
      }

      if (this.game.pageThree.visible) {
        if ((this.speed == 1) && (!this.shotHandled) && (!this.targethit))
        {
          this.targethit = hit_rect(this.game.pageThree.bsx + 5, this.game.pageThree.by, 20, this.game.pageThree.height / 2 + 5, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);

          if ((this.targethit) && (this.game.pageThree.type <= 1))
          {
            this.mod_delay_count += 1;
            if (this.mod_delay_count == 1) {
              this.score += 10;
            }
            else {
              this.score += 20;
            }

            this.total += 1;
            this.hitsdone += 1;

            if (this.currentGun == this.rifle) {
              this.game.pageThree.type += 2;
            }
            else {
              this.game.pageThree.type += 1;
            }

            if (this.game.pageThree.type >= 2) {
              this.game.pageThree.up_down = false;
              this.game.pageThree.width = 57;

              if (this.currentGun == this.revolver)
                this.game.pageThree.y += 54;
              else if (this.currentGun == this.rifle) {
                this.game.pageThree.y -= 54;
              }
              this.game.pageThree.seq = 0;
              this.game.pageThree.wid = 288;
              this.game.pageThree.speed = 1;
              this.game.pageThree.count = this.game.pageThree.speed;

              this.game.pageThree.splatType = Math.abs(this.bloodrand.nextInt() % 4);

              if(this.game.pageThree.splatType != 3)
              {
                this.game.pageThree.ax = (this.width / 2 + this.xx - 8);
                this.game.pageThree.ay = (this.height / 2 + this.yy + 7);
                this.game.pageThree.bon = true;

                if(this.game.pageThree.splatType == 0)
                {
                  this.game.pageThree.bsy = (this.width / 2 - 5);
                  this.game.pageThree.splatType = 0;
                }
                else
                  this.game.pageThree.bsy = 35;
              }
            }
            else if (this.game.pageThree.type <= 1) {
              gunrand(2);
            }
            this.shotHandled = true;
          }
        }
        this.game.pageThree.update();
      }

      // A miss on the wall or the crates leaves a bullet hole
      if ((this.speed == 1) && (!this.targethit)) {
        this.wallHit = hit_rect(0, 157, this.width, 77, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);

        if ((this.wallHit) || (this.coverHit))
        {
          this.holePosX[this.HoleX] = (this.width / 2 + this.xx);
          this.holePosY[this.HoleX] = (this.height / 2 + this.yy + 15);

          if (this.currentGun == this.revolver)
            this.holeKind[this.HoleX] = 0;
          else if (this.currentGun == this.shotgun) {
            this.holeKind[this.HoleX] = 1;
          }
          else if (this.currentGun == this.rifle) {
            this.holeKind[this.HoleX] = 2;
          }

          if (this.coverHit)
          {
            this.holeOnCover[this.HoleX] = true;
            if(this.bigCoverHit)
            {
              this.holeOnBigCover[this.HoleX] = true;
            }
            else
            {
              this.holeOnBigCover[this.HoleX] = false; 
            }
          }
          else {
            this.holeOnCover[this.HoleX] = false;
          }

          this.holeShrinkX[this.HoleX] = 1;

          this.holeShrinkY[this.HoleX] = 1;

          this.holeCount += 1;

          this.HoleX = (this.holeCount % 10);
        }
      }

      paramGraphics.drawImage(this.skyImg, 0, 0, 20);

      this.game.pageThree.draw(paramGraphics);

      if ((this.game.pageThree.bon == true) && (!this.shotHandled) && (this.game.pageThree.splatType != 3)) {
        this.game.pageThree.drawBonus(paramGraphics);
      }
      if (this.game.pageTwo.visible) {
        this.game.pageTwo.draw(paramGraphics);
      }
      if ((this.game.pageTwo.bon == true) && (!this.shotHandled) && (this.game.pageTwo.splatType != 3)) {
        this.game.pageTwo.drawBonus(paramGraphics);
      }
      if ((this.game.pageFour.visible == true) && (
        (this.game.pageFour.variant == 0) || ((this.game.pageFour.variant == 1) && (this.game.pageFour.seq <= 5)))) {
        this.game.pageFour.draw(paramGraphics);
      }

      if ((this.game.pageFour.bon == true) && (this.game.pageFour.variant == 0) && (!this.shotHandled) && (this.game.pageFour.splatType != 3))
      {
        this.game.pageFour.drawBonus(paramGraphics);
      }

      paramGraphics.drawImage(this.wallImg, 0, 157, 20);
      paramGraphics.drawImage(this.groundImg, 0, 234, 20);

      drawHits(paramGraphics, false);

      this.game.pageFour.drawDeathBlood(paramGraphics);
      this.game.pageOne.drawDeathBlood(paramGraphics);

      if ((this.game.pageFour.variant == 2) || ((this.game.pageFour.variant == 1) && (this.game.pageFour.seq > 5)))
      {
        this.game.pageFour.draw(paramGraphics);
      }

      if ((this.game.pageFour.bon == true) && (this.game.pageFour.variant == 2) && (!this.shotHandled) && (this.game.pageFour.splatType != 3))
      {
        this.game.pageFour.drawBonus(paramGraphics);
      }
      this.game.pageOne.draw(paramGraphics);
      if ((this.game.pageOne.bon == true) && (!this.shotHandled) && (this.game.pageOne.splatType != 3)) {
        this.game.pageOne.drawBonus(paramGraphics);
      }

      paramGraphics.drawImage(this.crates, 64, 180, 20);

      if (this.coverHit)
      {
        if (this.speed == 1)
          paramGraphics.drawImage(this.spark1, this.sparkX, this.sparkY, 3);
        else if (this.speed == 2)
          paramGraphics.drawImage(this.spark2, this.sparkX, this.sparkY, 3);
      }

      drawHits(paramGraphics, true);
       
      paramGraphics.setColor(255, 0, 0);
      paramGraphics.drawLine(0, this.height / 2 + this.yy + 15, this.width, this.height / 2 + this.yy + 15);
      paramGraphics.drawLine(this.width / 2 + this.xx, 0, this.width / 2 + this.xx, this.height);

      paramGraphics.drawArc(this.width / 2 - 8 + this.xx, this.height / 2 + 7 + this.yy, 16, 16, 0, 360);

      paramGraphics.drawImage(this.target, this.width / 2, 0, 17);

      if (this.game.menuScreen.isNewGame == true)
        paramGraphics.setColor(255, 255, 255);
      else
        paramGraphics.setColor(0, 255, 0);
      paramGraphics.setFont(Font.getFont(0, 0, 0));
      paramGraphics.drawString("" + this.time_left, this.width / 2, 2, 17);

      if (this.game.menuScreen.isNewGame == true) {
        paramGraphics.setColor(255, 192, 0);
      }
      else {
        paramGraphics.setColor(0, 0, 0);
        paramGraphics.fillRect(this.width - 80, 5, 80, 20);
        paramGraphics.setColor(255, 255, 255);
      }

      paramGraphics.drawString("" + this.score, this.width - 40, 5, 17);
      paramGraphics.setClip(0, 0, this.width, this.height);

      paramGraphics.drawImage(this.barrel, 0, this.height - 45, 20);
      if (this.fire == 5)
        paramGraphics.drawImage(this.gunflash, this.width / 2 + this.sx + this.gununderz, 260 + this.sy + this.gunundera, 20);
      paramGraphics.drawImage(this.currentGun, this.width / 2 + this.sx + 29 + this.recoilX + this.gununderx, 270 + this.sy + this.recoilY + this.gunundery, 17);

      if (!this.hideHud)
      {
        paramGraphics.drawImage(this.currentIcon, 40, 15, 3);

        if (this.currentGun != this.revolver)
        {
          paramGraphics.drawImage(this.currentBullet, 10, this.height - 10, 3);
        }
        paramGraphics.setColor(255, 192, 0);
        paramGraphics.setFont(Font.getFont(0, 0, 0));
        if ((this.currentGun == this.shotgun) && (this.gun_available))
          paramGraphics.drawString("x " + this.shotgun_no_bullets, 42, this.height - 20, 17);
        else if ((this.currentGun == this.rifle) && (this.is_rifle_available))
          paramGraphics.drawString("x " + this.rifle_no_bullets, 42, this.height - 20, 17);
        paramGraphics.setClip(0, 0, this.width, this.height);
      }
      else
      {
        this.hideHud = false;
      }
      // A shot that hit nothing breaks the combo
      if ((this.speed == 1) && (!this.shotHandled))
      {
        this.mod_delay_count = 0;

        this.total += 1;
      }
      this.targethit = false;

      this.shotHandled = false;
      return;
    }

    if (this.loading) {
      drawLoadingBar(paramGraphics);
      return;
    }
    if ((this.pause) || (this.game.control)) {
      paramGraphics.setColor(0, 0, 0);
      paramGraphics.fillRect(0, this.height / 2 - 12, this.width, 20);
      paramGraphics.setColor(0, 255, 0);
      paramGraphics.drawRect(0, this.height / 2 - 12, this.width - 1, 20);
      paramGraphics.setFont(Font.getFont(0, 1, 0));
      paramGraphics.setColor(255, 255, 255);
      paramGraphics.drawString("PAUSED", this.width / 2, this.height / 2 - 12, 17);
      paramGraphics.setClip(0, 0, this.width, this.height);
    }
  }

  // Spawns a target (random kind when paramInt is -1) or brings a wounded one back
  private void gunrand(int paramInt)
  {
    if (paramInt == -1)
      this.targetType = Math.abs(this.bloodrand.nextInt() % 4);
    else {
      this.targetType = paramInt;
    }
    switch (this.targetType)
    {
    case 0:
      if ((!this.game.pageOne.visible) && (this.game.pageOne.bloodClipInset == 14))
      {
        this.game.pageOne.visible = true;
        this.side = Math.abs(this.bloodrand.nextInt() % 2);
        if ((this.target_count >= 10) && (this.target_count < 20))
          this.game.pageOne.speed = 2;
        else if ((this.target_count >= 20) && (this.target_count < 30))
          this.game.pageOne.up_down = true;
        else if ((this.target_count >= 30) && (this.target_count < 40)) {
          this.game.pageOne.speed = 1;
        }
        else if (this.target_count >= 40)
        {
          this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
          if (this.moveMode == 0)
            this.game.pageOne.up_down = true;
          else if (this.moveMode == 1)
            this.game.pageOne.speed = 2;
          else {
            this.game.pageOne.speed = 1;
          }
        }

        this.game.pageOne.wid = 455;

        if (this.side == 1)
        {
          this.game.pageOne.flip = true;
          this.game.pageOne.x = 10;
          this.game.pageOne.bx = (this.width - this.game.pageOne.x - this.game.pageOne.wid);

          this.game.pageOne.bsx = (this.width - this.game.pageOne.x);
        }
        else
        {
          this.game.pageOne.flip = false;
          this.game.pageOne.x = -36;
          this.game.pageOne.bx = this.game.pageOne.x;

          this.game.pageOne.bsx = this.game.pageOne.x;
        }
        this.game.pageOne.y = 170;
        this.game.pageOne.by = 170;

        this.game.pageOne.width = 65;
        this.game.pageOne.height = 80;

        this.game.pageOne.type = 0;

        this.game.pageOne.showGunHit = false;
        this.game.pageOne.seq = 0;

        this.game.pageOne.bloodClipInset = 0;
        this.game.pageOne.bloodClipGrow = 0;
      }
      else if ((!this.game.pageOne.showGunHit) && (this.game.pageOne.type == 1))
      {
        this.game.pageOne.y -= 74;
        this.game.pageOne.front = (this.game.pageOne.bsx + this.game.pageOne.width / 2);
        this.game.pageOne.back = (this.height / 2 + 15 + this.game.optionsScreen.yy);

        this.side = Math.abs(this.bloodrand.nextInt() % 2);

        this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
        if (this.moveMode == 0) {
          this.game.pageOne.up_down = true;
        }
        else if (this.moveMode == 1) {
          this.game.pageOne.speed = 2;
        }
        else {
          this.game.pageOne.speed = 1;
        }

        if (this.side == 1) {
          if (!this.game.pageOne.flip)
          {
            this.game.pageOne.flip=true;
            this.game.pageOne.x = (this.width - this.game.pageOne.x);
          }
        }
        else if (this.game.pageOne.flip) {
          this.game.pageOne.flip=false;
          this.game.pageOne.x = (this.width - this.game.pageOne.x);
        }

        this.game.pageOne.seq = 0;

        this.game.pageOne.showGunHit = true;

        this.game.pageOne.fblood1 = Math.abs(this.bloodrand.nextInt() % 20);
        this.game.pageOne.fblood2 = Math.abs(this.bloodrand.nextInt() % 20);
        this.game.pageOne.fblood3 = Math.abs(this.bloodrand.nextInt() % 20);
        this.game.pageOne.fblood4 = Math.abs(this.bloodrand.nextInt() % 20);

        this.game.pageOne.bblood1 = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageOne.bblood2 = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageOne.bblood3 = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageOne.bblood4 = Math.abs(this.bloodrand.nextInt() % 16);
      }
      break;
    case 1:
      if (this.game.pageTwo.visible)
        break;
      this.game.pageTwo.visible = true;
      this.side = Math.abs(this.bloodrand.nextInt() % 2);
      if ((this.target_count >= 10) && (this.target_count < 20))
        this.game.pageTwo.speed = 2;
      else if ((this.target_count >= 20) && (this.target_count < 30))
        this.game.pageTwo.up_down = true;
      else if ((this.target_count >= 30) && (this.target_count < 40)) {
        this.game.pageTwo.speed = 1;
      }
      else if (this.target_count >= 40)
      {
        this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
        if (this.moveMode == 0)
          this.game.pageTwo.up_down = true;
        else if (this.moveMode == 1)
          this.game.pageTwo.speed = 2;
        else {
          this.game.pageTwo.speed = 1;
        }
      }

      if (this.side == 1)
      {
        this.game.pageTwo.flip = true;
        this.game.pageTwo.x = 10;
        this.game.pageTwo.bx = (this.width - this.game.pageTwo.x - this.game.pageTwo.wid);

        this.game.pageTwo.bsx = (this.width - this.game.pageTwo.x);
      }
      else
      {
        this.game.pageTwo.flip = false;
        this.game.pageTwo.x = -36;
        this.game.pageTwo.bx = (this.width - this.game.pageTwo.x - this.game.pageTwo.wid);

        this.game.pageTwo.bsx = (this.width - this.game.pageTwo.x);
      }

      this.game.pageTwo.type = 0;
      this.game.pageTwo.seq = 0;

      break;
    case 2:
      if ((!this.game.pageThree.visible) && (this.game.pageThree.bloodClipInset == 14))
      {
        this.game.pageThree.visible = true;
        this.side = Math.abs(this.bloodrand.nextInt() % 2);
        if ((this.target_count >= 10) && (this.target_count < 20))
          this.game.pageThree.speed = 2;
        else if ((this.target_count >= 20) && (this.target_count < 30))
          this.game.pageThree.up_down = true;
        else if ((this.target_count >= 30) && (this.target_count < 40)) {
          this.game.pageThree.speed = 1;
        }
        else if (this.target_count >= 40)
        {
          this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
          if (this.moveMode == 0)
            this.game.pageThree.up_down = true;
          else if (this.moveMode == 1)
            this.game.pageThree.speed = 2;
          else {
            this.game.pageThree.speed = 1;
          }
        }

        this.game.pageThree.wid = 306;

        if (this.side == 1)
        {
          this.game.pageThree.flip = true;
          this.game.pageThree.x = 10;
          this.game.pageThree.bx = (this.width - this.game.pageThree.x - this.game.pageThree.wid + this.game.pageThree.offset);

          this.game.pageThree.bsx = (this.width - this.game.pageThree.x);
        }
        else
        {
          this.game.pageThree.flip = false;
          this.game.pageThree.x = -36;
          this.game.pageThree.bx = (this.game.pageThree.x - this.game.pageThree.offset);

          this.game.pageThree.bsx = this.game.pageThree.x;
        }

        this.game.pageThree.y = 120;
        this.game.pageThree.by = 120;
        this.game.pageThree.width = 44;

        this.game.pageThree.type = 0;

        this.game.pageThree.showGunHit = false;
        this.game.pageThree.seq = 0;
      }
      else if ((!this.game.pageThree.showGunHit) && (this.game.pageThree.type == 1))
      {
        this.game.pageThree.y -= 58;

        this.side = Math.abs(this.bloodrand.nextInt() % 2);

        this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
        if (this.moveMode == 0) {
          this.game.pageThree.up_down = true;
        }
        else if (this.moveMode == 1) {
          this.game.pageThree.speed = 2;
        }
        else {
          this.game.pageThree.speed = 1;
        }

        if (this.side == 1) {
          if (!this.game.pageThree.flip)
          {
            this.game.pageThree.flip = true;
            this.game.pageThree.x = (this.width - this.game.pageThree.x);
          }
        }
        else if (this.game.pageThree.flip) {
          this.game.pageThree.flip = false;
          this.game.pageThree.x = (this.width - this.game.pageThree.x);
        }

        this.game.pageThree.seq = 0;

        this.game.pageThree.showGunHit = true;
      }
      break;
    case 3:
      if ((!this.game.pageFour.visible) && (this.game.pageFour.bloodClipInset == 14))
      {
        this.game.pageFour.visible = true;
        this.side = Math.abs(this.bloodrand.nextInt() % 2);
        if ((this.target_count >= 10) && (this.target_count < 20))
          this.game.pageFour.speed = 2;
        else if ((this.target_count >= 20) && (this.target_count < 30))
          this.game.pageFour.up_down = true;
        else if ((this.target_count >= 30) && (this.target_count < 40)) {
          this.game.pageFour.speed = 1;
        }
        else if (this.target_count >= 40)
        {
          this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
          if (this.moveMode == 0)
            this.game.pageFour.up_down = true;
          else if (this.moveMode == 1)
            this.game.pageFour.speed = 2;
          else {
            this.game.pageFour.speed = 1;
          }
        }

        if (this.side == 1)
        {
          this.game.pageFour.flip = true;
          this.game.pageFour.x = 10;
          this.game.pageFour.bx = (this.width - this.game.pageFour.x - this.game.pageFour.wid + this.game.pageFour.offset);

          this.game.pageFour.bsx = (this.width - this.game.pageFour.x);
        }
        else
        {
          this.game.pageFour.flip = false;
          this.game.pageFour.x = -36;
          this.game.pageFour.bx = (this.width - this.game.pageFour.x - this.game.pageFour.wid + this.game.pageFour.offset);

          this.game.pageFour.bsx = (this.width - this.game.pageFour.x);
        }

        this.game.pageFour.type = 0;
        this.game.pageFour.seq = 0;

        this.game.pageFour.variant = 0;

        this.game.pageFour.width = 65;
        this.game.pageFour.height = 80;

        this.game.pageFour.y = 140;
        this.game.pageFour.by = 140;

        this.game.pageFour.wid = 455;

        this.game.pageFour.showGunHit = false;
        this.game.pageFour.seq = 0;

        this.game.pageFour.bloodClipInset = 0;
        this.game.pageFour.bloodClipGrow = 0;
      }
      else if ((!this.game.pageFour.showGunHit) && (this.game.pageFour.type == 1) && (this.game.pageFour.variant >= 1))
      {
        this.game.pageFour.y -= 74;
        this.game.pageFour.front = (this.game.pageFour.bsx + this.game.pageFour.width / 2);
        this.game.pageFour.back = (this.height / 2 + 15 + this.game.optionsScreen.yy);

        this.side = Math.abs(this.bloodrand.nextInt() % 2);

        this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
        if (this.moveMode == 0) {
          this.game.pageFour.up_down = true;
        }
        else if (this.moveMode == 1) {
          this.game.pageFour.speed = 2;
        }
        else {
          this.game.pageFour.speed = 1;
        }

        if (this.side == 1) {
          if (!this.game.pageFour.flip)
          {
            this.game.pageFour.flip = true;
            this.game.pageFour.x = (this.width - this.game.pageFour.x);
          }
        }
        else if (this.game.pageFour.flip) {
          this.game.pageFour.flip = false;
          this.game.pageFour.x = (this.width - this.game.pageFour.x);
        }

        this.game.pageFour.seq = 0;

        this.game.pageFour.showGunHit = true;

        this.game.pageFour.fblood1 = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.fblood2 = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.fblood3 = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.fblood4 = Math.abs(this.bloodrand.nextInt() % 16);

        this.game.pageFour.bblood1 = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.bblood2 = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.bblood3 = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.bblood4 = Math.abs(this.bloodrand.nextInt() % 16);
      }
      break;
    }
  }

  // Moves the crosshair and runs the firing animation, sound and ammo handling
  private void crossMov()
  {
    if (this.move == 1) {
      if (178 + this.sy > 166)
      {
        this.sy -= 1;
        this.yy -= 7;
      }
    }
    else if (this.move == 2) {
      if (178 + this.sy < 186)
      {
        this.sy += 1;
        this.yy += 7;
      }
    }
    else if (this.move == 3) {
      if (this.sx + this.width / 2 > 10)
      {
        this.sx -= 8;
        this.xx -= 8;
      }
    }
    else if ((this.move == 4) && 
      (this.sx + this.width / 2 < this.width - 38))
    {
      this.sx += 8;
      this.xx += 8;
    }

    if (this.fire == 5) {
      if (this.speed == 0)
      {
        this.recoilX = 2;
        this.recoilY = 2;
        try {
          if (this.sound) {
            int i = this.mgunPlayer.getState();
            int j = this.shotgunPlayer.getState();
            int k = this.niflPlayer.getState();

            if (this.currentGun == this.rifle)
            {
              if (i == 400)
                try {
                  this.mgunPlayer.stop();
                }
                catch (Exception localException1) {
                }
              if (j == 400)
                try {
                  this.shotgunPlayer.stop();
                }
                catch (Exception localException2) {
                }
              this.niflPlayer.start();
            }
            else if (this.currentGun == this.shotgun)
            {
              if (i == 400)
                try {
                  this.mgunPlayer.stop();
                }
                catch (Exception localException3) {
                }
              if (k == 400)
                try {
                  this.niflPlayer.stop();
                }
                catch (Exception localException4) {
                }
              if (this.burst == 0) {
                this.shotgunPlayer.start();
              }
              else {
                this.burst = 0;
                this.fire = 0;
                this.recoilX = 0;
                this.recoilY = 0;
                this.speed = -1;
              }

            }
            else
            {
              if (j == 400)
                try {
                  this.shotgunPlayer.stop();
                }
                catch (Exception localException5) {
                }
              if (k == 400)
                try {
                  this.niflPlayer.stop();
                }
                catch (Exception localException6) {
                }
              if (this.burst == 0) {
                this.mgunPlayer.start();
              }
              else {
                this.burst = 0;
                this.fire = 0;
                this.recoilX = 0;
                this.recoilY = 0;
                this.speed = -1;
              }

            }

          }

        }
        catch (Exception localException7)
        {
          System.out.println("Exception in Playing mgun Sound " + localException7);
        }
      }
      else if (this.speed > 2)
      {
        this.fire = 0;
        this.recoilX = 0;
        this.recoilY = 0;
        this.speed = -1;
        if (this.currentGun == this.shotgun)
        {
          this.shotgun_no_bullets -= 1;

          if (this.shotgun_no_bullets <= 0)
          {
            this.gun_available = false;
            if (this.is_rifle_available == true)
            {
              this.currentIcon = this.rifleIcon;
              this.currentGun = this.rifle;
              this.currentBullet = this.rifleBullet;

              this.gununderx = 25;
              this.gunundery = -20;
              this.gununderz = -5;
              this.gunundera = -5;
            }
            else {
              this.currentIcon = this.revolverIcon;
              this.currentGun = this.revolver;
              this.gununderx = 0;
              this.gunundery = 0;
              this.gununderz = 0;
              this.gunundera = 0;
            }
          }
        }
        else if (this.currentGun == this.rifle)
        {
          this.rifle_no_bullets -= 1;

          if (this.rifle_no_bullets <= 0)
          {
            this.is_rifle_available = false;
            this.burst = 0;
            if (this.gun_available == true)
            {
              this.currentIcon = this.shotgunIcon;
              this.currentGun = this.shotgun;
              this.currentBullet = this.shotgunBullet;

              this.gununderx = 20;
              this.gunundery = 0;
              this.gununderz = 0;
              this.gunundera = 0;
            }
            else {
              this.currentIcon = this.revolverIcon;
              this.currentGun = this.revolver;
              this.gununderx = 0;
              this.gunundery = 0;
              this.gununderz = 0;
              this.gunundera = 0;
            }
          }
          // The rifle fires bursts of three shots
          else if (this.burst < 2) {
            this.fire = 5;
            this.burst += 1;
          }
          else {
            this.burst = 0;
          }

        }

      }
      this.speed += 1;
    }
  }

  // Draws bullet holes either on the crates (flag) or on the wall and ground
  private void drawHits(Graphics paramGraphics, boolean flag)
  {
    if (this.holeCount > 10)
      this.holesShown = 10;
    else {
      this.holesShown = this.holeCount;
    }
    for (int i = 0; i < this.holesShown; i++)
    {
      if ((this.holeShrinkX[i] != 0) && (this.holeOnCover[i] == flag))
      {
        if(flag)
        {
          if(this.holeOnBigCover[i])
          {
            paramGraphics.setClip(94 + this.holeShrinkX[i], 210 + this.holeShrinkY[i], 85 - this.holeShrinkX[i], 45 - this.holeShrinkY[i]);
          }
          else
          {
            paramGraphics.setClip(124 + this.holeShrinkX[i], 180 + this.holeShrinkY[i], 30 - this.holeShrinkX[i], 30 - this.holeShrinkY[i]);
          }
        }
        else if (this.holePosY[i] + this.holeShrinkY[i] - 3 > 157)
        {
          paramGraphics.setClip(this.holePosX[i] + this.holeShrinkX[i] - 3, this.holePosY[i] + this.holeShrinkY[i] - 3, this.width - this.holeShrinkX[i], this.height - this.holeShrinkY[i]);
        }
        else
        {
          paramGraphics.setClip(this.holePosX[i] + this.holeShrinkX[i] - 3, 157, this.width - this.holeShrinkX[i], this.height - this.holeShrinkY[i]);
        }

        if (this.holeKind[i] == 0)
          paramGraphics.drawImage(this.hole, this.holePosX[i], this.holePosY[i], 3);
        else if (this.holeKind[i] == 1)
          paramGraphics.drawImage(this.hole1, this.holePosX[i], this.holePosY[i], 3);

        if (this.holeKind[i] == 2)
          paramGraphics.drawImage(this.hole3, this.holePosX[i], this.holePosY[i], 3);

        this.holeAge[i] += 1;
        if (((this.holeKind[i] == 0) && (this.holeAge[i] > 100)) || ((this.holeKind[i] == 1) && (this.holeAge[i] > 200)) || ((this.holeKind[i] == 2) && (this.holeAge[i] > 300)))
        {
          this.holeShrinkX[i] += 1;
          this.holeShrinkY[i] += 1;
        }
      }

      if (this.holeShrinkX[i] == 6)
      {
        this.holeShrinkX[i] = 0;
        this.holeShrinkY[i] = 0;
        this.holeAge[i] = 0;
      }

      paramGraphics.setClip(0, 0, this.width, this.height);
    }
  }

  public static boolean hit_rect(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    boolean flag = false;
    if ((paramInt5 >= paramInt1) && (paramInt1 + paramInt3 >= paramInt5) && (paramInt6 >= paramInt2) && (paramInt2 + paramInt4 >= paramInt6))
    {
      flag = true;
    }
    return flag; }

    public final void resetGame() {
    	this.fire = 0;
        this.move = 0;
        this.speed = 0;
        this.time_left = 120;
        this.time = 60;
        this.shotgun_no_bullets = 50;
        this.rifle_no_bullets = 25;
        this.gun_available = true;
        this.is_rifle_available = true;

        this.shotHandled = false;
        this.currentGun = this.revolver;
        this.currentIcon = this.revolverIcon;
        this.currentBullet = this.shotgunBullet;
        this.score = 0;
        this.loadpos = 0;
        this.targetType = 0;
        this.tick = 0;
        this.side = 0;
        this.moveMode = 0;
        this.sx = 0;
        this.sy = 0;
        this.xx = 0;
        this.yy = 0;
        this.recoilX = 0;
        this.recoilY = 0;
        this.sparkX = 0;
        this.sparkY = 0;
        this.gununderx = 0;
        this.gunundery = 0;
        this.gununderz = 0;
        this.gunundera = 0;
        this.target_count = 0;
        this.holeCount = 0;
        this.HoleX = 0;
        this.holesShown = 0;
        this.mod_delay_count = 0;
        this.total = 0;
        this.hitsdone = 0;
        this.accuracy = 0;
        this.targethit = false;
        this.coverHit = false;
        this.wallHit = false;
        this.hideHud = false;
        this.game.pageOne.reset(1);
        this.game.pageTwo.reset(2);
        this.game.pageThree.reset(3);
        this.game.pageFour.reset(4);
    }

    public final void endGame() {
      try
      {
        this.game.menuScreen.introPlayer.stop();
      } catch (Exception localException) {
        System.out.println("Exception in Playing Intro Sound " + localException);
      }

      this.ended = 1;
      this.game.menuScreen.selectedItem = 0;
      HighScoreStore.load(HighScoreStore.names, HighScoreStore.scores);
      if ((this.score > HighScoreStore.scores[0]) || (this.score > HighScoreStore.scores[1]) || (this.score > HighScoreStore.scores[2]) || (this.score > HighScoreStore.scores[3]) || (this.score > HighScoreStore.scores[4]))
      {
        this.game.creditsScreen = new EnterNameForm(this.game);
        this.game.display.setCurrent(this.game.creditsScreen);
        this.game.menuScreen.hasNewScore = true;
      }
      else {
        this.game.menuScreen.screenState = "menu";
        this.game.display.setCurrent(this.game.menuScreen);
      }
    }

    public final void keyPressed(int paramInt)
    {
      switch (paramInt)
      {
      case -5:
      case 53:
        if (this.speed == 0)
          this.fire = 5;
        break;
      case -4:
      case 54:
        this.move = 4;
        break;
      case -3:
      case 52:
        this.move = 3;
        break;
      case -2:
      case 56:
        this.move = 2;
        break;
      case -1:
      case 50:
        this.move = 1;
        break;
      case 48:
        // Cycles revolver -> shotgun -> rifle, skipping weapons without ammo
        if (this.currentGun == this.rifle)
        {
          this.currentGun = this.revolver;
          this.currentIcon = this.revolverIcon;
          this.gununderx = 0;
          this.gunundery = 0;
          this.gununderz = 0;
          this.gunundera = 0;
        }
        else if (this.currentGun == this.shotgun)
        {
          if (this.is_rifle_available == true)
          {
            this.currentGun = this.rifle;
            this.currentIcon = this.rifleIcon;
            this.currentBullet = this.rifleBullet;

            this.gununderx = 25;
            this.gunundery = -20;
            this.gununderz = -5;
            this.gunundera = -5;
          }
          else
          {
            this.currentGun = this.revolver;
            this.currentIcon = this.revolverIcon;
            this.gununderx = 0;
            this.gunundery = 0;
            this.gununderz = 0;
            this.gunundera = 0;
          }
        }
        else if (this.gun_available == true)
        {
          this.currentGun = this.shotgun;
          this.currentIcon = this.shotgunIcon;
          this.currentBullet = this.shotgunBullet;

          this.gununderx = 20;
          this.gunundery = 0;
          this.gununderz = 0;
          this.gunundera = 0;
        }
        else if (this.is_rifle_available == true)
        {
          this.currentGun = this.rifle;
          this.currentIcon = this.rifleIcon;
          this.currentBullet = this.rifleBullet;

          this.gununderx = 25;
          this.gunundery = -20;
          this.gununderz = -5;
          this.gunundera = -5;
        }

        break;
      case -6:
        if (!this.pause)
        {
          this.game.menuScreen.selectedItem = 0;
          this.game.menuScreen.screenState = "submenu";
          this.game.display.setCurrent(this.game.menuScreen);
        }
        break;
      case -7:
        if (this.loading)
          break;
        if (this.pause)
        {
          this.pause = false;
          this.game.control = false;
        }
        else
          this.pause = true;
        break;

      }
    }

    public final void keyReleased(int paramInt)
    {
      switch (paramInt)
      {
      case -4:
      case 54:
        if (this.move == 4) {
          this.move = 0;
        }break;
      case -3:
      case 52:
        if (this.move == 3) {
          this.move = 0;
        }break;
      case -2:
      case 56:
        if (this.move == 2) {
          this.move = 0;
        }break;
      case -1:
      case 50:
        if (this.move == 1)
          this.move = 0;
      }
    }
  }
