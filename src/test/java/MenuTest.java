/*
 * Runs the menu's jobs in name order on one MIDlet. The first job starts it and stores its menu
 * canvas in the static field that every later job uses, so no job runs alone. Keys go in through
 * Phone.press and Phone.select, or as raw keyPressed and keyReleased calls where a key must be
 * held. Each job waits on the menu's screenState before it checks anything. The last job exits the
 * MIDlet, so it has to come last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The menu's jobs, in the order a player meets them, on one running MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    static MainMenuCanvas menu;

    @Test
    public void job1StartShowsLoadingThenIntroThenMenu() throws Exception {
        UltraViolence_N240_320 midlet = Phone.start();
        menu = midlet.menuScreen;
        assertSame(menu, midlet.display.getCurrent());
        Phone.waitFor(() -> menu.screenState.equals("loading") && menu.loadProgress > 0);
        Phone.waitFor(() -> menu.screenState.equals("intro"));
        Phone.press(menu, 53);
        Phone.waitFor(() -> menu.screenState.equals("menu"));
        assertEquals(7, menu.mainMenuItems.length);
    }

    /**
     * Its name sorts after job1StartShowsLoadingThenIntroThenMenu, so menu and its midlet are
     * already set when this test runs.
     */
    @Test
    public void job1StartWaitsForTheImagesBeforeTheIntro() throws Exception {
        // a menu whose loading thread is still at work: the bar fills, the intro waits for it
        MainMenuCanvas starting = new MainMenuCanvas(menu.midlet);
        menu.midlet.logoImage = Image.createImage("/fugulogo.png");
        starting.loadProgress = 5;
        Graphics g = Image.createImage(240, 320).getGraphics();
        // Forty frames with loadProgress held at 5 must not move on from loading. Only after run()
        // is called on this thread do two frames reach intro.
        for (int frame = 0; frame < 40; frame++) {
            starting.paint(g);
        }
        assertEquals("loading", starting.screenState);
        starting.run();
        starting.paint(g);
        starting.paint(g);
        assertEquals("intro", starting.screenState);
    }

    @Test
    public void job2InstructionsAndAboutOpenScrollAndGoBack() throws Exception {
        int[] items = {1, 5};
        String[] screens = {"instruction", "about"};
        for (int i = 0; i < items.length; i++) {
            Phone.select(menu, items[i]);
            assertEquals(screens[i], menu.screenState);
            // Key 56 is held rather than pressed and released, so the text keeps scrolling until
            // the offset is at least 20 pixels up; holding key 50 then brings it back to the top
            // at 0.
            menu.keyPressed(56);
            Phone.waitFor(() -> menu.scrollOffset <= -20);
            menu.keyReleased(56);
            menu.keyPressed(50);
            Phone.waitFor(() -> menu.scrollOffset == 0);
            menu.keyReleased(50);
            // -7 leaves the page for the main menu.
            Phone.press(menu, -7);
            Phone.waitFor(() -> menu.screenState.equals("menu"));
        }
    }

    @Test
    public void job3SoundOffAndOnReachTheBattle() throws Exception {
        // Item 2 toggles sound. The first select turns it off in both the label and the battle
        // canvas, and the second turns it back on, leaving sound as it started.
        Phone.select(menu, 2);
        assertEquals("Sound Off", menu.mainMenuItems[2]);
        assertFalse(menu.midlet.battleScreen.sound);
        Phone.select(menu, 2);
        assertEquals("Sound On", menu.mainMenuItems[2]);
        assertTrue(menu.midlet.battleScreen.sound);
    }

    @Test
    public void job4PausedAndResumedComesBackWithoutNewScreens() throws Exception {
        UltraViolence_N240_320 midlet = menu.midlet;
        BattleCanvas battle = midlet.battleScreen;
        // Pauses and resumes through MicroEmulator's MIDlet access, the same way the emulator
        // drives the lifecycle.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        // After the resume, the same menu and battle objects and the same current screen must come
        // back, not new ones.
        assertTrue(midlet.resumed);
        assertSame(menu, midlet.menuScreen);
        assertSame(battle, midlet.battleScreen);
        assertSame(menu, midlet.display.getCurrent());
        // the first key after a resume only wakes the screen
        int selected = menu.selectedItem;
        Phone.press(menu, 56);
        assertFalse(midlet.resumed);
        assertEquals(selected, menu.selectedItem);
    }

    @Test
    public void job5ExitEndsTheMidlet() throws Exception {
        UltraViolence_N240_320 midlet = menu.midlet;
        // Item 6 is Exit; after it, the emulator's current MIDlet stops being this one.
        Phone.select(menu, 6);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
