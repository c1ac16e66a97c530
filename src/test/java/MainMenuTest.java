/*
 * Opens each of the main menu's first five rows, checks the screen it shows, and returns with the
 * right soft key.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void eachItemOpensItsScreenAndTheRightSoftKeyComesBack() {
        Game.start();
        int[] screens = { 11, 110, 4, 5, 10 };
        for (int row = 0; row < screens.length; row++) {
            Game.choose(row);
            Game.waitScreen(screens[row]);
            Game.press(Game.SOFT_RIGHT);
            Game.waitScreen(3);
        }
    }
}
