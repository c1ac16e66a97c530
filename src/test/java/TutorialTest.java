/*
 * Goes through the tutorial from the mode menu. It learns keys 4, 6 and 5, each on a page that
 * shows a hint image and waits for that key. It then holes each of the nine practice stages in
 * one, checking the tip shown before each and the final message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class TutorialTest {

    /**
     * One tip for each practice stage, in stage order.
     */
    private static final String[] TIPS = {
        "提示：按键4或左、键6或右调整击球方向，对准球洞。",
        "提示：按住5键积聚力量，松开5键击球，力量越大球飞得越远。",
        "提示：按1键、3键、7键、9键可以向四周查看地图。",
        "提示：注意地面的坡度，球会沿着斜坡滚动。",
        "提示：收集钱币可以增加积分，每收集一个钱币加50分。",
        "提示：杆数越少积分越高，1杆进洞得1000分，2杆得800分。",
        "提示：球掉出场地后，会回到这一杆击球前的位置。",
        "提示：每个地图最多只能击9杆，9杆之内不能将球击进洞，只能得到收集钱币的积分。",
        "提示：瞄准时的虚线是球的预计路线，利用它来判断方向和力量。",
    };

    // A key page waits for its key, showing its two hint images, then goes on to the next page.
    private static void keyPage(int page, int key, int next) {
        Game.press('5');
        Game.waitScreen(page);
        // Page 102 uses image 0, page 104 uses image 4 and any other page uses image 2.
        assertNotNull(GameScreen.images[page == 102 ? 0 : page == 104 ? 4 : 2]);
        Game.press(key);
        Game.waitScreen(next);
    }

    @Test
    public void teachesTheKeysThenPlaysTheNinePracticeStages() {
        Game.start();
        Game.choose(0);
        Game.waitScreen(11);
        Game.choose(2);
        assertEquals("欢迎来到游戏教程！首先来学习按键操作。", Game.popup());
        Game.press('5');
        assertEquals("按键4或左，击球时人物向左转。", Game.popup());
        keyPage(102, '4', 103);
        assertEquals("按键6或右，击球时人物向右转。", Game.popup());
        keyPage(104, '6', 105);
        assertEquals("按住5键积聚力量，松开5键击球。", Game.popup());
        keyPage(106, '5', 107);
        assertEquals("按键已经学会了，接下来进入练习场地。", Game.popup());
        Game.press('5');

        for (int stage = 0; stage < 9; stage++) {
            assertEquals(TIPS[stage], Game.popup());
            // The stage is row * 9 + column of the cursor, so stage 3 is row 0, column 3.
            assertEquals(stage, DCMIDlet.cursorRow * 9 + DCMIDlet.cursorCol);
            Game.press('5');
            Game.shoot(Game.HOLE_IN_ONE);
            assertEquals("一杆进洞！", Game.popup());
            Game.press('5');
        }
        assertEquals("恭喜你完成了游戏教程！", Game.popup());
        Game.press('5');
        Game.waitScreen(11);
    }
}
