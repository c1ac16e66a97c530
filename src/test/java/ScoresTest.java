/*
 * Checks that the scores screen shows 0 on a fresh store, and after two stages shows the sum of
 * their bests, the same value read back from the "hs" record.
 */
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

        // Stage 0 in two strokes (800) plus stage 1 in one (1000) make 1800.
        Game.playFirstStages(2, 1);
        Game.choose(1);
        Game.waitScreen(110);
        assertEquals(1800, MenuScreen.highScore);
        // The record holds the total as its first int.
        assertEquals(1800, new DataInputStream(new ByteArrayInputStream(GameScreen.readRecord("hs"))).readInt());
        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(3);
    }
}
