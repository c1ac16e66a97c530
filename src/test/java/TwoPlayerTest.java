/*
 * Plays two-player match rounds on the first course, with players taking turns. It checks totals,
 * the leader and the row-swap animation after each round, the winner after the last stage and the
 * unlocking of the next course. It then forces a tie to get the draw message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TwoPlayerTest {

    // One player's turn on the stage loaded: a ball off the ground first when offFirst, then a hole in one.
    private static void turn(int player, boolean offFirst) {
        assertEquals("轮到玩家" + player + "击球。", Game.popup());
        Game.press('5');
        if (offFirst) {
            Game.shoot(Game.OFF_THE_GROUND);
        }
        Game.shoot(Game.HOLE_IN_ONE);
        assertEquals(offFirst ? "用了2杆，得到800分。" : "一杆进洞！", Game.popup());
        Game.press('5');
    }

    @Test
    public void playersAlternateAndTheLeaderAndWinnerAreShown() {
        Game.start();
        Game.choose(0);
        Game.waitScreen(11);
        Game.choose(1);
        Game.waitScreen(13);
        assertEquals("only the first course is open in a new match", 0, MenuScreen.maxIndex);
        Game.choose(0);

        // Player 1 takes two strokes (800) and player 2 holes in one (1000), so player 2 leads,
        // and the rows have not swapped yet.
        turn(1, true);
        turn(2, false);
        Game.waitScreen(37);
        assertEquals(800, DCMIDlet.totals[0]);
        assertEquals(1000, DCMIDlet.totals[1]);
        assertEquals("player 2 leads", 2, DCMIDlet.leaderTotal);
        assertEquals(0, MessagePopup.animationProgress);
        Game.press('5');

        // This time 1000 and 800 make both totals 1800; the tie puts player 1 on top, so the rows
        // swap.
        turn(1, false);
        turn(2, true);
        Game.waitScreen(37);
        assertEquals(1800, DCMIDlet.totals[0]);
        assertEquals(1800, DCMIDlet.totals[1]);
        assertEquals("a tie puts player 1 on top", 1, DCMIDlet.leaderTotal);
        assertTrue("the rows swap", MessagePopup.animationProgress > 0);

        DCMIDlet.cursorCol = 7; // on to the last stage of the course
        Game.press('5');
        turn(1, false);
        turn(2, true);
        // Totals after the last stage are 2800 to 2600, so player 1 wins.
        assertEquals("玩家1获胜！", Game.popup());
        Game.press('5');
        Game.waitScreen(37);
        Game.press('5');
        Game.waitScreen(13);
        assertEquals("the next course is open", 1, MenuScreen.maxIndex);
        assertEquals(1, MenuScreen.selectedIndex);

        // Equal totals, round index 1 and column 8 are set directly before screen 40, so the draw
        // popup shows without playing the whole course.
        DCMIDlet.totals[0] = DCMIDlet.totals[1];
        DCMIDlet.roundIndex = 1;
        DCMIDlet.cursorCol = 8;
        DCMIDlet.setScreen(40);
        assertEquals("双方积分相同，平局！", Game.popup());
    }
}
