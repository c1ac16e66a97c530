import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

// Test helper: starts DCMIDlet in MicroEmulator's headless runner inside this JVM (one per JVM)
// and plays it as a player does, pressing keys on DCMIDlet.canvas and waiting for the game's state.
public final class Game {
    /**
     * Negative key codes, passed to keyPressed as they are; the digit keys are sent as their
     * characters.
     */
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
    // Powers (of 1023) at which a shot is let go: from the tee, HOLE_IN_ONE holes the ball in every stage,
    // OFF_THE_GROUND sends it over the edge and a TAP rolls it a little way.
    public static final int HOLE_IN_ONE = 300, TAP = 130, OFF_THE_GROUND = 700;

    // Starts the game and waits for its first logo screen; rms is "memory" or "file" (under user.home).
    public static void launch(String rms) {
        // The game must load in the test's class loader so the tests read the same static fields
        // it writes. The 240 x 320 size matches the image SinglePlayerTest paints into.
        final String[] args = { "--usesystemclassloader", "--rms", rms, "--resizableDevice", "240", "320", "DCMIDlet" };
        // On its own thread so launch can go on and wait for the first logo screen.
        new Thread(() -> Headless.main(args)).start();
        waitScreen(20);
    }

    public static void start() {
        start("memory");
    }

    // Starts the game and goes on to the main menu, skipping the logo screens with 5.
    public static void start(String rms) {
        launch(rms);
        // Only logo screens 20 and 21 take a 5; the other screens before 3 pass by themselves.
        while (DCMIDlet.screenId != 3) {
            if (DCMIDlet.screenId == 20 || DCMIDlet.screenId == 21) {
                press('5');
            }
            sleep(20);
        }
        // Lets the menu settle before the caller's first key.
        waitScreen(3);
    }

    public static void press(int key) {
        DCMIDlet.canvas.keyPressed(key);
        // The pause after the press and after the release gives the game's loop time to see each
        // before the next key.
        sleep(60);
        DCMIDlet.canvas.keyReleased(key);
        sleep(100);
    }

    public static void hold(int key, long ms) {
        DCMIDlet.canvas.keyPressed(key);
        sleep(ms);
        DCMIDlet.canvas.keyReleased(key);
        sleep(100);
    }

    // Moves the cursor of the menu on screen to row, then chooses it.
    public static void choose(int row) {
        // Steps one row per press and reads selectedIndex after each one: 8 moves down and 2 moves
        // up. The row must exist, or this never returns.
        while (MenuScreen.selectedIndex != row) {
            press(MenuScreen.selectedIndex < row ? '8' : '2');
        }
        press('5');
    }

    // From the mode menu: single player with the first character, to the stage select of the first course.
    public static void toStageSelect() {
        choose(0);
        waitScreen(15);
        choose(0);
        waitScreen(13);
        choose(0);
        waitScreen(14);
    }

    // From the main menu to the first stage of the first course in single player.
    public static void toFirstStage() {
        choose(0);
        waitScreen(11);
        toStageSelect();
        choose(0);
        // Entering the first stage opens a message popup that 5 closes before the aim screen 36.
        popup();
        press('5');
        waitScreen(36);
    }

    // From the main menu: plays the first stages of the first course in single player, each in its
    // number of strokes, and goes back to the main menu.
    public static void playFirstStages(int... strokes) {
        choose(0);
        waitScreen(11);
        toStageSelect();
        for (int stage = 0; stage < strokes.length; stage++) {
            playStage(stage, strokes[stage]);
            waitScreen(37);
            press('5');
        }
        // Backs out with the right soft key through the screens toStageSelect passed, in reverse,
        // to the mode menu 11 and then the main menu.
        for (int screen : new int[] { 14, 13, 15, 11 }) {
            waitScreen(screen);
            press(SOFT_RIGHT);
        }
        waitScreen(3);
    }

    // From the stage select: plays a stage, strokes - 1 balls off the ground and then a hole in one;
    // returns the stroke message.
    public static String playStage(int stage, int strokes) {
        choose(stage);
        // The welcome popup comes only on stage 0 while no progress is saved.
        if (stage == 0 && DCMIDlet.progress == 0) {
            popup();
            press('5');
        }
        for (int i = 1; i < strokes; i++) {
            shoot(OFF_THE_GROUND);
        }
        shoot(HOLE_IN_ONE);
        String text = popup();
        press('5');
        return text;
    }

    // Waits for the aim, holds 5 until the power bar reaches power and lets go, as a player does;
    // returns the strokes taken before this one.
    public static int charge(int power) {
        // Aiming is screen 36 in game state 0; state 1 is the charge, while 5 is held.
        waitFor("the aim", () -> DCMIDlet.screenId == 36 && GameCanvas.gameState == 0, 20000);
        int strokes = GameCanvas.strokeCount;
        DCMIDlet.canvas.keyPressed('5');
        // Uses >= because the bar moves several units between polls, so the exact value may never
        // be seen.
        waitFor("the power", () -> GameCanvas.gameState == 1 && (Integer) get(GameCanvas.class, "launchPower") >= power, 10000);
        DCMIDlet.canvas.keyReleased('5');
        return strokes;
    }

    // Shoots at power and waits for the ball to stop or the stage to end.
    public static void shoot(int power) {
        int strokes = charge(power);
        // strokeCount rises once the ball is hit; waiting on it keeps the next check from passing
        // on the aim state seen before the shot.
        waitFor("the shot", () -> GameCanvas.strokeCount > strokes, 20000);
        // Done when the aim is back, the screen has changed, or the game is in states 9 to 12.
        waitFor("the ball to stop", () -> DCMIDlet.screenId != 36 || GameCanvas.gameState == 0
                || GameCanvas.gameState >= 9 && GameCanvas.gameState <= 12, 20000);
    }

    // Waits for a screen and lets the game settle on it for a few ticks, as a player looks before pressing.
    public static void waitScreen(int screen) {
        waitFor("screen " + screen, () -> DCMIDlet.screenId == screen, 30000);
        sleep(150);
    }

    /**
     * The text box returned last, so the next call waits for a new popup instead of returning the
     * same text twice.
     */
    private static WrappedText lastPopup;

    // Waits for the next popup to open and returns its text.
    public static String popup() {
        // The popup counts as open only once message is null and the slide countdown has run out.
        waitFor("a popup", () -> MessagePopup.textBox != null && MessagePopup.textBox != lastPopup
                && MessagePopup.message == null && MessagePopup.slideCountdown <= 0, 30000);
        lastPopup = MessagePopup.textBox;
        return lastPopup.text;
    }

    // Reads a private static field of the game's.
    public static Object get(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // A null instance limits get and set to static fields.
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // Sets a private static field of the game's.
    public static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Screen, state and the pause flag show where the game stood when the wait gave
                // up.
                throw new AssertionError("timed out waiting for " + what + " (screen " + DCMIDlet.screenId
                        + ", game state " + GameCanvas.gameState + ", paused " + DCMIDlet.paused + ")");
            }
            sleep(20);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of cutting a wait short.
            throw new RuntimeException(e);
        }
    }
}
