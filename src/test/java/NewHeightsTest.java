/*
 * Plays the game's jobs on the headless phone through the Phone helper. Each test builds its own
 * Phone, advances the MIDlet's timer one tick at a time, presses keys by code, and reads or
 * overwrites the MIDlet's fields by name to check screens, scores, lives and offsets. The helpers
 * at the end set up common states: game() reaches the play screen (screen 10), star and placeStar
 * plant a star under the boy, noStars holds stars back, and fallToGameOver walks him off until
 * screen 15. Inside a test the order matters, because each step expects the screen that the last
 * tick left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.StringTokenizer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// The jobs of ../shared/JOBS.md, played on the headless phone, then the rules they rest on.
public class NewHeightsTest {

    // Job 1
    @Test
    public void launchShowsLoadingBarThenTitleWithTuneAndLeftSoftKeyOpensMenu() throws Throwable {
        Phone p = new Phone();
        String tunes = "";
        int ticks = 0;
        // The loop stops once screen leaves 0. The cap of 40 ticks turns a loader that never
        // finishes into failed asserts below rather than a hang, and every tick's tune lines are
        // collected on the way.
        for (; ticks < 40 && p.num("screen") == 0; ticks++) {
            tunes += p.played(1);
        }
        assertTrue(ticks >= 10); // the bar grows by one step a repaint, 16 in all
        // The only newline is the last character, so exactly one tune line was printed during the
        // whole load.
        assertTrue(tunes.startsWith("Sound: play") && tunes.indexOf('\n') == tunes.length() - 1);
        assertEquals(1, p.num("screen"));
        // The screen is read only after a tick, which runs one timer step and flushes the repaints
        // that the key press asks for.
        p.press(-6);
        p.tick(1);
        assertEquals(2, p.num("screen"));
    }

    // Job 2
    @Test
    public void menuSelectionWrapsAtBothEndsAndScrollsToTheLastItems() throws Throwable {
        Phone p = new Phone();
        p.menu();
        assertEquals("Start2play", ((String[]) p.get("menu"))[0]);
        // From item 1, UP wraps round to item 7 and shifts the list by -20 so the last items show.
        // DOWN from item 7 wraps back to item 1 with no shift.
        p.press(p.code(Canvas.UP));
        assertEquals(7, p.num("no"));
        assertEquals(-20, p.num("add"));
        p.press(p.code(Canvas.DOWN));
        assertEquals(1, p.num("no"));
        assertEquals(0, p.num("add"));
        // Shifts for items 2 to 7 going down: items 2 to 5 need none, item 6 reads offsets[4] =
        // -10, and item 7 reads -20.
        int offsets[] = {0, 0, 0, 0, -10, -20};
        for (int item = 2; item <= 7; item++) {
            p.press(p.code(Canvas.DOWN));
            assertEquals(item, p.num("no"));
            assertEquals(offsets[item - 2], p.num("add"));
        }
        for (int item = 6; item >= 1; item--) {
            p.press(p.code(Canvas.UP));
            assertEquals(item, p.num("no"));
            // Going up from item 7, the shift stays -20 down to item 3, becomes -10 at item 2 and
            // 0 at item 1. The view moves only when the selection passes its top.
            assertEquals(item > 2 ? -20 : item == 2 ? -10 : 0, p.num("add"));
        }
    }

    // Job 3
    @Test
    public void playWalksJumpsToTheNextPlatformScoresAStarAndFallsOff() throws Throwable {
        Phone p = game();
        assertEquals("NewHeights$GameCanvas", p.current().getClass().getName());
        int plps[][] = p.grid("plps");
        int chps[][] = p.grid("chps");
        // The boy's x is measured from column 3 of his platform, so movement of the platform
        // itself does not count.
        int offset = chps[0][0] - plps[0][3];
        p.press(p.code(Canvas.RIGHT));
        p.tick(3);
        p.release(p.code(Canvas.RIGHT));
        p.tick(1);
        assertEquals(offset + 6, chps[0][0] - plps[0][3]);

        star(p);
        assertEquals(1, p.num("myscore")); // drawn as Score: 10

        p.press(p.code(Canvas.UP));
        plps[0][2] = chps[0][0] - 5; // the next platform waits under the jump
        plps[2][2] = 0;
        p.tick(40);
        // After the jump, fstn reads 2 and the game has scrolled that platform down near the
        // bottom edge.
        assertEquals(2, p.num("fstn"));
        assertTrue(plps[1][2] >= p.num("h") - 7); // the screen scrolled it down
        assertEquals(5, p.num("lf"));

        // Walking left off the platform costs one life within 12 ticks.
        p.press(p.code(Canvas.LEFT));
        p.tick(12);
        assertEquals(4, p.num("lf"));
    }

    // Job 4
    @Test
    public void pauseStopsTheGameUntilTheRightSoftKeyAgain() throws Throwable {
        Phone p = game();
        p.tick(5);
        // Per the asserts, -7 toggles checkPause both on and off.
        p.press(-7);
        assertTrue(((Boolean) p.get("checkPause")).booleanValue());
        // The snapshot covers positions, counters, flags, lives and score, so an equal string
        // after 100 ticks shows that nothing advanced while paused.
        String before = state(p);
        p.tick(100);
        assertEquals(before, state(p));

        p.press(-7);
        p.tick(2);
        assertFalse(((Boolean) p.get("checkPause")).booleanValue());
        assertFalse(before.equals(state(p)));

        ((Display) p.get("display")).setCurrent(new Form("Call"));
        p.tick(2);
        assertTrue(((Boolean) p.get("checkPause")).booleanValue());
    }

    // Job 5
    @Test
    public void leftSoftKeyReturnsToTheMenuAndContinueResumesTheSameGame() throws Throwable {
        Phone p = game();
        star(p);
        p.press(-6);
        p.tick(1);
        assertEquals(2, p.num("screen"));
        // After a game has been left, the first menu item reads Continue2play, and choosing it
        // keeps the score of 1.
        assertEquals("Continue2play", ((String[]) p.get("menu"))[0]);
        p.choose(1);
        p.tick(1);
        assertEquals(10, p.num("screen"));
        assertEquals("NewHeights$GameCanvas", p.current().getClass().getName());
        assertEquals(1, p.num("myscore"));
    }

    // Job 6
    @Test
    public void keyZeroInTheGameRaisesTheLevel() throws Throwable {
        Phone p = game();
        // 48 is the key code for the digit 0.
        p.press(48);
        assertEquals(2, p.num("level"));
    }

    // Job 7
    @Test
    public void gameOverSavesEachNewBestScoreAndPlayAgainStartsAFreshGame() throws Throwable {
        Phone p = game();
        star(p);
        fallToGameOver(p);
        assertEquals("NewHeights$Gameover", p.current().getClass().getName());
        // The first game's single star is stored as the best score.
        assertEquals(1, p.best());
        p.press(p.code(Canvas.FIRE));
        p.tick(1);
        assertEquals("Play again", ((String[]) p.get("menu"))[0]);

        p.choose(1);
        p.tick(1);
        assertEquals(0, p.num("myscore"));
        assertEquals(5, p.num("lf"));
        star(p);
        star(p);
        fallToGameOver(p);
        p.press(-6);
        p.tick(1);
        // Menu item 5 opens screen 5, where the stored best is read.
        p.choose(5);
        assertEquals(5, p.num("screen"));
        // Two stars beat the stored 1, so the best becomes 2. The next game takes only one star
        // and leaves it at 2.
        assertEquals(2, p.best()); // Top Score: 20 Points

        p.press(p.code(Canvas.FIRE));
        p.tick(1);
        p.choose(1);
        p.tick(1);
        star(p);
        fallToGameOver(p);
        assertEquals(2, p.best());
    }

    // Job 8
    @Test
    public void game2playScrollsItsTextUpAndStartsAgain() throws Throwable {
        Phone p = new Phone();
        p.menu();
        p.choose(2);
        assertEquals(3, p.num("screen"));
        assertEquals(" A game to reach ", ((String[]) p.get("game2play"))[1]);
        int top = p.num("y1");
        p.tick(1);
        assertEquals(top - 1, p.num("y1"));
        // Integer division drops the rest, so a text length of 170 gives -(10)*10 = -100. That is
        // the y1 at which the text has scrolled past.
        int end = -(p.ints("len")[0] / 16) * 10;
        // These ticks carry y1 from top-1 to end, by which point it has started again at 60.
        p.tick(top - 1 - end);
        assertEquals(60, p.num("y1"));
        p.press(p.code(Canvas.FIRE));
        p.tick(1);
        assertEquals(2, p.num("screen"));
    }

    // Job 9
    @Test
    public void how2playKeyZeroStopsAndRestartsTheScrolling() throws Throwable {
        Phone p = new Phone();
        p.menu();
        p.choose(3);
        assertEquals(4, p.num("screen"));
        // Key 0 stops the scrolling. y1 is read after the press, so the 10 ticks that follow must
        // leave it unchanged.
        p.press(48);
        int y = p.num("y1");
        p.tick(10);
        assertEquals(y, p.num("y1"));
        p.press(48);
        p.tick(1);
        assertEquals(y - 1, p.num("y1"));
        p.press(p.code(Canvas.FIRE));
        p.tick(1);
        assertEquals(2, p.num("screen"));
    }

    // Job 10
    @Test
    public void aboutScrollsItsOwnTextAndStartsAgain() throws Throwable {
        Phone p = new Phone();
        p.menu();
        p.choose(6);
        assertEquals(6, p.num("screen"));
        // Index 2 of len holds the About text, as index 0 holds the game2play text.
        int end = -(p.ints("len")[2] / 16) * 10;
        p.tick(p.num("y1") - end);
        assertEquals(60, p.num("y1"));
        p.press(p.code(Canvas.FIRE));
        p.tick(1);
        assertEquals(2, p.num("screen"));
    }

    // Job 11
    @Test
    public void soundOffSilencesTheGameAndSoundOnPlaysAgain() throws Throwable {
        Phone p = new Phone();
        p.menu();
        p.choose(4);
        // After choosing item 4 once, sound reads 1 and taking a star prints no tune. Choosing
        // item 4 again brings the tune back.
        assertEquals(1, p.num("sound"));
        assertEquals("Sound off", ((String[]) p.get("menu"))[3]);
        p.choose(1);
        p.tick(1);
        placeStar(p);
        assertEquals("", p.played(1));
        assertEquals(1, p.num("myscore"));

        p.press(-6);
        p.tick(1);
        p.choose(4);
        assertEquals("Sound on", ((String[]) p.get("menu"))[3]);
        p.choose(1);
        p.tick(1);
        placeStar(p);
        assertTrue(p.played(1).startsWith("Sound: play"));
    }

    // Job 12
    @Test
    public void topScoreShowsZeroWhenNothingIsStored() throws Throwable {
        Phone p = new Phone();
        p.menu();
        p.choose(5);
        assertEquals(5, p.num("screen"));
        assertEquals(0, p.best());
        p.press(p.code(Canvas.FIRE));
        p.tick(1);
        assertEquals(2, p.num("screen"));
    }

    // Job 13
    @Test
    public void exitEndsTheMidlet() throws Throwable {
        Phone p = new Phone();
        // The MIDlet is driven through the same start and pause calls that the emulator uses.
        MIDletAccess phone = MIDletBridge.getMIDletAccess(p.midlet);
        phone.startApp();
        phone.pauseApp();
        phone.startApp(); // resumed: one timer ticks, not one for each start
        assertEquals(1, p.timers());
        p.menu();
        p.choose(7);
        // After Exit, the bridge no longer reports this MIDlet and none of its timers is left
        // scheduled.
        assertNotSame(p.midlet, MIDletBridge.getCurrentMIDlet());
        assertEquals(0, p.timers());
    }

    // Job 14
    @Test
    public void hexToBytesReadsUpperAndLowerCase() {
        // Pairs of hex digits become signed bytes: 0A is 10, 1b is 27, and Ff is 255, which reads
        // as -1.
        assertArrayEquals(new byte[] {10, 27, -1}, NewHeights.hexToBytes("0A1bFf"));
        assertArrayEquals(NewHeights.hexToBytes("ABCDEF"), NewHeights.hexToBytes("abcdef"));
    }

    // Job 15
    @Test
    public void loadSoundReadsAToneAndGivesNullForAMissingOne() throws Throwable {
        Phone p = new Phone();
        // A resource present in the jar gives a Sound, and a missing one gives null. A 200-byte
        // buffer is passed either way.
        assertNotNull(NewHeights.loadSound(p.midlet, "/star.ott", new byte[200]));
        assertNull(NewHeights.loadSound(p.midlet, "/missing.ott", new byte[200]));
    }

    // Job 16
    @Test
    public void chkptCountsTheEdgesOfTheRectangle() {
        // The checks show a 6 by 20 box at (10, 30) that includes its edges: x from 10 to 16 and y
        // from 30 to 50 are inside, while x of 9 or 17 and y of 51 are outside.
        assertTrue(Menu.chkpt(6, 20, 10, 30, 10, 30));
        assertTrue(Menu.chkpt(6, 20, 10, 30, 16, 50));
        assertFalse(Menu.chkpt(6, 20, 10, 30, 9, 40));
        assertFalse(Menu.chkpt(6, 20, 10, 30, 17, 40));
        assertFalse(Menu.chkpt(6, 20, 10, 30, 12, 51));
    }

    // Rule: 20 points of progress raise the level; from level 2 the club and the power drink
    // count, and the flying demon is downed by three club hits, or costs a life by its touch.
    @Test
    public void levelTwoBringsDrinkClubAndDemon() throws Throwable {
        Phone p = game();
        int flag[] = p.ints("flag");
        noStars(p);
        // Setting strct to 20 raises the level within two ticks.
        p.set("strct", 20);
        p.tick(2);
        assertEquals(2, p.num("level"));
        assertEquals(1, flag[20]); // the LEVEL: 2 banner
        assertEquals(1, flag[13]); // the club

        p.set("tempx", p.get("fstn")); // a drink on the boy's platform
        // Taking the drink adds 5 to the score.
        flag[9] = 1;
        p.tick(1);
        assertEquals(5, p.num("myscore"));

        p.press(p.code(Canvas.FIRE));
        // The first loop waits for flag[11] to turn on after FIRE and the second waits for it to
        // turn off, each capped at 100 ticks. The swing adds 2 to the score.
        for (int i = 0; i < 100 && flag[11] != 1; i++) {
            p.tick(1);
        }
        for (int i = 0; i < 100 && flag[11] == 1; i++) {
            p.tick(1);
        }
        assertEquals(7, p.num("myscore"));
        p.release(p.code(Canvas.FIRE));

        // Waits up to 400 ticks for the demon's touch to cost a life.
        for (int i = 0; i < 400 && p.num("lf") == 5; i++) {
            p.tick(1);
        }
        assertEquals(4, p.num("lf"));
    }

    // Rule: frmarr wraps each text into lines of at most 16 characters between their spaces,
    // and loses no word.
    @Test
    public void frmarrWrapsTheTextsWithoutLosingWords() throws Throwable {
        Phone p = new Phone();
        String texts[] = (String[]) p.get("tmp");
        String names[] = {"game2play", "how2play", "about"};
        for (int i = 0; i < names.length; i++) {
            String lines[] = (String[]) p.get(names[i]);
            StringBuffer all = new StringBuffer();
            for (int l = 1; l < lines.length; l++) {
                // Index 0 is skipped. Each later line may be 17 characters long, one more than the
                // 16 of the rule.
                assertTrue(lines[l], lines[l].length() <= 17);
                all.append(lines[l]);
            }
            // The texts in tmp come in the order of names, and words are compared in sequence with
            // spacing ignored.
            assertEquals(words(texts[i]), words(all.toString()));
        }
    }

    /**
     * Starts a new game from the menu and checks that the play screen is up.
     */
    private static Phone game() throws Throwable {
        Phone p = new Phone();
        p.menu();
        p.choose(1);
        p.tick(1);
        assertEquals(10, p.num("screen"));
        return p;
    }

    // A star where the boy stands, taken on the next tick.
    private static void star(Phone p) throws Throwable {
        int score = p.num("myscore");
        placeStar(p);
        p.tick(1);
        assertEquals(score + 1, p.num("myscore"));
    }

    private static void placeStar(Phone p) throws Throwable {
        int chps[][] = p.grid("chps");
        int elmp[][] = p.grid("elmp");
        elmp[0][0] = chps[0][0] + 13; // still over him if his platform moves 3
        // The star is put at the boy's height, and flag[8] = 1 brings it out.
        elmp[0][1] = chps[1][0];
        p.ints("flag")[8] = 1;
    }

    // No star comes out for the rest of this game.
    private static void noStars(Phone p) throws Throwable {
        p.ints("flag")[8] = -1;
        p.grid("elmp")[0][3] = Integer.MAX_VALUE;
    }

    // Walks left off the platform until no life is left.
    private static void fallToGameOver(Phone p) throws Throwable {
        noStars(p);
        p.press(p.code(Canvas.LEFT));
        // Capped at 500 ticks, so a game that never ends fails the check on screen 15 rather than
        // hanging.
        for (int i = 0; i < 500 && p.num("screen") == 10; i++) {
            p.tick(1);
        }
        assertEquals(15, p.num("screen"));
    }

    // Positions, timers, lives and score.
    private static String state(Phone p) throws Throwable {
        // deepToString prints nested arrays by their contents, so two snapshots compare by value
        // and not by identity.
        return java.util.Arrays.deepToString(new Object[] {p.get("plps"), p.get("chps"), p.get("elmp"),
                p.get("cntr"), p.get("flag"), p.get("lf"), p.get("myscore")});
    }

    private static String words(String text) {
        StringBuffer words = new StringBuffer();
        // StringTokenizer splits on whitespace by default, so runs of spaces and line breaks do
        // not matter. Each word is followed by a single space.
        for (StringTokenizer t = new StringTokenizer(text); t.hasMoreTokens();) {
            words.append(t.nextToken()).append(' ');
        }
        return words.toString();
    }
}
