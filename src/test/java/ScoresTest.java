import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class ScoresTest {

    @Test
    public void showsTheSavedSumOfTheStageBests() throws Exception {
        Game.start();
        Game.choose(1);
        Game.waitScreen(110);
        assertEquals(0, MenuScreen.highScore);
        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(3);

        Game.choose(0);
        Game.waitScreen(11);
        Game.toStageSelect();
        Game.playStage(0, 2);
        Game.waitScreen(37);
        Game.press('5');
        Game.waitScreen(14);
        Game.playStage(1, 1);
        Game.waitScreen(37);
        Game.press('5');
        for (int screen : new int[] { 14, 13, 15, 11, 3 }) {
            Game.waitScreen(screen);
            Game.press(Game.SOFT_RIGHT);
        }
        Game.choose(1);
        Game.waitScreen(110);
        assertEquals(1800, MenuScreen.highScore);
        assertEquals(1800, new DataInputStream(new ByteArrayInputStream(GameScreen.readRecord("hs"))).readInt());
        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(3);
    }
}
