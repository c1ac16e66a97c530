import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    private static int ball(String axis) {
        return (Integer) Game.get(GameCanvas.class, "target" + axis);
    }

    @Test
    public void aimsShootsRollsFallsOutAndEndsAfterTheNinthStroke() {
        Game.start();
        Game.toFirstStage();
        Game.waitFor("the aim", () -> DCMIDlet.screenId == 36 && GameCanvas.gameState == 0, 20000);

        int camera = (Integer) Game.get(GameCanvas.class, "camOffsetX");
        DCMIDlet.canvas.keyPressed('9');
        Game.waitFor("the camera to move", () -> (Integer) Game.get(GameCanvas.class, "camOffsetX") > camera, 5000);
        DCMIDlet.canvas.keyReleased('9');

        int teeX = ball("X"), teeY = ball("Y");
        Game.shoot(Game.TAP);
        assertEquals(1, GameCanvas.stageCount);
        assertTrue("the ball rolled along x", ball("X") > teeX + 512);
        assertEquals(teeY, ball("Y"));

        int restX = ball("X");
        Game.charge(Game.OFF_THE_GROUND);
        Game.waitFor("the ball to fall out", () -> GameCanvas.gameState == 15, 20000);
        Game.waitFor("the ball to come back", () -> GameCanvas.gameState == 0, 20000);
        assertEquals(2, GameCanvas.stageCount);
        assertEquals("back where it was hit", restX, ball("X"));

        int angle = (Integer) Game.get(GameCanvas.class, "spinAngle");
        Game.hold('4', 400);
        assertTrue("4 turns the aim", (Integer) Game.get(GameCanvas.class, "spinAngle") != angle);
        Game.shoot(Game.TAP);
        assertNotEquals("the ball left the x axis", teeY, ball("Y"));

        while (GameCanvas.stageCount < 9) {
            Game.shoot(Game.TAP);
        }
        assertEquals("用了9杆，得到0分。", Game.popup());
        assertEquals(34, DCMIDlet.screenId);
        assertEquals(0, GameCanvas.score);
    }
}
