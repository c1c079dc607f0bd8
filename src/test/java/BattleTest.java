/*
 * Plays one game on a single MIDlet started once in startGame, and the five jobs share its static
 * menu, midlet and battle fields. NAME_ASCENDING makes job1 to job5 run in that order, and each
 * job starts from the screen the previous one left. Shots go through shootAt, which aims by
 * setting battle.xx and battle.yy and then fires with key 53. The score, accuracy and high-score
 * checks in later jobs depend on the exact shots that job2 fires. The last job reads what the
 * local score server recorded through Phone.server.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One game from the menu to the global scorecard, in the order a player meets the jobs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {

    /**
     * Set once in startGame and read by every job; the jobs also share the game state behind these
     * fields, so no job can run alone.
     */
    static UltraViolence_N240_320 midlet;
    static MainMenuCanvas menu;
    static BattleCanvas battle;

    @BeforeClass
    public static void startGame() throws Exception {
        menu = Phone.startToMenu();
        midlet = menu.midlet;
        battle = midlet.battleScreen;
    }

    /** Aims at a point of the screen and fires the revolver; waits until it can fire again. */
    static void shootAt(int x, int y) throws InterruptedException {
        int shots = battle.total;
        // The aim is an offset from the screen centre, with 15 more pixels taken off the height:
        // with width 240 and height 320, aiming at (125, 175) gives xx 5 and yy 0.
        battle.xx = x - battle.width / 2;
        battle.yy = y - battle.height / 2 - 15;
        Phone.press(battle, 53);
        // Reading total first and waiting for one more makes each call fire exactly one counted
        // shot; the second wait lets the gun come to rest so the next press is not made during a
        // shot.
        Phone.waitFor(() -> battle.total == shots + 1);
        Phone.waitFor(() -> battle.fire == 0 && battle.speed == 0);
    }

    @Test
    public void job1StartGameGoesThroughStoryAndDuskToBattle() throws Exception {
        // Item 0 is Start Game; nullingimages is the story screen that storyToBattle starts from.
        Phone.select(menu, 0);
        assertEquals("nullingimages", menu.screenState);
        // false picks day mode, which the two image checks confirm by comparing pixels with the
        // day resources.
        assertSame(battle, Phone.storyToBattle(false));
        assertTrue(Phone.shows(battle.skyImg, "/day/sky.png"));
        assertTrue(Phone.shows(midlet.pageOne.soldierImage, "/day/nearsoldier.png"));
        int timeLeft = battle.time_left;
        // A falling time_left shows that the round clock is running before job2 shoots.
        Phone.waitFor(() -> battle.time_left < timeLeft);
    }

    @Test
    public void job2ShotsScoreTheComboAndAMissBreaksIt() throws Exception {
        SoldierSprite soldier = midlet.pageOne;
        // Waits until the first soldier is on screen and at least 40 pixels in, so that the shot
        // at screenX + 25 and height 175 lands on it.
        Phone.waitFor(() -> soldier.visible && soldier.screenX >= 40);
        // the hit box walks with the soldier
        shootAt(soldier.screenX + 25, 175);
        // Two hits in a row score 10 and then 20 more, 30 in all: this is the combo in the test's
        // name.
        assertEquals(10, battle.score);
        shootAt(soldier.screenX + 25, 175);
        assertEquals(30, battle.score);
        // The twice-hit soldier must be counted as a kill before the miss; job3 later expects
        // exactly this one kill.
        Phone.waitFor(() -> battle.target_count == 1);
        // The bottom-left corner holds no soldier, so the miss adds nothing to the score and sets
        // mod_delay_count back to 0.
        shootAt(5, 300);
        assertEquals(30, battle.score);
        assertEquals(0, battle.mod_delay_count);

        // Three presses of key 48 cycle the gun from revolver to shotgun to rifle, ending on the
        // revolver it started with.
        Phone.press(battle, 48);
        assertSame(battle.shotgun, battle.currentGun);
        Phone.press(battle, 48);
        assertSame(battle.rifle, battle.currentGun);
        Phone.press(battle, 48);
        assertSame(battle.revolver, battle.currentGun);
    }

    @Test
    public void job3TimeRunningOutShowsTheScorecard() throws Exception {
        // Cuts the round short by leaving one unit of time, so the wait below does not sit out a
        // full round.
        battle.time_left = 1;
        Phone.waitFor(() -> menu.screenState.equals("gameover") && midlet.display.getCurrent() == menu);
        // The figures come from job2, which fired three shots, two of them hits on the one soldier
        // killed. 66 is 2 of 3 as a whole percentage, rounded down, and the score is still 30.
        assertEquals(2, battle.hitsdone);
        assertEquals(1, battle.target_count);
        assertEquals(66, battle.accuracy);
        assertEquals(30, battle.score);
    }

    @Test
    public void job4NewHighScoreIsNamedSavedAndShown() throws Exception {
        Phone.waitFor(() -> menu.gameOverTicks >= 20);
        // Key 53 on the scorecard leads to the name form, as this job's title says happens for a
        // new high score.
        Phone.press(menu, 53);
        Phone.waitFor(() -> midlet.display.getCurrent() == midlet.enterNameScreen);
        EnterNameForm form = midlet.enterNameScreen;
        // Pressing OK while the name field is still empty shows an Alert, which then hands back to
        // the form for a name.
        form.commandAction(form.okCommand, form);
        assertTrue(midlet.display.getCurrent() instanceof Alert);
        Phone.waitFor(() -> midlet.display.getCurrent() == form);
        form.nameField.setString("ACE");
        form.commandAction(form.okCommand, form);
        Phone.waitFor(() -> midlet.display.getCurrent() == menu);
        assertEquals("topscore", menu.screenState);
        // trackedIndex 0 places ACE's 30 at the top of the table, which the menu then shows as
        // topscore.
        assertEquals(0, HighScoreStore.trackedIndex);
        assertEquals("ACE", HighScoreStore.names[0]);
        assertEquals(30, HighScoreStore.scores[0]);
    }

    @Test
    public void job5ScoreIsSubmittedToTheGlobalScorecard() throws Exception {
        // From the high-score table, key 53 leads to the question whether to compete, and -6 there
        // opens the nick and email form.
        Phone.press(menu, 53);
        Phone.waitFor(() -> menu.screenState.equals("wannacompete"));
        Phone.press(menu, -6);
        Phone.waitFor(() -> midlet.display.getCurrent() == midlet.nickEmailScreen);
        NickEmailForm nick = midlet.nickEmailScreen;
        // As with the name form, pressing OK on empty fields shows an Alert before returning to
        // the form.
        nick.commandAction(nick.okCommand, nick);
        assertTrue(midlet.display.getCurrent() instanceof Alert);
        Phone.waitFor(() -> midlet.display.getCurrent() == nick);
        nick.nickField.setString("ace");
        nick.emailField.setString("ace@example.com");
        nick.commandAction(nick.okCommand, nick);
        // Valid fields move the menu straight to the country screen; this is checked before the
        // wait for the menu to be shown again.
        assertEquals("setcountry", menu.screenState);
        Phone.waitFor(() -> midlet.display.getCurrent() == menu);

        // Twenty presses of -4 and then three of -2 are the moves this test expects to reach
        // United Kingdom. Key 53 then confirms the choice and opens the submission form.
        for (int letter = 0; letter < 20; letter++) {
            Phone.press(menu, -4);
        }
        for (int country = 0; country < 3; country++) {
            Phone.press(menu, -2);
        }
        Phone.press(menu, 53);
        assertEquals("United Kingdom", midlet.country);
        SubmitScoreForm submit = midlet.submitScoreScreen;
        Phone.waitFor(() -> midlet.display.getCurrent() == submit);
        submit.commandAction(submit.okCommand, submit);
        Phone.waitFor(() -> midlet.display.getCurrent() == menu);
        assertEquals("menu", menu.screenState);

        // This is the first entry the local score server recorded since Phone.start made it for
        // this class. The space in the country name reaches the server as an underscore.
        Map<String, String> entry = Phone.server.entries.get(0);
        assertEquals("ace", entry.get("name"));
        assertEquals("30", entry.get("score"));
        assertEquals("ace@example.com", entry.get("email"));
        assertEquals("United_Kingdom", entry.get("country"));
    }
}
