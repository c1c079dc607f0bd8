/*
 * Checks the rules the game's jobs depend on, using the objects of one MIDlet started in
 * startGame. These rules are the high-score sort and tracked entry, the hit rectangle, a soldier's
 * walk and death, the bitmap font and bonus pickup. Soldiers are built directly and stepped with
 * update, with no paint loop, and collect drives a bonus through drawBonus by hand. Kills and
 * pickups land on the shared battle canvas, and the tests run in no fixed order. For that reason,
 * the kill and time checks compare with values read when each test starts.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the jobs rest on, on the running MIDlet's own objects. */
public class RulesTest {

    static UltraViolence_N240_320 midlet;
    static BattleCanvas battle;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = Phone.start();
        battle = midlet.battleScreen;
        battle.run();
    }

    @Test
    public void highScoresSortByScoreAndTrackTheNewEntry() {
        String[] names = {"A", "B", "C", "D", "E", "NEW"};
        int[] scores = {50, 40, 30, 20, 10, 40};
        // save sorts both arrays in place, highest score first, and sets trackedIndex to where the
        // sixth entry, the new one, ended up.
        HighScoreStore.save(names, scores);
        // the new entry ties with B and stays below it
        assertEquals(2, HighScoreStore.trackedIndex);
        assertArrayEquals(new String[] {"A", "B", "NEW", "C", "D", "E"}, names);
        assertArrayEquals(new int[] {50, 40, 40, 30, 20, 10}, scores);
        String[] loadedNames = new String[6];
        int[] loadedScores = new int[6];
        HighScoreStore.load(loadedNames, loadedScores);
        assertArrayEquals(names, loadedNames);
        assertArrayEquals(scores, loadedScores);

        // A new score below all five others stays last, at index 5.
        HighScoreStore.save(new String[] {"A", "B", "C", "D", "E", "LOW"}, new int[] {50, 40, 30, 20, 10, 5});
        assertEquals(5, HighScoreStore.trackedIndex);
    }

    @Test
    public void hitRectIncludesItsEdgesOnly() {
        // The rectangle at (10, 20), 30 wide and 40 high, includes x from 10 to 40 and y from 20
        // to 60, both ends included; 9, 41, 19 and 61 fall just outside it.
        assertTrue(BattleCanvas.hit_rect(10, 20, 30, 40, 10, 20));
        assertTrue(BattleCanvas.hit_rect(10, 20, 30, 40, 40, 60));
        assertFalse(BattleCanvas.hit_rect(10, 20, 30, 40, 9, 30));
        assertFalse(BattleCanvas.hit_rect(10, 20, 30, 40, 41, 30));
        assertFalse(BattleCanvas.hit_rect(10, 20, 30, 40, 20, 19));
        assertFalse(BattleCanvas.hit_rect(10, 20, 30, 40, 20, 61));
    }

    @Test
    public void aSoldierWalksInLeavesOrDies() {
        SoldierSprite walker = new SoldierSprite(midlet, 1);
        walker.visible = true;
        // The first update places the walker; from then on screenX never goes back, and drawX is
        // always posX minus offsetX.
        walker.update();
        int lastX = walker.screenX;
        for (int i = 0; i < 40; i++) {
            walker.update();
            assertTrue(walker.screenX >= lastX);
            assertEquals(walker.posX - walker.offsetX, walker.drawX);
            lastX = walker.screenX;
        }
        assertTrue(walker.screenX > 40);
        while (walker.visible) {
            walker.update();
        }
        // across the screen, then ready to walk in again
        assertTrue(walker.screenX >= 240 - walker.frameWidth);
        assertEquals(0, walker.step);
        assertEquals(14, walker.bloodClipInset);

        SoldierSprite mirrored = new SoldierSprite(midlet, 1);
        mirrored.mirrored = true;
        mirrored.update();
        mirrored.update();
        // A mirrored soldier's screenX is its posX taken away from the 240-pixel width.
        assertEquals(240 - mirrored.posX, mirrored.screenX);

        int kills = battle.target_count;
        // Each soldier that dies adds one to battle's kill count; the count is read first because
        // other tests may already have added kills.
        untilGone(1, 2);
        assertEquals(kills + 1, battle.target_count);
        // a soldier behind the wall falls at the first hit
        untilGone(2, 1);
        assertEquals(kills + 2, battle.target_count);
    }

    @Test
    public void lettersAfterADigitKeepTheCallersFontRow() {
        // a font whose upper row is red and whose lower row is green
        Image font = Image.createImage(160, 16);
        Graphics f = font.getGraphics();
        f.setColor(0xff0000);
        f.fillRect(0, 0, 160, 8);
        f.setColor(0x00ff00);
        f.fillRect(0, 8, 160, 8);
        Image screen = Image.createImage(40, 10);
        // With "1a" drawn, the pixel at (17, 3) is where the test expects the letter. Green there
        // shows that the letter came from the lower font row, not the upper one.
        BitmapFont.drawText(screen.getGraphics(), "1a", 20, 0, 20, 8, font);
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 17, 3, 1, 1);
        assertEquals(0x00ff00, pixel[0] & 0xffffff);
    }

    static void untilGone(int type, int mode) {
        SoldierSprite soldier = new SoldierSprite(midlet, type);
        soldier.visible = true;
        soldier.mode = mode;
        // Steps the soldier until it is gone, however many updates that takes; the loop ends only
        // when update makes the soldier invisible.
        while (soldier.visible) {
            soldier.update();
        }
    }

    /** Shoots a floating bonus, then lets it fly to the HUD until it is collected. */
    static void collect(int bonusType) {
        SoldierSprite soldier = new SoldierSprite(midlet, 1);
        soldier.run();
        Graphics g = Image.createImage(240, 320).getGraphics();
        soldier.bonusType = bonusType;
        soldier.bonusX = 100;
        soldier.bonusY = 150;
        soldier.bonusTargetX = 35;
        // bonusDone marks a bonus that is floating and not yet collected; the loop below runs
        // until it clears.
        soldier.bonusDone = true;
        // Setting speed to 1, with xx 0 and yy -20, makes one shot for drawBonus to test against
        // the bonus. If width is 240 and height 320, shootAt's mapping puts that aim at (120,
        // 155), near the bonus at (100, 150).
        battle.speed = 1;
        battle.xx = 0;
        battle.yy = -20;
        soldier.drawBonus(g);
        assertTrue(battle.shotHandled);
        // With speed back at 0, no further shot is handled, and up to 100 frames let the bonus
        // reach the HUD. The cap turns a bonus that never arrives into a failed assert instead of
        // an endless loop.
        battle.speed = 0;
        for (int i = 0; i < 100 && soldier.bonusDone; i++) {
            soldier.drawBonus(g);
        }
        assertFalse(soldier.bonusDone);
    }

    @Test
    public void aCollectedBonusAddsTimeOrCappedAmmo() {
        int timeLeft = battle.time_left;
        collect(0);
        // Bonus type 0 adds 15 to time_left.
        assertEquals(timeLeft + 15, battle.time_left);

        battle.shotgun_no_bullets = 45;
        battle.gun_available = false;
        collect(1);
        // Type 1 takes shotgun ammo from 45 to 50, the cap in the test's name, makes the shotgun
        // available and switches to it. Type 2 does the same for the rifle, taking its ammo from
        // 20 to 25.
        assertEquals(50, battle.shotgun_no_bullets);
        assertTrue(battle.gun_available);
        assertSame(battle.shotgun, battle.currentGun);

        battle.rifle_no_bullets = 20;
        battle.is_rifle_available = false;
        collect(2);
        assertEquals(25, battle.rifle_no_bullets);
        assertTrue(battle.is_rifle_available);
        assertSame(battle.rifle, battle.currentGun);
    }
}
