/*
 * Static menu controller for the game's front-end screens. handleKey routes each key press by
 * screenId to a per-screen handler. That handler moves selectedIndex and then either writes
 * DCMIDlet.screenId directly or sends a two-int command through CommandDispatcher.dispatch. paint
 * draws the current screen from images found by loadImage, and draws scrolling WrappedText panels
 * for the help and about screens. selectedIndex and maxIndex are shared between key handling and
 * painting: handleKey clamps the selection to maxIndex after every key, and paint resets an
 * out-of-range selection to 0 and sets maxIndex for several screens. The high score is one int
 * stored under recordStoreName, read by loadHighScore and rewritten by updateHighScore only when
 * beaten.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
    /**
     * Chooses the branch taken by both handleKey and paint; ids 3, 11, 13, 14 and 15 are the ones
     * getMenuItems maps to text lists.
     */
    public static int screenId = 0;
    /**
     * Flipped by confirming the switch row on screens 0 and 4; paint draws the left half of the
     * on/off strip when true and the right half when false.
     */
    public static boolean soundOn = false;
    /**
     * Highest selectable row; the starting value of 100 limits nothing until a screen sets a real
     * bound, and several back-key branches restore it to 100 for the same reason.
     */
    public static int maxIndex = 100;
    /**
     * Current row on whichever menu is shown; it is not reset when screenId changes, so the final
     * clamp in handleKey and the range check in paint keep it valid.
     */
    public static int selectedIndex = 0;
    public static int highScore;

    /**
     * Writes highScore as a four-byte big-endian int and passes the bytes to
     * GameScreen.writeRecordSafe under recordStoreName; any exception is swallowed, so a failed
     * save leaves only the in-memory value.
     */
    private static void saveHighScore() {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            dataOut.writeInt(highScore);
            GameScreen.writeRecordSafe(recordStoreName, byteOut.toByteArray());
            dataOut.close();
            byteOut.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the text list for a screen id, or null for ids without one; paint checks for null,
     * while the key handlers are only reached for the five ids listed here.
     */
    private static String[] getMenuItems(int id) {
        switch (id) {
            case 3:
                return mainMenuItems;
            case 11:
                return modeMenuItems;
            case 13:
                return courseNames;
            case 14:
                return mapNames;
            case 15:
                return teamNames;
            default:
                return null;
        }
    }

    public static int[] stageRatings = new int[10];
    public static int[] courseRatings = new int[12];
    /**
     * Six rows whose order matches the cases 0 to 5 in handleMainKey and the maxIndex of 5 that
     * paint sets for screen 3.
     */
    public static final String[] mainMenuItems = {
            "\u5f00\u59cb\u6e38\u620f",
            "\u6e38\u620f\u79ef\u5206",
            "\u6e38\u620f\u8bbe\u7f6e",
            "\u6e38\u620f\u5e2e\u52a9",
            "\u6e38\u620f\u5173\u4e8e",
            "\u9000\u51fa\u6e38\u620f"
    };

    private static final String[] setMenuItems = {
            "\u97f3\u4e50\u5f00",
            "\u97f3\u4e50\u5173"
    };

    private static final String[] scoreMenuItems = {
            "\u5220\u9664\u8bb0\u5f55",
            "\u5220\u9664\u8bb0\u5f55"
    };

    /**
     * Four rows whose order matches the commands chosen in handleModeKey and the maxIndex of 3
     * that paint sets for screen 11.
     */
    public static final String[] modeMenuItems = {
            "\u5355\u4eba\u6e38\u620f",
            "\u53cc\u4eba\u6e38\u620f",
            "\u6e38\u620f\u6559\u7a0b",
            "\u5feb\u901f\u5f00\u59cb"
    };
    /**
     * Two rows; screen 15 sets maxIndex to 1 and shows a different portrait for each index.
     */
    public static final String[] teamNames = {
            "\u83ab\u98de",
            "\u8d3e\u8339"
    };

    /**
     * Highlight strip drawn behind the selected row on the text list screens 13 and 14; paint
     * reads its size there, so it must be assigned before either screen is drawn.
     */
    public static Image itemImage;
    /**
     * Eleven rows for screen 13; handleCourseKey stops at the last one instead of wrapping.
     */
    public static final String[] courseNames = {
            "\u5165\u95e8\u8bad\u7ec3",
            "\u9761\u96fe\u82b1\u56ed",
            "\u508d\u665a\u6d77\u8fb9",
            "\u6811\u6797\u5c0f\u7ec3",
            "\u4e5d\u70b9\u64cd\u573a",
            "\u57ce\u5e02\u82b1\u56ed",
            "\u8d5b\u4e8b\u7eb5\u6a2a",
            "\u4e1b\u6797\u6df1\u5904",
            "\u91ce\u5916\u6025\u8bad",
            "\u516c\u56ed\u8d5b\u4e8b",
            "\u7eda\u4e3d\u7ed3\u5c40"
    };

    /**
     * Nine rows for screen 14; handleMapKey stops at the last one instead of wrapping.
     */
    public static final String[] mapNames = {
            "\u5730\u56fe1",
            "\u5730\u56fe2",
            "\u5730\u56fe3",
            "\u5730\u56fe4",
            "\u5730\u56fe5",
            "\u5730\u56fe6",
            "\u5730\u56fe7",
            "\u5730\u56fe8",
            "\u5730\u56fe9"
    };

    /**
     * Built once during class initialisation with GameScreen.font and a 228 by 308 area; screen 10
     * of paint sets its origin, colour and scroll on each frame.
     */
    public static WrappedText aboutPanel = new WrappedText(
            "\u540d\u79f0\uff1a\u9761\u96fe\u4e50\u56ed\u4e4b\u68a6\u5e7b\u9ad8\u5c14\u592b\n" +
                    "\u7248\u672c\u53f7\uff1aV1.0\n" +
                    "\u53d1\u884c\u5546\uff1a\n\u793a\u4f8b\u5de5\u4f5c\u5ba4\n" +
                    "\u5ba2\u670d\u7535\u8bdd\uff1a\n000-00000000\n" +
                    "\u5ba2\u670d\u90ae\u7bb1\uff1a\nservice@publisher.example\n" +
                    "\u7f51\u5740\uff1a\nhttp://www.publisher.example\n ",
            GameScreen.font, 228, 308);

    /**
     * Built the same way as aboutPanel and driven by screen 5 of paint.
     */
    public static WrappedText helpPanel = new WrappedText(
            "\u9ad8\u5c14\u592b\u662f\u4e00\u79cd\u65f6\u5c1a\u3001\u9ad8\u96c5\u7684\u4f53\u80b2\u8fd0\u52a8\uff0c\u5728\u672c\u6e38\u620f\u4e2d\u4f60\u53ef\u4ee5\u5145\u5206\u4f53\u9a8c\u8fd9\u79cd\u8fd0\u52a8\u7684\u9b45\u529b\u3002\u6e38\u620f\u4e2d\u6709\u8be6\u7ec6\u7684\u5b66\u4e60\u6559\u7a0b\uff0c\u523a\u6fc0\u7684\u4e2a\u4eba\u6311\u6218\u548c\u7d27\u5f20\u7684\u53cc\u4eba\u5bf9\u6297\uff0c\u8d76\u5feb\u8fdb\u5165\u6e38\u620f\u5c3d\u60c5\u4eab\u53d7\u5427\uff01\n\n" +
                    "\u6309\u952e\u8bf4\u660e\uff1a\n\u952e2\u6216\u4e0a\uff1a\u5411\u4e0a\n\u952e8\u6216\u4e0b\uff1a\u5411\u4e0b\n\u952e4\u6216\u5de6\uff1a\u51fb\u7403\u65f6\u4eba\u7269\u5411\u5de6\u8f6c\n\u952e6\u6216\u53f3\uff1a\u51fb\u7403\u65f6\u4eba\u7269\u5411\u53f3\u8f6c\n\u786e\u5b9a\u62165\u952e\uff1a\u786e\u5b9a\u6216\u79ef\u805a\u529b\u91cf\u5e76\u53d1\u7403\n1\u952e\uff0c3\u952e\uff0c7\u952e\uff0c9\u952e\uff1a\u5411\u56db\u5468\u67e5\u770b\u5730\u56fe\n\u5de6\u8f6f\u952e\uff1a\u83dc\u5355\u6216\u786e\u5b9a\n\u53f3\u8f6f\u952e\uff1a\u8fd4\u56de\n\n" +
                    "\u79ef\u5206\u89c4\u5219\uff1a\n\u5c3d\u53ef\u80fd\u4f7f\u7528\u5f88\u5c11\u7684\u6746\u6b21\u5c06\u7403\u51fb\u8fdb\u6d1e\u3002\n\u8ba1\u7b97\u79ef\u5206\u89c4\u5219\uff1a\n\n\u6746\u6570 / \u5206\u6570:\n1 / 1000\n2 / 800\n3 / 600\n4 / 500\n5 / 400\n6 / 300\n7 / 200\n8 / 100\n9 / 50\n\u5982\u679c\u4f60\u57289\u6746\u4e4b\u5185\u4e0d\u80fd\u5c06\u7403\u51fb\u8fdb\u6d1e,\u90a3\u53ea\u80fd\u5f97\u5230\u6536\u96c6\u94b1\u5e01\u7684\u79ef\u5206\u3002\n\n\n\u63d0\u793a\uff1a\n\u6536\u96c6\u94b1\u5e01\u53ef\u4ee5\u589e\u52a0\u79ef\u5206\uff0c\u6bcf\u6536\u96c6\u4e00\u4e2a\u94b1\u5e01\u52a050\u5206\u3002\n  ",
            GameScreen.font, 228, 308);

    /**
     * Maps a resource path to an Image; only cacheImage adds entries, and loadImage only reads
     * them.
     */
    public static Hashtable imageCache = new Hashtable();
    public static String recordStoreName = "hs";

    /**
     * A second put with the same path replaces the earlier image.
     */
    public static void cacheImage(String path, Image image) {
        imageCache.put(path, image);
    }

    /**
     * Returns the cached image for the path if there is one; otherwise it loads the file through
     * GameScreen.loadImageFile and returns it without storing it, so paths never passed to
     * cacheImage are reloaded on every call.
     */
    public static Image loadImage(String path) {
        Image image;
        if ((image = (Image) imageCache.get(path)) == null) {
            image = GameScreen.loadImageFile(path);
        }
        return image;
    }

    // Key codes: 50/56 = keys 2/8 (up/down), 53 = key 5, -6/-7 = left/right soft keys.
    public static void handleKey(int mask) {
        // Each branch handles the key for its screen; after the switch, selectedIndex is clamped
        // to whatever maxIndex has become.
        switch (screenId) {
            case 0:
                // Screen 0 has three rows (0 to 2); setting the bound on every key makes the wrap
                // below use 2 whatever the previous screen left.
                maxIndex = 2;
                // The right soft key sends the same command {1, 102} as confirming row 0, clearing
                // GameScreen.keyMask and keyCount first; -7 then matches none of the checks below.
                if (mask == -7) {
                    int[] command = new int[2];
                    command[0] = 1;
                    command[1] = 102;
                    GameScreen.keyMask = 0;
                    GameScreen.keyCount = 0;
                    CommandDispatcher.dispatch(command);
                }

                // Up and down wrap: up from row 0 goes to row 2, and down from row 2 goes to row
                // 0.
                if (mask == 50) {
                    --selectedIndex;
                    if (selectedIndex < 0) {
                        selectedIndex = maxIndex;
                    }
                } else if (mask == 56) {
                    ++selectedIndex;
                    if (selectedIndex > maxIndex) {
                        selectedIndex = 0;
                    }
                } else if (mask == 53 || mask == -6) {
                    int[] command = new int[2];
                    command[0] = 1;
                    if (selectedIndex == 0) {
                        command[1] = 102;
                        GameScreen.keyMask = 0;
                        GameScreen.keyCount = 0;
                        CommandDispatcher.dispatch(command);
                    } else if (selectedIndex == 1) {
                        // Row 1 flips soundOn and sends command 196.
                        command[1] = 196;
                        soundOn = !soundOn;
                        CommandDispatcher.dispatch(command);
                    } else if (selectedIndex == 2) {
                        // Row 2 resets the game, resumes background music and opens screen 3 on
                        // its first row, with the bound set to that menu's six rows.
                        GameCanvas.resetGame();
                        GameScreen.resumeBgm();
                        DCMIDlet.setScreen(3);
                        selectedIndex = 0;
                        maxIndex = 5;
                    }
                }
                break;
            // These ids and any unknown id ignore keys here but still get the final clamp.
            case 1:
            case 2:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
            default:
                break;
            case 3:
                handleMainKey(mask);
                break;
            case 4:
                // The back key returns to screen 3 on row 2, which is the main-menu row that
                // handleMainKey maps back to screen 4.
                if (mask == -7) {
                    DCMIDlet.screenId = 3;
                    selectedIndex = 2;
                }

                // Two rows that wrap: up from 0 gives 1, and down from 1 gives 0.
                if (mask == 50) {
                    --selectedIndex;
                    if (selectedIndex < 0) {
                        selectedIndex = 1;
                    }
                } else if (mask == 56) {
                    ++selectedIndex;
                    if (selectedIndex > 1) {
                        selectedIndex = 0;
                    }
                } else if (mask == 53 || mask == -6) {
                    int[] command = new int[2];
                    command[0] = 1;
                    if (selectedIndex == 0) {
                        // Row 0 moves to screen 114 through setScreen and then enterScreen.
                        DCMIDlet.setScreen(114);
                        DCMIDlet.enterScreen();
                    } else if (selectedIndex == 1) {
                        // Row 1 flips soundOn like row 1 of screen 0, but sends command 180
                        // instead of 196.
                        command[1] = 180;
                        soundOn = !soundOn;
                        CommandDispatcher.dispatch(command);
                    }
                }
                break;
            case 5:
                // The help and about screens react here only to back; their scrolling is read from
                // GameScreen.keyMask in paint.
                if (mask == -7) {
                    DCMIDlet.screenId = 3;
                }
                break;
            case 10:
                if (mask == -7) {
                    DCMIDlet.screenId = 3;
                }
                break;
            case 11:
                // The back key restores the loose bound, and the same key still reaches
                // handleModeKey, where -7 matches no branch.
                if (mask == -7) {
                    DCMIDlet.screenId = 3;
                    maxIndex = 100;
                }
                handleModeKey(mask);
                break;
            case 13:
                if (mask == -7) {
                    // Back from the course list goes to screen 11 when DCMIDlet.gameMode is 1 and
                    // to screen 15 otherwise.
                    DCMIDlet.screenId = DCMIDlet.gameMode == 1 ? 11 : 15;
                    maxIndex = 100;
                }
                handleCourseKey(mask);
                break;
            case 14:
                if (mask == -7) {
                    DCMIDlet.screenId = 13;
                    // Back from the map list goes to the course list and bounds the selection by
                    // integer division; with progress 20, 20 / 9 gives 2, so rows 0 to 2 stay
                    // selectable.
                    maxIndex = DCMIDlet.progress / 9;
                }
                handleMapKey(mask);
                break;
            case 15:
                if (mask == -7) {
                    DCMIDlet.screenId = 11;
                    maxIndex = 100;
                }
                handleTeamKey(mask);
        }

        // Example: a selection of 5 left over from another screen becomes 2 once screen 0 has set
        // maxIndex to 2.
        if (selectedIndex > maxIndex) {
            selectedIndex = maxIndex;
        }

    }

    /**
     * Moves without wrapping, stopping at row 0 and at the last of the eleven courses; the final
     * clamp in handleKey then keeps the selection within maxIndex. Confirm sends {1, 111}, and if
     * DCMIDlet.cursorRow is below progress / 9 afterwards, maxIndex becomes 9, which is past the
     * last map row 8, so no map row is clamped.
     */
    private static void handleCourseKey(int mask) {
        String[] items = getMenuItems(screenId);
        if (mask == 50) {
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        } else if (mask == 56) {
            ++selectedIndex;
            if (selectedIndex >= items.length) {
                selectedIndex = items.length - 1;
            }
        } else if (mask == 53 || mask == -6) {
            int[] command = new int[2];
            command[0] = 1;
            command[1] = 111;
            CommandDispatcher.dispatch(command);
            if (DCMIDlet.cursorRow < DCMIDlet.progress / 9) {
                maxIndex = 9;
            }
        }

    }

    /**
     * Same non-wrapping movement over the nine maps; confirm sends {1, 112}.
     */
    private static void handleMapKey(int mask) {
        String[] items = getMenuItems(screenId);
        if (mask == 50) {
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        } else if (mask == 56) {
            ++selectedIndex;
            if (selectedIndex >= items.length) {
                selectedIndex = items.length - 1;
            }
        } else if (mask == 53 || mask == -6) {
            int[] command = new int[2];
            command[0] = 1;
            command[1] = 112;
            CommandDispatcher.dispatch(command);
        }

    }

    /**
     * Wraps over the two team rows; both rows send {1, 114}, and any other index returns without
     * dispatching.
     */
    private static void handleTeamKey(int mask) {
        String[] items = getMenuItems(screenId);
        if (mask == 50) {
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = items.length - 1;
            }
        } else if (mask == 56) {
            ++selectedIndex;
            if (selectedIndex >= items.length) {
                selectedIndex = 0;
            }
        } else if (mask == 53 || mask == -6) {
            int[] command = new int[2];
            command[0] = 1;
            switch (selectedIndex) {
                case 0:
                    command[1] = 114;
                    break;
                case 1:
                    command[1] = 114;
                    break;
                default:
                    return;
            }
            CommandDispatcher.dispatch(command);
        }
    }

    /**
     * Wraps over the four mode rows; confirm sends 199, 107, 201 or 200 for rows 0 to 3, and any
     * other index returns without dispatching.
     */
    private static void handleModeKey(int mask) {
        String[] items = getMenuItems(screenId);
        if (mask == 50) {
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = items.length - 1;
            }
        } else if (mask == 56) {
            ++selectedIndex;
            if (selectedIndex >= items.length) {
                selectedIndex = 0;
            }
        } else if (mask == 53 || mask == -6) {
            int[] command = new int[2];
            command[0] = 1;
            switch (selectedIndex) {
                case 0:
                    command[1] = 199;
                    break;
                case 1:
                    command[1] = 107;
                    break;
                case 2:
                    command[1] = 201;
                    break;
                case 3:
                    command[1] = 200;
                    break;
                default:
                    return;
            }
            CommandDispatcher.dispatch(command);
        }
    }

    /**
     * Wraps over the six main rows; confirm writes DCMIDlet.screenId directly rather than calling
     * setScreen, and row 5 calls notifyDestroyed on the midlet.
     */
    private static void handleMainKey(int mask) {
        String[] items = getMenuItems(screenId);
        if (mask == 50) {
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = items.length - 1;
            }
        } else if (mask == 56) {
            ++selectedIndex;
            if (selectedIndex >= items.length) {
                selectedIndex = 0;
            }
        } else if (mask == 53 || mask == -6) {
            switch (selectedIndex) {
                case 0:
                    DCMIDlet.screenId = 11;
                    break;
                case 1:
                    DCMIDlet.screenId = 110;
                    break;
                case 2:
                    DCMIDlet.screenId = 4;
                    break;
                case 3:
                    DCMIDlet.screenId = 5;
                    break;
                case 4:
                    DCMIDlet.screenId = 10;
                    break;
                case 5:
                    DCMIDlet.midlet.notifyDestroyed();
            }
        }

    }

    /**
     * Clears the screen to white (0xFFFFFF) and sets the pen to black before any branch draws. The
     * range check resets a stale selection before it is used in image offsets.
     */
    public static void paint(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, GameScreen.getScreenWidth(), GameScreen.getScreenHeight());
        g.setColor(0);
        if (selectedIndex < 0 || selectedIndex > maxIndex) {
            selectedIndex = 0;
        }

        WrappedText textPanel;
        switch (screenId) {
            case 0:
                // The cursor image stacks three rows, and the slice for the selected row is a
                // third of its height; with a height of 90, row 1 is cut from source y 30 and
                // drawn at menuY + 28.
                maxIndex = 2;
                if (selectedIndex < 0 || selectedIndex > maxIndex) {
                    selectedIndex = 0;
                }
                Image menuImage = loadImage("/res/menu/gamemenu.png");
                Image switchImage = loadImage("/res/menu/onff.png");
                Image menuCursor = loadImage("/res/menu/gamemenucur.png");
                Image switchCursor = loadImage("/res/menu/onoffcur.png");
                int cursorWidth = menuCursor.getWidth();
                int cursorHeight = menuCursor.getHeight();
                int switchWidth = switchCursor.getWidth();
                int switchHeight = switchCursor.getHeight();
                int menuX;
                // The menu is centred in a 120-pixel-wide area; an image wider than that falls
                // back to x = 2.
                if ((menuX = (120 - cursorWidth) / 2) < 0) {
                    menuX = 2;
                }
                int menuY = (320 - cursorHeight) / 2;
                g.drawImage(loadImage("/res/menu/bg.png"), 0, 0, 0);
                g.drawImage(menuImage, menuX, menuY, 0);
                GameScreen.drawImageClipped(g, menuCursor, menuX, menuY + selectedIndex * cursorHeight / 3 - 2, 0, selectedIndex * cursorHeight / 3, cursorWidth, cursorHeight / 3, 0);
                // The on/off image holds two halves side by side; soundOn picks source x 0,
                // otherwise half the width. The highlighted variant is used when row 1 is
                // selected, and the image is drawn on the second row at three quarters of the
                // cursor width.
                GameScreen.drawImageClipped(g, selectedIndex == 1 ? switchCursor : switchImage, menuX + (cursorWidth * 3) / 4, menuY + cursorHeight / 3, (switchWidth / 2) * (soundOn ? 0 : 1), 0, switchWidth / 2, switchHeight, 0);
                return;
            case 1:
            // These ids draw only the white background.
            case 2:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
            default:
                return;
            case 3:
            case 11:
            case 13:
            case 14:
            case 15:
                String[] menuItems;
                // The menu image holds six rows, each a sixth of its height, shifted 4 pixels in
                // both source and target; with a height of 120, row 2 is cut from y 44 and drawn
                // at y 176.
                if (screenId == 3) {
                    maxIndex = 5;
                    Image logo = loadImage("/res/menu/menu.png");
                    Image logoCurrent = loadImage("/res/menu/menucur.png");
                    int logoWidth = logoCurrent.getWidth();
                    int logoHeight = logoCurrent.getHeight();
                    g.drawImage(loadImage("/res/menu/title.png"), 0, 0, 0);
                    g.drawImage(logo, 116, 132, 0);
                    GameScreen.drawImageClipped(g, logoCurrent, 116, 132 + selectedIndex * logoHeight / 6 + 4, 0, selectedIndex * logoHeight / 6 + 4, logoWidth, logoHeight / 6, 0);
                } else if (screenId == 11) {
                    // The mode menu image holds four rows drawn at (48, 26); the slice for the
                    // selected row is a quarter of its height.
                    maxIndex = 3;
                    Image modeButtons = loadImage("/res/menu/menu2.png");
                    Image modeCurrent = loadImage("/res/menu/menu2cur.png");
                    int modeWidth = modeCurrent.getWidth();
                    int modeHeight = modeCurrent.getHeight();
                    g.drawImage(loadImage("/res/menu/title2.png"), 0, 0, 0);
                    g.drawImage(modeButtons, 48, 26, 0);
                    GameScreen.drawImageClipped(g, modeCurrent, 48, 26 + selectedIndex * modeHeight / 4, 0, selectedIndex * modeHeight / 4, modeWidth, modeHeight / 4, 0);
                } else if (screenId != 15) {
                    // Screens 13 and 14 draw their text list; a screen without a list draws
                    // nothing more.
                    if ((menuItems = getMenuItems(screenId)) == null) {
                        return;
                    }

                    g.drawImage(loadImage("/res/menu/bg.png"), 0, 0, 0);
                    // Centres the list in 320 pixels; with 11 rows of 20 pixels, listY = (320 -
                    // 220) / 2 = 50.
                    int listY = (320 - itemImage.getHeight() * menuItems.length) / 2;
                    // The box width comes only from the first row's text width, centred on x = 60.
                    int textWidth = GameScreen.font.stringWidth(menuItems[0]);
                    int boxX = 60 - textWidth / 2;
                    int boxWidth = textWidth + 22;
                    int boxHeight = itemImage.getHeight() * menuItems.length;
                    int srcY = 0;
                    // Three nested filled rectangles give a frame 6 pixels and then 3 pixels wide
                    // around the list area.
                    g.setColor(244, 212, 205);
                    g.fillRect(boxX - 6, listY - 6, boxWidth + 12, boxHeight + 12);
                    g.setColor(231,154,141);
                    g.fillRect(boxX - 3, listY - 3, boxWidth + 6, boxHeight + 6);
                    g.setColor(249,233,231);
                    g.fillRect(boxX, listY, boxWidth, boxHeight);

                    for (int row = 0; row < menuItems.length; ++row) {
                        String item = menuItems[row];
                        // The selected row is written in white and the others in black; rows above
                        // maxIndex are greyed (0x808080), which overrides both.
                        g.setColor(row == selectedIndex ? 16777215 : 0);
                        if (row > maxIndex)
                            g.setColor(8421504);
                        if (row == selectedIndex) {
                            // The highlight is the right-hand textWidth + 22 columns of itemImage;
                            // srcY stays 0, so every row uses the same top slice.
                            GameScreen.drawImageClipped(g, itemImage, boxX, listY, itemImage.getWidth() - textWidth - 22, srcY, textWidth + 22, itemImage.getHeight(), 0);
                        }
                        g.drawString(item, 60, listY, Graphics.HCENTER | Graphics.TOP);
                        listY += itemImage.getHeight();
                    }
                } else {
                    // The team screen has two rows; the portrait image id passed to
                    // GameCanvas.loadImage depends on which row is selected.
                    maxIndex = 1;
                    Image nameCursor = loadImage("/res/menu/namecur.png");
                    Image namePlate = loadImage("/res/menu/name.png");
                    int nameCursorWidth = nameCursor.getWidth();
                    int nameCursorHeight = nameCursor.getHeight();
                    int nameCursorX = (120 - nameCursorWidth) / 2;
                    Image portrait = GameCanvas.loadImage(selectedIndex == 0 ? 262144 : 196609, 0);
                    g.drawImage(loadImage("/res/menu/bg.png"), 0, 0, 0);

                    int plateHeight = namePlate.getHeight();
                    int portraitHeight = portrait.getHeight();
                    // The plate and portrait are centred vertically as a stack; the portrait is
                    // drawn one cursor height below the plate's top.
                    int plateY = (320 - portraitHeight - plateHeight) / 2;
                    g.drawImage(namePlate, nameCursorX, plateY, 0);
                    GameScreen.drawImageClipped(g, nameCursor, nameCursorX - 2, plateY + selectedIndex * nameCursorHeight / 2 - 1, 0, selectedIndex * nameCursorHeight / 2, nameCursorWidth, nameCursorHeight / 2, 0);
                    g.drawImage(portrait, nameCursorX, plateY + nameCursorHeight, 0);
                }
                // The new bound is set after drawing, so the greying in this frame used the
                // previous maxIndex; it takes effect from the next key press and frame.
                if (screenId == 13 && DCMIDlet.gameMode == 1) {
                    maxIndex = DCMIDlet.startLevel;
                }
                return;
            case 4:
                g.drawImage(loadImage("/res/menu/bg.png"), 0, 0, 0);
                // Keeps the two-row settings screen on row 0 or 1 even if maxIndex is looser.
                if (selectedIndex != 0 && selectedIndex != 1) {
                    selectedIndex = 0;
                }
                Image setMenu = loadImage("/res/menu/set.png");
                Image setCursor = loadImage("/res/menu/setcur.png");
                Image onoffCursor = loadImage("/res/menu/onoffcur.png");
                Image onoffText = loadImage("/res/menu/onff.png");
                int setCursorW = setCursor.getWidth();
                int setCursorH = setCursor.getHeight();
                int onoffW = onoffCursor.getWidth();
                int onoffH = onoffCursor.getHeight();
                int setMenuX;
                if ((setMenuX = (120 - setCursorW) / 2) < 0) {
                    setMenuX = 4;
                }
                int setMenuY = (320 - setCursorH) / 2;
                g.drawImage(setMenu, setMenuX, setMenuY, 0);
                // The cursor is shifted 2 pixels left, and the shifted x is kept for the switch
                // drawn on the next line.
                GameScreen.drawImageClipped(g, setCursor, (setMenuX -= 2), setMenuY + selectedIndex * setCursorH / 2, 0, selectedIndex * setCursorH / 2, setCursorW, setCursorH / 2, 0);
                GameScreen.drawImageClipped(g, selectedIndex == 1 ? onoffCursor : onoffText, setMenuX + ((setCursorW * 3) / 4), setMenuY + setCursorH / 2, (onoffW / 2) * (soundOn ? 0 : 1), 0, onoffW / 2, onoffH, 0);
                return;
            case 5:
                g.drawImage(loadImage("/res/menu/bg.png"), 0, 0, 0);
                helpPanel.textX = 6;
                helpPanel.textY = 6;
                // While any bit in mask 272 is held, the help text scrolls by -5 each frame; bits
                // in mask 544 scroll it by +5.
                if ((GameScreen.keyMask & 272) != 0) {
                    helpPanel.scroll(-5);
                } else if ((GameScreen.keyMask & 544) != 0) {
                    helpPanel.scroll(5);
                }
                helpPanel.textColor = 8421504;
                textPanel = helpPanel;
                break;
            case 10:
                g.drawImage(loadImage("/res/menu/bg.png"), 0, 0, 0);
                aboutPanel.textX = 6;
                aboutPanel.textY = 6;
                // Uses the same scroll masks and step as the help screen.
                if ((GameScreen.keyMask & 272) != 0) {
                    aboutPanel.scroll(-5);
                } else if ((GameScreen.keyMask & 544) != 0) {
                    aboutPanel.scroll(5);
                }
                aboutPanel.textColor = 8421504;
                textPanel = aboutPanel;
                break;
        }

        // Only screens 5 and 10 reach this line, because every other branch returns, so textPanel
        // is always assigned here.
        textPanel.paint(g);
    }

    /**
     * Reads the first four bytes of the record as a big-endian int; a missing, short or unreadable
     * record throws and leaves highScore unchanged.
     */
    public static void loadHighScore() {
        try {
            byte[] data = GameScreen.readRecord(recordStoreName);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteIn);
            highScore = dataIn.readInt();
            dataIn.close();
            byteIn.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Only a strictly higher score is stored and saved; an equal score does not rewrite the
     * record.
     */
    public static final void updateHighScore(int score) {
        if (score > highScore) {
            highScore = score;
            saveHighScore();
        }
    }

    /**
     * Back returns to screen 3 on row 1, the main-menu row that handleMainKey maps to screen 110.
     */
    public static final void handleScoreKey(int key) {
        if (key == -7) {
            GameScreen.resumeBgm();
            DCMIDlet.setScreen(3);
            selectedIndex = 1;
        }
    }

    /**
     * Draws the score image centred on x = 48 and vertically centred in 320 pixels, then draws
     * highScore in red (0xFF0000) through GameCanvas.drawDigits at x = 48 plus the image width,
     * level with the image's middle.
     */
    public static final void paintScore(Graphics g) {
        Image scoreImage = loadImage("/res/menu/score.png");
        g.setColor(16777215);
        g.fillRect(0, 0, GameScreen.getScreenWidth(), GameScreen.getScreenHeight());
        g.drawImage(loadImage("/res/menu/bg.png"), 0, 0, 0);

        int y = (320 - scoreImage.getHeight()) / 2;
        g.drawImage(scoreImage, 48, y, Graphics.HCENTER | Graphics.TOP);
        g.setColor(16711680);
        GameCanvas.drawDigits(highScore, 48 + scoreImage.getWidth(), y + scoreImage.getHeight() / 2, g);
    }
}
