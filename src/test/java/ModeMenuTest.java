/*
 * Checks that the mode menu's cursor wraps between its first and fourth rows, that its first row
 * opens screen 15, and that two right soft key presses back out to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ModeMenuTest {

    @Test
    public void offersFourModesAndGoesBackToTheMainMenu() {
        Game.start();
        Game.choose(0);
        Game.waitScreen(11);
        assertEquals(0, MenuScreen.selectedIndex);
        Game.press('2');
        assertEquals("quick start is the last of four", 3, MenuScreen.selectedIndex);
        Game.press('8');
        assertEquals(0, MenuScreen.selectedIndex);
        Game.press('5');
        Game.waitScreen(15);
        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(11);
        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(3);
    }
}
