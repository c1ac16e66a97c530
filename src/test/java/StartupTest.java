/*
 * Checks that launch spends at least 2 s before the first logo, that the screens then follow 20,
 * 21, 120 and 3, and that the main menu cursor moves with 8 and wraps upward with 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StartupTest {

    @Test
    public void showsTheSplashTheLogosTheLoadingBarAndTheMainMenu() {
        long started = System.currentTimeMillis();
        Game.launch("memory");
        assertTrue("the splash shows for about 2 s", System.currentTimeMillis() - started >= 2000);
        List<Integer> screens = new ArrayList<>();
        // Each new screen id is recorded once, and the loop ends when the last one recorded is 3
        // and the game is still on it.
        while (DCMIDlet.screenId != 3 || screens.get(screens.size() - 1) != 3) {
            if (screens.isEmpty() || screens.get(screens.size() - 1) != DCMIDlet.screenId) {
                screens.add(DCMIDlet.screenId);
            }
            Game.sleep(10);
        }
        assertEquals(Arrays.asList(20, 21, 120, 3), screens);
        assertEquals(0, MenuScreen.selectedIndex);
        Game.press('8');
        assertEquals(1, MenuScreen.selectedIndex);
        Game.press('2');
        Game.press('2');
        // From row 1, two presses of 2 go to row 0 and then wrap to row 5.
        assertEquals("the cursor wraps to the last item", 5, MenuScreen.selectedIndex);
    }
}
