/*
 * Reaches the pause menu by hiding the canvas and by the left soft key. It checks each way out:
 * row 0 continues, the right soft key also returns to the stage, row 1 switches music in place and
 * row 2 leaves for the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

    private static void pause() {
        Game.press(Game.SOFT_LEFT);
        Game.waitScreen(0);
    }

    @Test
    public void continuesWithoutFiringTheChargeSwitchesMusicAndLeavesForTheMainMenu() {
        Game.start();
        Game.choose(0);
        Game.waitScreen(11);
        Game.toStageSelect();
        Game.choose(0);
        String welcome = Game.popup();
        // Hiding and showing the canvas while the welcome popup is open must bring up the pause
        // menu; continuing then shows the same popup again.
        DCMIDlet.canvas.hideNotify();
        DCMIDlet.canvas.showNotify();
        Game.waitScreen(0);
        Game.choose(0);
        assertEquals("continue shows the message again", welcome, Game.popup());
        Game.press('5');

        Game.waitFor("the aim", () -> DCMIDlet.screenId == 36 && GameCanvas.gameState == 0, 20000);
        DCMIDlet.canvas.keyPressed('5');
        Game.waitFor("the charge", () -> GameCanvas.gameState == 1, 5000);
        // The power bar runs for 400 ms before the pause, so a charge is under way when 5 is let
        // go.
        Game.sleep(400);
        pause();
        // 5 is released only while paused, so continuing must not fire the half-built shot: state
        // 0 and no stroke after a second.
        DCMIDlet.canvas.keyReleased('5');
        Game.choose(0);
        Game.waitScreen(36);
        Game.sleep(1000);
        assertEquals("the charge is dropped", 0, GameCanvas.gameState);
        assertEquals(0, GameCanvas.strokeCount);

        pause();
        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(36);

        pause();
        Game.choose(1);
        assertTrue("music on", DCMIDlet.musicOn);
        assertEquals(0, DCMIDlet.screenId);
        Game.choose(2);
        Game.waitScreen(3);
    }
}
