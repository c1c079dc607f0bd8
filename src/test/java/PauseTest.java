/*
 * Drives one battle in night mode through pause and the in-game menu. Key -7 pauses and resumes
 * the game, and -6 opens the menu canvas's submenu. Continue, Menu and New Game are then tried in
 * that order, each starting from the battle the previous one left. New Game ends the battle and
 * returns to the story screen, so the test closes on a fresh day game at score 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

    @Test
    public void pauseAndTheInGameMenuContinueNewGameAndMenu() throws Exception {
        MainMenuCanvas menu = Phone.startToMenu();
        UltraViolence_N240_320 midlet = menu.midlet;
        Phone.select(menu, 0);
        BattleCanvas battle = Phone.storyToBattle(true);
        assertTrue(Phone.shows(battle.skyImg, "/night/sky.png"));
        assertTrue(Phone.shows(midlet.pageThree.soldierImage, "/night/farsoldier.png"));

        Phone.press(battle, -7);
        int tick = battle.tick;
        Thread.sleep(300);
        // With the game paused, tick must not move over 300 ms; a second press of -7 starts it
        // again.
        assertEquals(tick, battle.tick);
        Phone.press(battle, -7);
        Phone.waitFor(() -> battle.tick > tick);

        String[] items = {"Continue", "Menu", "New Game"};
        // The move counts assume that the submenu opens on Continue each time, with New Game one
        // step below it and Menu two steps below.
        int[] moves = {0, 2, 1};
        for (int i = 0; i < items.length; i++) {
            Phone.press(battle, -6);
            Phone.waitFor(() -> midlet.display.getCurrent() == menu);
            assertEquals("submenu", menu.screenState);
            for (int move = 0; move < moves[i]; move++) {
                Phone.press(menu, 56);
            }
            assertEquals(items[i], menu.subMenuItems[menu.selectedItem]);
            Phone.press(menu, 53);
            if (items[i].equals("Menu")) {
                Phone.waitFor(() -> menu.screenState.equals("menu") && menu.mainMenuItems[0].equals("Continue"));
                Phone.select(menu, 0);
            }
            Phone.waitFor(() -> midlet.display.getCurrent() == battle || menu.screenState == "nullingimages");
        }
        assertEquals("nullingimages", menu.screenState);
        assertEquals(1, battle.ended);
        assertSame(battle, Phone.storyToBattle(false));
        assertTrue(Phone.shows(battle.skyImg, "/day/sky.png"));
        assertEquals(0, battle.score);
    }
}
