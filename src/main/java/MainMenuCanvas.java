/*
 * Runs the game's whole menu front end on one full-screen canvas, with paint acting as a state
 * machine keyed by the screenState string: loading bar, intro splash, main and pause menus, mode
 * chooser, level loading, image release with story text, score and info pages, and a country
 * picker. Each paint call both draws the current screen and moves it forward: progress bars grow
 * by 5, the selection sweep slideX grows by 15 until it reaches the screen width, and only then
 * does a pending choice take effect. keyPressed mostly sets flags such as selectPending,
 * scrollDirection, switchMode, backToMenu or navigateOnConfirm, which later paint calls act on,
 * and keyReleased clears scrollDirection. run loads the menu images and intro music on a thread
 * started by the first loading frame and reports through the loaded flag. While midlet.resumed is
 * set, paint draws only the background and the next key press just clears that flag.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The canvas is also the Runnable for its own resource loader, so run works on a second thread
 * while paint reads the same image fields; paint leaves the loading screen only after run has set
 * loaded.
 */
public final class MainMenuCanvas extends FullCanvas implements Runnable {

    /**
     * screenWidth represents the total width of the display screen
     */
    int screenWidth;
    /**
     * screenHeight represents the total height of the display screen
     */
    int screenHeight;

    /**
     * arrowUpImage represents the image of the up arrow indicating that one
     * can scroll up
     */
    Image arrowUpImage;
    /**
     * arrowDownImage represents the image of the down arrow indicating that
     * one can scroll down
     */
    Image arrowDownImage;
    /**
     * introImage represents the intro image which is displayed at the
     * beginning of the menu
     */
    Image introImage;
    /**
     * menuBackgroundImage represents the background image of the main menu
     */
    Image menuBackgroundImage;
    /**
     * chooseModeImage represents the prompt image shown on the mode selection
     * screen
     */
    Image chooseModeImage;
    /**
     * duskTextImage represents the caption image of the dusk mode
     */
    Image duskTextImage;
    /**
     * nightTextImage represents the caption image of the night mode
     */
    Image nightTextImage;
    /**
     * bgSelectImage1 represents the background preview of the dusk mode
     */
    Image bgSelectImage1;
    /**
     * bgSelectImage2 represents the background preview of the night mode
     */
    Image bgSelectImage2;
    /**
     * solSelectImage1 represents the left preview image of the dusk mode
     */
    Image solSelectImage1;
    /**
     * solSelectImage2 represents the left preview image of the night mode
     */
    Image solSelectImage2;
    /**
     * bgFrameImage represents the frame around the background preview
     */
    Image bgFrameImage;
    /**
     * solFrameImage represents the frame around the left preview image
     */
    Image solFrameImage;
    /**
     * scorecardImage represents the score card image which is drawn after the
     * game over screen is reached
     */
    Image scorecardImage;

    /**
     * introPlayer represents the introduction music
     */
    Player introPlayer;

    /**
     * frameCount represents the count of frames displayed, so that the arrows
     * can be blinked accordingly
     */
    int frameCount = 0;

    /**
     * slideX represents the horizontal sliding offset
     */
    int slideX;
    /**
     * panelOffsetX represents the horizontal offset of the panel when it is
     * being opened
     */
    int panelOffsetX;
    /**
     * panelOffsetY represents the vertical offset of the panel when it is
     * being opened
     */
    int panelOffsetY;

    /**
     * selectedItem represents the item which is currently selected
     */
    int selectedItem = 0;
    /**
     * gameOverTicks represents the number of frames after which no key press
     * will be registered when the game is over (so that the scoreboard is
     * displayed long enough )
     */
    int gameOverTicks = 0;

    /**
     * screenState represents the screen of the menu which is currently shown
     */
    String screenState = "loading";

    /**
     * mainMenuItems represents the item shown when the game is launched, or
     * quit, before the game is actually resumed or being played, or when the
     * game is won
     */
    String mainMenuItems[] = {"Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Sampleworks", "Exit"};
    /**
     * subMenuItems represents the options shown when the game is running,
     * but is paused
     */
    String subMenuItems[] = {"Continue", "New Game", "Menu", "Exit"};
    /**
     * aboutText represents the text contained in the About field
     */
    public String aboutText[] = {"Did you know that", "Fugu is a fatal", "delicacy?", "Now experience the", "same heart pounding", "but yet deliciously", "prepared, menu of", "games @", "www.sampleworks.example.", " What r u waiting for?", "Get Hooked!"};
    
    /**
     * globalScoreText represents the text contained in the Global Scorecard
     * field
     */
    public String globalScoreText[] = {"Retrieval of", "Global Scorecard", "will depend upon", "carrier networks", "and", "handset capability."};
    
    /**
     * competeText represents the text shown when asking whether the score
     * should be submitted
     */
    public String competeText[] = {"Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks and handset", "compatibility.)"};
    
    /**
     * instructionText represents the text contained in the Instructions field
     */
    public String instructionText[] = {"Use the mobile", "keypad or Joystick", "to move your gun", "sight and press", "5 / joystick", "to fire.", "Press 0 to toggle", "between guns.", "Shoot the enemy", "guns that float up", "for extra ammo and", "shoot the clock that", "floats up for a", "time bonus."};
    /**
     * introText represents the story text shown while the game images are
     * being released
     */
    public String introText[] = {"Under the", "approaching", "cover of darkness,", "the enemy makes it", "attempt to", "infiltrate", "your base.", "Heavily armed and", "ready to kill,", "you need to choose", "your weapon and", "shoot as many", "as you can."};
    /**
     * scrollOffset represents the offset when the text in the menu is being
     * scrolled
     */
    int scrollOffset;
    /**
     * scrollDirection represents the direction in which the text is being
     * scrolled
     */
    int scrollDirection = 0;
    /**
     * midlet represents the main class of the game
     */
    UltraViolence_N240_320 midlet;

    /**
     * loadProgress represents the progress of the game's initial loading
     */
    int loadProgress = 0;
    
    /**
     * alphabet represents the letters of the country selection bar
     */
    String alphabet[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j","k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v","w", "x", "y", "z"};
    
    /**
     * countries represents the selectable countries grouped by first letter
     */
    String countries[][];
    /**
     * countryIndex represents the selected letter of the country selection
     */
    int countryIndex;
    /**
     * regionIndex represents the selected country within the selected letter
     */
    int regionIndex;
    /**
     * hasNewScore gives the state of whether a new score is being added to the
     * scores, or not
     */
    boolean hasNewScore;

    /**
     * isNewGame is true when the first (dusk) mode has been chosen
     */
    boolean isNewGame;
    /**
     * selectPending gives the state of whether the selected item is a
     * confirmed item
     */
    boolean selectPending;

    
    /**
     * navigateOnConfirm represents the choice made on a Yes/No screen. If
     * true, the corresponding form is shown, else the main menu is shown
     * again.
     */
    boolean navigateOnConfirm;
    /**
     * backToMenu represents the state of whether the gamemode being selected
     * will be done only if the user wants to play, or if one wants to go back
     * to the main menu
     */
    boolean backToMenu;

    /**
     * panelOpen gives the state of whether the panel (while transitions) is
     * open or closed
     */
    boolean panelOpen;
    /**
     * panelSettled gives the state of whether the panel is currently not
     * being opened or closed
     */
    boolean panelSettled;
    /**
     * switchMode is set when the selected mode has to be switched once the
     * panel has closed
     */
    boolean switchMode;
    /**
     * loaded gives the state of whether the loading thread has loaded the
     * menu images
     */
    boolean loaded;

    /**
     * Screen size is read once here and reused for all layout. BitmapFont images are loaded before
     * any paint, because the setcountry screen draws only with BitmapFont.
     */
    MainMenuCanvas(UltraViolence_N240_320 parentMidlet) {
        // A false panelOpen makes the first gamemode frames take the opening branch of the panel
        // animation.
        panelOpen = false;
        midlet = parentMidlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        BitmapFont.loadFontImages();
        // One row per entry of alphabet, 26 rows in order a to z, and every row ends with "other";
        // letters with no listed country (w and x) hold only "other". keyPressed keeps
        // countryIndex within 0..25 and regionIndex within the current row, so both can index this
        // table directly.
        countries =  new String[][] { {"Algeria","Argentina","Armenia","Australia","Austria","Azerbaijan","other"}, {"Bahrain","Bangladesh","Belgium","Bolivia","Bosnia","Botswana","Brazil","Brunei","Bulgaria","other"},
    {"Cambodia","Canada","Chile","China","Colombia","Croatia","Cuba","Cyprus","Czech Republic","other"},{"Denmark","other"},{"Ecuador","Egypt","Estonia","Ethiopia","other"},{"Finland","France","other"},
    {"Germany","Ghana","Greece","other"},{"Hong Kong","Hungary","other"},{"India","Indonesia","Iran","Ireland","Israel","Italy","other"},{"Jamaica","Japan","Jordan","other"},{"Kazakhstan","Kenya","Kuwait","other"},
    {"Latvia","Lebanon","Libya","Lithuania","other"},{"Macao","Macedonia","Malaysia","Mauritius","Mexico","Morocco","other"},{"Namibia","Nepal","Netherlands","New Zealand","Nigeria","Norway","other"},
    {"Oman","other"},{"Pakistan","Paraguay","Peru","Philippines","Poland","Portugal","other"},{"Qatar","other"},{"Romania","Russia","other"},
    {"Saudi Arabia","Serbia","Singapore","Slovakia","Slovenia","South Africa","Spain","Sri Lanka","Sweden","Switzerland","Syria","other"},
    {"Taiwan","Tanzania","Thailand","Turkey","other"},{"Uganda","Ukraine","United Arab Emirates","United Kingdom","United States","Uruguay","other"},{"Venezuela","Vietnam","other"},{"other"},{"other"},
    {"Yemen","other"},{"Zambia","Zimbabwe","other"}
    };
    }

    /**
     * Loads every menu image in one try block, so if one load throws, the images after it in the
     * block are not loaded, yet loaded is still set to true afterwards. The intro music player is
     * created after loaded is set.
     */
    public final void run() {
        try {
            // Each image is read from the application's resources by absolute path; a missing
            // resource makes createImage throw, which lands in the catch below.
            arrowUpImage = Image.createImage("/arrup.png");
            arrowDownImage = Image.createImage("/arrdown.png");
            introImage = Image.createImage("/intro.png");
            menuBackgroundImage = Image.createImage("/menu.png");
            chooseModeImage = Image.createImage("/choosemode.png");
            duskTextImage = Image.createImage("/dusktext.png");
            nightTextImage = Image.createImage("/nighttext.png");
            bgSelectImage1 = Image.createImage("/bgselect1.png");
            bgSelectImage2 = Image.createImage("/bgselect2.png");
            bgFrameImage = Image.createImage("/bgframe.png");
            solSelectImage1 = Image.createImage("/solselect1.png");
            solSelectImage2 = Image.createImage("/solselect2.png");
            solFrameImage = Image.createImage("/solframe.png");
            scorecardImage = Image.createImage("/scorecard.png");
        } catch (Exception e) {
            // The failure is only printed; the thread carries on to set loaded and create the
            // music player.
            System.out.println("Exception caught " + e);
        }
        // Setting loaded before the player is made lets the loading screen move to intro while
        // introPlayer may still be null; the try/catch around introPlayer.start in the intro
        // branch absorbs that case.
        loaded = true;
        
        try {
            // The MIDI stream comes from the application resources and is handed to the media
            // Manager with an explicit content type.
            introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/intro.mid"), "audio/midi");

            // Prefetching acquires the player's resources ahead of time so that start on the intro
            // screen begins playback with less delay.
            introPlayer.prefetch();

            introPlayer.realize();
        } catch (IOException ioe) {
            // On an I/O or media failure introPlayer may stay null; every later start or stop call
            // on it sits in a try/catch.
            System.out.println("not created" + ioe);
        } catch (MediaException me) {
            System.out.println("not created" + me);
        }
    }

    /**
     * paint method paints the various images/features over the corresponding screens
     * @param Graphics g
     * Overrides the paint method of the Canvas Class 
     */    
    public final void paint(Graphics g) {
        // The whole state machine runs only while the midlet is not resumed; the else branch at
        // the end handles the resumed case.
        if (!midlet.resumed) {
            // The white fill clears the previous frame; screens that draw a full background image
            // paint over it.
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // frameCount drives all blinking: a test such as frameCount % 8 != 0 hides an element
            // on one frame in eight.
            frameCount++;

            if (screenState.equals("loading")) {
                try {
                    // loadProgress is 0 only on the first loading frame, because it is raised by 5
                    // right after, so the loader thread is started once.
                    if (loadProgress == 0) {
                        new Thread(this).start();
                    } else if (loadProgress >= midlet.logoImage.getWidth() && loaded) {
                        screenState = "intro";
                    }
                } catch (Exception e) {
                    System.out.println("Exception Caught " + e);
                }
                // The bar grows 5 pixels per frame and is clamped to the logo width so the red
                // fill never runs past the black track.
                loadProgress += 5;
                if (loadProgress >= midlet.logoImage.getWidth()) {
                    loadProgress = midlet.logoImage.getWidth();
                }
                g.setFont(Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(0, 0, 0);
                // The logo is centered on the screen and the bar is placed 10 pixels below its
                // bottom edge, as wide as the logo and 5 pixels tall.
                g.drawImage(midlet.logoImage, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0, 0, 0);
                g.fillRect((screenWidth / 2) - (midlet.logoImage.getWidth() / 2), (screenHeight / 2) + (midlet.logoImage.getHeight() / 2) + 10, midlet.logoImage.getWidth(), 5);
                g.setColor(255, 0, 0);
                // The red fill is drawn over the black track with width loadProgress, so its
                // length shows the progress.
                g.fillRect((screenWidth / 2) - (midlet.logoImage.getWidth() / 2), (screenHeight / 2) + (midlet.logoImage.getHeight() / 2) + 10, loadProgress, 5);
            } else if (screenState.equals("intro")) {
                if (midlet.logoImage != null) {
                    // Clearing the midlet's logo reference lets the image be reclaimed; the
                    // loading branch reads midlet.logoImage without a null check, so this may only
                    // happen once loading has been left.
                    midlet.logoImage = null;
                }
                 try {
                        // start is called on every intro frame; under the media API, start on a
                        // player that is already started has no further effect.
                        introPlayer.start();
                } catch (Exception e) {
                    System.out.println("Exception in Playing Intro Sound " + e);
                }

                // The intro image fills the screen from the top-left corner; KEY_NUM5 or -5 moves
                // on to the main menu.
                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            } else if (screenState.equals("submenu")) {
                int yPos = 0;

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                // The pause menu lists the four subMenuItems at y = 110 + 25 * i, so the fourth
                // sits at 185.
                for (int i = 0; i < subMenuItems.length; i++) {
                    // The selected item turns white while its selection sweep runs and is red
                    // otherwise; all other items are green.
                    if (i == selectedItem) {
                        if (selectPending) {
                            g.setColor(255, 255, 255);
                        } else {
                            g.setColor(255, 0, 0);
                        }
                    } else {
                        g.setColor(0, 255, 0);
                    }

                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString(subMenuItems[i], (screenWidth / 2), 110 + (i * 25), Graphics.TOP | Graphics.HCENTER);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }

                g.setColor(255, 0, 0);
                g.drawLine(0, 130 + (selectedItem * 25), screenWidth, 130 + (selectedItem * 25));
                g.drawLine(20 + slideX, 0, 20 + slideX, screenHeight);
                g.drawArc(12 + slideX, 122 + (selectedItem * 25), 16, 16, 0, 360);

                // While a choice is pending the vertical line sweeps right 15 pixels per frame;
                // the choice runs only once slideX reaches the screen width. On a 240-pixel-wide
                // screen slideX counts 0, 15, up to 240, so the choice runs on the 17th frame.
                if (selectPending) {
                    if (slideX >= screenWidth) {
                        if (selectedItem == 0) {
                            selectedItem = 0;
                            // Continue returns to the battle screen; screenState stays submenu, so
                            // this menu shows again if the canvas is brought back.
                            midlet.display.setCurrent(midlet.battleScreen);
                        } else if (selectedItem == 1) {
                            // New Game first releases the loaded game images through
                            // nullingimages, starting its bar from empty, and marks the battle as
                            // ended.
                            loadProgress = 0;
                            screenState = "nullingimages";
                            selectedItem = 0;
                            midlet.battleScreen.global_state = 1;
                            midlet.battleScreen.ended = 1;
                        } else if (selectedItem == 2) {
                            // Menu goes back to the main menu with its first item selected.
                            screenState = "menu";
                            selectedItem = 0;
                        } else if (selectedItem == 3) {
                            exitGame();
                        }
                        // Clearing the flag and the sweep makes the next selection start from the
                        // left edge; this also runs after Continue has switched the display.
                        selectPending = false;
                        slideX = 0;
                    } else {
                        slideX += 15;
                    }
                }
            } else if (screenState.equals("menu")) {
                int yPos = 0;

                // The intro image is dropped once the main menu shows; the intro branch draws
                // introImage without a null check, so the intro screen must not be drawn again
                // after this.
                if (introImage != null) {
                    introImage = null;
                }
                try {
                    
                    // The intro music is stopped on each main menu frame; a null player or a
                    // player that cannot stop is caught and printed.
                    introPlayer.stop();
                  
                } catch (Exception e) {
                    System.out.println("Exception in Playing Intro Sound " + e);
                }

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                
               // The first item's label follows the battle state: global_state 1 with ended 0
               // gives Continue, global_state 1 with ended 1 gives Play Again, and otherwise it
               // keeps its current text, which starts as Start Game.
               if (midlet.battleScreen.global_state == 1 && midlet.battleScreen.ended==0) {
                    mainMenuItems[0] = "Continue";
                } else if (midlet.battleScreen.global_state == 1 && midlet.battleScreen.ended==1) {
                    mainMenuItems[0] = "Play Again";
                }
                for (int i = 0; i < mainMenuItems.length; i++) {
                    if (i == selectedItem) {
                        // The Sound item (index 2) stays red during its own sweep instead of
                        // turning white.
                        if (selectPending && selectedItem != 2) {
                            g.setColor(255, 255, 255);
                        } else {
                            g.setColor(255, 0, 0);
                        }
                    } else {
                        g.setColor(0, 255, 0);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    // Items are spaced 25 pixels apart from y = 80, so the seventh and last item
                    // sits at 230.
                    g.drawString(mainMenuItems[i], (screenWidth / 2), 80 + (i * 25), Graphics.TOP | Graphics.HCENTER);
                }

                g.setColor(255, 0, 0);
                // The marker uses the same geometry as the pause menu, shifted to this list: line
                // at 100 + 25 * i and circle from 92 + 25 * i, centered on it.
                g.drawLine(0, 100 + (selectedItem * 25), screenWidth, 100 + (selectedItem * 25));
                g.drawLine(20 + slideX, 0, 20 + slideX, screenHeight);
                g.drawArc(12 + slideX, 92 + (selectedItem * 25), 16, 16, 0, 360);
                if (selectPending) {
                    if (slideX >= screenWidth) {
                        if (selectedItem == 0) {

                            // A battle in progress (global_state 1, ended 0) is resumed directly;
                            // any other case goes through nullingimages to release images and then
                            // to the mode chooser.
                            if (midlet.battleScreen.global_state == 1 && midlet.battleScreen.ended==0) {
                                    midlet.display.setCurrent(midlet.battleScreen);
                            } else {
                                screenState = "nullingimages";

                            }
                            selectedItem = 0;
                            // Resetting loadProgress makes the nullingimages bar start from empty.
                            loadProgress = 0;

                        } else if (selectedItem == 1) {
                            // Instructions always open scrolled to the top.
                            scrollOffset = 0;
                            screenState = "instruction";
                        } else if (selectedItem == 2) {

                            // The label text itself holds the sound setting, so the toggle matches
                            // on the exact strings Sound On and Sound Off and flips both the label
                            // and battleScreen.sound.
                            if (mainMenuItems[selectedItem].equals("Sound On")) {
                                mainMenuItems[selectedItem] = "Sound Off";

                                midlet.battleScreen.sound = false;
                            } else if (mainMenuItems[selectedItem].equals("Sound Off")) {
                                mainMenuItems[selectedItem] = "Sound On";

                                midlet.battleScreen.sound = true;

                            }
                        } else if (selectedItem == 3) {
                            // Top Score, Global Scorecard and About each switch to their own
                            // screen state; Exit ends the midlet.
                            screenState = "topscore";
                        } else if (selectedItem == 4) {
                            screenState = "HOF";
                        } else if (selectedItem == 5) {
                            screenState = "about";
                        } else if (selectedItem == 6) {
                            exitGame();
                        }

                        // After any main menu choice the sweep, the pending flag and the scroll
                        // offset are reset, so the next screen starts unscrolled.
                        selectPending = false;
                        slideX = 0;
                        scrollOffset = 0;
                    } else {
                        slideX += 15;
                    }
                }
            } else if (screenState == "gamemode") {
                int yPos = 0;

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // The prompt and the two preview frames are hidden while a selection is closing
                // the panel.
                if (!selectPending) {
                    g.drawImage(chooseModeImage, (screenWidth / 2), screenHeight - 50, Graphics.TOP | Graphics.HCENTER);

                    g.drawImage(solFrameImage, (screenWidth / 2) - (solFrameImage.getWidth() / 2) - 21, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(bgFrameImage, (screenWidth / 2) + (bgFrameImage.getWidth() / 2) - 14, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

                }

                // The mode arrows blink, hidden on one frame in eight, and are not drawn while a
                // selection is pending.
                if (frameCount % 8 != 0 && !selectPending) {

                    g.drawImage(arrowUpImage, (screenWidth / 2) + (bgSelectImage1.getWidth() / 2) - 10, (screenHeight / 2) - (bgSelectImage1.getHeight() / 2) - 10, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(arrowDownImage, (screenWidth / 2) + (bgSelectImage1.getWidth() / 2) - 10, (screenHeight / 2) + (bgSelectImage1.getHeight() / 2) + 10, Graphics.VCENTER | Graphics.HCENTER);
                }

                // Panel animation: while not settled, panelOffsetX and panelOffsetY grow by 13 per
                // frame up to half the preview width and height when opening, or shrink by 13 to 0
                // when closing. The black covers drawn below shrink as the offsets grow, so the
                // previews appear from the middle outward.
                if (!panelSettled) {
                    if (!panelOpen) {
                        panelOffsetX += 13;
                        panelOffsetY += 13;
                        // Each offset is clamped on its own. With a preview 100 pixels wide the
                        // half is 50, so panelOffsetX goes 13, 26, 39, 52 and is clamped to 50 on
                        // the fourth frame.
                        if (panelOffsetX >= bgSelectImage1.getWidth() / 2) {
                            panelOffsetX = bgSelectImage1.getWidth() / 2;
                        }
                        if (panelOffsetY >= solSelectImage1.getHeight() / 2) {
                            panelOffsetY = solSelectImage1.getHeight() / 2;
                        }

                        // The panel counts as open only when both offsets have reached their
                        // limits; then it rests until a key unsettles it.
                        if (panelOffsetX == (bgSelectImage1.getWidth() / 2) && panelOffsetY == (solSelectImage1.getHeight() / 2)) {
                            panelOpen = true;
                            panelSettled = true;
                        }

                    } else if (panelOpen) {
                        // Closing mirrors opening, shrinking both offsets by 13 per frame and
                        // clamping them at 0.
                        panelOffsetX -= 13;
                        panelOffsetY -= 13;
                        if (panelOffsetX <= 0) {
                            panelOffsetX = 0;
                        }
                        if (panelOffsetY <= 0) {
                            panelOffsetY = 0;
                        }
                        // Once fully closed, the closing may have been started by a selection, by
                        // the back key, or by a mode switch, and each is handled below.
                        if (panelOffsetX == 0 && panelOffsetY == 0) {
                            panelOpen = false;
                            // A pending selection ends here: backToMenu returns to the main menu,
                            // otherwise the chosen mode sets isNewGame (true for mode 0) and level
                            // loading starts from an empty bar.
                            if (selectPending) {
                                panelSettled = true;
                                
                                if(backToMenu)
                                {
                                    backToMenu = false;
                                    screenState = "menu";
                                    loadProgress = 0;
                                    selectedItem = 0;
                                }
                                else
                                {
                                    if (selectedItem == 0) {
                                        isNewGame = true;
                                    } else {
                                        isNewGame = false;
                                    }
                                    
                                    screenState = "levelload";
                                    loadProgress = 0;
                                }
                                // The sweep and panel offsets are reset so the next visit to this
                                // screen starts with a closed panel.
                                selectPending = false;
                                slideX = 0;
                                panelOffsetX = 0;
                                panelOffsetY = 0;
                            }
                            // A mode switch flips selectedItem between 0 and 1 after the close;
                            // panelSettled stays false, so the next frame reopens the panel
                            // showing the other mode.
                            if (switchMode) {
                                if (selectedItem == 0) {
                                    selectedItem = 1;
                                } else {
                                    selectedItem = 0;
                                }
                                switchMode = false;
                            }
                        }
                    }

                }
                // Mode 0 shows the first caption and preview pair, any other value shows the
                // second pair; the background preview sits right of center and the left preview
                // left of center.
                if (selectedItem == 0) {
                    g.drawImage(duskTextImage, (screenWidth / 2) + (bgSelectImage1.getWidth() / 2) - 10, (screenHeight / 2) + (bgSelectImage1.getHeight() / 2) + 30, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(solSelectImage1, (screenWidth / 2) - (solFrameImage.getWidth() / 2) - 20, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(bgSelectImage1, (screenWidth / 2) + (bgSelectImage1.getWidth() / 2) - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    g.drawImage(nightTextImage, (screenWidth / 2) + (bgSelectImage1.getWidth() / 2) - 10, (screenHeight / 2) + (bgSelectImage2.getHeight() / 2) + 30, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(solSelectImage2, (screenWidth / 2) - (solFrameImage.getWidth() / 2) - 20, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(bgSelectImage2, (screenWidth / 2) + (bgSelectImage2.getWidth() / 2) - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
                // Six black rectangles hide the previews. The first two cover the top and bottom
                // of the left preview with height half - panelOffsetY each, so with a half height
                // of 60 and panelOffsetY of 26 each cover is 34 pixels and a 52-pixel strip shows
                // in the middle.
                g.setColor(0, 0, 0);
                g.fillRect((screenWidth / 2) - (solFrameImage.getWidth() / 2) - 20 - (solSelectImage1.getWidth() / 2), (screenHeight / 2) - (solSelectImage1.getHeight() / 2), solSelectImage1.getWidth(), (solSelectImage1.getHeight() / 2) - panelOffsetY);
                g.fillRect((screenWidth / 2) - (solFrameImage.getWidth() / 2) - 20 - (solSelectImage1.getWidth() / 2), (screenHeight / 2) + panelOffsetY, solSelectImage1.getWidth(), (solSelectImage1.getHeight() / 2) - panelOffsetY);

                // The next four cover the left and right parts of the background preview and of
                // the caption, each half - panelOffsetX wide, so both widen their visible strip as
                // panelOffsetX grows.
                g.fillRect((screenWidth / 2) - 10, (screenHeight / 2) - (bgSelectImage1.getHeight() / 2), (bgSelectImage2.getWidth() / 2) - panelOffsetX, bgSelectImage1.getHeight());
                g.fillRect((screenWidth / 2) + (bgSelectImage2.getWidth() / 2) - 10 + panelOffsetX, (screenHeight / 2) - (bgSelectImage1.getHeight() / 2), (bgSelectImage2.getWidth() / 2) - panelOffsetX, bgSelectImage1.getHeight());

                g.fillRect((screenWidth / 2) - 10, (screenHeight / 2) + (bgSelectImage1.getHeight() / 2) + 30 - (duskTextImage.getHeight() / 2), (bgSelectImage2.getWidth() / 2) - panelOffsetX, duskTextImage.getHeight());
                g.fillRect((screenWidth / 2) + (bgSelectImage2.getWidth() / 2) - 10 + panelOffsetX, (screenHeight / 2) + (bgSelectImage1.getHeight() / 2) + 30 - (duskTextImage.getHeight() / 2), (bgSelectImage2.getWidth() / 2) - panelOffsetX, duskTextImage.getHeight());

            } else if (screenState == "levelload") {
                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // On the first levelload frame five loader threads start at once: the battle
                // screen and the four page screens load their images concurrently.
                if (loadProgress == 0) {
                    new Thread(midlet.battleScreen).start();
                    new Thread(midlet.pageOne).start();
                    new Thread(midlet.pageTwo).start();
                    new Thread(midlet.pageThree).start();
                    new Thread(midlet.pageFour).start();
                } else if ((loadProgress >= 80) && (BattleCanvas.game_image_load && midlet.pageOne.loaded && midlet.pageTwo.loaded && midlet.pageThree.loaded && midlet.pageFour.loaded)) {
                    // A fresh battle is set up by marking it active, resetting it and clearing
                    // ended, so a later visit to the main menu offers Continue.
                    midlet.battleScreen.global_state = 1;
                    midlet.battleScreen.resetGame();
                    midlet.battleScreen.ended = 0;
                    selectedItem = 0;
                    midlet.display.setCurrent(midlet.battleScreen);
                }

                // The bar is clamped at 80 to match the 80-pixel track drawn 70 pixels below the
                // screen center.
                loadProgress += 5;
                if (loadProgress >= 80) {
                    loadProgress = 80;
                }
                g.setColor(0, 66, 0);
                g.fillRect((screenWidth / 2) - 40, (screenHeight / 2) + 70, 80, 3);

                g.setColor(104, 253, 0);
                g.fillRect((screenWidth / 2) - 40, (screenHeight / 2) + 70, loadProgress, 3);
            } else if (screenState == "nullingimages") {
                int yPos = 0;

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Unlike levelload, the clamp is tested before adding, so the bar rises 5 per
                // frame from 0 and stops at exactly 80.
                if (loadProgress >= 80) {
                    loadProgress = 80;
                } else {
                    loadProgress += 5;
                }
                g.setColor(0, 66, 0);
                g.fillRect((screenWidth / 2) - 40, screenHeight - 10, 80, 3);

                g.setColor(104, 253, 0);
                g.fillRect((screenWidth / 2) - 40, screenHeight - 10, loadProgress, 3);
                // release one loaded screen per frame until all are released
                if (BattleCanvas.game_image_load) {
                    // Only one release happens per frame, tried in a fixed order; the chain moves
                    // on to the next item only once the flag it tested has turned false.
                    midlet.battleScreen.releaseImages();
                } else if (midlet.pageOne.loaded) {
                    midlet.pageOne.releaseImage();
                } else if (midlet.pageTwo.loaded) {
                    midlet.pageTwo.releaseImage();
                } else if (midlet.pageThree.loaded) {
                    midlet.pageThree.releaseImage();
                } else if (midlet.pageFour.loaded) {
                    midlet.pageFour.releaseImage();
                } else {
                    // Only after every image is released, the bar is full, and the select key has
                    // set selectPending does the sweep run. It then opens the mode chooser with
                    // panelSettled false, so the panel animates open.
                    if (selectPending && loadProgress >= 80) {
                        if (slideX >= screenWidth) {
                            selectPending = false;
                            slideX = 0;
                            loadProgress = 0;
                            selectedItem = 0;
                            screenState = "gamemode";
                            panelSettled = false;
                            scrollOffset = 0;
                        } else {
                            slideX += 15;
                        }
                    }
                  
                    g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.setColor(0, 255, 0);
                    // The prompt appears only once the bar is full and everything has been
                    // released, and it blinks by hiding on one frame in twenty.
                    if (loadProgress >= 80 && frameCount % 20 != 0) {
                        g.drawString("Press 5 / Joystick", (screenWidth / 2), screenHeight - 40, Graphics.TOP | Graphics.HCENTER);
                    }

                }
                g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.setColor(0, 255, 0);
                for (int i = 0; i < introText.length; i++) {
                    // Story lines sit at 75 + 20 * i + scrollOffset and are drawn only inside the
                    // window from 75 up to, but not including, 240. Unscrolled, the 13th line sits
                    // at 315, outside the window.
                    if ((75 + (i * 20)) + scrollOffset >= 75 && (75 + (i * 20)) + scrollOffset < 240) {
                        g.drawString(introText[i], (screenWidth / 2), (75 + (i * 20)) + scrollOffset, Graphics.TOP | Graphics.HCENTER);
                    }

                }
                g.setClip(0, 0, screenWidth, screenHeight);
                // Scrolling is enabled only when the text's bottom, 75 + 20 * n, passes
                // screenHeight - 65. With 13 lines that bottom is 335, and on a 320-pixel-high
                // screen the limit is 255, so the text scrolls.
                if (75 + (introText.length * 20) > (screenHeight - 75) + 10) {
                    if (scrollOffset < 0) {
                        if (frameCount % 10 != 0) {
                            g.drawImage(arrowUpImage, (screenWidth / 2), 65, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    // The down arrow shows while text remains below the limit. In the example,
                    // scrolling down stops at scrollOffset -80, since 335 - 80 = 255 is no longer
                    // greater than 255.
                    if (75 + (introText.length * 20) + scrollOffset > (screenHeight - 75) + 10) {
                        if (frameCount % 10 != 0) {
                            g.drawImage(arrowDownImage, (screenWidth / 2), screenHeight - 45, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                    // scrollDirection is set while up (1) or down (2) is held and cleared on
                    // release; each frame moves the text 5 pixels. Scrolling up stops at offset 0.
                    if (scrollDirection == 1) {
                        if (scrollOffset < 0) {
                            scrollOffset += 5;

                        }
                    } else if (scrollDirection == 2) {
                        if (75 + (introText.length * 20) + scrollOffset > (screenHeight - 75) + 10) {
                            scrollOffset -= 5;
                        }
                    }

                }
                g.setColor(255, 0, 0);
                // The marker is fixed at y = 60 on this screen, and the sweep for the select key
                // moves its vertical line.
                g.drawLine(0, 60, screenWidth, 60);
                g.drawLine(20 + slideX, 0, 20 + slideX, screenHeight);
                g.drawArc(12 + slideX, 52, 16, 16, 0, 360);
            } else if (screenState == "gameover") {
                try {
                    // On the game over screen the intro music restarts only when sound is enabled
                    // in the battle screen.
                    if (midlet.battleScreen.sound) {
                        introPlayer.start();
                    }
                } catch (Exception e) {
                    System.out.println("Exception in Playing Intro Sound " + e);
                }

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(scorecardImage, (screenWidth / 2), screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                
                g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(0, 255, 0);
                // Hits, targets, accuracy and score are read from the battle screen and drawn just
                // right of center at fixed rows over the scorecard image.
                g.drawString("" + midlet.battleScreen.hitsdone, (screenWidth / 2) + 55, 113, Graphics.TOP | Graphics.HCENTER);
                g.drawString("" + midlet.battleScreen.target_count, (screenWidth / 2) + 55, 133, Graphics.TOP | Graphics.HCENTER);
                g.drawString("" + midlet.battleScreen.accuracy + " %", (screenWidth / 2) + 58, 157, Graphics.TOP | Graphics.HCENTER);
                g.drawString("" + midlet.battleScreen.score, (screenWidth / 2) + 55, 183, Graphics.TOP | Graphics.HCENTER);

                g.setClip(0, 0, screenWidth, screenHeight);

                // gameOverTicks counts frames shown; keyPressed ignores the select key until it
                // reaches 20, so the scorecard stays up at least that long.
                gameOverTicks++;
                g.setColor(255, 0, 0);
                g.drawLine(0, 60, screenWidth, 60);
                g.drawLine(20 + slideX, 0, 20 + slideX, screenHeight);
                g.drawArc(12 + slideX, 52, 16, 16, 0, 360);
                // After the sweep completes, the battle screen's endGame runs; screenState is not
                // changed here.
                if (selectPending) {
                    if (slideX >= screenWidth) {
                        selectPending = false;

                        slideX = 0;
                        midlet.battleScreen.endGame();
                    } else {
                        slideX += 15;
                    }
                }

            } else if (screenState.equals("instruction")) {
                int yPos = 0;

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255, 255, 255);
                g.drawString("Instructions", (screenWidth / 2), 50, Graphics.TOP | Graphics.HCENTER);

                g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.setColor(0, 255, 0);
                for (int i = 0; i < instructionText.length; i++) {
                    // Instruction lines sit at 95 + 20 * i + scrollOffset and are drawn only
                    // inside the window from 95 up to, but not including, 250.
                    if ((95 + (i * 20)) + scrollOffset >= 95 && (95 + (i * 20)) + scrollOffset < 250) {
                        g.drawString(instructionText[i], (screenWidth / 2), (95 + (i * 20)) + scrollOffset, Graphics.TOP | Graphics.HCENTER);
                    }

                }
                g.setColor(255, 0, 0);

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // The Back label is answered by key -7 or the select key; either sets
                // selectPending, and drawHeaderBar then sweeps back to the main menu.
                g.drawString("Back", screenWidth - 20, screenHeight - 20, Graphics.BOTTOM | Graphics.RIGHT);
                g.setClip(0, 0, screenWidth, screenHeight);
                // Scrolling is enabled when the text's bottom, 95 + 20 * n, passes screenHeight -
                // 65. With 14 lines that bottom is 375, so on a 320-pixel-high screen scrolling
                // down stops at scrollOffset -120, where 375 - 120 = 255.
                if (95 + (instructionText.length * 20) > (screenHeight - 95) + 30) {
                    if (scrollOffset < 0) {
                        if (frameCount % 8 != 0) {
                            g.drawImage(arrowUpImage, (screenWidth / 2), 85, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    if (95 + (instructionText.length * 20) + scrollOffset > (screenHeight - 95) + 30) {
                        if (frameCount % 8 != 0) {
                            g.drawImage(arrowDownImage, (screenWidth / 2), screenHeight - 40, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                    if (scrollDirection == 1) {
                        if (scrollOffset < 0) {
                            scrollOffset += 5;

                        }
                    } else if (scrollDirection == 2) {
                        if (95 + (instructionText.length * 20) + scrollOffset > (screenHeight - 95) + 30) {
                            scrollOffset -= 5;
                        }
                    }

                }

                // drawHeaderBar draws this screen's marker last, over the text, and runs the sweep
                // that returns to the menu.
                drawHeaderBar(g);
            } else if (screenState.equals("topscore")) {
                int yPos = 0;

                try {

                    // The intro music is stopped whenever the top score screen is drawn.
                    introPlayer.stop();
                } catch (Exception e) {
                    System.out.println("Exception in Playing Intro Sound " + e);
                }

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("Top Score", (screenWidth / 2), 50, Graphics.TOP | Graphics.HCENTER);
                g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

                // The score table is reloaded into HighScoreStore's own arrays on every frame, so
                // the rows always show the stored values.
                HighScoreStore.load(HighScoreStore.names, HighScoreStore.scores);

                // Only scores.length - 1 rows are drawn, while the loop below draws scores.length
                // separator lines, so each row sits between two lines: row i at 103 + 25 * i,
                // between lines at 100 + 25 * i and 125 + 25 * i.
                for (int i = 0; i < HighScoreStore.scores.length - 1; i++) {

                    // When a new score has been added, the row at trackedIndex blinks red, hidden
                    // on one frame in ten, and all other rows are green.
                    if (hasNewScore) {
                        if (HighScoreStore.trackedIndex == i && (frameCount % 10 != 0)) {
                            g.setColor(255, 0, 0);

                            g.drawString("" + HighScoreStore.names[i], 60, (i * 25) + 105 - 2, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("" + HighScoreStore.scores[i], 180, (i * 25) + 105 - 2, Graphics.TOP | Graphics.HCENTER);
                        }
                        else if(HighScoreStore.trackedIndex != i) {
                            g.setColor(0, 255, 0);
                            g.drawString("" + HighScoreStore.names[i], 60, (i * 25) + 105 - 2, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("" + HighScoreStore.scores[i], 180, (i * 25) + 105 - 2, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (!hasNewScore) {
                        g.setColor(0, 255, 0);
                        g.drawString("" + HighScoreStore.names[i], 60, (i * 25) + 105 - 2, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("" + HighScoreStore.scores[i], 180, (i * 25) + 105 - 2, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(255, 255, 255);
                for (int i = 0; i < (HighScoreStore.scores.length); i++) {
                    g.drawLine(15, 100 + (i * 25), screenWidth - 15, 100 + (i * 25));
                }
                // The vertical divider runs down the screen center from the first line to the
                // last, between the name column at x = 60 and the score column at x = 180.
                g.drawLine((screenWidth / 2) - 5 + 5, 100, (screenWidth / 2) - 5 + 5, 100 + (((HighScoreStore.scores.length) - 1) * 25));

                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("Back", screenWidth - 20, screenHeight - 20, Graphics.BOTTOM | Graphics.RIGHT);

                g.setColor(255, 0, 0);

                // On this screen the marker sits at y = 70 with its vertical line at x = 15 +
                // slideX.
                g.drawLine(0, 70, screenWidth, 70);
                g.drawLine(15 + slideX, 0, 15 + slideX, screenHeight);
                g.drawArc(7 + slideX, 62, 16, 16, 0, 360);

                if (selectPending) {
                    if (slideX >= screenWidth) {
                        selectPending = false;
                        slideX = 0;
                        // After Back, a freshly submitted name leads to the compete prompt and
                        // clears both the submission flag and hasNewScore, so the row stops
                        // blinking; otherwise the main menu returns.
                        if(EnterNameForm.nameSubmitted)
                        {
                            screenState = "wannacompete";
                            EnterNameForm.nameSubmitted = false;
                            hasNewScore = false;
                        }
                        else
                        {
                            screenState = "menu";
                        }
                        
                    } else {
                        slideX += 15;
                    }
                }
            } else if (screenState.equals("HOF")) {
                int yPos = 0;

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("Global Scorecard", (screenWidth / 2), 50, Graphics.TOP | Graphics.HCENTER);
                g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.setColor(0, 255, 0);
                for (int i = 0; i < globalScoreText.length; i++) {
                    // The Global Scorecard text is short enough to be drawn without scrolling, one
                    // line every 20 pixels from y = 95.
                    g.drawString("" + globalScoreText[i], (screenWidth / 2), 95 + (i * 20), Graphics.TOP | Graphics.HCENTER);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(255, 0, 0);
                g.drawString("Back", screenWidth - 20, screenHeight - 20, Graphics.BOTTOM | Graphics.RIGHT);
                // Continue is answered by key -6, which sets navigateOnConfirm, and Back by key
                // -7, which clears it.
                g.drawString("Continue", 20, screenHeight - 20, Graphics.BOTTOM | Graphics.LEFT);

                g.setColor(255, 0, 0);
                g.drawLine(0, 70, screenWidth, 70);
                g.drawLine(10 + slideX, 0, 10 + slideX, screenHeight);
                g.drawArc(2 + slideX, 62, 16, 16, 0, 360);

                if (selectPending) {
                    if (slideX >= screenWidth) {
                        selectPending = false;
                        slideX = 0;
                        // After the sweep, a confirm builds a new TopScoresForm for the midlet and
                        // shows it; a decline returns to the main menu.
                        if (navigateOnConfirm) {
                            navigateOnConfirm = false;
                            midlet.scoreScreen = new TopScoresForm(midlet);
                            midlet.display.setCurrent(midlet.scoreScreen);
                        } else {
                            screenState = "menu";
                        }
                    } else {
                        slideX += 15;
                    }
                }
            } else if (screenState.equals("about")) {
                int yPos = 0;

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("About", (screenWidth / 2), 50, Graphics.TOP | Graphics.HCENTER);

                g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.setColor(0, 255, 0);
                for (int i = 0; i < aboutText.length; i++) {
                    // About lines use the instruction layout with a window ending before 240. With
                    // 11 lines the bottom is 315, so on a 320-pixel-high screen scrolling down
                    // stops at scrollOffset -60.
                    if ((95 + (i * 20)) + scrollOffset >= 95 && (95 + (i * 20)) + scrollOffset < 240) {
                        g.drawString("" + aboutText[i], (screenWidth / 2), (95 + (i * 20)) + scrollOffset, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                if (95 + (aboutText.length * 20) > (screenHeight - 95) + 30) {
                    if (scrollOffset < 0) {
                        if (frameCount % 8 != 0) {
                            g.drawImage(arrowUpImage, (screenWidth / 2), 85, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                    if (95 + (aboutText.length * 20) + scrollOffset > (screenHeight - 95) + 30) {
                        if (frameCount % 8 != 0) {
                            g.drawImage(arrowDownImage, (screenWidth / 2), screenHeight - 40, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                    if (scrollDirection == 1) {
                        if (scrollOffset < 0) {
                            scrollOffset += 5;

                        }
                    } else if (scrollDirection == 2) {
                        if (95 + (aboutText.length * 20) + scrollOffset > (screenHeight - 95) + 30) {
                            scrollOffset -= 5;
                        }
                    }

                }
                g.setColor(255, 0, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString("Back", screenWidth - 20, screenHeight - 20, Graphics.BOTTOM | Graphics.RIGHT);
                // drawHeaderBar draws the marker and returns to the main menu once the Back sweep
                // completes.
                drawHeaderBar(g);
            } else if (screenState.equals("wannacompete")) {
                int yPos = 0;
                try {

                    // The intro music is stopped whenever the compete prompt is drawn.
                    introPlayer.stop();
                } catch (Exception e) {
                    System.out.println("Exception in Playing Intro Sound " + e);
                }

                g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                g.setFont(Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                g.setColor(0, 255, 0);
                for (int i = 0; i < competeText.length; i++) {
                        g.drawString(competeText[i], (screenWidth / 2), 95 + (i * 20), Graphics.TOP | Graphics.HCENTER);
                }
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(255, 0, 0);
                // Yes is right-aligned at x = 40 near the left edge and No at the right edge; key
                // -6 answers Yes and key -7 answers No.
                g.drawString("Yes", 40, screenHeight - 20, Graphics.BOTTOM | Graphics.RIGHT);
                g.drawString("No", screenWidth - 20, screenHeight - 20, Graphics.BOTTOM | Graphics.RIGHT);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(255, 0, 0);
                g.drawLine(0, 70, screenWidth, 70);
                g.drawLine(10 + slideX, 0, 10 + slideX, screenHeight);
                g.drawArc(2 + slideX, 62, 16, 16, 0, 360);
                
                if (selectPending) {
                    if (slideX >= screenWidth) {
                        selectPending = false;
                        slideX = 0;
                        // After the sweep, Yes builds a new NickEmailForm for the midlet and shows
                        // it, and No returns to the main menu.
                        if (navigateOnConfirm) {
                            navigateOnConfirm = false;
                            midlet.nickEmailScreen = new NickEmailForm(midlet);
                            midlet.display.setCurrent(midlet.nickEmailScreen);
                            
                        } else {
                            screenState = "menu";
                        }
                    } else {
                        slideX += 15;
                    }
                }
                
            }
            else if(screenState.equals("setcountry"))
            {
                // The country picker fills the screen with a solid color and draws only with
                // BitmapFont.
                g.setColor(231, 89, 0);
                g.fillRect(0,0,screenWidth,screenHeight);
                BitmapFont.drawText(g, "select your country", (screenWidth/2), 10, 20, 0,BitmapFont.greenFont);
                // Brace glyphs are drawn at both ends of the letter bar.
                BitmapFont.drawText(g, "{", 10, 30,20, 0,BitmapFont.greenFont);
                BitmapFont.drawText(g, "}", screenWidth - 9, 30,20, 0,BitmapFont.greenFont);
                // only 15 letters fit, so the bar shifts once the selection passes the last one
                for(int i=0;i<15;i++)
                {
                    // With countryIndex below 15 the bar shows letters a to o with the selected
                    // one red. Beyond that the window shifts so the selected letter is always in
                    // the last slot: slot i shows letter i + countryIndex - 14. For countryIndex
                    // 20, slot 0 shows g and slot 14 shows u; at the maximum of 25 the index stays
                    // within the 26 letters.
                    if(countryIndex < 15)
                    {
                        if(i==countryIndex)
                        {
                            BitmapFont.drawText(g, alphabet[i], 8 + 10 + (i*10), 30,20, 0,BitmapFont.redFont);
                        }
                        else {
                            BitmapFont.drawText(g, alphabet[i], 8 + 10 + (i*10), 30,20, 0,BitmapFont.greenFont);
                        }
                    }
                    else
                    {
                        if(i==14)
                        {
                            BitmapFont.drawText(g, alphabet[i + (countryIndex - 14)], 8 + 10 + (i*10), 30,20, 0,BitmapFont.redFont);
                        }
                        else
                        {
                            BitmapFont.drawText(g, alphabet[i + (countryIndex - 14)], 8 + 10 + (i*10), 30,20, 0,BitmapFont.greenFont);
                        }
                        
                    }
                }
                
                // The countries of the selected letter are listed 10 pixels apart from y = 50,
                // with the regionIndex entry in red. The longest row, for s, has 12 entries, so
                // its last entry sits at y = 160.
                for(int i=0;i<countries[countryIndex].length;i++)
                {
                    if(i==regionIndex)
                    {
                        BitmapFont.drawText(g, countries[countryIndex][i], screenWidth / 2, 50 + 10 * i, 20, 0,BitmapFont.redFont);
                    }
                    else {
                        BitmapFont.drawText(g, countries[countryIndex][i], screenWidth / 2, 50 + 10 * i, 20, 0,BitmapFont.greenFont);                            
                    }
                }
            }

        }
        else{
            try {
                    // While resumed, the music is stopped quietly and only the menu background is
                    // drawn; the next key press clears the resumed flag.
                    introPlayer.stop();
                } catch (Exception e) {
                }
            g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * drawHeaderBar method draws the upper bar which denotes the region before drawing
     * a specific screen
     * @param Graphics g
     */    
    private void drawHeaderBar(Graphics g) {
        // Shared by the instruction and about screens: it draws the marker at y = 70 with its
        // vertical line at x = 20 + slideX, and once a pending sweep reaches the screen width it
        // returns to the main menu.
        g.setColor(255, 0, 0);
        g.drawLine(0, 70, screenWidth, 70);
        g.drawLine(20 + slideX, 0, 20 + slideX, screenHeight);
        g.drawArc(12 + slideX, 62, 16, 16, 0, 360);
        if (selectPending) {
            if (slideX >= screenWidth) {
                selectPending = false;
                slideX = 0;
                screenState = "menu";
            } else {
                slideX += 15;
            }
        }

    }

    /**
     * keyPressed method detects the key typed by the user and takes corresponding actions.
     * @param int keyCode
     * Overrides the keyPressed method of the Canvas Class 
     */    
    public final void keyPressed(int keyCode) {
        // While resumed, a key press only clears the flag and has no other effect.
        if (!midlet.resumed) {
            // Each case pairs a keypad number with a negative key code that is handled the same
            // way.
            switch (keyCode) {
                case KEY_NUM6:
                case -4:
                    // Only the country picker moves to the next letter, wrapping from 25 back to
                    // 0.
                    if (screenState.equals("setcountry"))
                    {
                        if(countryIndex >= 25) {
                            countryIndex = 0;
                        }
                        else
                         countryIndex++;
                    }
                    // regionIndex is reset on every press of this key, whatever the screen, so
                    // each new letter starts at its first country.
                    regionIndex = 0;
                    break;
                case KEY_NUM4:
                case -3:
                    if (screenState.equals("setcountry"))
                    {
                        // Moving left from letter 0 adds 25, which wraps to the last letter.
                        if(countryIndex <= 0) {
                            countryIndex = countryIndex + 25;
                        }
                        else
                         countryIndex--;
                    }
                    regionIndex = 0;
                    break;
                case KEY_NUM8:
                case -2: {
                    // Menu selections wrap in both directions and are locked while a selection
                    // sweep is pending.
                    if ((screenState.equals("menu")) && !selectPending) {
                        selectedItem++;
                        if (selectedItem > mainMenuItems.length - 1) {
                            selectedItem = 0;
                        }
                    } else if (screenState.equals("submenu") && !selectPending) {
                        selectedItem++;
                        if (selectedItem > (subMenuItems.length - 1)) {
                            selectedItem = 0;
                        }
                    } else if (screenState.equals("gamemode") && !selectPending) {
                        // In the mode chooser both up and down just request a mode switch. The
                        // request is accepted only while the panel is settled, so presses during
                        // an animation are dropped.
                        if (panelSettled) {
                            panelSettled = false;
                            switchMode = true;
                        }
                    } else if ((screenState.equals("instruction")) || (screenState.equals("about")) || (screenState == "nullingimages")) {
                        // The scroll direction stays set until the key is released; paint moves
                        // the text 5 pixels per frame while it is set.
                        scrollDirection = 2;
                    }
                    else if (screenState.equals("setcountry"))
                    {
                        // The country list wraps from its last entry to the first, and the up key
                        // wraps the other way.
                        if(regionIndex >= (countries[countryIndex].length - 1)) {
                            regionIndex = 0;
                        }
                        else
                         regionIndex++;
                    }
                }
                break;
                case KEY_NUM2:
                case -1:

                    if ((screenState.equals("menu")) && !selectPending) {
                        selectedItem--;
                        if (selectedItem < 0) {
                            selectedItem = mainMenuItems.length - 1;
                        }
                    } else if ((screenState.equals("submenu")) && !selectPending) {
                        selectedItem--;
                        if (selectedItem < 0) {
                            selectedItem = (subMenuItems.length - 1);
                        }
                    } else if ((screenState.equals("instruction")) || (screenState.equals("about")) || (screenState == "nullingimages")) {
                        scrollDirection = 1;
                    } else if (screenState.equals("gamemode") && !selectPending) {
                        if (panelSettled) {
                            panelSettled = false;
                            switchMode = true;
                        }
                    }
                    else if (screenState.equals("setcountry"))
                    {
                        if(regionIndex <= 0) {
                            regionIndex = countries[countryIndex].length - 1;
                        }
                        else
                         regionIndex--;
                    }

                    break;
                case KEY_NUM5:
                case -5:
                    // The select key skips the intro, and on both menus it starts the selection
                    // sweep.
                    if (screenState.equals("intro")) {
                        screenState = "menu";
                    } else if (screenState.equals("menu")) {
                        selectPending = true;
                    }
                    else if (screenState.equals("submenu")) {
                        selectPending = true;
                    } else if (screenState == "nullingimages") {
                        // On the release screen the select key is accepted only after every loader
                        // flag has turned false, and only once.
                        if (!BattleCanvas.game_image_load && !midlet.pageOne.loaded && !midlet.pageTwo.loaded && !midlet.pageThree.loaded && !midlet.pageFour.loaded && !selectPending) {
                             selectPending = true;
                        }
                    }
                    else if (screenState == "gamemode")
                    {
                        // In the mode chooser the select key starts closing the panel; when the
                        // close finishes, paint acts on the chosen mode.
                        selectPending = true;
                        panelSettled = false;
                    }
                    else if (screenState == "gameover" && !selectPending) {
                        // Presses are ignored until the scorecard has been shown for 20 frames,
                        // and the counter restarts once a press is accepted.
                        if (gameOverTicks >= 20) {
                            selectPending = true;
                            gameOverTicks = 0;
                        }
                    } else if (screenState == "topscore") {
                        if (!selectPending) {
                            selectPending = true;
                        }
                    }
                    else if(screenState.equals("setcountry"))
                    {
                        // The chosen entry is stored on the midlet, then a new SubmitScoreForm is
                        // built, has its summary appended, and is shown.
                        midlet.country = countries[countryIndex][regionIndex];                        
                        midlet.submitScoreScreen = new SubmitScoreForm(midlet);
                        midlet.submitScoreScreen.appendSummary();
                        midlet.display.setCurrent(midlet.submitScoreScreen);
                    }
                    else if ((screenState == "instruction") || (screenState == "topscore") || (screenState == "about" || screenState == "gamemode") && !(selectPending)) {
                        
                            selectPending = true;

                    }
                    break;
                default: {
                    // Key -6 confirms. On HOF and wannacompete it sets navigateOnConfirm so the
                    // sweep opens the next form, and a press during a running sweep is ignored.
                    if (keyCode == -6) {

                        // On the soundreq screen either answer moves on to the intro, with -6
                        // setting the Sound item's label to Sound On.
                        if (screenState == "soundreq") {
                            screenState = "intro";
                            mainMenuItems[2] = "Sound On";

                        }
                        if (screenState.equals("HOF")) {
                            if (!selectPending) {
                                selectPending = true;
                                navigateOnConfirm = true;
                            }
                        }
                        else if (screenState.equals("wannacompete"))
                        {
                            if (!selectPending) {
                                selectPending = true;
                                navigateOnConfirm = true;
                            }
                        }
                    } else if (keyCode == -7) {
                        if (screenState == "soundreq") {
                            screenState = "intro";
                            mainMenuItems[2] = "Sound Off";
                        } else if (screenState == "topscore") {
                            if (!selectPending) {
                                selectPending = true;
                            }
                        }else if (screenState == "wannacompete" || screenState == "HOF") {
                            if (!selectPending) {
                                selectPending = true;
                                navigateOnConfirm = false;
                            }
                        } 
                        else if(screenState == "gamemode")
                        {
                            // In the mode chooser, back closes the panel with backToMenu set, so
                            // the finished close returns to the main menu instead of loading a
                            // level.
                            if (!selectPending) {
                                selectPending = true;
                                backToMenu = true;
                                panelSettled = false;
                            }
                        }
                        else {
                            // On the instruction and about screens back starts the sweep that
                            // drawHeaderBar finishes by returning to the menu.
                            if ((screenState.equals("instruction")) || (screenState.equals("about"))) {
                                if (!selectPending)
                                    selectPending = true;
                            }
                        }
                    }
                }
            }
        } else {
            midlet.resumed = false;
        }
    }

    /**
     * keyReleased method detects the key released by the user and takes corresponding actions.
     * @param int keyCode
     * Overrides the keyReleased method of the Canvas Class 
     */    
    public final void keyReleased(int keyCode) {
        // Releasing a direction key clears scrollDirection, so paint scrolls only while the key is
        // held.
        switch (keyCode) {
             case KEY_NUM6:
             case -4:
                    if (screenState.equals("setcountry")) {
                        scrollDirection = 0;
                    }
                    break;
             case KEY_NUM4:
             case -3:
                    if (screenState.equals("setcountry")) {
                        scrollDirection = 0;
                    }
                    break;
             case KEY_NUM8:
             case -2:
                    // Releasing up or down on a scrolling screen stops the 5-pixel-per-frame
                    // scroll started in keyPressed.
                    if ((screenState.equals("instruction")) || (screenState.equals("about")) || (screenState == "nullingimages")) {
                        scrollDirection = 0;
                    }
                    break;
             case KEY_NUM2:
             case -1:
                    if ((screenState.equals("instruction")) || (screenState.equals("about")) || (screenState == "nullingimages")) {
                        scrollDirection = 0;
                    }
                    break;
        }
    }

    /**
     * exitGame method destroys the midlet and shows the exit screen
     */
    private void exitGame() {
        
        // Reached from the Exit item of both the main menu and the pause menu; the midlet's
        // destroyApp runs before the VSERV_BCI_CLASS_000 instance's showAtEnd.
        midlet.destroyApp(false);
        VSERV_BCI_CLASS_000 mpe = new VSERV_BCI_CLASS_000(midlet);
        mpe.showAtEnd();

    }

}
