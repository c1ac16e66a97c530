/*
 * Checks that choosing the main menu's sixth row makes the emulator drop the MIDlet's context
 * within 10 s.
 */
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitFromTheMainMenuEndsTheMidlet() {
        Game.start();
        assertNotNull(MIDletBridge.getMIDletContext(DCMIDlet.midlet));
        Game.choose(5);
        Game.waitFor("the MIDlet to end", () -> MIDletBridge.getMIDletContext(DCMIDlet.midlet) == null, 10000);
    }
}
