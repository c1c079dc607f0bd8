/*
 * Animates one enemy figure on a 240x320 screen from a horizontal strip of frames. run loads the
 * images for the figure's type from the day or night folder, then sets loaded; update, once per
 * tick, advances a step counter that picks the frame (offsetX) and position (posX, posY) and
 * derives clipped draw coordinates. draw, drawWallBlood and drawBonus render from that state, and
 * draw also ends the jump of type 4. The sprite reads and writes game.battleScreen: leaving adds
 * to target_count, and a collected bonus changes the weapon, ammunition or time_left. setType
 * resets all animation state so one instance can be reused.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoldierSprite implements Runnable {

	UltraViolence_N240_320 game = null;
	Image soldierImage;
	Image woundedSoldierImage;
	Image jumpSoldierImage;
	Image gunHitImage;
	Image groundBloodImage;
	Image wallBlood1Image;
	Image wallBlood2Image;
	Image wallBlood3Image;
	Image wallBlood4Image;
	Image timeImage;
	Image shotgunFloatImage;
	Image rifleFloatImage;
	/**
	 * Set by run once image loading is over, cleared by releaseImage after the last image is
	 * dropped.
	 */
	boolean loaded = false;
	/**
	 * While true, update picks stepInterval at random as 1 or 2 on every tick, so the figure
	 * advances unevenly.
	 */
	boolean jittering;
	boolean mirrored;
	boolean visible;
	boolean showGunHit;
	boolean bonusDone;
	boolean bonusActive;
	int frameWidth;
	int frameHeight;
	int screenWidth;
	int screenHeight;
	/**
	 * Horizontal offset of the current frame inside the image strip; grows by frameWidth per frame
	 * and returns to 0 at the start of each seven-frame stride.
	 */
	int offsetX;
	int groundY;
	/**
	 * Current animation step; the walk runs 0-49, the jump up to 8, the wounded sequence up to 30.
	 */
	int step;
	int posX;
	int posY;
	/**
	 * Counts update calls; a step advances only when tick is a multiple of stepInterval.
	 */
	int tick;
	int stepInterval;
	int soldierType;
	/**
	 * Width used in the mirrored formula; the flipped frame lines up with the clip window only
	 * when this equals the width of the drawn image, so the jump changes it.
	 */
	int mirrorWidth;
	/**
	 * Left edge at which the whole strip is drawn so that the current frame falls inside the clip
	 * window at screenX.
	 */
	int drawX;
	/**
	 * Left edge of the one-frame-wide clip window; for mirrored figures it is 240 - posX.
	 */
	int screenX;
	int drawY;
	/**
	 * 0 is the normal walk; 1 makes types 2 and walking type 4 blink, then leave; 2 and above
	 * replace the walk with a short wounded sequence.
	 */
	int mode;
	/**
	 * Screen x on which the ground blood is centred, taken from a window edge when the wounded
	 * sequence reaches step 2.
	 */
	int bloodX;
	int wallBaseX;
	int wallBaseY;
	/**
	 * Left inset of the blood clip boxes; set to 14 on reset, and values of 13 or less grow by one
	 * per draw once the figure is hidden.
	 */
	int bloodClipInset;
	/**
	 * Moves the top of the blood clip down and shrinks its height; grows together with
	 * bloodClipInset.
	 */
	int bloodClipGrow;
	int wallBlood1OffsetX;
	int wallBlood2OffsetX;
	int wallBlood3OffsetX;
	int wallBlood4OffsetX;
	int wallBlood1OffsetY;
	int wallBlood2OffsetY;
	int wallBlood3OffsetY;
	int wallBlood4OffsetY;
	int bonusX;
	int bonusY;
	int variant;
	/**
	 * 0 adds 15 to time_left, 1 gives the shotgun, 2 the rifle.
	 */
	int bonusType;
	/**
	 * X position the collected bonus slides to before its reward is granted.
	 */
	int bonusTargetX;
	Random random = new Random();

	/**
	 * Types 1, 2 and 4 share the 65x80 frame, with types 2 and 4 on a higher ground line (140)
	 * than type 1 (170); type 3 uses a 44x60 frame at 120. Any other type leaves frame size,
	 * groundY and mirrorWidth at zero.
	 */
	SoldierSprite(final UltraViolence_N240_320 game, final int type) {
		this.game = game;
		this.soldierType = type;

		if (soldierType == 1) {
			frameWidth = 65;
			frameHeight = 80;
			groundY = 170;
			mirrorWidth = 455;
		} else if ((soldierType == 2) || (soldierType == 4)) {
			frameWidth = 65;
			frameHeight = 80;
			groundY = 140;
			mirrorWidth = 455;
		} else if (soldierType == 3) {
			frameWidth = 44;
			frameHeight = 60;
			groundY = 120;
			mirrorWidth = 306;
		}

		screenWidth = 240;
		screenHeight = 320;
		// Starting at -36 puts the figure left of the screen edge; the walk cycle carries it
		// across.
		posX = -36;
		// drawY is the top of the clip window; walking never updates it, so the window stays on
		// groundY while posY bobs inside it.
		drawY = groundY;
		stepInterval = 2;

		jittering = false;
		mirrored = false;
		visible = false;

		bloodClipInset = 14;

		mode = 0;
		variant = 0;
	}

	/**
	 * game.menuScreen.isNewGame true picks the /day images, false the /night ones. A failing load
	 * jumps to the catch, so that image and every later one stays null, yet loaded is still set
	 * true.
	 */
	public final void run() {
		try {
			if (game.menuScreen.isNewGame) {
				if ((soldierType == 1) || (soldierType == 2) || (soldierType == 4)) {
					soldierImage = Image.createImage("/day/nearsoldier.png");
					woundedSoldierImage = Image.createImage("/day/nearsoldierwounded.png");
					gunHitImage = Image.createImage("/day/gunhitnear.png");

					if (soldierType == 4) {
						jumpSoldierImage = Image.createImage("/day/soldierjump.png");
					}
				} else if (soldierType == 3) {
					soldierImage = Image.createImage("/day/farsoldier.png");
					woundedSoldierImage = Image.createImage("/day/farsoldierwounded.png");
					gunHitImage = Image.createImage("/day/gunhitfar.png");
				}

				groundBloodImage = Image.createImage("/day/groundblood2.png");
				wallBlood1Image = Image.createImage("/day/wallblood1.png");
				wallBlood2Image = Image.createImage("/day/wallblood2.png");
				wallBlood3Image = Image.createImage("/day/wallblood3.png");
				wallBlood4Image = Image.createImage("/day/wallblood4.png");
				shotgunFloatImage = Image.createImage("/day/shotgunfloat.png");
				rifleFloatImage = Image.createImage("/day/riflefloat.png");
			} else {
				if ((soldierType == 1) || (soldierType == 2) || (soldierType == 4)) {
					soldierImage = Image.createImage("/night/nearsoldier.png");
					woundedSoldierImage = Image.createImage("/night/nearsoldierwounded.png");
					gunHitImage = Image.createImage("/night/gunhitnear.png");

					if (soldierType == 4) {
						jumpSoldierImage = Image.createImage("/night/soldierjump.png");
					}
				} else if (soldierType == 3) {
					soldierImage = Image.createImage("/night/farsoldier.png");
					woundedSoldierImage = Image.createImage("/night/farsoldierwounded.png");
					gunHitImage = Image.createImage("/night/gunhitfar.png");
				}

				groundBloodImage = Image.createImage("/night/groundblood2.png");
				wallBlood1Image = Image.createImage("/night/wallblood1.png");
				wallBlood2Image = Image.createImage("/night/wallblood2.png");
				wallBlood3Image = Image.createImage("/night/wallblood3.png");
				wallBlood4Image = Image.createImage("/night/wallblood4.png");
				shotgunFloatImage = Image.createImage("/night/shotgunfloat.png");
				rifleFloatImage = Image.createImage("/night/riflefloat.png");
			}

			timeImage = Image.createImage("/time.png");
		} catch (Exception ex) {
			System.out.println("Exception Soldier Image " + ex);
		}
		loaded = true;
	}

	/**
	 * Drops one image reference per call, in a fixed order, skipping those already null; only the
	 * call that clears rifleFloatImage resets loaded and requests garbage collection, so freeing
	 * everything takes up to eleven calls, twelve for type 4 with its jump image.
	 */
	public final void releaseImage() {
		if (soldierImage != null) {
			soldierImage = null;
		} else if (woundedSoldierImage != null) {
			woundedSoldierImage = null;
		} else if (gunHitImage != null) {
			gunHitImage = null;
		} else if ((soldierType == 4) && (jumpSoldierImage != null)) {
			jumpSoldierImage = null;
		} else if (groundBloodImage != null) {
			groundBloodImage = null;
		} else if (wallBlood1Image != null) {
			wallBlood1Image = null;
		} else if (wallBlood2Image != null) {
			wallBlood2Image = null;
		} else if (wallBlood3Image != null) {
			wallBlood3Image = null;
		} else if (wallBlood4Image != null) {
			wallBlood4Image = null;
		} else if (timeImage != null) {
			timeImage = null;
		} else if (shotgunFloatImage != null) {
			shotgunFloatImage = null;
		} else if (rifleFloatImage != null) {
			rifleFloatImage = null;
			loaded = false;
			System.gc();
		}
	}

	public final void update() {
		// While type 4 walks with its window strictly between x 70 and 170, a coin is flipped on
		// every update: nextInt() % 2 is -1, 0 or 1, so abs gives 0 or 1. On 1 the jump restarts
		// at step 0, uses the jump image's mirrorWidth and steps on every tick.
		if ((soldierType == 4) && (variant == 0) && (screenX > 70) && (screenX < 170) && (mode == 0)) {
			variant = java.lang.Math.abs(random.nextInt() % 2); // jump or keep walking

			if (variant == 1) {
				step = 0;
				mirrorWidth = 306;
				stepInterval = 1;
			}
		}

		// Redrawn on every update, so a jittering figure switches at random between stepping every
		// tick and every other tick.
		if (jittering == true) {
			stepInterval = java.lang.Math.abs(random.nextInt() % 2) + 1;
		}

		// Jump steps 3-5 and 9-10 have no case, so frame and position hold there; step 0 switches
		// to the 61x64 jump frame, and posY rises up to 15 above groundY before landing 9 below
		// it.
		if (variant == 1) {
			if (tick % stepInterval == 0) {
				switch (step) {
					case 0:
						offsetX = 0;
						posY = groundY - 3;
						frameWidth = 61;
						frameHeight = 64;

						break;

					case 1:
						offsetX += frameWidth;
						posX -= 2;
						posY = groundY - 6;

						break;

					case 2:
						offsetX += frameWidth;
						posX += 2;
						posY = groundY - 15;

						break;

					case 6:
						offsetX += frameWidth;
						posX += 1;

						break;

					case 7:
						offsetX += frameWidth;
						posX -= 1;
						posY = groundY + 1;

						break;

					case 8:
						posX += 10;
						posY = groundY + 9;

						break;
				} // switch (step) {

				step++;

				// In mode 1 the draw coordinates stop updating, so the figure stays put; after
				// step 10 it is hidden and counted in target_count.
				if (mode == 1) {
					if (step > 10) {
						step = 0;
						jittering = false;
						visible = false;
						game.battleScreen.target_count++;
					}
				} else {
					// Mirrored example with posX 10, offsetX 0, frameWidth 65, mirrorWidth 455:
					// screenX = 230 and drawX = 240 - 10 - 455 + 0 + 65 = -160; flipped, image
					// columns 0-64 land on x 294 down to 230, exactly the clip window.
					if (mirrored == false) {
						drawX = posX - offsetX;
						screenX = posX;
						// Unlike the walk, the jump moves the clip window with posY, because its
						// frames rise and fall.
						drawY = posY;
					} else {
						drawX = screenWidth - posX - mirrorWidth + offsetX + frameWidth;
						screenX = screenWidth - posX;
						drawY = posY;
					}
				}
			} // if (tick % stepInterval == 0) {
		} else {
			// Walk: seven strides of seven frames (offsetX returns to 0 at steps 0, 7, 14 ... 49),
			// with posY bobbing from groundY to groundY + 3. Over steps 1-49 posX gains 277,
			// taking a figure from -36 to 241, just past the right edge at 240.
			if (mode <= 1) {
				if (tick % stepInterval == 0) {
					switch (step) {
						case 0:
							posY = groundY;
							offsetX = 0;

							break;

						case 1:
							offsetX += frameWidth;
							posX += 5;

							break;

						case 2:
							offsetX += frameWidth;
							posX += 5;
							posY = groundY + 1;

							break;

						case 3:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 4:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 5:
							offsetX += frameWidth;
							posX += 7;
							posY = groundY + 2;

							break;

						case 6:
							offsetX += frameWidth;
							posX += 5;
							posY = groundY + 3;

							break;

						case 7:
							offsetX = 0;
							posX += 7;
							posY = groundY;

							break;

						case 8:
							offsetX += frameWidth;
							posX += 4;

							break;

						case 9:
							offsetX += frameWidth;
							posX += 4;
							posY = groundY + 1;

							break;

						case 10:
							offsetX += frameWidth;
							posX += 4;

							break;

						case 11:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 12:
							offsetX += frameWidth;
							posX += 4;
							posY = groundY + 2;

							break;

						case 13:
							offsetX += frameWidth;
							posX += 7;
							posY = groundY + 3;

							break;

						case 14:
							offsetX = 0;
							posX += 6;
							posY = groundY;

							break;

						case 15:
							offsetX += frameWidth;
							posX += 5;

							break;

						case 16:
							offsetX += frameWidth;
							posX += 5;
							posY = groundY + 1;

							break;

						case 17:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 18:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 19:
							offsetX += frameWidth;
							posX += 7;
							posY = groundY + 2;

							break;

						case 20:
							offsetX += frameWidth;
							posX += 5;
							posY = groundY + 3;

							break;

						case 21:
							offsetX = 0;
							posX += 7;
							posY = groundY;

							break;

						case 22:
							offsetX += frameWidth;
							posX += 4;

							break;

						case 23:
							offsetX += frameWidth;
							posX += 4;
							posY = groundY + 1;

							break;

						case 24:
							offsetX += frameWidth;
							posX += 4;

							break;

						case 25:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 26:
							offsetX += frameWidth;
							posX += 4;
							posY = groundY + 2;

							break;

						case 27:
							offsetX += frameWidth;
							posX += 6;
							posY = groundY + 3;

							break;

						case 28:
							offsetX = 0;
							posX += 7;
							posY = groundY;

							break;

						case 29:
							offsetX += frameWidth;
							posX += 5;

							break;

						case 30:
							offsetX += frameWidth;
							posX += 5;
							posY = groundY + 1;

							break;

						case 31:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 32:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 33:
							offsetX += frameWidth;
							posX += 7;
							posY = groundY + 2;

							break;

						case 34:
							offsetX += frameWidth;
							posX += 5;
							posY = groundY + 3;

							break;

						case 35:
							offsetX = 0;
							posX += 7;
							posY = groundY;

							break;

						case 36:
							offsetX += frameWidth;
							posX += 4;

							break;

						case 37:
							offsetX += frameWidth;
							posX += 4;
							posY = groundY + 1;

							break;

						case 38:
							offsetX += frameWidth;
							posX += 4;

							break;

						case 39:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 40:
							offsetX += frameWidth;
							posX += 7;
							posY = groundY + 2;

							break;

						case 41:
							offsetX += frameWidth;
							posX += 5;
							posY = groundY + 3;

							break;

						case 42:
							offsetX = 0;
							posX += 7;
							posY = groundY;

							break;

						case 43:
							offsetX += frameWidth;
							posX += 4;

							break;

						case 44:
							offsetX += frameWidth;
							posX += 4;
							posY = groundY + 1;

							break;

						case 45:
							offsetX += frameWidth;
							posX += 4;

							break;

						case 46:
							offsetX += frameWidth;
							posX += 7;

							break;

						case 47:
							offsetX += frameWidth;
							posX += 7;
							posY = groundY + 2;

							break;

						case 48:
							offsetX += frameWidth;
							posX += 5;
							posY = groundY + 3;

							break;

						case 49:
							offsetX = 0;
							posX += 7;
							posY = groundY;

							break;
					} // switch (step) {

					step++;

					// In mode 1, types 2 and walking type 4 freeze their draw coordinates and
					// leave after step 10, adding one to target_count; other types keep walking in
					// mode 1.
					if ((mode == 1) && ((soldierType == 2) || ((soldierType == 4) && (variant == 0)))) {
						if (step > 10) {
							step = 0;
							jittering = false;
							visible = false;
							bloodClipInset = 14;
							game.battleScreen.target_count++;
						}
					} else {
						// Unmirrored example: posX 10 and offsetX 130 (third frame, width 65) give
						// drawX = -120, so the window at x 10-74 shows image columns 130-194.
						if (mirrored == false) {
							drawX = posX - offsetX;
							screenX = posX;
						} else {
							drawX = screenWidth - posX - mirrorWidth + offsetX + frameWidth;
							screenX = screenWidth - posX;
						}
					}
				} // if (tick % stepInterval == 0) {

				// Checked on every update, not only on stepping ticks: after the last walk step
				// the figure is hidden and back at step 0, and target_count is left unchanged.
				if (step > 49) {
					step = 0;
					jittering = false;
					visible = false;
					bloodClipInset = 14;
				}
			} else if (mode >= 2) {
				if (tick % stepInterval == 0) {
					// Five frames of the wounded sequence; only when the current gun is the
					// revolver does posX also move 26 (7 + 4 + 4 + 4 + 7). Steps 5-30 hold the
					// last frame.
					switch (step) {
						case 0:
							offsetX = 0;

							if (game.battleScreen.currentGun == game.battleScreen.revolver) {
								posX += 7;
							}

							posY = groundY;

							break;

						case 1:
							offsetX += frameWidth;

							if (game.battleScreen.currentGun == game.battleScreen.revolver) {
								posX += 4;
							}

							break;

						case 2:
							offsetX += frameWidth;

							if (game.battleScreen.currentGun == game.battleScreen.revolver) {
								posX += 4;
							}

							posY = groundY + 1;

							break;

						case 3:
							offsetX += frameWidth;

							if (game.battleScreen.currentGun == game.battleScreen.revolver) {
								posX += 4;
							}

							break;

						case 4:
							offsetX += frameWidth;

							if (game.battleScreen.currentGun == game.battleScreen.revolver) {
								posX += 7;
							}

							break;
					} // switch (step) {

					step++;

					if (mirrored == false) {
						drawX = posX - offsetX;
						screenX = posX;

						// step is 2 right after case 1 ran; the blood goes at the window's right
						// edge when unmirrored and at its left edge when mirrored.
						if (step == 2) {
							bloodX = screenX + frameWidth;
						}
					} else {
						drawX = screenWidth - posX - mirrorWidth + offsetX + frameWidth;
						screenX = screenWidth - posX;

						if (step == 2) {
							bloodX = screenX;
						}
					}
				} // if (tick % stepInterval == 0) {

				// This test sits outside the tick gate; past step 30 the figure is hidden and
				// game.battleScreen.target_count is incremented.
				if (step > 30) {
					jittering = false;
					visible = false;
					game.battleScreen.target_count++;
				}
			}
		}

		tick++;
	}

	public final void draw(final Graphics g) {
		// Resets to the full screen first, so a clip left by earlier drawing cannot cut the figure
		// or the blood.
		g.setClip(0, 0, screenWidth, screenHeight);

		if (visible == true) {
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			// One frame wide at screenX, starting at drawY; drawing the whole strip at drawX lets
			// only the current frame show.
			g.setClip(screenX, drawY, frameWidth, frameHeight);

			if ((soldierType == 2) || ((soldierType == 4) && (variant == 0))) {
				// Mode 1 shows the figure only on even steps below 10, giving a blink; in mode 2
				// or above these figures draw nothing here.
				if ((mode == 0) || ((mode == 1) && (step % 2 == 0) && (step < 10))) {
					if (mirrored == false) {
						g.drawImage(soldierImage, drawX, posY, Graphics.TOP | Graphics.LEFT);
					} else {
						dg.drawImage(soldierImage, drawX, posY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
					}

					if (showGunHit == true) {
						// The hit marker goes at the window's horizontal centre, 15 below screen
						// centre plus game.battleScreen.yy.
						if (game.battleScreen.speed > 0) {
							if (game.battleScreen.targethit == true) {
								// Show hit signal.
								g.drawImage(gunHitImage, (screenX + (frameWidth / 2)), ((screenHeight / 2) + 15) + game.battleScreen.yy, Graphics.HCENTER | Graphics.VCENTER);
							}
						}
					}
				}
			} else if ((soldierType == 4) && (variant == 1)) {
				if (mirrored == false) {
					g.drawImage(jumpSoldierImage, drawX, posY, Graphics.TOP | Graphics.LEFT);
				} else {
					dg.drawImage(jumpSoldierImage, drawX, posY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
				}

				// draw, not update, ends the jump: after step 8 the figure becomes variant 2 on
				// groundY 170 with the 65x80 walk frame, restarting the walk at step 0. tick moves
				// on by stepInterval - 1, which is 0 when stepInterval is 1.
				if (step > 8) {
					step = 0;
					variant = 2;
					tick += stepInterval - 1;
					groundY = 170;
					drawY = 170;
					frameWidth = 65;
					frameHeight = 80;
					mirrorWidth = 455;
				}
			} else if (mode <= 1) {
				if (mirrored == false) {
					g.drawImage(soldierImage, drawX, posY, Graphics.TOP | Graphics.LEFT);
				} else {
					dg.drawImage(soldierImage, drawX, posY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
				}

				if (showGunHit == true) {
					if (game.battleScreen.speed > 0) {
						if (game.battleScreen.targethit == true) {
							// Show hit signal.
							g.drawImage(gunHitImage, (screenX + (frameWidth / 2)), ((screenHeight / 2) + 15) + game.battleScreen.yy, Graphics.HCENTER | Graphics.VCENTER);
						}
					}
				}
			} else if (mode == 2) {
				// Wounded image shows on steps 0-9, then only on even steps 10-18, and not after
				// that.
				if ((step < 10) || ((step % 2 == 0) && (step < 20))) {
					if (mirrored == false) {
						g.drawImage(woundedSoldierImage, drawX, posY, Graphics.TOP | Graphics.LEFT);
					} else {
						dg.drawImage(woundedSoldierImage, drawX, posY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
					}
				}
			}

			g.setClip(0, 0, screenWidth, screenHeight);
		} // if (visible == true) {

		// Ground blood for types 1 and 4 in mode 2 is drawn even after the figure is hidden, from
		// step 5 on, clipped to a 28x10 box centred horizontally on bloodX.
		if (((soldierType == 1) || (soldierType == 4)) && (mode == 2)) {
			setBloodClip(g, bloodX - 14, drawY + frameHeight - 5, 28, 10);

			if (step > 4) {
				g.drawImage(groundBloodImage, bloodX, drawY + frameHeight - 5, Graphics.HCENTER | Graphics.VCENTER);
			}

			// Once hidden, each draw with bloodClipInset at 13 or less widens the inset and lowers
			// the top by one, until the inset reaches 14.
			if (visible == false) {
				if (bloodClipInset <= 13) {
					bloodClipInset++;
					bloodClipGrow++;
				}
			}

			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * Four splashes for type 1, or type 4 after its jump, in mode 1 or above, each clipped to a
	 * 20x16 box whose centre is the image's centre, wallBaseX/wallBaseY plus that splash's
	 * offsets.
	 */
	public final void drawWallBlood(final Graphics g) {
		if (((soldierType == 1) || ((soldierType == 4) && (variant == 2))) && (mode >= 1)) {
			setBloodClip(g, (wallBaseX - 10) + wallBlood1OffsetX, (wallBaseY - 8) + wallBlood1OffsetY, 20, 16);
			g.drawImage(wallBlood1Image, wallBaseX + wallBlood1OffsetX, wallBaseY + wallBlood1OffsetY, Graphics.HCENTER | Graphics.VCENTER);
			setBloodClip(g, (wallBaseX - 10) + wallBlood2OffsetX, (wallBaseY - 8) + wallBlood2OffsetY, 20, 16);
			g.drawImage(wallBlood2Image, wallBaseX + wallBlood2OffsetX, wallBaseY + wallBlood2OffsetY, Graphics.HCENTER | Graphics.VCENTER);
			setBloodClip(g, (wallBaseX - 10) + wallBlood3OffsetX, (wallBaseY - 8) + wallBlood3OffsetY, 20, 16);
			g.drawImage(wallBlood3Image, wallBaseX + wallBlood3OffsetX, wallBaseY + wallBlood3OffsetY, Graphics.HCENTER | Graphics.VCENTER);
			setBloodClip(g, (wallBaseX - 10) + wallBlood4OffsetX, (wallBaseY - 8) + wallBlood4OffsetY, 20, 16);
			g.drawImage(wallBlood4Image, wallBaseX + wallBlood4OffsetX, wallBaseY + wallBlood4OffsetY, Graphics.HCENTER | Graphics.VCENTER);

			// Same shrinking as the ground blood; each call of either method advances the shared
			// counters.
			if (visible == false) {
				if (bloodClipInset <= 13) {
					bloodClipInset++;
					bloodClipGrow++;
				}
			}
		}
	}

	/**
	 * The clip begins bloodClipInset in from tempX and bloodClipGrow down from tempY, but never
	 * above y 157. Example: ground blood of type 1 has tempY 245 (170 + 80 - 5); with
	 * bloodClipGrow 2 the top is 247 and the height 10 - 2 = 8.
	 */
	private void setBloodClip(final Graphics g, final int tempX, final int tempY, final int width, final int height) {
		g.setClip(0, 0, width, height);

		if (tempY + bloodClipGrow > 157) {
			g.setClip(tempX + bloodClipInset, tempY + bloodClipGrow, width - bloodClipInset, height - bloodClipGrow);
		} else {
			g.setClip(tempX + bloodClipInset, 157, width - bloodClipInset, height - bloodClipGrow);
		}
	}

	/**
	 * Hit test only while game.battleScreen.speed is 1 and targethit is false:
	 * BattleCanvas.hit_rect gets the 34x11 bonus box and the aim point (120 + xx, 175 + yy); a
	 * true result marks the bonus collected and sets shotHandled.
	 */
	public final void drawBonus(final Graphics g) {
		if ((game.battleScreen.speed == 1) && (game.battleScreen.targethit == false)) {
			if (bonusActive == false) {
				bonusActive = BattleCanvas.hit_rect(bonusX, bonusY, 34, 11, (screenWidth / 2) + game.battleScreen.xx, ((screenHeight / 2) + game.battleScreen.yy) + 15);
				
				if (bonusActive == true) {
					game.battleScreen.shotHandled = true;
				}
				
			}
		}

		// A bonus rises 3 per call; a collected one waiting at its target x rises 10.
		bonusY -= 3;

		if (bonusActive == true) {
			// A collected bonus moves 10 per call toward bonusTargetX and snaps onto it when
			// close. Example: target 200 from 196 gives 206, at least 205, so it snaps to 200;
			// from 190 it reaches 200 exactly and snaps on the next call.
			if (bonusX <= bonusTargetX) {
				bonusX += 10;

				if (bonusX >= bonusTargetX + 5) {
					bonusX = bonusTargetX;

					// The reward comes only once the snapped bonus is above y 20; bonusY then goes
					// to 0 and both flags are cleared.
					if (bonusY < 20) {
						bonusY = 0;
						bonusActive = false;
						bonusDone = false;

						if (bonusType == 0) {
							game.battleScreen.time_left += 15;
						} else if (bonusType == 1) {
							game.battleScreen.currentIcon = game.battleScreen.shotgunIcon;
							game.battleScreen.currentGun = game.battleScreen.shotgun;
							game.battleScreen.currentBullet = game.battleScreen.shotgunBullet;
							game.battleScreen.gununderx = 20;
							game.battleScreen.gunundery = 0;
							game.battleScreen.gununderz = 0;
							game.battleScreen.gunundera = 0;
							game.battleScreen.gun_available = true;
							game.battleScreen.hideHud = true;
							// Adds 10 shotgun rounds, capped at 50: 45 becomes 55 and then 50.
							game.battleScreen.shotgun_no_bullets += 10;

							if (game.battleScreen.shotgun_no_bullets >= 50) {
								game.battleScreen.shotgun_no_bullets = 50;
							}

						} else if (bonusType == 2) {
							game.battleScreen.currentIcon = game.battleScreen.rifleIcon;
							game.battleScreen.currentGun = game.battleScreen.rifle;
							game.battleScreen.currentBullet = game.battleScreen.rifleBullet;
							game.battleScreen.gununderx = 25;
							game.battleScreen.gunundery = -20;
							game.battleScreen.gununderz = -5;
							game.battleScreen.gunundera = -5;
							game.battleScreen.is_rifle_available = true;
							game.battleScreen.hideHud = true;
							// Rifle rounds are capped at 25.
							game.battleScreen.rifle_no_bullets += 10;

							if (game.battleScreen.rifle_no_bullets >= 25) {
								game.battleScreen.rifle_no_bullets = 25;
							}
						}
					} else {
						bonusY -= 7;
					}
				}
			} else if (bonusX > bonusTargetX) {
				// Same steps for a bonus right of its target: 33 with target 20 becomes 23, within
				// 5, so it snaps to 20.
				bonusX -= 10;

				if (bonusX <= bonusTargetX + 5) {
					bonusX = bonusTargetX;

					if (bonusY < 20) {
						bonusY = 0;
						bonusActive = false;
						bonusDone = false;

						if (bonusType == 0) {
							game.battleScreen.time_left += 15;
						} else if (bonusType == 1) {
							game.battleScreen.currentIcon = game.battleScreen.shotgunIcon;
							game.battleScreen.currentGun = game.battleScreen.shotgun;
							game.battleScreen.currentBullet = game.battleScreen.shotgunBullet;
							game.battleScreen.gununderx = 20;
							game.battleScreen.gunundery = 0;
							game.battleScreen.gununderz = 0;
							game.battleScreen.gunundera = 0;
							game.battleScreen.gun_available = true;
							game.battleScreen.hideHud = true;
							game.battleScreen.shotgun_no_bullets += 10;

							if (game.battleScreen.shotgun_no_bullets >= 50) {
								game.battleScreen.shotgun_no_bullets = 50;
							}
						} else if (bonusType == 2) {
							game.battleScreen.currentIcon = game.battleScreen.rifleIcon;
							game.battleScreen.currentGun = game.battleScreen.rifle;
							game.battleScreen.currentBullet = game.battleScreen.rifleBullet;
							game.battleScreen.gununderx = 25;
							game.battleScreen.gunundery = -20;
							game.battleScreen.gununderz = -5;
							game.battleScreen.gunundera = -5;
							game.battleScreen.is_rifle_available = true;
							game.battleScreen.hideHud = true;
							game.battleScreen.rifle_no_bullets += 10;

							if (game.battleScreen.rifle_no_bullets >= 25) {
								game.battleScreen.rifle_no_bullets = 25;
							}
						}
					} else {
						bonusY -= 7;
					}
				}
			}
		}

		// An uncollected bonus is dropped once it has risen to y 80 or above.
		if ((bonusY <= 80) && (bonusActive == false)) {
			bonusY = 0;
			bonusActive = false;
			bonusDone = false;
		}

		if (bonusType == 0) {
			g.drawImage(timeImage, bonusX, bonusY, Graphics.TOP | Graphics.LEFT);
		} else if (bonusType == 1) {
			// Weapon images are centred horizontally on bonusX + 5; the time image has its left
			// edge at bonusX.
			g.drawImage(shotgunFloatImage, bonusX + 5, bonusY, Graphics.TOP | Graphics.HCENTER);
		} else if (bonusType == 2) {
			g.drawImage(rifleFloatImage, bonusX + 5, bonusY, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Same per-type setup as the constructor, then zeroes every animation, blood and bonus field
	 * so the sprite can start a new figure; loaded images are kept.
	 */
	public final void setType(final int tempType) {
		this.soldierType = tempType;

		if (soldierType == 1) {
			frameWidth = 65;
			frameHeight = 80;
			groundY = 170;
			mirrorWidth = 455;
		} else if ((soldierType == 2) || (soldierType == 4)) {
			frameWidth = 65;
			frameHeight = 80;
			groundY = 140;
			mirrorWidth = 455;
		} else if (soldierType == 3) {
			frameWidth = 44;
			frameHeight = 60;
			groundY = 120;
			mirrorWidth = 306;
		}

		screenWidth = 240;
		screenHeight = 320;
		posX = -36;
		drawY = groundY;
		stepInterval = 2;

		bloodClipInset = 14;

		mode = 0;
		variant = 0;
		jittering = false;
		mirrored = false;
		visible = false;
		showGunHit = false;
		bonusDone = false;
		bonusActive = false;
		offsetX = 0;
		step = 0;
		posY = 0;
		tick = 0;
		drawX = 0;
		screenX = 0;
		bloodX = 0;
		wallBaseX = 0;
		wallBaseY = 0;
		bloodClipGrow = 0;
		wallBlood1OffsetX = 0;
		wallBlood2OffsetX = 0;
		wallBlood3OffsetX = 0;
		wallBlood4OffsetX = 0;
		wallBlood1OffsetY = 0;
		wallBlood2OffsetY = 0;
		wallBlood3OffsetY = 0;
		wallBlood4OffsetY = 0;
		bonusX = 0;
		bonusY = 0;
		bonusType = 0;
		bonusTargetX = 0;
	}
}
