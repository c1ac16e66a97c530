/*
 * Clears stage 0 to reach stage 1, then picks quick start three times. Each time it checks that
 * the random stage is one already reached, holes it in one for 1000, and returns to the mode menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuickStartTest {

    @Test
    public void playsARandomStageAmongThoseReachedAndGoesBackToTheModeMenu() {
        Game.start();
        Game.playFirstStages(1);
        Game.choose(0);
        Game.waitScreen(11);
        assertEquals("stages 0 and 1 are reached", 1, DCMIDlet.maxLevel);

        for (int round = 0; round < 3; round++) {
            Game.choose(3);
            assertEquals("已随机选择了一个地图，开始挑战吧！", Game.popup());
            // The stage number is row * 9 + column of the stage cursor, so row 0, column 1 is
            // stage 1.
            int stage = DCMIDlet.cursorRow * 9 + DCMIDlet.cursorCol;
            assertTrue("stage " + stage + " is among those reached", stage <= 1);
            Game.press('5');
            Game.shoot(Game.HOLE_IN_ONE);
            assertEquals("一杆进洞！", Game.popup());
            Game.press('5');
            Game.waitScreen(37);
            assertEquals(1000, DCMIDlet.roundScores[0]);
            Game.press('5');
            Game.waitScreen(11);
        }
    }
}
