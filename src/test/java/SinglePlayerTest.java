/*
 * Plays the whole first course in single player with a file-backed store under a fresh user.home,
 * checking popups, bests, ratings and unlocking. It then runs this class's main in a second JVM on
 * the same home and compares its printed line with the progress expected to be saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SinglePlayerTest {

    // Paints the screen and returns where the text over the results row's underline (the longest line in
    // the frame's colour within the frame) starts, from the underline's start.
    private static int titleFromUnderline() {
        // Paints into a 240 by 320 offscreen image, the size Game.launch asks for, then reads
        // every pixel.
        Image screen = Image.createImage(240, 320);
        DCMIDlet.canvas.paint(screen.getGraphics());
        int[] rgb = new int[240 * 320];
        screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        // left ends as the leftmost column holding any frame-coloured pixel.
        int left = 240, longest = 0, lineX = 0, lineY = 0;
        for (int i = 0; i < rgb.length; i++) {
            if (frameColour(rgb[i])) {
                left = Math.min(left, i % 240);
            }
        }
        // Finds the longest horizontal frame-coloured run, skipping any run that starts in column
        // left itself, because x - run is then below left.
        for (int y = 0; y < 320; y++) {
            for (int x = left, run = 0; x < 240; x++) {
                run = frameColour(rgb[y * 240 + x]) ? run + 1 : 0;
                if (run > longest && x - run >= left) {
                    longest = run;
                    lineX = x - run + 1;
                    lineY = y;
                }
            }
        }
        // Scans from two columns before the line, over one font height above it, for a dark pixel
        // with every channel below 0x40; text starting 1 px right of the line returns 1.
        for (int x = lineX - 2; x < 240; x++) {
            for (int y = lineY - GameScreen.font.getHeight(); y < lineY; y++) {
                if ((rgb[y * 240 + x] & 0xC0C0C0) == 0) {
                    return x - lineX;
                }
            }
        }
        throw new AssertionError("no title");
    }

    private static boolean frameColour(int rgb) {
        return (rgb & 0xFFFFFF) == 0x41899E || (rgb & 0xFFFFFF) == 0xC55734;
    }

    @Test
    public void clearsTheFirstCourseAndKeepsItsProgressAfterARestart() throws Exception {
        // A new temporary home leaves the file store without earlier records, so the game starts
        // with only the first stage open.
        File home = Files.createTempDirectory("dcgolf").toFile();
        System.setProperty("user.home", home.getPath());
        Game.start("file");
        Game.choose(0);
        Game.waitScreen(11);
        Game.toStageSelect();
        assertEquals("only the first stage is open", 0, MenuScreen.maxIndex);

        Game.choose(0);
        assertEquals("欢迎来到靡雾乐园！先从入门训练开始吧。", Game.popup());
        Game.press('5');
        Game.shoot(Game.HOLE_IN_ONE);
        assertEquals("一杆进洞！", Game.popup());
        Game.press('5');
        Game.waitScreen(37);
        assertTrue("the score's title stands over its underline", titleFromUnderline() < 3);
        assertEquals(1000, DCMIDlet.roundScores[0]);
        assertEquals(1000, DCMIDlet.scores[0]);
        Game.press('5');
        Game.waitScreen(14);
        assertEquals("the second stage is open", 1, MenuScreen.maxIndex);
        assertEquals(1, MenuScreen.selectedIndex);
        assertEquals("rated against the par of 800", 5, MenuScreen.stageRatings[0]);

        assertEquals("用了3杆，得到600分。", Game.playStage(1, 3));
        Game.waitScreen(37);
        assertEquals(600, DCMIDlet.scores[1]);
        Game.press('5');
        Game.waitScreen(14);
        // Three strokes (600) rate 3, where the hole in one (1000) rated 5.
        assertEquals(3, MenuScreen.stageRatings[1]);

        // Stages 2 to 8 are played in one stroke each; clearing the last of them shows the
        // course-cleared popup before the results.
        for (int stage = 2; stage < 9; stage++) {
            Game.playStage(stage, 1);
            if (stage == 8) {
                assertEquals("恭喜通过本场地！下一个场地已经开启。", Game.popup());
                Game.press('5');
            }
            Game.waitScreen(37);
            Game.press('5');
        }
        Game.waitScreen(13);
        assertEquals("the second course is open", 1, MenuScreen.maxIndex);
        assertEquals(1, MenuScreen.selectedIndex);
        assertEquals(5, MenuScreen.courseRatings[0]);
        Game.choose(1);
        Game.waitScreen(14);
        Game.choose(0);
        assertEquals("新场地： 靡雾花园", Game.popup());

        // The child JVM gets the same user.home and class path and runs main; the exclude command
        // keeps the JIT from compiling GameCanvas.run, and quiet hides the JVM's note about it.
        Process again = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-XX:CompileCommand=quiet", "-XX:CompileCommand=exclude,GameCanvas::run",
                "-cp", System.getProperty("java.class.path"), "SinglePlayerTest").redirectErrorStream(true).start();
        String saved = null;
        try (BufferedReader out = new BufferedReader(new InputStreamReader(again.getInputStream(), "UTF-8"))) {
            for (String line; (line = out.readLine()) != null;) {
                if (line.startsWith("saved ")) {
                    saved = line;
                }
            }
        }
        // high is the sum of the bests, eight stages at 1000 and one at 600, which makes 8600.
        assertEquals("saved progress 9 maxLevel 9 bests 1000 600 1000 high 8600", saved);
    }

    // Started again in another JVM by the test above: prints what the game read back from the record store.
    public static void main(String[] args) {
        Game.start("file");
        System.out.println("saved progress " + DCMIDlet.progress + " maxLevel " + DCMIDlet.maxLevel + " bests "
                + DCMIDlet.scores[0] + " " + DCMIDlet.scores[1] + " " + DCMIDlet.scores[2] + " high " + MenuScreen.highScore);
        // Ends the JVM at once so the emulator's threads cannot keep it alive and the parent's
        // read loop reaches end of stream.
        System.exit(0);
    }
}
