import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Hosts the real MIDlet in MicroEmulator, in this JVM, and drives it as the host does. */
final class Phone {

    static UltraViolence_N240_320 midlet;
    static ScoreServer server;

    /** Starts the score-server stand-in, then the game through its own startApp. */
    static UltraViolence_N240_320 start() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port. The socket closes before the server binds that
        // port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ScoreServer(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // The 240x320 screen matches the coordinates the tests use, and the memory RMS keeps
        // record stores off disk.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--rms", "memory", "UltraViolence_N240_320"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof UltraViolence_N240_320);
        midlet = (UltraViolence_N240_320) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> midlet.menuScreen != null && midlet.display.getCurrent() == midlet.menuScreen);
        return midlet;
    }

    /** Starts the game and passes its intro to the main menu. */
    static MainMenuCanvas startToMenu() throws Exception {
        MainMenuCanvas menu = start().menuScreen;
        waitFor(() -> menu.screenState.equals("intro"));
        press(menu, 53);
        waitFor(() -> menu.screenState.equals("menu"));
        return menu;
    }

    /** Waits until the game reaches a state: the RepaintThread paints every 50 ms. */
    static void waitFor(BooleanSupplier state) throws InterruptedException {
        // Polls every 10 ms and fails after 20 s.
        for (long end = System.currentTimeMillis() + 20000; !state.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                fail("the game did not reach the state in time");
            }
        }
    }

    static void press(MainMenuCanvas menu, int key) {
        menu.keyPressed(key);
        menu.keyReleased(key);
    }

    static void press(BattleCanvas battle, int key) {
        battle.keyPressed(key);
        battle.keyReleased(key);
    }

    /** Moves the main menu's selection down to an item and selects it. */
    static void select(MainMenuCanvas menu, int item) throws InterruptedException {
        // Wraps past the last item, so any item can be reached by moving down only.
        for (int i = menu.selectedItem; i != item; i = (i + 1) % menu.mainMenuItems.length) {
            press(menu, 56);
        }
        press(menu, 53);
        waitFor(() -> !menu.selectPending);
    }

    /** From the story screen (after Start Game or New Game): mode choice, then the battle. */
    static BattleCanvas storyToBattle(boolean night) throws InterruptedException {
        MainMenuCanvas menu = midlet.menuScreen;
        BattleCanvas battle = midlet.battleScreen;
        waitFor(() -> menu.screenState == "nullingimages" && !BattleCanvas.game_image_load && !midlet.pageFour.loaded);
        press(menu, 53);
        waitFor(() -> menu.screenState == "gamemode" && menu.panelSettled);
        if (night) {
            press(menu, 56);
            // Night is the second mode, and one press of 56 (Canvas.KEY_NUM8) moves to it.
            waitFor(() -> menu.selectedItem == 1 && menu.panelSettled);
        }
        // the first soldier then walks in from the left
        battle.bloodrand = new Random(0);
        press(menu, 53);
        waitFor(() -> midlet.display.getCurrent() == battle);
        return battle;
    }

    /** Whether an image holds the same pixels as a resource of the jar. */
    static boolean shows(Image image, String resource) throws Exception {
        Image expected = Image.createImage(resource);
        int[] a = new int[image.getWidth() * image.getHeight()];
        int[] b = new int[expected.getWidth() * expected.getHeight()];
        image.getRGB(a, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        expected.getRGB(b, 0, expected.getWidth(), 0, 0, expected.getWidth(), expected.getHeight());
        // Images of different sizes give arrays of different lengths, so they never match.
        return java.util.Arrays.equals(a, b);
    }
}
