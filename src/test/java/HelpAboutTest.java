/*
 * Opens the help screen and checks its wrapped text. An empty line is kept between paragraphs, and
 * scrolling stays between 0 and the content height less the view height. It then checks that the
 * about screen does not scroll at all.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest {

    @Test
    public void helpScrollsWithinItsTextAndAboutFitsOnTheScreen() {
        Game.start();
        Game.choose(3);
        Game.waitScreen(5);
        WrappedText help = MenuScreen.helpPanel;
        int end = help.getContentHeight() - help.viewHeight;
        assertTrue("the help text is longer than the screen", end > 0);
        // blank is the index of the second newline of the first pair. The loop stops at the first
        // line starting at or after it, so for "ab\n\ncd" blank is 3 and that line must be [3, 3].
        int blank = help.text.indexOf("\n\n") + 1, line = 0;
        while (line < help.activeLines && help.lines[line][0] < blank) {
            line++;
        }
        assertEquals("the empty line between paragraphs is kept", blank, help.lines[line][1]);
        Game.hold('2', 200);
        assertEquals("not above the top", 0, help.scrollOffset);
        Game.hold('8', 400);
        assertTrue("8 scrolls down", help.scrollOffset > 0);
        DCMIDlet.canvas.keyPressed('8');
        // 8 stays held past the end for 300 ms more, so the check below sees whether scrolling
        // clamps there.
        Game.waitFor("the end of the help text", () -> help.scrollOffset > end - 5, 20000);
        Game.sleep(300);
        DCMIDlet.canvas.keyReleased('8');
        assertTrue("not below the end", help.scrollOffset <= end);
        Game.hold('2', 400);
        assertTrue("2 scrolls up", help.scrollOffset < end - 5);
        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(3);

        Game.choose(4);
        Game.waitScreen(10);
        Game.hold('8', 400);
        assertEquals("the about text does not scroll", 0, MenuScreen.aboutPanel.scrollOffset);
        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(3);
    }
}
