/*
 * Runs a timed shooting round on a full-screen canvas: a crosshair and gun sprite move with the
 * keys, three weapons fire with limited ammo, and hits on four target objects held by the shared
 * game object (pageOne to pageFour) score points. run() loads the day or night images that paint
 * needs, and releaseImages frees them one per call. Each active paint call is one frame: it
 * advances the timer and spawn clock, lets moveCrosshair step the shot, hit-tests crates, targets
 * and wall, then draws back to front. Key handlers only set state that the next frame reads.
 */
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

/**
 * Implements Runnable so the image loading in run() can be handed to a Thread; paint draws those
 * images directly, so it requires run() to have finished, which the static game_image_load flag
 * reports.
 */
public final class BattleCanvas extends FullCanvas
  implements Runnable
{
  /**
   * Shared owner through which this canvas reaches the display, the menu screen and the four
   * target objects whose fields it reads and rewrites every frame.
   */
  UltraViolence_N240_320 game;
  int width;
  int height;
  int score;
  int global_state;
  /**
   * Set to 1 by endGame.
   */
  int ended;
  /**
   * Fill width of the loading bar in pixels, advanced 5 per frame up to 80.
   */
  int loadpos;
  /**
   * Which target spawnTarget acts on: 0 for pageOne, 1 for pageTwo, 2 for pageThree, 3 for
   * pageFour.
   */
  int targetType;
  /**
   * Frame counter, incremented once per active paint; the countdown and the spawn clock are both
   * taken from it.
   */
  int tick;
  /**
   * Random 0 or 1 per spawn; 1 places the target mirrored at the right edge.
   */
  int side;
  /**
   * Random 0 to 2 choosing jitter, stepInterval 2 or stepInterval 1 for a target.
   */
  int moveMode;
  /**
   * Gun sprite offset; moveCrosshair keeps sy between -12 and 8.
   */
  int sx;
  int sy;
  /**
   * Crosshair offset, so the aim point is (width/2 + xx, height/2 + yy + 15); xx always equals sx,
   * and yy is 7 times sy.
   */
  int xx;
  int yy;
  /**
   * Both are 2 pixels while a shot is running and 0 otherwise, nudging the gun sprite.
   */
  int recoilX;
  int recoilY;
  /**
   * 5 while a shot is pending or running, 0 when idle; the muzzle flash is drawn only at 5.
   */
  int fire;
  /**
   * Held direction: 0 none, 1 up, 2 down, 3 left, 4 right.
   */
  int move;
  /**
   * Frame index within a shot; paint hit-tests at 1 and shows the second spark at 2.
   */
  int speed;
  int sparkX;
  int sparkY;
  /**
   * Countdown drawn at the top; the round ends when it reaches 0.
   */
  int time_left;
  /**
   * Per-weapon drawing offsets: x and y shift the gun sprite, z and a shift the muzzle flash.
   */
  int gununderx;
  int gunundery;
  int gununderz;
  int gunundera;
  /**
   * Remaining shotgun and rifle rounds; the revolver has no count.
   */
  int shotgun_no_bullets;
  int rifle_no_bullets;
  /**
   * Selects the difficulty bands for the spawn period in paint and for the movement settings in
   * spawnTarget.
   */
  int target_count;
  /**
   * Spawn period in frames, from 60 down to 10.
   */
  int time;
  /**
   * Total marks recorded; HoleX is the next ring slot (holeCount % 10) and holesShown is the
   * number of slots drawHits reads.
   */
  int holeCount;
  int HoleX;
  int holesShown;
  /**
   * Length of the current run of consecutive hits, used for streak scoring.
   */
  int mod_delay_count;
  /**
   * Shots fired, shots that hit, and their percentage computed when time runs out.
   */
  int total;
  int hitsdone;
  int accuracy;
  /**
   * Extra rifle shots already fired in the current burst, 0 to 2.
   */
  int burst;
  /**
   * Ring of ten bullet marks; a holeShrinkX of 0 marks a free slot, and 1 to 5 a live mark being
   * eaten from its top-left corner.
   */
  int[] holePosX = new int[10];
  int[] holePosY = new int[10];
  int[] holeShrinkX = new int[10];
  int[] holeShrinkY = new int[10];
  int[] holeAge = new int[10];
  int[] holeKind = new int[10];
  /**
   * Either pause or game.control stops the game frame and shows the PAUSED band instead.
   */
  boolean pause = false;
  boolean sound = true;
  /**
   * While true, paint only draws the loading bar.
   */
  boolean loading;
  /**
   * True when this frame's shot landed in some target's box; cleared at the end of each frame.
   */
  boolean targethit;
  /**
   * True when the shot landed on a crate; bigCoverHit tells which of the two crate boxes was hit.
   */
  boolean coverHit;
  boolean gun_available;
  boolean is_rifle_available;
  /**
   * Set once a target has reacted to this frame's shot, so no other target, bonus draw or miss
   * handling uses it; cleared at the end of each frame.
   */
  boolean shotHandled;
  boolean wallHit;
  /**
   * When true, the HUD is skipped for one frame and the flag is cleared.
   */
  boolean hideHud;
  boolean bigCoverHit;
  /**
   * Whether each mark sits on a crate and, if so, on the large crate block, choosing its clip
   * rectangle in drawHits.
   */
  boolean[] holeOnCover = new boolean[10];
  boolean[] holeOnBigCover = new boolean[10];

  /**
   * Static, so other screens can check whether the images are in memory: run() sets it true, and
   * releaseImages sets it false when it clears the last image.
   */
  static boolean game_image_load = false;

  Image skyImg;
  Image wallImg;
  Image groundImg;
  Image barrel;
  Image crates;
  /**
   * The weapon is identified by comparing this reference with revolver, shotgun and rifle, so
   * those three must be distinct Image objects.
   */
  Image currentGun;
  Image revolver;
  Image shotgun;
  Image rifle;
  /**
   * HUD weapon icon and ammo image matching currentGun; the ammo image is not drawn for the
   * revolver.
   */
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
  /**
   * Single random source for spawn kinds, sides, movement modes, bonus kinds and blood offsets.
   */
  Random bloodrand = new Random();

  /**
   * One MMAPI player per gun sound, created once in the constructor and restarted for each shot.
   */
  Player mgunPlayer;
  Player shotgunPlayer;
  Player riflePlayer;

  /**
   * Captures the screen size once, so every layout sum below uses these values, then sets the same
   * starting round values that resetGame restores and opens the three gun sounds.
   */
  BattleCanvas(UltraViolence_N240_320 game)
  {
    this.game = game;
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
    // Each player is prefetched so start() in moveCrosshair need not acquire resources first; a
    // failure stops the players after it from being created, leaving them null, and
    // moveCrosshair's sound block then throws and prints instead of playing.
    try
    {
      this.mgunPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/gun1.wav"), "audio/x-wav");
      this.mgunPlayer.prefetch();
      this.mgunPlayer.realize();

      this.shotgunPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/gun2.wav"), "audio/x-wav");
      this.shotgunPlayer.prefetch();
      this.shotgunPlayer.realize();

      this.riflePlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/gun3.wav"), "audio/x-wav");
      this.riflePlayer.prefetch();
      this.riflePlayer.realize();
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

  /**
   * Loads every image from the /day folder when the menu marks a new game and from /night
   * otherwise; a failing load is printed and skips the assignments after it, and game_image_load
   * is set after the try in both cases.
   */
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
      // A round starts on the revolver; currentBullet is preset to the shotgun ammo image, which
      // the HUD shows only once a non-revolver gun is selected.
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

  /**
   * Draws one step of an 80-pixel progress bar on a packed-RGB background, growing 5 pixels per
   * call, and hands the display back to the menu when it is full; from loadpos 0 the 16th call
   * goes from 75 to 80, draws the full bar and, because 80 is not below 80, falls through to the
   * reset.
   */
  private void drawLoadingBar(Graphics paramGraphics)
  {
    paramGraphics.setColor(16008989);
    paramGraphics.fillRect(0, 0, this.width, this.height);
    // The clamp keeps the fill inside the 80-pixel outline even if loadpos was left above 80.
    if (this.loadpos >= 80)
      this.loadpos = 80;
    else
      this.loadpos += 5;
    paramGraphics.setColor(16566016);
    // Fill and outline share the origin 38 pixels left of centre and 33 pixels above the bottom.
    paramGraphics.fillRect(this.width / 2 - 38, this.height - 33, this.loadpos, 3);
    paramGraphics.setColor(0, 0, 0);
    paramGraphics.drawRect(this.width / 2 - 38, this.height - 33, 80, 3);
    if (this.loadpos < 80)
      return;
    try
    {
      // Resetting before the switch makes the next loading phase start from an empty bar, and
      // clearing loading ends the loading branch in paint.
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
    // Fields are cleared in this fixed order, stopping at the first non-null one, so 23 calls are
    // needed when every image was loaded; game_image_load drops only on the call that clears
    // currentBullet, so if currentBullet is already null when the chain reaches it the flag stays
    // true.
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
    else if (this.hole3 
	!= null)
      this.hole3 = null;
    else if (this.currentGun 
	!= null)
      this.currentGun = null;
    else if (this.currentIcon 
	!= null)
      this.currentIcon = null;
    else if (this.currentBullet 
	!= null)
    {
      // Last field in the chain, so reaching it means every other image reference is already gone.
      this.currentBullet = null;
      game_image_load = false;
      System.gc();
    }
  }

  /**
   * One game frame: state updates first (countdown, spawns, shot step, hit tests, mark recording),
   * then drawing back to front, then the per-shot flags are cleared last so every test in the
   * frame sees the same shot; while loading or paused only the bar or the PAUSED band is drawn and
   * nothing advances.
   */
  public final void paint(Graphics paramGraphics)
  {
    DirectUtils.getDirectGraphics(paramGraphics);

    if ((!this.pause) && (!this.loading) && (!this.game.control))
    {
      // tick starts at 0, so the first active frame already takes time_left from 120 to 119; with
      // one decrement per 25 frames it reaches 0 on frame 2976.
      if (this.tick % 25 == 0) {
        this.time_left -= 1;
      }
      if (this.time_left <= 0)
      {
        // Whole percentage of shots that hit: 15 hits in 20 shots gives 15*100/20 = 75; the check
        // on total avoids dividing by zero when no shot was fired.
        if (this.total > 0)
          this.accuracy = (this.hitsdone * 100 / this.total);
        else
          this.accuracy = 0;
        // Returns before any drawing and lets the menu screen take over in its gameover state.
        this.game.menuScreen.screenState = "gameover";
        this.game.display.setCurrent(this.game.menuScreen);
        return;
      }
      // A spawn attempt is made whenever tick is a multiple of time, and does nothing if the
      // chosen target is busy; the period then shrinks by 10 frames per band of ten target_count,
      // from 60 to 10 at 50 and above, and below 10 it keeps its value.
      if (this.tick % this.time == 0) {
        spawnTarget(-1);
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

      // moveCrosshair runs only while a direction is held or a shot is in progress; it also
      // advances speed, so the shot steps depend on this call.
      if ((this.fire != 0) || (this.move != 0)) {
        moveCrosshair();
      }

      // Shots into the crates leave a spark and a mark on them
      if (this.speed == 1)
      {
        // The large crate block (94,210, 85x45) is tested first and sets bigCoverHit; the small
        // top crate (124,180, 30x30) is tested only if it misses.
        this.coverHit = hit_rect(94, 210, 85, 45, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);

        if (!this.coverHit)
        {
          this.coverHit = hit_rect(124, 180, 30, 30, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);
        }
        else
        {
          this.bigCoverHit = true;
        }
        // The spark sits on the aim point and is drawn on shot frames 1 and 2.
        if (this.coverHit)
        {
          this.sparkX = (this.width / 2 + this.xx);
          this.sparkY = (this.height / 2 + this.yy + 15);
        }
      }
      else if (this.speed == 0) {
        // The cover flags persist through frames 2 and 3 of a shot, keeping the spark, and clear
        // only once speed is back at 0.
        this.coverHit = false;
        this.bigCoverHit = false;
      }

      // Targets are tested in front-to-back drawing order: pageOne, pageFour, pageTwo, pageThree;
      // shotHandled stops later ones from reacting, so one shot scores at most once, and a crate
      // hit blocks the body boxes of pageOne and pageFour, leaving targethit false.
      if (this.game.pageOne.visible) {
        if ((this.speed == 1) && (!this.shotHandled)) {
          if (!this.coverHit) {
            // Body box: 30 pixels wide starting 10 pixels into the sprite and as tall as the
            // frame; hit_rect counts its edges.
            this.targethit = hit_rect(this.game.pageOne.screenX + 10, this.game.pageOne.drawY, 30, this.game.pageOne.frameHeight, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);
          }

          // Only mode 0 or 1 reacts; a target at mode 2 or above is ignored, and targethit stays
          // set for the tests below.
          if ((this.targethit) && (this.game.pageOne.mode <= 1)) {
            // Streak scoring: the first hit after a miss scores 10 and each further consecutive
            // hit 20, so hit, hit, miss, hit gives 10 + 20 + 10 = 40.
            this.mod_delay_count += 1;
            if (this.mod_delay_count == 1) {
              this.score += 10;
            }
            else {
              this.score += 20;
            }

            this.total += 1;
            this.hitsdone += 1;

            // The rifle adds 2, so one rifle hit takes a fresh target to mode 2; other guns add 1,
            // so the first hit only takes it to mode 1 and a second is needed.
            if (this.currentGun == this.rifle) {
              this.game.pageOne.mode += 2;
            }
            else {
              this.game.pageOne.mode += 1;
            }

            // At mode 2 the sprite widens to 78 and its step counters restart; the revolver moves
            // groundY down 74, the rifle moves it up 74 and scatters four wall-blood points around
            // the aim height, and the shotgun leaves groundY alone.
            if (this.game.pageOne.mode >= 2) {
              this.game.pageOne.jittering = false;
              this.game.pageOne.frameWidth = 78;

              if (this.currentGun == this.revolver)
                this.game.pageOne.groundY += 74;
              else if (this.currentGun == this.rifle) {
                this.game.pageOne.groundY -= 74;
                this.game.pageOne.wallBaseX = (this.game.pageOne.screenX + this.game.pageOne.frameWidth / 2);
                this.game.pageOne.wallBaseY = (this.height / 2 + 15 + this.game.battleScreen.yy);

                // Math.abs of nextInt() % 16 gives 0 to 15, since the remainder keeps the sign of
                // nextInt.
                this.game.pageOne.wallBlood1OffsetX = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.wallBlood2OffsetX = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.wallBlood3OffsetX = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.wallBlood4OffsetX = Math.abs(this.bloodrand.nextInt() % 16);

                this.game.pageOne.wallBlood1OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.wallBlood2OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.wallBlood3OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageOne.wallBlood4OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
              }

              this.game.pageOne.step = 0;
              this.game.pageOne.mirrorWidth = 390;
              this.game.pageOne.stepInterval = 1;
              this.game.pageOne.tick = this.game.pageOne.stepInterval;

              // bonusType is a random 0 to 3, and 3 means no bonus; otherwise the bonus starts 8
              // pixels up and left of the aim point and heads for x = width/2 - 5 for type 0 or x
              // = 35 for types 1 and 2.
              this.game.pageOne.bonusType = Math.abs(this.bloodrand.nextInt() % 4);
              if(this.game.pageOne.bonusType != 3)
              {
                this.game.pageOne.bonusX = (this.width / 2 + this.xx - 8);
                this.game.pageOne.bonusY = (this.height / 2 + this.yy + 7);
                this.game.pageOne.bonusDone = true;
                if(this.game.pageOne.bonusType == 0)
                {
                  this.game.pageOne.bonusTargetX = (this.width / 2 - 5);
                  this.game.pageOne.bonusType = 0;
                }
                else
                  this.game.pageOne.bonusTargetX = 35;
              }
            }
            else if (this.game.pageOne.mode <= 1) {
              // Mode 1 means wounded by a non-rifle gun; spawnTarget(0) then runs its wounded
              // branch, which moves the target and leaves wall blood.
              spawnTarget(0);
            }
            // Marks the shot as used, so later targets ignore it, bonuses are not drawn this frame
            // and the end-of-frame miss handling skips it.
            this.shotHandled = true;
          }
        }
        // update runs on every active frame whether or not a shot was fired, after the hit test so
        // that a hit changes the state it animates.
        this.game.pageOne.update();
      }

      if (this.game.pageFour.visible) {
        if ((this.speed == 1) && (!this.shotHandled)) {
          // For pageFour, variant 0 in mode 0 has a small head box (20 wide, offset 15, top
          // quarter of the frame), variant 2 uses the full body box and is blocked by crates, and
          // variant 1 is never tested.
          if ((this.game.pageFour.variant == 0) && (this.game.pageFour.mode == 0)) {
            this.targethit = hit_rect(this.game.pageFour.screenX + 15, this.game.pageFour.drawY, 20, this.game.pageFour.frameHeight / 4, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);
          }
          else if ((this.game.pageFour.variant == 2) && (!this.coverHit)) {
            this.targethit = hit_rect(this.game.pageFour.screenX + 10, this.game.pageFour.drawY, 30, this.game.pageFour.frameHeight, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);
          }

          // A variant 0 hit takes a single shot of any gun; it only advances mode, restarts the
          // step counters and rolls a bonus, without moving groundY or leaving wall blood.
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

            this.game.pageFour.mode += 1;
            this.game.pageFour.jittering = false;
            this.game.pageFour.stepInterval = 1;
            this.game.pageFour.tick = this.game.pageFour.stepInterval;
            this.game.pageFour.step = 0;

            this.game.pageFour.bonusType = Math.abs(this.bloodrand.nextInt() % 4);
            if(this.game.pageFour.bonusType != 3)
            {
              this.game.pageFour.bonusX = (this.width / 2 + this.xx - 8);
              this.game.pageFour.bonusY = (this.height / 2 + this.yy + 7);
              this.game.pageFour.bonusDone = true;
              if(this.game.pageFour.bonusType == 0)
              {
                this.game.pageFour.bonusTargetX = (this.width / 2 - 5);
                this.game.pageFour.bonusType = 0;
              }
              else
                this.game.pageFour.bonusTargetX = 35;
            }
            this.shotHandled = true;
          }
          else if ((this.targethit) && (this.game.pageFour.mode <= 1) && (this.game.pageFour.variant == 2)) {
            // Variant 2 follows pageOne's rules: two hits or one rifle hit bring it down, and a
            // wound calls spawnTarget(3).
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
              this.game.pageFour.mode += 2;
            }
            else {
              this.game.pageFour.mode += 1;
            }

            if (this.game.pageFour.mode >= 2) {
              this.game.pageFour.jittering = false;
              this.game.pageFour.frameWidth = 78;

              if (this.currentGun == this.revolver)
                this.game.pageFour.groundY += 74;
              else if (this.currentGun == this.rifle) {
                this.game.pageFour.groundY -= 74;
                this.game.pageFour.wallBaseX = (this.game.pageFour.screenX + this.game.pageFour.frameWidth / 2);
                this.game.pageFour.wallBaseY = (this.height / 2 + 15 + this.game.battleScreen.yy);

                this.game.pageFour.wallBlood1OffsetX = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.wallBlood2OffsetX = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.wallBlood3OffsetX = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.wallBlood4OffsetX = Math.abs(this.bloodrand.nextInt() % 16);

                this.game.pageFour.wallBlood1OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.wallBlood2OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.wallBlood3OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
                this.game.pageFour.wallBlood4OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
              }

              this.game.pageFour.step = 0;
              this.game.pageFour.mirrorWidth = 390;
              this.game.pageFour.stepInterval = 1;
              this.game.pageFour.tick = this.game.pageFour.stepInterval;

              this.game.pageFour.bonusType = Math.abs(this.bloodrand.nextInt() % 4);
              if(this.game.pageFour.bonusType != 3)
              {
                this.game.pageFour.bonusX = (this.width / 2 + this.xx - 8);
                this.game.pageFour.bonusY = (this.height / 2 + this.yy + 7);
                this.game.pageFour.bonusDone = true;
                if(this.game.pageFour.bonusType == 0)
                {
                  this.game.pageFour.bonusTargetX = (this.width / 2 - 5);
                  this.game.pageFour.bonusType = 0;
                }
                else
                  this.game.pageFour.bonusTargetX = 35;
              }
            }
            else if (this.game.pageFour.mode <= 1) {
              spawnTarget(3);
            }
            this.shotHandled = true;
          }
        }
        this.game.pageFour.update();
      }

      if (this.game.pageTwo.visible) {
        // pageTwo is tested only in mode 0 through its head box, so one hit of any gun takes it to
        // mode 1, and it cannot be hit again until spawnTarget resets its mode.
        if ((this.speed == 1) && (this.game.pageTwo.mode == 0) && (!this.shotHandled)) {
          this.targethit = hit_rect(this.game.pageTwo.screenX + 15, this.game.pageTwo.drawY, 20, this.game.pageTwo.frameHeight / 4, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);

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

            this.game.pageTwo.mode += 1;
            this.game.pageTwo.jittering = false;
            this.game.pageTwo.stepInterval = 1;
            this.game.pageTwo.tick = this.game.pageTwo.stepInterval;
            this.game.pageTwo.step = 0;

            this.game.pageTwo.bonusType = Math.abs(this.bloodrand.nextInt() % 4);

            if(this.game.pageTwo.bonusType != 3)
            {
              this.game.pageTwo.bonusX = (this.width / 2 + this.xx - 8);
              this.game.pageTwo.bonusY = (this.height / 2 + this.yy + 7);
              this.game.pageTwo.bonusDone = true;

              if(this.game.pageTwo.bonusType == 0)
              {
                this.game.pageTwo.bonusTargetX = (this.width / 2 - 5);
                this.game.pageTwo.bonusType = 0;
              }
              else
                this.game.pageTwo.bonusTargetX = 35;
            }
            this.shotHandled = true;
          }
        }
        this.game.pageTwo.update();
      }

      if (this.game.pageThree.visible) {
        // Unlike the other targets this test also needs targethit false, so a shot already inside
        // an earlier target's box, even one that did not react, skips pageThree; its box is 20
        // wide from offset 5 and covers half the frame height plus 5.
        if ((this.speed == 1) && (!this.shotHandled) && (!this.targethit))
        {
          this.targethit = hit_rect(this.game.pageThree.screenX + 5, this.game.pageThree.drawY, 20, this.game.pageThree.frameHeight / 2 + 5, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);

          if ((this.targethit) && (this.game.pageThree.mode <= 1))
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
              this.game.pageThree.mode += 2;
            }
            else {
              this.game.pageThree.mode += 1;
            }

            // pageThree uses smaller values when brought down: frameWidth 57, a groundY shift of
            // 54 and mirrorWidth 288, and the rifle case leaves no wall blood.
            if (this.game.pageThree.mode >= 2) {
              this.game.pageThree.jittering = false;
              this.game.pageThree.frameWidth = 57;

              if (this.currentGun == this.revolver)
                this.game.pageThree.groundY += 54;
              else if (this.currentGun == this.rifle) {
                this.game.pageThree.groundY -= 54;
              }
              this.game.pageThree.step = 0;
              this.game.pageThree.mirrorWidth = 288;
              this.game.pageThree.stepInterval = 1;
              this.game.pageThree.tick = this.game.pageThree.stepInterval;

              this.game.pageThree.bonusType = Math.abs(this.bloodrand.nextInt() % 4);

              if(this.game.pageThree.bonusType != 3)
              {
                this.game.pageThree.bonusX = (this.width / 2 + this.xx - 8);
                this.game.pageThree.bonusY = (this.height / 2 + this.yy + 7);
                this.game.pageThree.bonusDone = true;

                if(this.game.pageThree.bonusType == 0)
                {
                  this.game.pageThree.bonusTargetX = (this.width / 2 - 5);
                  this.game.pageThree.bonusType = 0;
                }
                else
                  this.game.pageThree.bonusTargetX = 35;
              }
            }
            else if (this.game.pageThree.mode <= 1) {
              // spawnTarget(2)'s wounded branch lifts groundY by 58 rather than 74.
              spawnTarget(2);
            }
            this.shotHandled = true;
          }
        }
        this.game.pageThree.update();
      }

      // A miss on the wall or the crates leaves a bullet hole
      if ((this.speed == 1) && (!this.targethit)) {
        // The wall band is y 157 to 234, where wallImg and groundImg are drawn below, so shots at
        // the ground or sky leave no mark.
        this.wallHit = hit_rect(0, 157, this.width, 77, this.width / 2 + this.xx, this.height / 2 + this.yy + 15);

        if ((this.wallHit) || (this.coverHit))
        {
          this.holePosX[this.HoleX] = (this.width / 2 + this.xx);
          this.holePosY[this.HoleX] = (this.height / 2 + this.yy + 15);

          // holeKind chooses the mark image and its lifetime in drawHits: 0 revolver, 1 shotgun, 2
          // rifle.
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

          // A shrink of 1 makes the slot live; drawHits grows it after the age limit and frees the
          // slot at 6.
          this.holeShrinkX[this.HoleX] = 1;

          this.holeShrinkY[this.HoleX] = 1;
          this.holeAge[this.HoleX] = 0;

          this.holeCount += 1;

          // Ring of ten: the 11th mark lands in slot 0 again, overwriting the oldest.
          this.HoleX = (this.holeCount % 10);
        }
      }

      // Drawing order sets depth: sky, pageThree, pageTwo and the early pageFour poses, then wall
      // and ground over them, wall marks and blood, the late pageFour poses and pageOne, crates,
      // crate marks, crosshair and HUD; anchor 20 is TOP|LEFT.
      paramGraphics.drawImage(this.skyImg, 0, 0, 20);

      this.game.pageThree.draw(paramGraphics);

      // Bonuses are drawn only on frames that handled no hit, so the frame that creates one does
      // not show it yet.
      if ((this.game.pageThree.bonusDone == true) && (!this.shotHandled) && (this.game.pageThree.bonusType != 3)) {
        this.game.pageThree.drawBonus(paramGraphics);
      }
      if (this.game.pageTwo.visible) {
        this.game.pageTwo.draw(paramGraphics);
      }
      if ((this.game.pageTwo.bonusDone == true) && (!this.shotHandled) && (this.game.pageTwo.bonusType != 3)) {
        this.game.pageTwo.drawBonus(paramGraphics);
      }
      // pageFour changes layer: variant 0 and steps 0 to 5 of variant 1 are drawn behind the wall,
      // variant 2 and later variant 1 steps in front of it.
      if ((this.game.pageFour.visible == true) && (
        (this.game.pageFour.variant == 0) || ((this.game.pageFour.variant == 1) && (this.game.pageFour.step <= 5)))) {
        this.game.pageFour.draw(paramGraphics);
      }

      if ((this.game.pageFour.bonusDone == true) && (this.game.pageFour.variant == 0) && (!this.shotHandled) && (this.game.pageFour.bonusType != 3))
      {
        this.game.pageFour.drawBonus(paramGraphics);
      }

      paramGraphics.drawImage(this.wallImg, 0, 157, 20);
      paramGraphics.drawImage(this.groundImg, 0, 234, 20);

      // false selects the wall marks, drawn before pageOne and the crates so these cover them.
      drawHits(paramGraphics, false);

      this.game.pageFour.drawWallBlood(paramGraphics);
      this.game.pageOne.drawWallBlood(paramGraphics);

      if ((this.game.pageFour.variant == 2) || ((this.game.pageFour.variant == 1) && (this.game.pageFour.step > 5)))
      {
        this.game.pageFour.draw(paramGraphics);
      }

      if ((this.game.pageFour.bonusDone == true) && (this.game.pageFour.variant == 2) && (!this.shotHandled) && (this.game.pageFour.bonusType != 3))
      {
        this.game.pageFour.drawBonus(paramGraphics);
      }
      this.game.pageOne.draw(paramGraphics);
      if ((this.game.pageOne.bonusDone == true) && (!this.shotHandled) && (this.game.pageOne.bonusType != 3)) {
        this.game.pageOne.drawBonus(paramGraphics);
      }

      // Crates are drawn after pageOne and hide it, matching the cover test that blocks its body
      // hit.
      paramGraphics.drawImage(this.crates, 64, 180, 20);

      // spark1 on shot frame 1 and spark2 on frame 2; anchor 3 (HCENTER|VCENTER) centres it on the
      // hit point.
      if (this.coverHit)
      {
        if (this.speed == 1)
          paramGraphics.drawImage(this.spark1, this.sparkX, this.sparkY, 3);
        else if (this.speed == 2)
          paramGraphics.drawImage(this.spark2, this.sparkX, this.sparkY, 3);
      }

      // true selects the crate marks, drawn on top of the crate image.
      drawHits(paramGraphics, true);
       
      paramGraphics.setColor(255, 0, 0);
      // Full-width and full-height red lines cross at the aim point; the 16-pixel circle's box
      // starts 8 pixels up and left of it, centring the circle there.
      paramGraphics.drawLine(0, this.height / 2 + this.yy + 15, this.width, this.height / 2 + this.yy + 15);
      paramGraphics.drawLine(this.width / 2 + this.xx, 0, this.width / 2 + this.xx, this.height);

      paramGraphics.drawArc(this.width / 2 - 8 + this.xx, this.height / 2 + 7 + this.yy, 16, 16, 0, 360);

      // The target image sits top-centre (anchor 17, TOP|HCENTER) beneath the countdown text drawn
      // next.
      paramGraphics.drawImage(this.target, this.width / 2, 0, 17);

      // Day and night rounds use different text colours, and the night score also gets an 80-pixel
      // black box at the top right.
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
      // The clip is reset so the gun and HUD draws are not cut by a clip left by earlier drawing.
      paramGraphics.setClip(0, 0, this.width, this.height);

      paramGraphics.drawImage(this.barrel, 0, this.height - 45, 20);
      // The flash shows while fire is 5, i.e. for three frames of a shot; it uses gununderz and
      // gunundera while the gun uses gununderx and gunundery plus recoil, so each weapon places
      // both separately.
      if (this.fire == 5)
        paramGraphics.drawImage(this.gunflash, this.width / 2 + this.sx + this.gununderz, 260 + this.sy + this.gunundera, 20);
      paramGraphics.drawImage(this.currentGun, this.width / 2 + this.sx + 29 + this.recoilX + this.gununderx, 270 + this.sy + this.recoilY + this.gunundery, 17);

      if (!this.hideHud)
      {
        paramGraphics.drawImage(this.currentIcon, 40, 15, 3);

        // The revolver shows no ammo image or count, and a count is shown only while the current
        // gun still has ammo.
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

        // total counts every shot frame: hits add to it where they score, unhandled shots here,
        // which keeps accuracy as hits over all shots.
        this.total += 1;
      }
      // Per-shot flags are cleared after drawing so the next frame starts fresh; coverHit is kept
      // because the spark still needs it on later frames.
      this.targethit = false;

      this.shotHandled = false;
      return;
    }

    // While loading, neither the clock nor the targets advance.
    if (this.loading) {
      drawLoadingBar(paramGraphics);
      return;
    }
    // Shown both for a user pause and for game.control; the -7 key clears both.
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
  private void spawnTarget(int paramInt)
  {
    // Each case either spawns its target fresh, only while it is off screen, or, for types 0, 2
    // and 3, runs a wounded branch once for a target in mode 1; otherwise the call changes
    // nothing.
    if (paramInt == -1)
      this.targetType = Math.abs(this.bloodrand.nextInt() % 4);
    else {
      this.targetType = paramInt;
    }
    switch (this.targetType)
    {
    case 0:
      // A fresh spawn also needs bloodClipInset at 14; spawning sets it to 0, so the next fresh
      // spawn waits until it is back at 14.
      if ((!this.game.pageOne.visible) && (this.game.pageOne.bloodClipInset == 14))
      {
        this.game.pageOne.visible = true;
        this.side = Math.abs(this.bloodrand.nextInt() % 2);
        // Difficulty bands by target_count: 10-19 sets stepInterval 2, 20-29 jitter, 30-39
        // stepInterval 1, and 40 and up a random one of the three; below 10 the target keeps its
        // earlier settings.
        if ((this.target_count >= 10) && (this.target_count < 20))
          this.game.pageOne.stepInterval = 2;
        else if ((this.target_count >= 20) && (this.target_count < 30))
          this.game.pageOne.jittering = true;
        else if ((this.target_count >= 30) && (this.target_count < 40)) {
          this.game.pageOne.stepInterval = 1;
        }
        else if (this.target_count >= 40)
        {
          this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
          if (this.moveMode == 0)
            this.game.pageOne.jittering = true;
          else if (this.moveMode == 1)
            this.game.pageOne.stepInterval = 2;
          else {
            this.game.pageOne.stepInterval = 1;
          }
        }

        // Side 1 spawns mirrored at the right: with width 240, posX 10 gives screenX 230 and drawX
        // 240 - 10 - 455 = -225; side 0 starts at x -36, partly past the left edge.
        this.game.pageOne.mirrorWidth = 455;

        if (this.side == 1)
        {
          this.game.pageOne.mirrored = true;
          this.game.pageOne.posX = 10;
          this.game.pageOne.drawX = (this.width - this.game.pageOne.posX - this.game.pageOne.mirrorWidth);

          this.game.pageOne.screenX = (this.width - this.game.pageOne.posX);
        }
        else
        {
          this.game.pageOne.mirrored = false;
          this.game.pageOne.posX = -36;
          this.game.pageOne.drawX = this.game.pageOne.posX;

          this.game.pageOne.screenX = this.game.pageOne.posX;
        }
        this.game.pageOne.groundY = 170;
        this.game.pageOne.drawY = 170;

        this.game.pageOne.frameWidth = 65;
        this.game.pageOne.frameHeight = 80;

        this.game.pageOne.mode = 0;

        this.game.pageOne.showGunHit = false;
        this.game.pageOne.step = 0;

        this.game.pageOne.bloodClipInset = 0;
        this.game.pageOne.bloodClipGrow = 0;
      }
      else if ((!this.game.pageOne.showGunHit) && (this.game.pageOne.mode == 1))
      {
        // Wounded branch: groundY goes up 74, the wall-blood base is set at the aim height, a new
        // side and movement mode are picked, and showGunHit makes this run only once per wound.
        this.game.pageOne.groundY -= 74;
        this.game.pageOne.wallBaseX = (this.game.pageOne.screenX + this.game.pageOne.frameWidth / 2);
        this.game.pageOne.wallBaseY = (this.height / 2 + 15 + this.game.battleScreen.yy);

        this.side = Math.abs(this.bloodrand.nextInt() % 2);

        this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
        if (this.moveMode == 0) {
          this.game.pageOne.jittering = true;
        }
        else if (this.moveMode == 1) {
          this.game.pageOne.stepInterval = 2;
        }
        else {
          this.game.pageOne.stepInterval = 1;
        }

        // Changing side mirrors posX across the screen: with width 240, posX 50 becomes 190.
        if (this.side == 1) {
          if (!this.game.pageOne.mirrored)
          {
            this.game.pageOne.mirrored=true;
            this.game.pageOne.posX = (this.width - this.game.pageOne.posX);
          }
        }
        else if (this.game.pageOne.mirrored) {
          this.game.pageOne.mirrored=false;
          this.game.pageOne.posX = (this.width - this.game.pageOne.posX);
        }

        this.game.pageOne.step = 0;

        this.game.pageOne.showGunHit = true;

        // Wounded blood uses X offsets 0 to 19, wider than the 0 to 15 of a rifle kill.
        this.game.pageOne.wallBlood1OffsetX = Math.abs(this.bloodrand.nextInt() % 20);
        this.game.pageOne.wallBlood2OffsetX = Math.abs(this.bloodrand.nextInt() % 20);
        this.game.pageOne.wallBlood3OffsetX = Math.abs(this.bloodrand.nextInt() % 20);
        this.game.pageOne.wallBlood4OffsetX = Math.abs(this.bloodrand.nextInt() % 20);

        this.game.pageOne.wallBlood1OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageOne.wallBlood2OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageOne.wallBlood3OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageOne.wallBlood4OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
      }
      break;
    case 1:
      // pageTwo has no bloodClipInset gate and no wounded branch; it spawns whenever it is off
      // screen and keeps its current mirrorWidth.
      if (this.game.pageTwo.visible)
        break;
      this.game.pageTwo.visible = true;
      this.side = Math.abs(this.bloodrand.nextInt() % 2);
      if ((this.target_count >= 10) && (this.target_count < 20))
        this.game.pageTwo.stepInterval = 2;
      else if ((this.target_count >= 20) && (this.target_count < 30))
        this.game.pageTwo.jittering = true;
      else if ((this.target_count >= 30) && (this.target_count < 40)) {
        this.game.pageTwo.stepInterval = 1;
      }
      else if (this.target_count >= 40)
      {
        this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
        if (this.moveMode == 0)
          this.game.pageTwo.jittering = true;
        else if (this.moveMode == 1)
          this.game.pageTwo.stepInterval = 2;
        else {
          this.game.pageTwo.stepInterval = 1;
        }
      }

      if (this.side == 1)
      {
        this.game.pageTwo.mirrored = true;
        this.game.pageTwo.posX = 10;
        this.game.pageTwo.drawX = (this.width - this.game.pageTwo.posX - this.game.pageTwo.mirrorWidth);

        this.game.pageTwo.screenX = (this.width - this.game.pageTwo.posX);
      }
      else
      {
        this.game.pageTwo.mirrored = false;
        this.game.pageTwo.posX = -36;
        this.game.pageTwo.drawX = (this.width - this.game.pageTwo.posX - this.game.pageTwo.mirrorWidth);

        this.game.pageTwo.screenX = (this.width - this.game.pageTwo.posX);
      }

      this.game.pageTwo.mode = 0;
      this.game.pageTwo.step = 0;

      break;
    case 2:
      // Same gate as pageOne; pageThree uses a narrower frame (44), ground at 120 and mirrorWidth
      // 306, with offsetX added to drawX when mirrored and subtracted otherwise.
      if ((!this.game.pageThree.visible) && (this.game.pageThree.bloodClipInset == 14))
      {
        this.game.pageThree.visible = true;
        this.side = Math.abs(this.bloodrand.nextInt() % 2);
        if ((this.target_count >= 10) && (this.target_count < 20))
          this.game.pageThree.stepInterval = 2;
        else if ((this.target_count >= 20) && (this.target_count < 30))
          this.game.pageThree.jittering = true;
        else if ((this.target_count >= 30) && (this.target_count < 40)) {
          this.game.pageThree.stepInterval = 1;
        }
        else if (this.target_count >= 40)
        {
          this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
          if (this.moveMode == 0)
            this.game.pageThree.jittering = true;
          else if (this.moveMode == 1)
            this.game.pageThree.stepInterval = 2;
          else {
            this.game.pageThree.stepInterval = 1;
          }
        }

        this.game.pageThree.mirrorWidth = 306;

        if (this.side == 1)
        {
          this.game.pageThree.mirrored = true;
          this.game.pageThree.posX = 10;
          this.game.pageThree.drawX = (this.width - this.game.pageThree.posX - this.game.pageThree.mirrorWidth + this.game.pageThree.offsetX);

          this.game.pageThree.screenX = (this.width - this.game.pageThree.posX);
        }
        else
        {
          this.game.pageThree.mirrored = false;
          this.game.pageThree.posX = -36;
          this.game.pageThree.drawX = (this.game.pageThree.posX - this.game.pageThree.offsetX);

          this.game.pageThree.screenX = this.game.pageThree.posX;
        }

        this.game.pageThree.groundY = 120;
        this.game.pageThree.drawY = 120;
        this.game.pageThree.frameWidth = 44;

        this.game.pageThree.mode = 0;

        this.game.pageThree.showGunHit = false;
        this.game.pageThree.step = 0;
      }
      else if ((!this.game.pageThree.showGunHit) && (this.game.pageThree.mode == 1))
      {
        // Lifts groundY by 58 and sets no wall blood, unlike the wounded branches of pageOne and
        // pageFour.
        this.game.pageThree.groundY -= 58;

        this.side = Math.abs(this.bloodrand.nextInt() % 2);

        this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
        if (this.moveMode == 0) {
          this.game.pageThree.jittering = true;
        }
        else if (this.moveMode == 1) {
          this.game.pageThree.stepInterval = 2;
        }
        else {
          this.game.pageThree.stepInterval = 1;
        }

        if (this.side == 1) {
          if (!this.game.pageThree.mirrored)
          {
            this.game.pageThree.mirrored = true;
            this.game.pageThree.posX = (this.width - this.game.pageThree.posX);
          }
        }
        else if (this.game.pageThree.mirrored) {
          this.game.pageThree.mirrored = false;
          this.game.pageThree.posX = (this.width - this.game.pageThree.posX);
        }

        this.game.pageThree.step = 0;

        this.game.pageThree.showGunHit = true;
      }
      break;
    case 3:
      // A fresh pageFour spawn resets variant to 0, the kind paint tests with the small head box,
      // with a 65x80 frame and ground at 140.
      if ((!this.game.pageFour.visible) && (this.game.pageFour.bloodClipInset == 14))
      {
        this.game.pageFour.visible = true;
        this.side = Math.abs(this.bloodrand.nextInt() % 2);
        if ((this.target_count >= 10) && (this.target_count < 20))
          this.game.pageFour.stepInterval = 2;
        else if ((this.target_count >= 20) && (this.target_count < 30))
          this.game.pageFour.jittering = true;
        else if ((this.target_count >= 30) && (this.target_count < 40)) {
          this.game.pageFour.stepInterval = 1;
        }
        else if (this.target_count >= 40)
        {
          this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
          if (this.moveMode == 0)
            this.game.pageFour.jittering = true;
          else if (this.moveMode == 1)
            this.game.pageFour.stepInterval = 2;
          else {
            this.game.pageFour.stepInterval = 1;
          }
        }

        if (this.side == 1)
        {
          this.game.pageFour.mirrored = true;
          this.game.pageFour.posX = 10;
          this.game.pageFour.drawX = (this.width - this.game.pageFour.posX - this.game.pageFour.mirrorWidth + this.game.pageFour.offsetX);

          this.game.pageFour.screenX = (this.width - this.game.pageFour.posX);
        }
        else
        {
          this.game.pageFour.mirrored = false;
          this.game.pageFour.posX = -36;
          this.game.pageFour.drawX = (this.width - this.game.pageFour.posX - this.game.pageFour.mirrorWidth + this.game.pageFour.offsetX);

          this.game.pageFour.screenX = (this.width - this.game.pageFour.posX);
        }

        this.game.pageFour.mode = 0;
        this.game.pageFour.step = 0;

        this.game.pageFour.variant = 0;

        this.game.pageFour.frameWidth = 65;
        this.game.pageFour.frameHeight = 80;

        this.game.pageFour.groundY = 140;
        this.game.pageFour.drawY = 140;

        this.game.pageFour.mirrorWidth = 455;

        this.game.pageFour.showGunHit = false;
        this.game.pageFour.step = 0;

        this.game.pageFour.bloodClipInset = 0;
        this.game.pageFour.bloodClipGrow = 0;
      }
      else if ((!this.game.pageFour.showGunHit) && (this.game.pageFour.mode == 1) && (this.game.pageFour.variant >= 1))
      {
        // The wounded branch needs variant 1 or above, so a variant 0 target left in mode 1 is not
        // touched here.
        this.game.pageFour.groundY -= 74;
        this.game.pageFour.wallBaseX = (this.game.pageFour.screenX + this.game.pageFour.frameWidth / 2);
        this.game.pageFour.wallBaseY = (this.height / 2 + 15 + this.game.battleScreen.yy);

        this.side = Math.abs(this.bloodrand.nextInt() % 2);

        this.moveMode = Math.abs(this.bloodrand.nextInt() % 3);
        if (this.moveMode == 0) {
          this.game.pageFour.jittering = true;
        }
        else if (this.moveMode == 1) {
          this.game.pageFour.stepInterval = 2;
        }
        else {
          this.game.pageFour.stepInterval = 1;
        }

        if (this.side == 1) {
          if (!this.game.pageFour.mirrored)
          {
            this.game.pageFour.mirrored = true;
            this.game.pageFour.posX = (this.width - this.game.pageFour.posX);
          }
        }
        else if (this.game.pageFour.mirrored) {
          this.game.pageFour.mirrored = false;
          this.game.pageFour.posX = (this.width - this.game.pageFour.posX);
        }

        this.game.pageFour.step = 0;

        this.game.pageFour.showGunHit = true;

        this.game.pageFour.wallBlood1OffsetX = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.wallBlood2OffsetX = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.wallBlood3OffsetX = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.wallBlood4OffsetX = Math.abs(this.bloodrand.nextInt() % 16);

        this.game.pageFour.wallBlood1OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.wallBlood2OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.wallBlood3OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
        this.game.pageFour.wallBlood4OffsetY = Math.abs(this.bloodrand.nextInt() % 16);
      }
      break;
    }
  }

  // Moves the crosshair and runs the firing animation, sound and ammo handling
  private void moveCrosshair()
  {
    // Vertical moves shift the gun 1 pixel and the crosshair 7, with sy kept between -12 and 8 so
    // yy spans -84 to 56; horizontal moves shift both by 8, and with width 240 sx runs from -112
    // to 88.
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

    // Shot steps: speed 0 on entry starts the shot (recoil, sound) and the increment below leaves
    // 1 for paint's hit tests that same frame; the next two frames leave 2 and 3; on entry above 2
    // the shot ends with speed -1, which the increment turns back into 0.
    if (this.fire == 5) {
      if (this.speed == 0)
      {
        this.recoilX = 2;
        this.recoilY = 2;
        try {
          if (this.sound) {
            // 400 is MMAPI's Player.STARTED; any other gun sound still playing is stopped so only
            // the current weapon sounds, and a failing stop is ignored.
            int i = this.mgunPlayer.getState();
            int j = this.shotgunPlayer.getState();
            int k = this.riflePlayer.getState();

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
              this.riflePlayer.start();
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
                  this.riflePlayer.stop();
                }
                catch (Exception localException4) {
                }
              // burst is non-zero only between rifle burst shots; if the gun has changed by then,
              // the pending shot is dropped and burst, fire, recoil and speed are reset; this
              // check sits inside the sound branch.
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
                  this.riflePlayer.stop();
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
        // Ends the shot: recoil off, and one round spent for the shotgun or rifle.
        this.fire = 0;
        this.recoilX = 0;
        this.recoilY = 0;
        this.speed = -1;
        if (this.currentGun == this.shotgun)
        {
          this.shotgun_no_bullets -= 1;

          // An empty shotgun switches to the rifle if it still has rounds, else to the revolver,
          // applying that gun's sprite and flash offsets.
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

          // An empty rifle also clears burst, so no burst shot stays pending.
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
            // Trace: after the first shot burst goes 0 to 1 and fire is set to 5 again, after the
            // second 1 to 2, and after the third burst is 2 so it resets and fire stays 0; each of
            // the three shots spends a round and counts in total.
            this.fire = 5;
            this.burst += 1;
          }
          else {
            this.burst = 0;
          }

        }

      }
      // Runs on every frame with fire 5 on entry, including the one that ended the shot.
      this.speed += 1;
    }
  }

  // Draws bullet holes either on the crates (flag) or on the wall and ground
  private void drawHits(Graphics paramGraphics, boolean flag)
  {
    // Only ten slots exist, so at most ten are read; before the tenth mark only the filled slots
    // are read.
    if (this.holeCount > 10)
      this.holesShown = 10;
    else {
      this.holesShown = this.holeCount;
    }
    for (int i = 0; i < this.holesShown; i++)
    {
      // Each live mark matches the flag in exactly one of the two calls per frame, so its age
      // advances once per frame.
      if ((this.holeShrinkX[i] != 0) && (this.holeOnCover[i] == flag))
      {
        if(flag)
        {
          if(this.holeOnBigCover[i])
          {
            // Crate marks are clipped to their crate box with the top-left edge moved in by the
            // shrink value, so a growing shrink eats the mark from the top and left.
            paramGraphics.setClip(94 + this.holeShrinkX[i], 210 + this.holeShrinkY[i], 85 - this.holeShrinkX[i], 45 - this.holeShrinkY[i]);
          }
          else
          {
            paramGraphics.setClip(124 + this.holeShrinkX[i], 180 + this.holeShrinkY[i], 30 - this.holeShrinkX[i], 30 - this.holeShrinkY[i]);
          }
        }
        else if (this.holePosY[i] + this.holeShrinkY[i] - 3 > 157)
        {
          // Wall marks clip from 3 pixels up and left of the shot point plus shrink, but never
          // above y 157, the top of the wall, so no mark spills onto the sky.
          paramGraphics.setClip(this.holePosX[i] + this.holeShrinkX[i] - 3, this.holePosY[i] + this.holeShrinkY[i] - 3, this.width - this.holeShrinkX[i], this.height - this.holeShrinkY[i]);
        }
        else
        {
          paramGraphics.setClip(this.holePosX[i] + this.holeShrinkX[i] - 3, 157, this.width - this.holeShrinkX[i], this.height - this.holeShrinkY[i]);
        }

        // Anchor 3 centres the mark image on the shot point.
        if (this.holeKind[i] == 0)
          paramGraphics.drawImage(this.hole, this.holePosX[i], this.holePosY[i], 3);
        else if (this.holeKind[i] == 1)
          paramGraphics.drawImage(this.hole1, this.holePosX[i], this.holePosY[i], 3);

        if (this.holeKind[i] == 2)
          paramGraphics.drawImage(this.hole3, this.holePosX[i], this.holePosY[i], 3);

        // Marks start shrinking after 100, 200 or 300 frames for revolver, shotgun and rifle,
        // growing by 1 per frame; a revolver mark reaches shrink 2 at age 101 and 6 at age 105,
        // when its slot is freed, so it is drawn 105 times.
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

      // Restored on every iteration so the next mark and later drawing start from the full screen.
      paramGraphics.setClip(0, 0, this.width, this.height);
    }
  }

  /**
   * Inclusive on all four edges, so the box covers width+1 by height+1 pixels: hit_rect(94, 210,
   * 85, 45, 179, 255) is true at the far corner, while x 180 is outside.
   */
  public static boolean hit_rect(int x, int y, int width, int height, int pointX, int pointY)
  {
    boolean flag = false;
    if ((pointX >= x) && (x + width >= pointX) && (pointY >= y) && (y + height >= pointY))
    {
      flag = true;
    }
    return flag; }

    /**
     * Restores the starting round state on the images already loaded: revolver, ammo 50 and 25,
     * countdown 120, spawn period 60, zeroed score and counters, and each target reinitialised
     * with setType 1 to 4; holeCount 0 hides old marks because drawHits reads only that many
     * slots, and pause and loading are left unchanged.
     */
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
        this.game.pageOne.setType(1);
        this.game.pageTwo.setType(2);
        this.game.pageThree.setType(3);
        this.game.pageFour.setType(4);
    }

    /**
     * Stops the menu intro sound, then loads the five stored scores; beating any of them, i.e. the
     * lowest, opens a new name-entry form and flags a pending score on the menu, otherwise the
     * menu is shown.
     */
    public final void endGame() {
      try
      {
        // A failure to stop is printed and the rest of endGame still runs.
        this.game.menuScreen.introPlayer.stop();
      } catch (Exception localException) {
        System.out.println("Exception in Playing Intro Sound " + localException);
      }

      this.ended = 1;
      this.game.menuScreen.selectedItem = 0;
      HighScoreStore.load(HighScoreStore.names, HighScoreStore.scores);
      if ((this.score > HighScoreStore.scores[0]) || (this.score > HighScoreStore.scores[1]) || (this.score > HighScoreStore.scores[2]) || (this.score > HighScoreStore.scores[3]) || (this.score > HighScoreStore.scores[4]))
      {
        this.game.enterNameScreen = new EnterNameForm(this.game);
        this.game.display.setCurrent(this.game.enterNameScreen);
        this.game.menuScreen.hasNewScore = true;
      }
      else {
        this.game.menuScreen.screenState = "menu";
        this.game.display.setCurrent(this.game.menuScreen);
      }
    }

    /**
     * Keys only set state for the next frame: -1 to -4 or 2, 8, 4, 6 (50, 56, 52, 54) pick a
     * direction, -5 or 5 (53) fires, 0 (48) changes weapon, -6 opens the submenu and -7 toggles
     * pause.
     */
    public final void keyPressed(int paramInt)
    {
      switch (paramInt)
      {
      case -5:
      case 53:
        // Fire is taken only when no shot is running, so pressing again cannot restart the shot
        // steps.
        if (this.speed == 0)
          this.fire = 5;
        break;
      case -4:
      case 54:
        // One direction at a time: a new press replaces the previous move.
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
          // From the rifle the cycle always returns to the revolver, which has no ammo limit;
          // currentBullet is left as it is because the HUD hides it for the revolver.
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
          // Any gun other than rifle and shotgun counts as the revolver here; with both other guns
          // empty the revolver stays selected.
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
        // The submenu opens only while not paused.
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
        // Unpausing also clears game.control, the other condition that blocks the game frame; the
        // key is ignored while loading.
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

    /**
     * Movement stops only if the released key matches the current direction, so letting go of an
     * older key after pressing a new one keeps the new move.
     */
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
