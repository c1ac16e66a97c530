/*
 * Runs a game as a MIDlet driven by one background thread. Each pass of run sleeps 40 ms, does
 * one-time setup on the first unpaused pass, then calls tick with the elapsed milliseconds and
 * repaints the shared canvas. All state is static, so tick, handleEvents, setScreen and the screen
 * initializers communicate through fields such as screenId, gameMode, cursorRow, cursorCol and the
 * per-stage score arrays. setScreen is the path for every screen change: it clears pending keys,
 * remembers menu cursors, then runs the initializer chosen by the new id's range. Progress and
 * per-stage scores persist in the record "DCGGmS", and loadProgress and saveProgress must keep the
 * same field order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class DCMIDlet extends MIDlet implements Runnable {
	/**
	 * Holds the value returned by GameCanvas.advanceLoading while loading. -1 marks a finished
	 * load for screens 120 and 123, and enterScreen resets it to 0.
	 */
	public static int loadStep;
	/**
	 * Set to loadStep * 10 + 1 on each loading tick, so step 4 gives 41.
	 */
	public static int pendingProgress;
	public static boolean musicOn;
	/**
	 * Current screen id. setScreen picks an initializer by range: up to 21, 22 to 40, 41 to 107,
	 * or 108 to 132.
	 */
	public static int screenId;
	/**
	 * Records the screen that pauseGame left when it switched to screen 0.
	 */
	public static int previousScreen;
	public static int[] timers;
	public static int frameCount;
	/**
	 * Screen id that tick switches to once screen 123 finishes loading. It is 33 after screen 28
	 * and 100 after screen 128.
	 */
	private static int nextDelay;
	public static boolean noSave;
	/**
	 * Index 1 is the fixed-step clock for gameplay screens, in the same milliseconds as elapsed.
	 * Index 0 is set to -1 at load step 1, and index 2 receives cursorRow.
	 */
	public static int[] scrollTargets;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Milliseconds left on splash screens 20 and 21, started at 2000.
	 */
	private static int transitionTimer;
	/**
	 * One entry per stage, 99 in all, indexed by row * 9 + column across 11 rows of 9. Its length
	 * also sizes scores and parScores.
	 */
	private static final int[] mapIds;
	/**
	 * Best score per stage, indexed like mapIds. It is kept as shorts and saved in that form.
	 */
	public static short[] scores;
	private static short[] parScores;
	/**
	 * Index of the first stage not yet cleared. checkRecord advances it only when the stage just
	 * played equals it.
	 */
	public static int progress;
	public static int startLevel;
	/**
	 * Capped at 98, the last stage index. loadProgress derives savedRow and savedCursor from it.
	 */
	public static int maxLevel;
	public static boolean newRecord;
	/**
	 * Game mode. Modes 1, 4, 5 and 6 get their own handling here.
	 */
	public static int gameMode;
	public static int levelLimit;
	public static int levelIndex;
	public static int[] selectionValues;
	public static int[] roundScores;
	public static int[] totals;
	/**
	 * Remembered column for each of the 11 rows, stored when leaving screen 14 in mode 4.
	 */
	private static int[] savedCursor;
	private static int savedRow;
	public static int roundIndex;
	public static int cursorRow;
	public static int cursorCol;
	public static int currentStage;
	public static int[] parentStates;
	/**
	 * In mode 1, 1 when totals[0] >= totals[1] and 2 otherwise, so a tie favours side 1.
	 */
	public static int leaderTotal;
	/**
	 * Snapshot of leaderTotal taken at column 0. If it differs from leaderTotal, screen 37 runs a
	 * 1500 ms animation.
	 */
	public static int leaderSide;
	public static boolean firstRun;
	public static boolean noRecord;
	public static GameCanvas engine;
	public static int elapsed;
	private static final int[] courseNameIds;
	public static Image[] images;
	public static String[] strings1;
	public static String[] strings2;
	public static int randomSeed;
	/**
	 * 1 while the page key is held, 2 on the first tick after release, otherwise 0.
	 */
	public static int pageState;
	private static int bonusTimer;
	public static int[] musicTracks;
	/**
	 * Set on pause and by a key on gameplay screens. The next tick then pauses the game or only
	 * updates music.
	 */
	public static boolean needsRedraw;
	private static long lastTimeMillis;
	public static boolean paused;
	public static boolean initialized;
	public static Image bgImage;
	public static Image boxImage;
	public static Image logoImage;
	public static Image dxImage;
	public static DCMIDlet midlet;
	public static GameScreen canvas;
	public static boolean exiting;
	static {
		DCMIDlet.scrollTargets = new int[4];
		mapIds = new int[] {
			1507335, 1572864, 1572865, 1572866, 1572867, 1572868, 1572869, 1572870, 1572871, 1572872, 
			1572873, 1572874, 1572875, 1572876, 1572877, 1572878, 1638400, 1638401, 1638402, 1638403, 
			1638404, 1638405, 1638406, 1638407, 1638408, 1638409, 1638410, 1638411, 1638412, 1703936, 
			1703937, 1703938, 1703939, 1703940, 1703941, 1703942, 1703943, 1703944, 1703945, 1703946, 
			1769472, 1769473, 1769474, 1769475, 1769476, 1769477, 1769478, 1769479, 1769480, 1769481, 
			1769482, 1835008, 1835009, 1835010, 1835011, 1835012, 1835013, 1835014, 1835015, 1835016, 
			1835017, 1900544, 1900545, 1900546, 1900547, 1900548, 1900549, 1900550, 1900551, 1900552, 
			1900553, 1966080, 1966081, 1966082, 1966083, 1966084, 1966085, 1966086, 1966087, 1966088, 
			2031616, 2031617, 2031618, 2031619, 2031620, 2031621, 2031622, 2031623, 2031624, 2031625, 
			2031626, 2031627, 2097152, 2097153, 2097154, 2097155, 2097156, 2097157, 2097158
		};
		// Text ids of the course names, indexed by cursorRow and used for rows above 0.
		courseNameIds = new int[] {
			103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 
			113
		};
		DCMIDlet.exiting = false;
	}

	/**
	 * On the first start it builds a GameCanvas and counts the start. Later starts reuse the
	 * existing canvas through showCanvas.
	 */
	public void startApp() {
		if (DCMIDlet.startCount == 0) {
			new GameCanvas(this, 0, 0, 0, 0).startThread();
			++DCMIDlet.startCount;
		} else {
			this.showCanvas();
		}
	}

	/**
	 * Guarded so that repeated pause calls act once. Clearing keyMask and keyCount drops input
	 * buffered before the pause, and needsRedraw makes the next tick pause the game or refresh
	 * music.
	 */
	public void pauseApp() {
		if (!DCMIDlet.paused) {
			GameScreen.pauseBgm();
			GameScreen.stopSfx();
			GameScreen.keyMask = 0;
			GameScreen.keyCount = 0;
			DCMIDlet.needsRedraw = true;
			DCMIDlet.paused = true;
		}
	}

	/**
	 * Setting exiting makes run's loop end after its current pass.
	 */
	public void destroyApp(final boolean b) {
		GameScreen.stopSfx();
		GameScreen.stopBgm();
		DCMIDlet.exiting = true;
	}

	public void run() {
		while (!DCMIDlet.exiting) {
			if (DCMIDlet.paused) {
				// Spins with yield instead of sleeping until showCanvas clears paused.
				Thread.yield();
			} else {
				try {
					Thread.sleep(40L);
					// One-time setup. The background image is loaded and painted before caches and
					// music load, so it shows during that work. Saved progress is read before the
					// high score, and screen 20 starts the splash sequence.
					if (!DCMIDlet.initialized) {
						DCMIDlet.lastTimeMillis = System.currentTimeMillis();
						DCMIDlet.bgImage = Image.createImage("/res/menu/mo.png");
						DCMIDlet.screenWidth = GameScreen.getScreenWidth();
						DCMIDlet.screenHeight = GameScreen.getScreenHeight();
						canvas.repaint();
						canvas.serviceRepaints();
						GameScreen.initCaches();
						GameScreen.initMusicTracks();
						loadProgress();
						DCMIDlet.randomSeed = (int)System.currentTimeMillis();
						MenuScreen.loadHighScore();
						setScreen(20);
						DCMIDlet.initialized = true;
					}
					// Checked again because pauseApp can set paused while setup is running.
					if (!DCMIDlet.paused) {
						final long currentTimeMillis = System.currentTimeMillis();
						// dt is wall-clock time since the last pass, about 40 ms plus the cost of
						// the frame.
						tick((int)(currentTimeMillis - DCMIDlet.lastTimeMillis));
						DCMIDlet.lastTimeMillis = currentTimeMillis;
						canvas.repaint();
						canvas.serviceRepaints();
					}
					Thread.yield();
				} catch (Exception ex) {}
			}
		}
	}

	/**
	 * Runs one frame in a fixed order: finish or advance loading, show a queued popup, dispatch
	 * buffered keys, handle a pending redraw or pause, then update the current screen. Several
	 * early returns let loading or a popup take the whole frame.
	 */
	public static void tick(final int dt) {
		MenuScreen.screenId = DCMIDlet.screenId;
		// On loading screens a handled key clears input and skips the rest of the frame.
		if (DCMIDlet.screenId == 120 || DCMIDlet.screenId == 123) {
			if (GameScreen.keyHandled) {
				GameScreen.keyMask = 0;
				GameScreen.keyCount = 0;
				GameScreen.keyHandled = false;
				return;
			}
			if (DCMIDlet.screenId == 120) {
				GameScreen.loadAssets();
			}
			// A finished load: 120 frees the splash images and goes to screen 3 with loadStep 28,
			// and 123 goes to the screen in nextDelay with loadStep 11.
			if (DCMIDlet.loadStep == -1) {
				if (DCMIDlet.screenId == 120) {
					DCMIDlet.bgImage = (DCMIDlet.boxImage = (DCMIDlet.dxImage = (DCMIDlet.logoImage = null)));
					Runtime.getRuntime().gc();
					GameScreen.updateMusic();
					setScreen(3);
					DCMIDlet.loadStep = 28;
				} else if (DCMIDlet.screenId == 123) {
					GameScreen.updateMusic();
					setScreen(nextDelay);
					DCMIDlet.loadStep = 11;
				}
			}
		}
		switch (DCMIDlet.screenId) {
		case 33:
		case 34:
		case 36:
		case 40:
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 123:
			DCMIDlet.loadStep = GameCanvas.advanceLoading();
			// Values below 11 mean loading continues, and the frame ends here. At step 10 loadStep
			// becomes -1, so the next tick's check above completes the load.
			if (DCMIDlet.loadStep < 11) {
				if (DCMIDlet.loadStep == 1) {
					GameScreen.stopBgm();
					DCMIDlet.scrollTargets[0] = -1;
				}
				DCMIDlet.pendingProgress = DCMIDlet.loadStep * 10 + 1;
				GameScreen.keyMask = 0;
				if (DCMIDlet.loadStep == 10) {
					DCMIDlet.loadStep = -1;
				}
				return;
			}
			break;
		}
		if (MessagePopup.message != null) {
			MessagePopup.showPopup(MessagePopup.message);
			MessagePopup.message = null;
			return;
		}
		DCMIDlet.elapsed += dt;
		DCMIDlet.screenWidth = GameScreen.getScreenWidth();
		DCMIDlet.screenHeight = GameScreen.getScreenHeight();
		if (GameScreen.keyCount > 0) {
			handleEvents();
			GameScreen.keyCount = 0;
		}
		// Screens above 19, except 110, 114 and 120, go to pauseGame; the rest only refresh music.
		// On 20 and 21 the flag stays set until a later screen.
		if (DCMIDlet.needsRedraw && DCMIDlet.screenId != 20 && DCMIDlet.screenId != 21) {
			if (DCMIDlet.screenId > 19 && DCMIDlet.screenId != 110 && DCMIDlet.screenId != 114 && DCMIDlet.screenId != 120 && DCMIDlet.screenId != 20 && DCMIDlet.screenId != 21) {
				pauseGame();
			} else {
				GameScreen.updateMusic();
			}
			DCMIDlet.needsRedraw = false;
		}
		switch (DCMIDlet.screenId) {
		case 20:
		case 21:
			// The splash waits out its 2000 ms unless key bit 0x400 is set.
			if (DCMIDlet.transitionTimer > 0 && (GameScreen.keyMask & 0x400) == 0x0) {
				DCMIDlet.transitionTimer -= dt;
				return;
			}
			if (DCMIDlet.screenId == 20) {
				DCMIDlet.bgImage = null;
				try {
					DCMIDlet.boxImage = Image.createImage("/res/menu/box.png");
				} catch (IOException ex) {}
			} else if (DCMIDlet.screenId == 21) {
				DCMIDlet.boxImage = null;
				DCMIDlet.logoImage = GameScreen.loadImageFile("/res/menu/logo.png");
				DCMIDlet.dxImage = GameScreen.loadImageFile("/res/menu/dx.png");
			}
			// Splash order is 20, then 21, then 120.
			setScreen((DCMIDlet.screenId != 20) ? 120 : 21);
			return;
		case 33:
		case 34:
		case 40:
		case 100:
		case 101:
		case 103:
		case 105:
		case 107: {
			GameCanvas.update(0, 0);
			MessagePopup.tick(dt);
			return;
		}
		case 36: {
			// Clamps the fixed-step clock to at most 140 ms behind and 20 ms ahead of elapsed, so
			// one tick runs at most 7 updates of 20 ms. With elapsed 1000 and clock 900, it runs 5
			// updates.
			if (DCMIDlet.scrollTargets[1] < DCMIDlet.elapsed - 140) {
				DCMIDlet.scrollTargets[1] = DCMIDlet.elapsed - 140;
			}
			if (DCMIDlet.scrollTargets[1] > DCMIDlet.elapsed + 20) {
				DCMIDlet.scrollTargets[1] = DCMIDlet.elapsed + 20;
			}
			while (true) {
				if (DCMIDlet.scrollTargets[1] >= DCMIDlet.elapsed) {
					return;
				}
				DCMIDlet.scrollTargets[1] += 20;
				// An update result of 11 or key bit 0x1000 ends play. The loop exits to scoring
				// only while the screen is still 36; otherwise stepping continues.
				if (GameCanvas.update(GameScreen.keyMask, 20) == 11 || (GameScreen.keyMask & 0x1000) != 0x0) {
					GameScreen.keyMask = 0;
					if (DCMIDlet.screenId == 36) {
						break;
					}
					continue;
				}
			}
			// Stage index, for example row 2 and column 3 give 21.
			final int stage = DCMIDlet.cursorRow * 9 + DCMIDlet.cursorCol;
			DCMIDlet.parScores[stage] = (short)GameCanvas.parScore;
			// In mode 4 a stage's best score is replaced only when beaten, and then the summed
			// high score is refreshed. checkRecord runs whether or not the score improved.
			if (DCMIDlet.gameMode == 4) {
				if (DCMIDlet.scores[stage] < GameCanvas.score) {
					DCMIDlet.scores[stage] = (short)GameCanvas.score;
					saveBest();
				}
				if (DCMIDlet.gameMode == 4) {
					checkRecord();
				}
			}
			DCMIDlet.roundScores[DCMIDlet.roundIndex] = GameCanvas.score;
			DCMIDlet.totals[DCMIDlet.roundIndex] += DCMIDlet.roundScores[DCMIDlet.roundIndex];
			// In mode 1 the leader is recomputed after every stage, and it is captured into
			// leaderSide at column 0.
			if (DCMIDlet.gameMode == 1) {
				DCMIDlet.leaderTotal = ((DCMIDlet.totals[0] >= DCMIDlet.totals[1]) ? 1 : 2);
				if (DCMIDlet.cursorCol == 0) {
					DCMIDlet.leaderSide = DCMIDlet.leaderTotal;
				}
			}
			saveProgress();
			setScreen(34);
			return;
		}
		case 37: {
			if (MessagePopup.animationProgress > 0) {
				MessagePopup.animationProgress -= dt;
				return;
			}
			return;
		}
		case 102:
		case 104:
		case 106: {
			// Each page screen keeps only its own key bits, and 106 keeps 0x4C0. The screen
			// changes on key release, because pageState reaches 2 only on the tick after the key
			// is let go.
			int pageKey = 0;
			if (DCMIDlet.screenId == 102) {
				pageKey = 64;
				GameScreen.keyMask &= 0x40;
			} else if (DCMIDlet.screenId == 104) {
				pageKey = 128;
				GameScreen.keyMask &= 0x80;
			} else {
				pageKey = 1024;
				GameScreen.keyMask &= 0x4C0;
			}
			DCMIDlet.pageState = (((GameScreen.keyMask & pageKey) != 0x0) ? 1 : ((DCMIDlet.pageState == 1) ? 2 : 0));
			if (DCMIDlet.scrollTargets[1] < DCMIDlet.elapsed - 140) {
				DCMIDlet.scrollTargets[1] = DCMIDlet.elapsed - 140;
			}
			if (DCMIDlet.scrollTargets[1] > DCMIDlet.elapsed + 20) {
				DCMIDlet.scrollTargets[1] = DCMIDlet.elapsed + 20;
			}
			while (DCMIDlet.scrollTargets[1] < DCMIDlet.elapsed) {
				DCMIDlet.scrollTargets[1] += 20;
				GameCanvas.update(GameScreen.keyMask, 20);
			}
			if (DCMIDlet.pageState > 1) {
				if (DCMIDlet.screenId == 102) {
					setScreen(103);
				} else if (DCMIDlet.screenId == 104) {
					setScreen(105);
				} else {
					DCMIDlet.pageState = 0;
					// bonusTimer of 1 expires on the next tick, which then switches to screen 107.
					DCMIDlet.bonusTimer = 1;
				}
			}
			if (DCMIDlet.bonusTimer > 0) {
				DCMIDlet.bonusTimer -= dt;
				if (DCMIDlet.bonusTimer <= 0) {
					setScreen(107);
				}
			}
			return;
		}
		// Screen 114 ticks the popup, then falls into the empty default.
		case 114: {
			MessagePopup.tick(dt);
		}
		default: {}
		}
	}

	/**
	 * Only finishing the first uncleared stage advances progress and maxLevel. newRecord then lets
	 * the menus move their selection to that stage.
	 */
	private static void checkRecord() {
		if (DCMIDlet.cursorRow * 9 + DCMIDlet.cursorCol == DCMIDlet.progress) {
			++DCMIDlet.progress;
			if (DCMIDlet.maxLevel < 98) {
				++DCMIDlet.maxLevel;
			}
			DCMIDlet.newRecord = true;
		} else {
			DCMIDlet.newRecord = false;
		}
	}

	/**
	 * Sums all 11 × 9 stored scores into an int, which cannot overflow since 99 × 32767 fits.
	 */
	private static void saveBest() {
		if (DCMIDlet.noSave) {
			return;
		}
		int total = 0;
		for (int i = 0; i < 11; ++i) {
			for (int j = 0; j < 9; ++j) {
				total += DCMIDlet.scores[i * 9 + j];
			}
		}
		try {
			MenuScreen.updateHighScore(total);
		} catch (Exception ex) {}
	}

	/**
	 * Handles each buffered key event in order, up to keyCount, dispatching by screen.
	 */
	private static void handleEvents() {
		for (int i = 0; i < GameScreen.keyCount; ++i) {
			final int key = GameScreen.keyCodes[i];
			final int keyState = GameScreen.keyStates[i];
			switch (DCMIDlet.screenId) {
			case 33:
			case 34:
			case 40:
			case 100:
			case 101:
			case 103:
			case 105:
			case 107:
			case 114:
				MessagePopup.onKey(key, keyState);
				break;
			case 36:
			case 102:
			case 104:
			case 106:
				// Key 9 in state 3 on a gameplay screen sets needsRedraw, so the next tick sends
				// the game to pauseGame.
				if (keyState == 3 && key == 9) {
					DCMIDlet.needsRedraw = true;
					MenuScreen.selectedIndex = 0;
				}
				break;
			case 37:
				MessagePopup.handleKey(key, keyState);
				break;
			}
			// When noSave is set and an engine exists, key 35 in state 0 sets the score to 1000
			// and GameCanvas state 9.
			if (keyState == 0 && key == 35 && DCMIDlet.noSave && DCMIDlet.engine != null) {
				GameCanvas.score = 1000;
				GameCanvas.setState(9);
			}
		}
	}

	/**
	 * Records the screen being left, then switches to screen 0 directly without calling setScreen.
	 */
	private static void pauseGame() {
		GameScreen.keyMask = 0;
		DCMIDlet.previousScreen = DCMIDlet.screenId;
		DCMIDlet.screenId = 0;
		GameScreen.updateMusic();
	}

	/**
	 * The default is screen 4. Mode 1 plays rounds until levelLimit and then goes to 37, modes 4
	 * and 5 go to 37, and mode 6 walks columns until 9 and then goes to 11. For example, mode 6 at
	 * column 8 moves to column 9 and screen 11.
	 */
	public static void advanceRound() {
		int nextScreen = 4;
		if (DCMIDlet.gameMode == 1) {
			if (++DCMIDlet.roundIndex < DCMIDlet.levelLimit) {
				nextScreen = 28;
			} else {
				nextScreen = 37;
			}
		}
		if (DCMIDlet.gameMode == 4 || DCMIDlet.gameMode == 5) {
			nextScreen = 37;
		}
		if (DCMIDlet.gameMode == 6) {
			if (++DCMIDlet.cursorCol < 9) {
				nextScreen = 28;
			} else {
				nextScreen = 11;
			}
		}
		setScreen(nextScreen);
	}

	public static void setScreen(final int screenId) {
		final int oldScreen = DCMIDlet.screenId;
		GameScreen.keyMask = 0;
		GameScreen.keyCount = 0;
		DCMIDlet.screenId = screenId;
		// Cursor positions are saved before the initializers run, because the screen 14
		// initializer reads savedRow and savedCursor. Initializers may call setScreen again (28 to
		// 123, 33 to 36, 40 to advanceRound), so the inner call finishes first.
		if (oldScreen == 13) {
			DCMIDlet.savedRow = MenuScreen.selectedIndex;
		}
		if (oldScreen == 14 && DCMIDlet.gameMode == 4) {
			DCMIDlet.savedCursor[DCMIDlet.cursorRow] = MenuScreen.selectedIndex;
		}
		if (DCMIDlet.screenId <= 21) {
			initLevelScreen();
		} else if (DCMIDlet.screenId >= 22 && DCMIDlet.screenId <= 40) {
			initGameScreen();
		} else if (DCMIDlet.screenId >= 41 && DCMIDlet.screenId <= 107) {
			MessagePopup.showStateMessage();
		} else if (DCMIDlet.screenId >= 108 && DCMIDlet.screenId <= 132) {
			enterScreen();
		}
		GameScreen.updateMusic();
	}

	private static void initLevelScreen() {
		switch (DCMIDlet.screenId) {
		case 11:
			return;
		// Mode 1 starts the selection at startLevel. Other modes rate each course from its score
		// and par sums and select within the unlocked courses.
		case 13: {
			if (DCMIDlet.gameMode == 1) {
				MenuScreen.maxIndex = DCMIDlet.startLevel;
				MenuScreen.selectedIndex = MenuScreen.maxIndex;
				return;
			}
			for (int i = 0; i < 11; ++i) {
				int scoreSum = 0;
				int parSum = 0;
				for (int j = 0; j < 9; ++j) {
					final int stage = i * 9 + j;
					scoreSum += DCMIDlet.scores[stage];
					parSum += DCMIDlet.parScores[stage];
				}
				// rating from 0 to 5
				int rating = 0;
				// The rating is 5 * scoreSum / parSum, capped at 5, and stays 0 when parSum is 0.
				// For example, 300 against 400 gives 1500 / 400 = 3.
				if (parSum > 0 && (rating = 5 * scoreSum / parSum) > 5) {
					rating = 5;
				}
				MenuScreen.courseRatings[i] = rating;
				// The last course whose first stage is at or below progress sets the selection.
				// Progress 20 unlocks courses 0, 1 and 2, so maxIndex is 2.
				if (DCMIDlet.progress >= i * 9) {
					MenuScreen.selectedIndex = (DCMIDlet.newRecord ? i : DCMIDlet.savedRow);
					MenuScreen.maxIndex = DCMIDlet.progress / 9;
				}
			}
			DCMIDlet.newRecord = false;
			return;
		}
		case 14: {
			// Ratings use the cursorRow held on entry. cursorRow and cursorCol are restored from
			// savedRow and savedCursor only after this loop.
			for (int k = 0; k < 9; ++k) {
				final int stage = DCMIDlet.cursorRow * 9 + k;
				int rating = 0;
				if (DCMIDlet.parScores[stage] > 0 && (rating = 5 * DCMIDlet.scores[stage] / DCMIDlet.parScores[stage]) > 5) {
					rating = 5;
				}
				MenuScreen.stageRatings[k] = rating;
				if (DCMIDlet.progress >= stage) {
					MenuScreen.selectedIndex = (DCMIDlet.newRecord ? k : DCMIDlet.savedCursor[DCMIDlet.cursorRow]);
					MenuScreen.maxIndex = DCMIDlet.progress % 9;
				}
			}
			DCMIDlet.cursorRow = DCMIDlet.savedRow;
			DCMIDlet.cursorCol = DCMIDlet.savedCursor[DCMIDlet.cursorRow];
			// A row entirely before the progress row opens all 9 columns; otherwise maxIndex is
			// progress % 9.
			if (DCMIDlet.cursorRow < DCMIDlet.progress / 9) {
				MenuScreen.maxIndex = 9;
			}
			DCMIDlet.newRecord = false;
		}
		case 3:
		case 4: {
			return;
		}
		case 15: {
			GameScreen.formatString(GameScreen.getText(102), new String[] { DCMIDlet.levelIndex + 1 + "" });
			return;
		}
		case 20:
		case 21: {
			// Starts the 2000 ms splash countdown that tick decrements.
			DCMIDlet.transitionTimer = 2000;
			GameScreen.keyMask = 0;
			GameScreen.resetSlots();
		}
		default: {}
		}
	}

	private static void initGameScreen() {
		switch (DCMIDlet.screenId) {
		case 28: {
			final int stage = DCMIDlet.cursorRow * 9 + DCMIDlet.cursorCol;
			GameScreen.resetSlots();
			// Clearing the sign bit of the map id with Integer.MAX_VALUE separates this start from
			// screen 128, which passes the id unmasked.
			GameCanvas.startLevel(stage, DCMIDlet.selectionValues[DCMIDlet.roundIndex], DCMIDlet.mapIds[stage] & Integer.MAX_VALUE);
			DCMIDlet.pendingProgress = 1;
			DCMIDlet.roundScores[2] = (DCMIDlet.roundScores[1] = (DCMIDlet.roundScores[0] = 0));
			GameCanvas.score = 0;
			DCMIDlet.scrollTargets[2] = DCMIDlet.cursorRow;
			// After screen 123 finishes loading, tick moves to 33.
			DCMIDlet.nextDelay = 33;
			setScreen(123);
			break;
		}
		case 37: {
			if (DCMIDlet.leaderTotal != DCMIDlet.leaderSide) {
				MessagePopup.animationProgress = 1500;
				break;
			}
			break;
		}
		case 36: {
			GameCanvas.strokeLimit = 9;
			GameScreen.resetSlots();
			GameScreen.addCommand(9, 1);
			return;
		}
		default: {
			return;
		}
		case 33: {
			if (DCMIDlet.gameMode == 5) {
				MessagePopup.setMessage(GameScreen.getText(134), 119);
			}
			if (DCMIDlet.gameMode == 6) {
				// In mode 6 each of the 9 columns has its own intro text id, from 123 to 131.
				MessagePopup.setMessage(GameScreen.getText(new int[] { 123, 124, 125, 126, 127, 128, 129, 130, 131 }[DCMIDlet.cursorCol]), 119);
			}
			if (DCMIDlet.gameMode == 4) {
				final int stage = DCMIDlet.cursorRow * 9 + DCMIDlet.cursorCol;
				// In mode 4 an intro shows only on column 0 of a course not yet started. Row 0
				// uses text 133, and later rows use text 139 followed by the course name. Any
				// other stage skips straight to play on screen 36.
				if (DCMIDlet.cursorCol == 0 && stage == DCMIDlet.progress) {
					String s = (DCMIDlet.cursorRow != 0)
							? GameScreen.getText(139) + " " + GameScreen.getText(DCMIDlet.courseNameIds[DCMIDlet.cursorRow])
							: GameScreen.getText(133);
					MessagePopup.setMessage(s, 119);
				} else {
					setScreen(36);
				}
			}
			if (DCMIDlet.gameMode == 1) {
				MessagePopup.setMessage(GameScreen.formatString(GameScreen.getText(157), new String[] { DCMIDlet.roundIndex + 1 + "" }), 119);
				return;
			}
			break;
		}
		case 40: {
			String message = null;
			// End-of-course messages appear only after column 8. In mode 4 they need a new record,
			// and the last course, row 10, has its own text. In mode 1 they need round 1, naming
			// side 1 or 2, or a tie.
			if (DCMIDlet.gameMode == 4 && DCMIDlet.cursorCol + 1 == 9 && DCMIDlet.newRecord) {
				message = GameScreen.getText((DCMIDlet.cursorRow == 10) ? 138 : 135);
			} else if (DCMIDlet.gameMode == 1 && DCMIDlet.cursorCol + 1 == 9 && DCMIDlet.roundIndex == 1) {
				if (DCMIDlet.totals[0] != DCMIDlet.totals[1]) {
					final int winner = ((DCMIDlet.totals[0] > DCMIDlet.totals[1]) ? 1 : 2);
					message = GameScreen.formatString(GameScreen.getText(153), new String[] { Integer.toString(winner) });
				} else {
					message = GameScreen.getText(150);
				}
			} else if (DCMIDlet.gameMode == 6 && DCMIDlet.cursorCol + 1 == 9) {
				message = GameScreen.getText(132);
			}
			if (message != null) {
				MessagePopup.setMessage(message, 125);
				return;
			}
			// With no message to show, the game moves straight on to the next round or screen.
			advanceRound();
			break;
		}
		case 34: {
			// A one-stroke finish gets its own text; otherwise the text is formatted with the
			// stroke count and the score.
			if (GameCanvas.strokeCount == 1) {
				MessagePopup.setMessage(GameScreen.getText(149), 121);
				return;
			}
			MessagePopup.setMessage(GameScreen.formatString(GameScreen.getText(151), new String[] { GameCanvas.strokeCount + "", GameCanvas.score + "" }), 121);
			break;
		}
		}
	}

	public static void enterScreen() {
		switch (DCMIDlet.screenId) {
		case 120:
		case 121:
		case 130: {
			DCMIDlet.loadStep = 0;
			break;
		}
		case 114: {
			// Resets every stored score, par and cursor to a fresh state and saves it at once.
			DCMIDlet.leaderTotal = 1;
			DCMIDlet.leaderSide = 1;
			DCMIDlet.firstRun = true;
			DCMIDlet.noRecord = true;
			DCMIDlet.progress = 0;
			DCMIDlet.newRecord = false;
			for (int i = 0; i < DCMIDlet.scores.length; ++i) {
				DCMIDlet.scores[i] = 0;
			}
			for (int j = 0; j < DCMIDlet.parScores.length; ++j) {
				DCMIDlet.parScores[j] = 0;
			}
			DCMIDlet.maxLevel = 0;
			DCMIDlet.savedRow = 0;
			for (int k = 0; k < DCMIDlet.savedCursor.length; ++k) {
				DCMIDlet.savedCursor[k] = 0;
			}
			saveProgress();
			MessagePopup.setMessage(GameScreen.getText(84), 189);
			return;
		}
		case 128: {
			GameScreen.resetSlots();
			MessagePopup.setMessage(GameScreen.getText(163), 170);
			final int stage = DCMIDlet.cursorRow * 9 + DCMIDlet.cursorCol;
			// Same start as screen 28, except that the map id is unmasked, the round scores are
			// not cleared, and screen 100 follows the load.
			GameCanvas.startLevel(stage, DCMIDlet.selectionValues[DCMIDlet.roundIndex], DCMIDlet.mapIds[stage]);
			DCMIDlet.pendingProgress = 1;
			DCMIDlet.nextDelay = 100;
			setScreen(123);
			break;
		}
		}
	}

	private static void loadProgress() {
		// Defaults are set first, so a missing record or a failed read leaves the first-run state.
		DCMIDlet.firstRun = true;
		DCMIDlet.noRecord = true;
		try {
			final byte[] record = GameScreen.readRecord("DCGGmS");
			if (record != null) {
				final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
				// A stored 0 means true, the reverse of what one might expect, and saveProgress
				// writes it the same way.
				DCMIDlet.firstRun = (dataInputStream.readInt() == 0);
				DCMIDlet.noRecord = (dataInputStream.readInt() == 0);
				DCMIDlet.progress = dataInputStream.readInt();
				for (int i = 0; i < DCMIDlet.scores.length; ++i) {
					DCMIDlet.scores[i] = dataInputStream.readShort();
				}
				for (int j = 0; j < DCMIDlet.parScores.length; ++j) {
					DCMIDlet.parScores[j] = dataInputStream.readShort();
				}
				DCMIDlet.maxLevel = dataInputStream.readInt();
				// Restores the menu cursor from maxLevel; for example, 40 gives row 4 and column
				// 4. The score arrays must already be allocated by initialize.
				DCMIDlet.savedRow = DCMIDlet.maxLevel / 9;
				DCMIDlet.savedCursor[DCMIDlet.savedRow] = DCMIDlet.maxLevel % 9;
			}
		} catch (Exception ex) {
			DCMIDlet.firstRun = true;
			DCMIDlet.noRecord = true;
		}
	}

	/**
	 * Writes 4-byte ints and 2-byte shorts in the order that loadProgress reads them, 412 bytes in
	 * total for the 99 stages: 12 for the header ints, 396 for the two short arrays and 4 for
	 * maxLevel.
	 */
	private static void saveProgress() {
		if (DCMIDlet.noSave) {
			return;
		}
		try {
			// flags, progress, scores, par scores, then the highest level reached
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final DataOutputStream dataOutputStream = new DataOutputStream(out);
			dataOutputStream.writeInt(DCMIDlet.firstRun ? 0 : 1);
			dataOutputStream.writeInt(DCMIDlet.noRecord ? 0 : 1);
			dataOutputStream.writeInt(DCMIDlet.progress);
			for (int i = 0; i < DCMIDlet.scores.length; ++i) {
				dataOutputStream.writeShort(DCMIDlet.scores[i]);
			}
			for (int j = 0; j < DCMIDlet.parScores.length; ++j) {
				dataOutputStream.writeShort(DCMIDlet.parScores[j]);
			}
			dataOutputStream.writeInt(DCMIDlet.maxLevel);
			final byte[] byteArray = out.toByteArray();
			dataOutputStream.close();
			out.close();
			GameScreen.writeRecord("DCGGmS", byteArray);
		} catch (Exception ex) {}
	}

	/**
	 * Sizes the score arrays from mapIds, so they hold 99 entries. It must run before
	 * loadProgress, and paused stays true until showCanvas.
	 */
	public void initialize() {
		DCMIDlet.midlet = this;
		DCMIDlet.timers = new int[20];
		DCMIDlet.noSave = false;
		DCMIDlet.scores = new short[DCMIDlet.mapIds.length];
		DCMIDlet.parScores = new short[DCMIDlet.mapIds.length];
		DCMIDlet.selectionValues = new int[3];
		DCMIDlet.roundScores = new int[3];
		DCMIDlet.totals = new int[3];
		DCMIDlet.savedCursor = new int[11];
		DCMIDlet.leaderTotal = 1;
		DCMIDlet.leaderSide = 1;
		DCMIDlet.paused = true;
	}

	/**
	 * The null check creates the canvas and starts the game thread only once. The display is
	 * switched only when needed, and the run loop resumes by clearing paused.
	 */
	public void showCanvas() {
		if (DCMIDlet.canvas == null) {
			DCMIDlet.canvas = new GameScreen(this);
			new Thread(this).start();
		}
		if (Display.getDisplay(this).getCurrent() != DCMIDlet.canvas) {
			Display.getDisplay(this).setCurrent(DCMIDlet.canvas);
		}
		if (DCMIDlet.paused) {
			DCMIDlet.paused = false;
		}
	}

	public void initApp() {
		this.initialize();
	}

	public void resumeDisplay() {
		this.showCanvas();
	}

	public static int startCount = 0;

}
