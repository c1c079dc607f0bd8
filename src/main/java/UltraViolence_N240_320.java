/*
 * Sets up the MIDlet's display, canvases, soldier sprites, repaint thread and score form, then
 * shows the main menu on first start and re-shows the current screen on resume. startApp delegates
 * to VSERV_BCI_CLASS_000.showAtStart. VSERV_BCI_orgApp_Start_000 must run before
 * VSERV_BCI_orgApp_Start_001, which starts the thread that the first method creates.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class UltraViolence_N240_320 extends MIDlet { 

    /* - - - - - - - - - - - - - - - - - - - - -
        Global Variables
        Screen-related
       - - - - - - - - - - - - - - - - - - - - - */

    Display display;
    MainMenuCanvas menuScreen;
    RepaintThread repaintThread;
    BattleCanvas battleScreen;
    /* - - - - - - - - - - - - - - - - - - - - -
        Soldier-related Global Variables
       - - - - - - - - - - - - - - - - - - - - - */
    SoldierSprite pageOne, pageTwo, pageThree, pageFour;
    NickEmailForm nickEmailScreen;
    SubmitScoreForm submitScoreScreen;


    TopScoresForm scoreScreen;
    EnterNameForm enterNameScreen;
    String nick;
    String email;
    String country;
    /**
     * splashShown guards the one-time start, so repaintThread.start is not called twice on the
     * same thread, which Thread would reject.
     */
    boolean splashShown, resumed, control;
    Image logoImage;

    public void VSERV_BCI_orgApp_Start_001() {
        if (!splashShown) {
                try{
                // A failed load is only printed, and startup continues with logoImage null.
                logoImage = Image.createImage("/fugulogo.png");
                    
                }
                catch (Exception e){
                    System.out.println ("Exception Logo");
                     }
                
            repaintThread.start();
            display.setCurrent(menuScreen);
            splashShown = true;
        } else {
            resumed = true;
            // Setting the current displayable again brings it back after a pause.
            display.setCurrent(display.getCurrent());
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Clearing the field ends the loop in RepaintThread.run.
        repaintThread = null;
    }

    public void VSERV_BCI_orgApp_Start_000() {
        display = Display.getDisplay(this);
        menuScreen = new MainMenuCanvas(this);
        battleScreen = new BattleCanvas(this);
        pageOne = new SoldierSprite(this, 1);
        pageTwo = new SoldierSprite(this, 2);
        pageThree = new SoldierSprite(this, 3);
        pageFour = new SoldierSprite(this, 4);
        repaintThread = new RepaintThread(this);
        submitScoreScreen = new SubmitScoreForm(this);   
    }



    /* - - - - - - - - - - - - - - - - - - - - -
        startApp()
        First method to initialize an Application
       - - - - - - - - - - - - - - - - - - - - - */

    protected void startApp() {
        VSERV_BCI_CLASS_000 verSer_c= new VSERV_BCI_CLASS_000(this);
        verSer_c.showAtStart();
    }
}
