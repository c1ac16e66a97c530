/*
 * Checks text formatting and wrapping in the running game. Placeholders are filled from argument
 * arrays, WrappedText lines fit the width and never cross a line break, and scrolling stays
 * between 0 and the content height less the view height.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextTest {

    /**
     * One game started before the class serves both tests, since they read text and the font from
     * it.
     */
    @BeforeClass
    public static void start() {
        Game.start();
    }

    @Test
    public void formatsOneAndTwoArguments() {
        assertEquals("玩家2获胜！", GameScreen.formatString(GameScreen.getText(153), new String[] { "2" }));
        assertEquals("用了4杆，得到500分。", GameScreen.formatString(GameScreen.getText(151), new String[] { "4", "500" }));
        // With a single argument, "%0U" is left as it stands.
        assertEquals("one argument fills %U only", "%0U", GameScreen.formatString("%0U", new String[] { "1" }));
        assertEquals("按键已经学会了，接下来进入练习场地。", GameScreen.getText(65536));
    }

    @Test
    public void wrapsTextIntoLinesAndScrollsWithinThem() {
        String line = "1234567890 1234567890 1234567890 1234567890";
        // Two copies of a long line joined by one newline, wrapped to 100 px wide with a 30 px
        // view.
        WrappedText text = new WrappedText(line + "\n" + line, GameScreen.font, 100, 30);
        assertTrue("wrapped into lines", text.activeLines > 2);
        int chars = 0;
        for (int i = 0; i < text.activeLines; i++) {
            int start = text.lines[i][0], end = text.lines[i][1];
            assertTrue("each line fits", GameScreen.font.substringWidth(text.text, start, end - start) <= 100);
            assertTrue("no line runs over the break", text.text.substring(start, end).indexOf('\n') < 0);
            chars += end - start;
        }
        // The total is one less than the length because the newline between the copies lies on no
        // line.
        assertEquals("every character is on a line", text.text.length() - 1, chars);

        int end = text.getContentHeight() - 30;
        // -1 is clamped to 0, and scrolling 1 past end is clamped to end.
        text.scroll(-1);
        assertEquals(0, text.scrollOffset);
        text.scroll(end);
        assertEquals(end, text.scrollOffset);
        text.scroll(1);
        assertEquals("not past the last line", end, text.scrollOffset);
    }
}
