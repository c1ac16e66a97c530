/*
 * Plays the first stage with one player. It moves the camera with 9, taps the ball along the x
 * axis, and sends it off the ground while planting a booster where it rested. It then turns the
 * aim with 4 and checks that after a stroke the aim turns towards the hole. Finally it checks that
 * the ninth stroke ends the stage with no score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PlayTest {

    /**
     * Reads GameCanvas's private ballX or ballY by reflection.
     */
    private static int ball(String axis) {
        return (Integer) Game.get(GameCanvas.class, "ball" + axis);
    }

    private static int aim() {
        return (Integer) Game.get(GameCanvas.class, "aimAngle");
    }

    // Puts an unused booster (kind 48) at x, y among the stage's actors and returns it.
    private static byte[] addBooster(int x, int y) {
        // The actors array is replaced by a copy one longer, since arrays cannot grow in place.
        byte[][] actors = (byte[][]) Game.get(GameCanvas.class, "actors");
        byte[][] more = Arrays.copyOf(actors, actors.length + 1);
        // Coordinates are stored as (v - 512) >> 9 in a byte; x = 5632 gives 10, and a result over
        // 127 wraps when cast.
        more[actors.length] = new byte[] { 48, (byte) ((x - 512) >> 9), (byte) ((y - 512) >> 9), 0, 0, 0 };
        // lastHitTicks is kept as long as actors, with the new slot 0 from copyOf, so every actor
        // has an entry.
        Game.set(GameCanvas.class, "lastHitTicks", Arrays.copyOf((int[]) Game.get(GameCanvas.class, "lastHitTicks"), more.length));
        Game.set(GameCanvas.class, "actors", more);
        return more[actors.length];
    }

    @Test
    public void aimsShootsRollsFallsOutAndEndsAfterTheNinthStroke() {
        Game.start();
        Game.toFirstStage();
        Game.waitFor("the aim", () -> DCMIDlet.screenId == 36 && GameCanvas.gameState == 0, 20000);

        int camera = (Integer) Game.get(GameCanvas.class, "camOffsetX");
        DCMIDlet.canvas.keyPressed('9');
        // Holding 9 must raise camOffsetX within 5 s.
        Game.waitFor("the camera to move", () -> (Integer) Game.get(GameCanvas.class, "camOffsetX") > camera, 5000);
        DCMIDlet.canvas.keyReleased('9');

        // A tap from the tee must move x by more than 512 and leave y unchanged, so the aim starts
        // along the x axis.
        int teeX = ball("X"), teeY = ball("Y");
        Game.shoot(Game.TAP);
        assertEquals(1, GameCanvas.strokeCount);
        assertTrue("the ball rolled along x", ball("X") > teeX + 512);
        assertEquals(teeY, ball("Y"));

        int restX = ball("X");
        // Only the charge is awaited, not the stop, so the booster goes in while the ball is out
        // (state 15) and before it returns.
        Game.charge(Game.OFF_THE_GROUND);
        Game.waitFor("the ball to fall out", () -> GameCanvas.gameState == 15, 20000);
        byte[] booster = addBooster(restX, teeY);
        Game.waitFor("the ball to come back and stop by the booster", () -> GameCanvas.gameState == 0, 20000);
        assertEquals(2, GameCanvas.strokeCount);
        assertEquals("back where it was hit", restX, ball("X"));
        // moved off the ground in place: the aim's preview swaps the actors array while it draws
        booster[1] = booster[2] = 0;

        int angle = aim();
        Game.hold('4', 400);
        assertTrue("4 turns the aim", aim() != angle);
        int turned = aim();
        Game.shoot(Game.TAP);
        assertNotEquals("the ball left the x axis", teeY, ball("Y"));
        // Direction from the ball to the point (22 * 1024 + 512, 23 * 1024 + 512) in 1024 steps
        // per turn: atan2 times 512 / π, so +y gives 256.
        int toHole = (int) Math.round(Math.atan2(23 * 1024 + 512 - ball("Y"), 22 * 1024 + 512 - ball("X")) * 512 / Math.PI);
        // The difference is wrapped into -512..511: aim 1020 and target 2 give (1530 & 1023) - 512
        // = -6, which is 6 off.
        Game.waitFor("the aim to turn to the hole from " + turned, () -> Math.abs(((aim() - toHole + 512) & 1023) - 512) <= 3, 2000);

        // Each stroke leaves the ground, so none scores and the ninth ends the stage on screen 34.
        while (GameCanvas.strokeCount < 9) {
            Game.shoot(Game.OFF_THE_GROUND);
        }
        assertEquals("用了9杆，得到0分。", Game.popup());
        assertEquals(34, DCMIDlet.screenId);
        assertEquals(0, GameCanvas.score);
    }
}
