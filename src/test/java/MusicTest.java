/*
 * Follows the first slot of DCMIDlet.scrollTargets, -1 while silent, through the settings, a stage
 * and the pause menu. It also checks that pausing the MIDlet from the emulator freezes
 * DCMIDlet.elapsed and that resuming lands on the pause menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MusicTest {

    @Test
    public void musicFollowsTheScreenAndPausingTheMidletOpensThePauseMenu() throws Exception {
        Game.start();
        assertEquals("music is off", -1, DCMIDlet.scrollTargets[0]);
        Game.choose(2);
        Game.waitScreen(4);
        // Row 1 of the settings menu switches music on; the assert above shows it starts off.
        Game.choose(1);
        assertEquals("the menu track", DCMIDlet.musicTracks[0], DCMIDlet.scrollTargets[0]);
        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(3);
        Game.toFirstStage();
        assertEquals("the first course's track", DCMIDlet.musicTracks[2], DCMIDlet.scrollTargets[0]);

        MIDletAccess host = MIDletBridge.getMIDletAccess(DCMIDlet.midlet);
        // The pause goes through the emulator's MIDletAccess rather than the canvas, so the game
        // sees a MIDlet-level pause.
        host.pauseApp();
        assertTrue(DCMIDlet.paused);
        int elapsed = DCMIDlet.elapsed;
        Game.sleep(500);
        assertEquals("the game stands still", elapsed, DCMIDlet.elapsed);
        host.startApp();
        Game.waitScreen(0);
        assertEquals("the pause menu is silent", -1, DCMIDlet.scrollTargets[0]);
        Game.choose(0);
        Game.waitScreen(36);
        int resumed = DCMIDlet.elapsed;
        // After continuing, the clock must move again within 5 s.
        Game.waitFor("the game to go on", () -> DCMIDlet.elapsed > resumed, 5000);
        Game.press(Game.SOFT_LEFT);
        Game.waitScreen(0);
        Game.choose(2);
        Game.waitScreen(3);
        assertEquals(DCMIDlet.musicTracks[0], DCMIDlet.scrollTargets[0]);
    }
}
