/*
 * Provides the full-screen MIDP canvas that turns key and touch input into a bit mask and a short
 * event queue, sends each frame to the drawing code for the current screen id, and holds shared
 * helpers for music, images, text and record storage. Input handlers pass raw codes through
 * mapKeyCode or mapKeyOrZero. recordKey then sets bits in keyMask on action screens and appends
 * events to keyCodes and keyStates until resetKeys empties them. loadAssets runs one step per call
 * until DCMIDlet.loadStep turns to -1. Background music and sound effects each use their own
 * Player, and starting either one closes both first. initCaches must run before commands are
 * registered or numbered images are loaded, because it creates the tables they fill.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameScreen extends Canvas {

    /**
     * The application passed to the constructor; createPlayer uses its class to locate MIDI
     * resources.
     */
    private static DCMIDlet midlet;
    /**
     * Command id shown on each soft-key slot, or -1 when the slot is empty; addCommand fills them
     * and resetSlots and initCaches clear them.
     */
    private static int leftKeyAction;
    private static int rightKeyAction;
    /**
     * Font height plus six pixels of padding, computed once in initCaches from the font current at
     * that time.
     */
    private static int barHeight;
    /**
     * playSfx and playBgm close both players before starting one, so at most one of these is
     * playing.
     */
    private static Player sfxPlayer;
    private static Player bgmPlayer;
    /**
     * Resource id and loop count of the last background track, kept so resumeBgm can rebuild a
     * closed player; stopBgm sets the track to -1.
     */
    private static int bgmTrack;
    private static int bgmLoop;
    /**
     * Priority of the command now in each slot, compared in addCommand when a new command competes
     * for a slot.
     */
    private static int leftPriority;
    private static int rightPriority;
    /**
     * Levels set by setMusicOn, 3 when on and 0 when off; any nonzero value lets sounds start.
     */
    private static int sfxEnabled;
    private static int bgmEnabled;
    /**
     * Command data from registerEntry, keyed by index with a tag in the high byte.
     */
    private static Hashtable entries;
    /**
     * Images from loadImage, keyed by their packed resource id.
     */
    private static Hashtable imageCache;
    public static boolean keyHandled;
    /**
     * Held-key bits built by recordKey, changed only on the screens that recordKey lists.
     */
    public static int keyMask;
    /**
     * Fixed queue of up to 16 input events since the last resetKeys; keyStates holds 0 for press,
     * 1 for release, 2 for repeat or 3 for a soft-key command, and keyCount is the fill level.
     */
    public static int[] keyCodes;
    public static int[] keyStates;
    public static int keyCount;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Prompt images for screens 102, 104 and 106, filled in loading step 22.
     */
    public static Image[] images;

    /**
     * Allocates the 16-slot event queue; the arrays are static, so building a second screen
     * replaces the first one's queue.
     */
    public GameScreen(final DCMIDlet app) {
        this.setFullScreenMode(true);
        GameScreen.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        GameScreen.midlet = app;
        GameScreen.keyCodes = new int[16];
        GameScreen.keyStates = new int[16];
    }

    /**
     * Clears only the pause flag; music stopped in hideNotify is not restarted here.
     */
    public final void showNotify() {
        if (DCMIDlet.paused) {
            DCMIDlet.paused = false;
        }
    }

    /**
     * The pause flag makes this run once per hide. Sound stops, and the key mask and queue are
     * cleared so no key stays held while hidden. A redraw is flagged for when the screen returns.
     */
    public final void hideNotify() {
        if (!DCMIDlet.paused) {
            pauseBgm();
            stopSfx();
            GameScreen.keyMask = 0;
            GameScreen.keyCount = 0;
            DCMIDlet.needsRedraw = true;
            DCMIDlet.paused = true;
        }
    }

    /**
     * Draws nothing while paused. The background is centred on a fixed 240 by 320 white area
     * rather than the real canvas size, and screen content goes on top only after initialization.
     */
    public final void paint(final Graphics g) {
        if (DCMIDlet.paused) {
            return;
        }
        if (DCMIDlet.bgImage != null) {
            g.setColor(16777215);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(DCMIDlet.bgImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (DCMIDlet.initialized) {
            g.setFont(GameScreen.font);
            paintScreen(g);
        }
    }

    /**
     * A true result from GameCanvas.verifyCheck0() drops the press before anything is recorded.
     * Codes -6 and -7 are not queued as keys; instead they queue the command id in the left or
     * right slot with state 3, or nothing if the slot is empty. Menu screens 0 to 19 then receive
     * the mapped code, while screen 110 receives the raw one.
     */
    public final void keyPressed(final int keyCode) {
        Object check = null;
        if (GameCanvas.verifyCheck0()) {
            return;
        }
        // Code -10 is ignored by the press, release and repeat handlers alike.
        if (keyCode == -10) {
            return;
        }
        if (keyCode == -6) {
            if (GameScreen.leftKeyAction != -1) {
                recordKey(GameScreen.leftKeyAction, 3);
            }
        } else if (keyCode == -7) {
            if (GameScreen.rightKeyAction != -1) {
                recordKey(GameScreen.rightKeyAction, 3);
            }
        } else {
            recordKey(keyCode, 0);
        }
        if (DCMIDlet.screenId >= 0 && DCMIDlet.screenId <= 19) {
            MenuScreen.handleKey(mapKeyCode(keyCode));
        }
        if (DCMIDlet.screenId == 110) {
            MenuScreen.handleScoreKey(keyCode);
        }
    }

    /**
     * Normalizes a key to the digit-key scheme. -6, -7, the digits 48 to 57, 42 and 35 pass
     * through unchanged. A code whose game action is fire or a direction becomes the matching
     * digit, so a DOWN press yields 56. Other game actions give 0, and a code with no game action,
     * or whose lookup throws, is returned as is.
     */
    private static int mapKeyCode(int keyCode) {
        if (keyCode == -6 || keyCode == -7) {
            return keyCode;
        }
        if ((keyCode >= 48 && keyCode <= 57) || keyCode == 42 || keyCode == 35) {
            return keyCode;
        }
        int ga = 0;
        try {
            ga = DCMIDlet.canvas.getGameAction(keyCode);
        } catch (Exception e) {
            ga = 0;
        }
        if (ga != 0) {
            if (ga == Canvas.FIRE) {
                return 53;
            }
            if (ga == Canvas.UP) {
                return 50;
            }
            if (ga == Canvas.DOWN) {
                return 56;
            }
            if (ga == Canvas.LEFT) {
                return 52;
            }
            if (ga == Canvas.RIGHT) {
                return 54;
            }
            return 0;
        }
        return keyCode;
    }

    /**
     * Soft-key releases are dropped, so a slot command records a press with state 3 and never a
     * matching release. Everything is ignored when GameCanvas.verifyCheck1() returns true.
     */
    public final void keyReleased(final int keyCode) {
        Object check = null;
        if (GameCanvas.verifyCheck1()) {
            return;
        }
        if (keyCode == -10) {
            return;
        }
        if (keyCode == -6 || keyCode == -7) {
            return;
        }
        recordKey(keyCode, 1);
    }

    /**
     * Repeats are queued with state 2 and never change keyMask, since recordKey only changes bits
     * for states 0 and 1.
     */
    public final void keyRepeated(final int keyCode) {
        if (keyCode == -10) {
            return;
        }
        if (keyCode == -6 || keyCode == -7) {
            return;
        }
        recordKey(keyCode, 2);
    }

    /**
     * Turns touches into soft-key presses. Below y 240, touches left of x 120 act as -6 and
     * touches right of it as -7. Taps at exactly x 120 or higher up are ignored, and so is every
     * touch when GameCanvas.verifyCheck1() returns true.
     */
    public final void pointerPressed(final int x, final int y) {
        Object check = null;
        if (GameCanvas.verifyCheck1()) {
            return;
        }
        if (x < 120 && y > 240) {
            keyPressed(-6);
            return;
        }
        if (x > 120 && y > 240) {
            keyPressed(-7);
            return;
        }
    }

    /**
     * Sends the matching release, but keyReleased discards -6 and -7, so these calls queue
     * nothing.
     */
    public final void pointerReleased(final int x, final int y) {
        if (x < 120 && y > 240) {
            keyReleased(-6);
            return;
        }
        if (x > 120 && y > 240) {
            keyReleased(-7);
            return;
        }
    }

    /**
     * Performs one loading step per call, chosen by DCMIDlet.loadStep, then advances the step;
     * steps without a case only advance. After step 27 the counter becomes -1, which paintScreen
     * shows as 100 percent. Step 0 needs initCaches to have run, and step 22 needs the array
     * created in step 1.
     */
    public static void loadAssets() {
        switch (DCMIDlet.loadStep) {
            case 0: {
                registerCommands();
                break;
            }
            case 1: {
                GameCanvas.resetGame();
                if (GameScreen.images == null) {
                    // The array is created once and kept across reloads; only indexes 0 to 5 are
                    // filled here.
                    GameScreen.images = new Image[127];
                    break;
                }
                break;
            }
            case 2: {
                loadImageFile("/res/menu/title.png");
                break;
            }
            case 3: {
                loadImageFile("/res/menu/title2.png");
                break;
            }
            case 4: {
                loadImageFile("/res/menu/menu.png");
                break;
            }
            case 5: {
                loadImageFile("/res/menu/menu2.png");
                break;
            }
            case 6: {
                loadImageFile("/res/menu/menucur.png");
                break;
            }
            case 7: {
                loadImageFile("/res/menu/menu2cur.png");
                break;
            }
            case 8: {
                loadImageFile("/res/menu/bg.png");
                break;
            }
            case 9: {
                loadImageFile("/res/menu/name.png");
                loadImageFile("/res/menu/namecur.png");
                loadImageFile("/res/menu/score.png");
                break;
            }
            case 10: {
                loadImageFile("/res/menu/gamemenu.png");
                loadImageFile("/res/menu/gamemenucur.png");
                loadImageFile("/res/menu/onff.png");
                loadImageFile("/res/menu/onoffcur.png");
                MenuScreen.itemImage = loadImageFile("/res/menu/cur.png");
                break;
            }
            case 11: {
                loadImageFile("/res/menu/set.png");
                loadImageFile("/res/menu/setcur.png");
                break;
            }
            case 22: {
                GameScreen.images[0] = loadImage(3538944);
                GameScreen.images[1] = loadImage(3538945);
                GameScreen.images[2] = loadImage(3538946);
                GameScreen.images[3] = loadImage(3538947);
                GameScreen.images[4] = loadImage(3538948);
                GameScreen.images[5] = loadImage(3538949);
                break;
            }
            case 24: {
                // The engine is sized to the canvas's real width and height, not the fixed 240 by
                // 320 used elsewhere.
                DCMIDlet.engine = new GameCanvas(0, 0, getScreenWidth(), getScreenHeight());
                break;
            }
            case 25: {
                DCMIDlet.images = new Image[3];
                DCMIDlet.images[1] = loadImage(2490371);
                DCMIDlet.images[2] = loadImage(2490372);
                break;
            }
            case 27: {
                // strings1[0] stays null; strings2[0] and strings2[1] get text 156 with %U
                // replaced by 1 and 2.
                DCMIDlet.strings1 = new String[3];
                DCMIDlet.strings1[1] = getText(144);
                DCMIDlet.strings1[2] = getText(145);
                DCMIDlet.strings2 = new String[2];
                for (int i = 0; i < 2; ++i) {
                    final String[] keyValue = { new StringBuffer().append(i + 1).toString() };
                    DCMIDlet.strings2[i] = formatString(getText(156), keyValue);
                }
                break;
            }
        }
        ++DCMIDlet.loadStep;
        // A call at step 27 raises the counter to 28, which resets it to -1. Another call at -1
        // matches no case and moves to 0, which starts the sequence again.
        if (DCMIDlet.loadStep >= 28) {
            DCMIDlet.loadStep = -1;
        }
    }

    /**
     * Draws the menu background at the top left through MenuScreen's image lookup; loadImageFile
     * loads and caches the same path in step 8.
     */
    private static void drawBackground(final Graphics g) {
        g.drawImage(MenuScreen.loadImage("/res/menu/bg.png"), 0, 0, 0);
    }

    /**
     * Does two jobs. On the screens listed below, a press (0) or release (1) sets or clears bits
     * in keyMask, and a direction key sets two bits; for example 52 sets 0x40 and 0x400000. The
     * event is then appended to the queue, and once 16 events are waiting further ones are dropped
     * until resetKeys.
     */
    private static void recordKey(final int keyCode, final int type) {
        GameScreen.keyHandled = true;
        // Bits come from the strict mapping, so soft keys and codes with no digit meaning add no
        // bit.
        final int mappedKey = mapKeyOrZero(keyCode);
        int mask = 0;
        switch (mappedKey) {
            case 49: {
                mask |= 0x1;
                break;
            }
            case 50: {
                mask |= 0x10;
                mask |= 0x100;
                break;
            }
            case 51: {
                mask |= 0x2;
                break;
            }
            case 52: {
                mask |= 0x40;
                mask |= 0x400000;
                break;
            }
            case 53: {
                mask |= 0x400;
                break;
            }
            case 54: {
                mask |= 0x80;
                mask |= 0x800000;
                break;
            }
            case 55: {
                mask |= 0x4;
                break;
            }
            case 56: {
                mask |= 0x20;
                mask |= 0x200;
                break;
            }
            case 57: {
                mask |= 0x8;
                break;
            }
            case 48: {
                mask |= 0x800;
                break;
            }
            // The 35 key gives bit 0x1000 only when DCMIDlet.noSave is set.
            case 35: {
                if (DCMIDlet.noSave) {
                    mask |= 0x1000;
                    break;
                }
                break;
            }
        }
        if (DCMIDlet.screenId == 36 || DCMIDlet.screenId == 102 || DCMIDlet.screenId == 104 || DCMIDlet.screenId == 106 || DCMIDlet.screenId == 20 || DCMIDlet.screenId == 21 || DCMIDlet.screenId == 5 || DCMIDlet.screenId == 10) {
            switch (type) {
                case 0: {
                    GameScreen.keyMask |= mask;
                    break;
                }
                case 1: {
                    // No two keys share a bit, so a release clears exactly this key's bits and
                    // leaves other held keys set.
                    GameScreen.keyMask &= ~mask;
                    break;
                }
            }
        }
        if (GameScreen.keyCount < 16) {
            // The queue stores the looser mapKeyCode result, so unknown codes are kept instead of
            // becoming 0.
            GameScreen.keyCodes[GameScreen.keyCount] = mapKeyCode(keyCode);
            GameScreen.keyStates[GameScreen.keyCount] = type;
            ++GameScreen.keyCount;
        }
    }

    /**
     * Same mapping as mapKeyCode, except that any code without a digit, fire or direction meaning
     * returns 0. -6 and -7 are not passed through here, so they give 0 unless the device maps them
     * to fire or a direction.
     */
    private static int mapKeyOrZero(int keyCode) {
        if ((keyCode >= 48 && keyCode <= 57) || keyCode == 42 || keyCode == 35) {
            return keyCode;
        }
        int ga = 0;
        try {
            ga = DCMIDlet.canvas.getGameAction(keyCode);
        } catch (Exception e) {
            ga = 0;
        }
        if (ga != 0) {
            if (ga == Canvas.FIRE) {
                return 53;
            }
            if (ga == Canvas.UP) {
                return 50;
            }
            if (ga == Canvas.DOWN) {
                return 56;
            }
            if (ga == Canvas.LEFT) {
                return 52;
            }
            if (ga == Canvas.RIGHT) {
                return 54;
            }
        }
        return 0;
    }

    /**
     * Picks the track for the current screen and switches players only when needed.
     * DCMIDlet.scrollTargets[0] records the track now playing and scrollTargets[2] selects among
     * the game tracks. With music off the chosen track is -1, which stops playback.
     */
    public static final void updateMusic() {
        System.out.println(new StringBuffer("音乐载入状态:").append(DCMIDlet.screenId).toString());
        int track = -1;
        if (DCMIDlet.musicOn) {
            // Screens 3 to 18 and screen 110 use track 0. Screens 28 to 107 choose by
            // scrollTargets[2], and a value outside 0 to 10 leaves -1.
            if ((DCMIDlet.screenId >= 3 && DCMIDlet.screenId <= 18) || DCMIDlet.screenId == 110) {
                track = DCMIDlet.musicTracks[0];
            } else if (DCMIDlet.screenId >= 28 && DCMIDlet.screenId <= 107) {
                switch (DCMIDlet.scrollTargets[2]) {
                    case 0:
                    case 3:
                    case 7: {
                        track = DCMIDlet.musicTracks[2];
                        break;
                    }
                    case 1:
                    case 5:
                    case 9: {
                        track = DCMIDlet.musicTracks[1];
                        break;
                    }
                    case 2:
                    case 6:
                    case 10: {
                        track = DCMIDlet.musicTracks[3];
                        break;
                    }
                    case 4:
                    case 8: {
                        track = DCMIDlet.musicTracks[4];
                        break;
                    }
                }
            }
        }
        // These screens restart their track on every call, even when it is already playing. Other
        // screens change player only when the track differs. For example, screen 40 with
        // scrollTargets[2] at 5 picks musicTracks[1] and starts it only if scrollTargets[0] holds
        // another id.
        if ((DCMIDlet.screenId >= 3 && DCMIDlet.screenId <= 18) || DCMIDlet.screenId == 110) {
            stopBgm();
            playBgm(track, -1);
            DCMIDlet.scrollTargets[0] = track;
        }
        if (track != DCMIDlet.scrollTargets[0]) {
            if (track == -1) {
                stopBgm();
                DCMIDlet.scrollTargets[0] = -1;
            } else {
                stopBgm();
                playBgm(track, -1);
                DCMIDlet.scrollTargets[0] = track;
            }
        }
    }

    /**
     * Packed ids of the background tunes; createPlayer splits each into its high and low 16 bits
     * to build a /res/r<high>_<low>.mid path.
     */
    public static void initMusicTracks() {
        DCMIDlet.musicTracks = new int[5];
        DCMIDlet.musicTracks[0] = 2162688;
        DCMIDlet.musicTracks[1] = 2228224;
        DCMIDlet.musicTracks[2] = 2293760;
        DCMIDlet.musicTracks[3] = 2359296;
        DCMIDlet.musicTracks[4] = 2424832;
    }

    /**
     * Linear congruential step whose shifted result also replaces the seed, so the next call
     * starts from the shifted value. For example, seed 0 becomes 1013904223, which shifts to
     * 15470, and 15470 is both stored and returned. The mask keeps every result within 0 to 65535.
     */
    public static final int nextRandom() {
        DCMIDlet.randomSeed = DCMIDlet.randomSeed * 1664525 + 1013904223;
        DCMIDlet.randomSeed >>= 16;
        return DCMIDlet.randomSeed & 0xFFFF;
    }

    /**
     * Music and effects share one switch, and both levels become 3 or 0. updateMusic then starts
     * or stops the background tune for the current screen.
     */
    public static void setMusicOn(final boolean isMusicOn) {
        DCMIDlet.musicOn = isMusicOn;
        int level;
        if (isMusicOn) {
            setSfxEnabled(3);
            level = 3;
        } else {
            setSfxEnabled(0);
            level = 0;
        }
        setBgmEnabled(level);
        updateMusic();
    }

    /**
     * Registers command indexes 0 to 16 with their text codes and slot priorities and no image.
     * The text codes are in bank 0, so getText reads them straight from GameStrings.texts.
     */
    private static void registerCommands() {
        registerEntry(0, 3, null, 0);
        registerEntry(1, 2, null, 0);
        registerEntry(2, 4, null, 0);
        registerEntry(3, 5, null, 1);
        registerEntry(4, 6, null, 1);
        registerEntry(5, 7, null, 2);
        registerEntry(6, 8, null, 3);
        registerEntry(7, 9, null, 2);
        registerEntry(8, 10, null, 4);
        registerEntry(9, 11, null, 2);
        registerEntry(10, 12, null, 0);
        registerEntry(11, 13, null, 2);
        registerEntry(12, 15, null, 0);
        registerEntry(13, 16, null, 2);
        registerEntry(14, 17, null, 0);
        registerEntry(15, 18, null, 0);
        registerEntry(16, 19, null, 0);
    }

    public static int getScreenHeight() {
        return DCMIDlet.canvas.getHeight();
    }

    public static int getScreenWidth() {
        return DCMIDlet.canvas.getWidth();
    }

    /**
     * Returns the record with id 1 from the named store, or null when the store is missing, empty
     * or unreadable, because every exception is swallowed. The finally block closes the store even
     * when getRecord fails.
     */
    public static byte[] readRecord(final String recordName) {
        byte[] data = null;
        try {
            final RecordStore recordStore = RecordStore.openRecordStore(recordName, false);
            try {
                data = recordStore.getRecord(1);
            } finally {
                recordStore.closeRecordStore();
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Replaces the whole store. It is deleted first, so passing null erases the saved data and
     * creates nothing. A missing store makes the delete fail, and that error is printed and
     * ignored. The data then becomes the first record of a freshly created store.
     */
    public static void writeRecord(final String recordName, final byte[] data) {
        try {
            RecordStore.deleteRecordStore(recordName);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        try {
            if (data == null) {
                return;
            }
            final RecordStore recordStore = RecordStore.openRecordStore(recordName, true);
            recordStore.addRecord(data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same steps as writeRecord, except that any exception from the delete is caught, not only
     * RecordStoreException.
     */
    public static void writeRecordSafe(final String recordName, final byte[] data) {
        try {
            RecordStore.deleteRecordStore(recordName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (data == null) {
                return;
            }
            final RecordStore recordStore = RecordStore.openRecordStore(recordName, true);
            recordStore.addRecord(data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * With exactly one argument it replaces %U; otherwise argument i replaces %iU, so two
     * arguments fill %0U and %1U. Only the first occurrence of each placeholder changes, and an
     * empty array returns the text unchanged. For example, "Stage %U" with {"2"} gives "Stage 2".
     */
    public static String formatString(String s, final String[] args) {
        if (args.length != 1) {
            for (int i = 0; i < args.length; ++i) {
                s = replacePlaceholder(s, new StringBuffer("%").append(i).append("U").toString(), args[i]);
            }
            return s;
        }
        s = replacePlaceholder(s, "%U", args[0]);
        return s;
    }

    /**
     * Splices the replacement over the first match only; text without the placeholder comes back
     * unchanged.
     */
    private static String replacePlaceholder(String s, final String placeholder, final String replacement) {
        final int idx = s.indexOf(placeholder);
        if (idx >= 0) {
            s = new StringBuffer(String.valueOf(s.substring(0, idx))).append(replacement).append(s.substring(idx + placeholder.length())).toString();
        }
        return s;
    }

    /**
     * Creates the command and image tables, empties both soft-key slots and fixes the bar height;
     * registerEntry, addCommand and loadImage throw if they run before this. The height uses the
     * font at call time, so a 14-pixel font gives 20.
     */
    public static void initCaches() {
        GameScreen.imageCache = new Hashtable();
        GameScreen.entries = new Hashtable();
        GameScreen.leftKeyAction = -1;
        GameScreen.rightKeyAction = -1;
        GameScreen.barHeight = GameScreen.font.getHeight() + 2 + 2 + 2;
    }

    /**
     * Releases every held bit and empties the queue; old array values stay, but recordKey writes
     * from slot 0 again.
     */
    public static void resetKeys() {
        GameScreen.keyMask = 0;
        GameScreen.keyCount = 0;
    }

    public static void resetSlots() {
        GameScreen.leftKeyAction = -1;
        GameScreen.rightKeyAction = -1;
    }

    public static int getBarHeight() {
        return GameScreen.barHeight;
    }

    /**
     * Closes the player and forgets the track, so resumeBgm cannot revive it afterwards.
     */
    public static void stopBgm() {
        closePlayer(GameScreen.bgmPlayer);
        GameScreen.bgmTrack = -1;
        GameScreen.bgmPlayer = null;
    }

    /**
     * Builds the path from the packed id, so 0x10002 gives /res/r1_2.mid, and opens it as MIDI.
     * Any failure, including a missing resource, is printed and returns null.
     */
    private static Player createPlayer(final int resourceId) {
        try {
            final InputStream is = GameScreen.midlet.getClass().getResourceAsStream(new StringBuffer("/res/r").append(resourceId >>> 16).append("_").append(resourceId & 0xFFFF).append(".mid").toString());
            return Manager.createPlayer(is, "audio/midi");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prefetches, sets the loop count (-1 loops forever in the Player API), sets volume 50 when a
     * VolumeControl exists, then starts. If createPlayer returned null, the first call throws, the
     * error is printed and null is returned; a player that fails at a later step is still
     * returned.
     */
    private static Player startPlayer(final int resourceId, final int loops) {
        Player p = null;
        try {
            p = createPlayer(resourceId);
            if (p.getState() != Player.PREFETCHED) {
                p.prefetch();
            }
            p.setLoopCount(loops);
            VolumeControl vc;
            if ((vc = (VolumeControl) p.getControl("VolumeControl")) != null) {
                vc.setLevel(50);
            }
            p.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * Stops without closing, so resumeBgm can continue the same player with start().
     */
    public static void pauseBgm() {
        if (GameScreen.bgmPlayer != null) {
            try {
                GameScreen.bgmPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing happens when effects are disabled or the id is -1. Otherwise the background tune is
     * closed and forgotten first, so resumeBgm cannot bring it back after the effect.
     */
    public static void playSfx(final int resourceId, final int loops) {
        if (GameScreen.sfxEnabled != 0) {
            if (resourceId == -1) {
                return;
            }
            stopBgm();
            stopSfx();
            GameScreen.sfxPlayer = startPlayer(resourceId, loops);
        }
    }

    /**
     * The id and loop count are stored after starting so resumeBgm can rebuild the player. With
     * music disabled or id -1, the current players are left untouched.
     */
    private static void playBgm(final int resourceId, final int loops) {
        if (GameScreen.bgmEnabled != 0) {
            if (resourceId == -1) {
                return;
            }
            stopSfx();
            stopBgm();
            GameScreen.bgmLoop = loops;
            GameScreen.bgmPlayer = startPlayer(resourceId, loops);
            GameScreen.bgmTrack = resourceId;
        }
    }

    /**
     * Continues a paused player with start(). A closed player is rebuilt from bgmTrack and
     * bgmLoop, which plays the tune from the beginning. Does nothing without a player or when
     * music is disabled, and errors are silently ignored.
     */
    public static void resumeBgm() {
        if (GameScreen.bgmEnabled != 0) {
            if (GameScreen.bgmPlayer == null) {
                return;
            }
            try {
                if (GameScreen.bgmPlayer.getState() == Player.CLOSED) {
                    GameScreen.bgmPlayer = startPlayer(GameScreen.bgmTrack, GameScreen.bgmLoop);
                    return;
                }
                GameScreen.bgmPlayer.start();
            } catch (Exception ex) {}
        }
    }

    private static void setSfxEnabled(final int enabled) {
        GameScreen.sfxEnabled = enabled;
        if (GameScreen.sfxEnabled == 0) {
            stopSfx();
        }
    }

    /**
     * Enabling closes the current player and then calls resumeBgm, which finds it closed and
     * rebuilds it, so the tune starts over. Disabling closes the player and forgets it.
     */
    private static void setBgmEnabled(final int enabled) {
        GameScreen.bgmEnabled = enabled;
        if (GameScreen.bgmEnabled == 0) {
            stopBgm();
        } else {
            closePlayer(GameScreen.bgmPlayer);
            resumeBgm();
        }
    }

    public static void stopSfx() {
        closePlayer(GameScreen.sfxPlayer);
        GameScreen.sfxPlayer = null;
    }

    /**
     * Null is accepted; close errors are printed, not thrown.
     */
    private static void closePlayer(final Player player) {
        if (player != null) {
            try {
                player.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Entry fields are keyed by index with a tag in the high byte: 1 = text, 2 = image, 3 = priority.
    private static void registerEntry(final int index, final int textCode, final Image image, final int priority) {
        GameScreen.entries.put(new Integer(index), new Integer(textCode));
        // getText returns null for -1, and Hashtable.put rejects null values, so text code -1
        // cannot be registered.
        GameScreen.entries.put(new Integer(0x1000000 | index), getText(textCode));
        if (image != null) {
            GameScreen.entries.put(new Integer(0x2000000 | index), image);
        }
        // addCommand reads this tag-3 value to decide slot placement.
        GameScreen.entries.put(new Integer(0x3000000 | index), new Integer(priority));
    }

    /**
     * Places a registered command on a soft-key slot. Side 1 always takes the left slot, and sides
     * other than 0 and 1 take the right. On side 0, priority 0 or 1 prefers the left slot and
     * other values prefer the right. A newcomer that beats the occupant (lower than the left
     * priority, or higher than the right) displaces it. Whatever already holds the chosen slot is
     * overwritten.
     */
    public static void addCommand(final int commandId, final int side) {
        // The command must have been registered, since a missing entry makes this lookup throw.
        final int priority = ((Integer) GameScreen.entries.get(new Integer(0x3000000 | commandId))).intValue();
        boolean newIsLeft = true;
        int displacedId = -1;
        switch (side) {
            case 0: {
                if (priority != 0 && priority != 1) {
                    if (GameScreen.rightKeyAction != -1) {
                        if (priority > GameScreen.rightPriority) {
                            displacedId = GameScreen.rightKeyAction;
                            newIsLeft = false;
                        }
                    } else {
                        newIsLeft = false;
                    }
                } else if (GameScreen.leftKeyAction != -1) {
                    if (priority < GameScreen.leftPriority) {
                        displacedId = GameScreen.leftKeyAction;
                    } else {
                        newIsLeft = false;
                    }
                }
                // resetSlots empties both slots before the displaced command is placed, so the
                // other slot's occupant is cleared too. For example, if the left slot holds
                // command 3 with priority 1 and command 0 with priority 0 arrives on side 0, then
                // 0 < 1, so 3 moves right through side 3 and 0 takes the left.
                if (displacedId != -1) {
                    resetSlots();
                    // The displaced entry is re-queued into the opposite slot.
                    if (newIsLeft) {
                        addCommand(displacedId, 3);
                    } else {
                        addCommand(displacedId, 1);
                    }
                }
                break;
            }
            case 1: {
                break;
            }
            default: {
                newIsLeft = false;
                break;
            }
        }
        if (newIsLeft) {
            GameScreen.leftKeyAction = commandId;
            GameScreen.leftPriority = priority;
        } else {
            GameScreen.rightKeyAction = commandId;
            GameScreen.rightPriority = priority;
        }
    }

    /**
     * Only loadImage's table is emptied; images already copied into GameScreen.images stay
     * referenced there.
     */
    public static void clearImages() {
        GameScreen.imageCache.clear();
    }

    /**
     * Returns the cached image for a packed id, or loads /res/r<high>_<low>.png once and caches
     * it, so 0x10002 loads /res/r1_2.png. Id -1 returns null without a lookup.
     */
    private static Image loadImage(final int resourceId) {
        Image img = null;
        if (resourceId != -1) {
            if ((img = (Image) GameScreen.imageCache.get(new Integer(resourceId))) == null) {
                try {
                    img = Image.createImage(new StringBuffer("/res/r").append(resourceId >>> 16).append("_").append(resourceId & 0xFFFF).append(".png").toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                GameScreen.imageCache.put(new Integer(resourceId), img);
            }
        }
        return img;
    }

    /**
     * -1 gives null and -2 gives an empty string. Other ids pack a bank in the high 16 bits and an
     * index in the low 16; bank 1 is read 167 entries further into GameStrings.texts, and any
     * other bank from the start. For example, 0x10005 reads texts[172], while 156 reads
     * texts[156].
     */
    public static String getText(final int resourceId) {
        if (resourceId == -1) {
            return null;
        }
        if (resourceId == -2) {
            return "";
        }
        final int bankId = resourceId >>> 16;
        final int stringIndex = resourceId & 0xFFFF;
        if (bankId == 1) {
            return GameStrings.texts[167 + stringIndex];
        }
        return GameStrings.texts[stringIndex];
    }

    /**
     * Opens /map/r<high>_<low>.dat for the packed map id; the caller owns the returned stream and
     * must close it.
     */
    public static DataInputStream openMapStream(final int mapId) {
        final InputStream inputStream = DCMIDlet.canvas.getClass().getResourceAsStream(new StringBuffer("/map/r").append(mapId >>> 16).append("_").append(mapId & 0xFFFF).append(".dat").toString());
        return new DataInputStream(inputStream);
    }

    /**
     * A pending progress value takes over one frame: the bar is drawn and the value is reset, so
     * the next paint shows the normal screen. Screen 123 and an open MessagePopup message stop
     * drawing here, leaving only what paint drew.
     */
    private static void paintScreen(final Graphics g) {
        if (DCMIDlet.pendingProgress > 0) {
            drawProgressBar(g, DCMIDlet.pendingProgress, false);
            DCMIDlet.pendingProgress = 0;
            return;
        }
        if (DCMIDlet.screenId == 123) {
            return;
        }
        if (MessagePopup.message != null) {
            return;
        }
        switch (DCMIDlet.screenId) {
            case 20: {
                g.setColor(16777215);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(DCMIDlet.bgImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
            case 21: {
                g.setColor(16777215);
                g.fillRect(0, 0, DCMIDlet.screenWidth, DCMIDlet.screenHeight);
                g.drawImage(DCMIDlet.boxImage, DCMIDlet.screenWidth >> 1, DCMIDlet.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
            case 33:
            case 34:
            case 40:
            case 100:
            case 101:
            case 103:
            case 105:
            case 107: {
                GameCanvas.renderGame(g);
                MessagePopup.paint(g);
                break;
            }
            case 36:
            case 102:
            case 104:
            case 106: {
                GameCanvas.renderGame(g);
                // Bit 10 of the elapsed value flips every 1024 units, so each screen alternates
                // two images: 0 and 1 for 102, 4 and 5 for 104, and 2 and 3 for 106.
                if (DCMIDlet.screenId == 102) {
                    final int flip = DCMIDlet.elapsed >> 10 & 0x1;
                    g.drawImage(GameScreen.images[flip], DCMIDlet.screenWidth >> 1, DCMIDlet.screenHeight - (DCMIDlet.screenHeight >> 3), Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                }
                if (DCMIDlet.screenId == 104) {
                    final int flip = DCMIDlet.elapsed >> 10 & 0x1;
                    g.drawImage(GameScreen.images[4 + flip], DCMIDlet.screenWidth >> 1, DCMIDlet.screenHeight - (DCMIDlet.screenHeight >> 3), Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                }
                if (DCMIDlet.screenId == 106) {
                    final int flip = DCMIDlet.elapsed >> 10 & 0x1;
                    g.drawImage(GameScreen.images[2 + flip], DCMIDlet.screenWidth >> 1, DCMIDlet.screenHeight - (DCMIDlet.screenHeight >> 3), Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                }
                break;
            }
            case 37: {
                g.setColor(16777215);
                g.fillRect(0, 0, getScreenWidth(), getScreenHeight());
                MessagePopup.paintMenu(g);
                break;
            }
            case 110: {
                MenuScreen.paintScore(g);
                break;
            }
            case 114: {
                // Draws MenuScreen's screen 4 with the popup over it.
                MenuScreen.screenId = 4;
                MenuScreen.paint(g);
                MessagePopup.paint(g);
                break;
            }
            case 120: {
                // The first paint only loads the logo images and draws nothing. Later paints draw
                // them, with the second anchored at the bottom right of the 240 by 320 area.
                if (DCMIDlet.logoImage == null) {
                    DCMIDlet.logoImage = loadImageFile("/res/menu/logo.png");
                    DCMIDlet.dxImage = loadImageFile("/res/menu/dx.png");
                    break;
                }
                g.drawImage(DCMIDlet.logoImage, 0, 0, 0);
                g.drawImage(DCMIDlet.dxImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            }
            case 123: {
                // The step count times ten gives the percent, and -1 is shown as full.
                int progress = DCMIDlet.loadStep * 10;
                if (DCMIDlet.loadStep == -1) {
                    progress = 100;
                }
                drawProgressBar(g, progress, false);
                break;
            }
            default: {
                // Menu screens 0 to 19 are drawn by MenuScreen; any other unlisted id draws
                // nothing.
                if (DCMIDlet.screenId >= 0 && DCMIDlet.screenId <= 19) {
                    MenuScreen.screenId = DCMIDlet.screenId;
                    MenuScreen.paint(g);
                }
                if (DCMIDlet.screenId == 15) {
                    break;
                }
                break;
            }
        }
    }

    /**
     * Lays out the bar from the screen size. For 240 by 320, x is 45, y is 170, the width is 150
     * and the height 13, so 50 percent fills 75 pixels. The normal style draws the menu
     * background, a shadow, a two-tone fill and three nested frames. The clear style uses a white
     * screen, one black frame and a black fill.
     */
    private static void drawProgressBar(final Graphics g, final int progress, final boolean clear) {
        final int x = (DCMIDlet.screenWidth >> 3) + (DCMIDlet.screenWidth >> 4);
        final int y = (DCMIDlet.screenHeight >> 1) + (DCMIDlet.screenHeight >> 6) + 3 + 2;
        final int w = DCMIDlet.screenWidth - (x << 1);
        final int h = (w >> 4) + (w >> 5);
        final int pw = progress * w / 100;
        if (!clear) {
            drawBackground(g);
            g.setColor(1313804);
            g.fillRect(x - 3 + 1, y - 3 + 1, w + 6, h + 6);
            g.setColor(16735813);
            g.fillRect(x, y, pw, h);
            g.setColor(15408896);
            g.fillRect(x, y + 2, pw, h - 3);
            g.setColor(2892378);
            g.drawRect(x - 3, y - 3, w + 6 - 1, h + 6 - 1);
            g.setColor(10944511);
            g.drawRect(x - 3 + 1, y - 3 + 1, w + 6 - 3, h + 6 - 3);
            g.setColor(8389636);
            g.drawRect(x - 3 + 2, y - 3 + 2, w + 6 - 5, h + 6 - 5);
        } else {
            g.setColor(16777215);
            g.fillRect(0, 0, DCMIDlet.screenWidth, DCMIDlet.screenHeight);
            g.setColor(0);
            g.drawRect(x - 2, y - 2, w + 4 - 1, h + 4 - 1);
            g.fillRect(x, y, pw, h);
        }
    }

    /**
     * Shows the clipW by clipH part of img that starts at (clipX, clipY), placed at (x, y). Anchor
     * bit 0x1 (Graphics.HCENTER) centres the window on x, bit 0x20 (Graphics.BOTTOM) puts its
     * bottom at y, and other bits are ignored. For example, x 100 with clipW 20 and HCENTER puts
     * the window's left edge at 90. Windows starting right of or below the 240 by 320 area are
     * skipped. The clip is then reset to that area, replacing any clip the caller had set.
     */
    public static final void drawImageClipped(final Graphics g, final Image img, final int x, final int y, final int clipX, final int clipY, final int clipW, final int clipH, final int anchorFlags) {
        if (x >= 240 || y >= 320) {
            return;
        }
        int ox = 0;
        int oy = 0;
        if ((anchorFlags & 0x1) != 0x0) {
            ox = -(clipW / 2);
        }
        if ((anchorFlags & 0x20) != 0x0) {
            oy = -clipH;
        }
        g.setClip(x + ox, y + oy, clipW, clipH);
        g.drawImage(img, x - clipX + ox, y - clipY + oy, 0);
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Loads an image by absolute resource path and always passes it to MenuScreen.cacheImage under
     * that path, even when loading failed and the value is null.
     */
    public static final Image loadImageFile(final String path) {
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        MenuScreen.cacheImage(path, img);
        return img;
    }
}
