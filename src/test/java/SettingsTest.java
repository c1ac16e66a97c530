/*
 * After stage 0 is cleared, switches music on and off in the settings menu and deletes the
 * records. It checks that progress and scores are reset in memory and in the saved record, and
 * that only the first stage stays open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void switchesMusicAndDeletesTheRecords() throws Exception {
        Game.start();
        Game.playFirstStages(1);
        assertEquals(1, DCMIDlet.progress);

        Game.choose(2);
        Game.waitScreen(4);
        Game.choose(1);
        assertTrue(MenuScreen.soundOn);
        assertTrue("music on", DCMIDlet.musicOn);
        // The same row again toggles music back off.
        Game.choose(1);
        assertFalse("music off", DCMIDlet.musicOn);

        Game.choose(0);
        assertEquals("游戏记录已删除。", Game.popup());
        assertEquals(114, DCMIDlet.screenId);
        Game.press('5');
        Game.waitScreen(4);
        assertEquals(0, DCMIDlet.progress);
        assertEquals(0, DCMIDlet.scores[0]);
        // In the saved record, two ints are skipped and progress is read as the third int,
        // followed by a short that must also be 0.
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(GameScreen.readRecord("DCGGmS")));
        saved.readInt();
        saved.readInt();
        assertEquals("the saved progress is gone too", 0, saved.readInt());
        assertEquals(0, saved.readShort());

        Game.press(Game.SOFT_RIGHT);
        Game.waitScreen(3);
        Game.choose(0);
        Game.waitScreen(11);
        Game.toStageSelect();
        assertEquals("only the first stage is open again", 0, MenuScreen.maxIndex);
    }
}
