/*
 * Runs an isometric ball-aiming game on a MIDP Canvas. startLevel parses a level stream into byte
 * tables, then advanceLoading is called once per frame to run ten loading steps: the height map, a
 * pre-rendered background image, image preloading and the trig tables. After that, update(keys,
 * elapsed) advances a numbered state machine and renderGame(Graphics) draws the view. All game
 * data lives in static fields shared by these methods; stepPhysics moves the ball in fixed point,
 * where 1024 units span one map cell, and buildTrajectory reruns it on saved and copied state to
 * preview a shot. The instance side decrypts an embedded bundle into a splash image and a table of
 * strings, shows the splash while run() counts frames up to maxElapsedMs, and then sets initFlag
 * and starts the MIDlet's own setup; openResource, nowMillis and currentDisplayable return null or
 * zero until then.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Extends Canvas only for the splash screen and implements Runnable so startThread can drive run()
 * on a separate thread; the game logic is static and needs no instance.
 */
public final class GameCanvas extends Canvas implements Runnable {

	/**
	 * Counts how many entries of encodedStrings paint has passed through decodeString; it stops at
	 * 20, the length of that array.
	 */
	private int paintCount = 0;

	/**
	 * Drops the per-level tables and the background image and empties both image caches; every
	 * table is null afterwards, so loadLevel has to run again before update, renderGame or
	 * stepPhysics touch them.
	 */
	public static void resetGame() {
		bufferImage = null;
		clearCaches();
		actors = null;
		obstacleSegments = null;
		lastHitTicks = null;
		wallSegments = null;
		zoneRects = null;
	}

	/**
	 * Prepares a level: clears old data, reads the map, derives tile sizes from one tile image and
	 * leaves gameState at 13 so the first update places the ball at the start point.
	 */
	public static void startLevel(int stageIndex, int character, int mapId) {
		resetGame();
		spareAB = 0;
		phase = 0;
		// Assigned directly rather than through setState, so stateStartTick is not touched and
		// resetBall is not called here.
		gameState = 13;
		// stageIndex is split into a column and a row of 9, e.g. 20 gives cursorColumn 2 and
		// rowIndex 2; drawHudCounters shows cursorColumn + 1.
		cursorColumn = stageIndex % 9;
		rowIndex = stageIndex / 9;
		GameCanvas.character = character;
		GameCanvas.mapId = mapId;
		screenX = 0;
		screenY = 0;
		tickCounter = 0;
		bufferImage = null;

		// The tile size comes from this one image; the second call is served from imageCache. The
		// height gets one extra pixel, and both halves are found by a right shift, so odd sizes
		// round down.
		tileWidth = loadImage(1310721, 0).getWidth();
		tileHeight = loadImage(1310721, 0).getHeight() + 1;
		halfTileWidth = tileWidth >> 1;
		halfTileHeight = tileHeight >> 1;

		// loadLevel reads every section from this stream and closes it itself.
		loadLevel(GameScreen.openMapStream(mapId));
		// Resets the loading step counter so the next advanceLoading call runs step 0.
		frameCounter = 0;
		// With no keys held this only moves and clamps the camera toward the initial
		// screenX/screenY; worldWidth and worldHeight are rebuilt later in loading step 2.
		updateCamera(0);
	}

	/**
	 * Reads four counted sections (walls, obstacles, actors, zones), each led by one count byte,
	 * then start tile, tile set, tile offsets, a gravity code and a two-byte par score. The map
	 * size is fixed at 48 by 48 cells.
	 */
	private static void loadLevel(DataInputStream gameFile) {
		mapWidth = 48;
		mapHeight = 48;

		try {
			// read() gives 0 to 255 here, or -1 at the end of the stream; -1 makes the array
			// allocation throw, which the catch at the end swallows, leaving every later field as
			// it was.
			int count = gameFile.read();
			wallSegments = new byte[count][6];
			for (int i = 0; i < count; i++) {
				// Wall records are stored in file order: [0] kind, [1] x1, [2] y1, [3] x2, [4] y2,
				// [5] base height, all in cell units as buildHeightMap uses them.
				byte[] temp = new byte[6];
				temp[0] = (byte) gameFile.read();
				temp[1] = (byte) gameFile.read();
				temp[2] = (byte) gameFile.read();
				temp[3] = (byte) gameFile.read();
				temp[4] = (byte) gameFile.read();
				temp[5] = (byte) gameFile.read();
				wallSegments[i] = temp;
			}
			// Obstacle records leave [0] at zero; collideObstacles later stores a rounded segment
			// length there. [1]..[4] are the end points in half-cell units and [5] the bounce
			// type.
			count = gameFile.read();
			obstacleSegments = new byte[count][6];
			for (int i = 0; i < count; i++) {
				byte[] temp = new byte[6];
				temp[1] = (byte) gameFile.read();
				temp[2] = (byte) gameFile.read();
				temp[3] = (byte) gameFile.read();
				temp[4] = (byte) gameFile.read();
				temp[5] = (byte) gameFile.read();
				obstacleSegments[i] = temp;
			}

			// These counters are rebuilt from the actor list below; tickCounter is reset because
			// lastHitTicks holds tick values.
			sequenceCounter = 0;
			count = gameFile.read();
			actors = new byte[count][6];
			lastHitTicks = new int[count];
			tickCounter = 0;
			crossingCount = 0;
			spareZ = 0;
			spareY = 0;
			byte playerX = 0, playerY = 0;
			// Actor records read position, height and one more byte first and the kind last into
			// [0]; [5] starts at zero and is used as a hit counter by kind 46.
			for (int i = 0; i < count; i++) {
				byte[] temp = new byte[6];
				temp[1] = (byte) gameFile.read();
				temp[2] = (byte) gameFile.read();
				temp[3] = (byte) gameFile.read();
				temp[4] = (byte) gameFile.read();
				temp[0] = (byte) gameFile.read();

				switch (temp[0]) {
				// The kind-1 actor's half-cell position seeds the first screenX/screenY computed
				// further down.
				case 1:
					playerX = temp[1];
					playerY = temp[2];
					break;
				// Kinds 42 and 50 are turned into kind 0, which no draw or physics branch handles,
				// when phase matches; startLevel sets phase to 0 before this runs.
				case 42:
					if (phase == 4 || phase == 6)
						temp[0] = 0;
					break;
				case 50:
					if (phase == 4 || phase == 5)
						temp[0] = 0;
					break;
				// sequenceCounter rises on the first and on the fifth kind-6 actor, so 1 to 4 such
				// actors give 1 and 5 or more give 2.
				case 6:
					crossingCount++;
					if (crossingCount == 1)
						sequenceCounter++;
					if (crossingCount == 5)
						sequenceCounter++;
				}
				actors[i] = temp;
			}
			// Zone records hold a cell rectangle in [1]..[4] (upper bounds exclusive) and an aim
			// target cell in [0] and [5], the order applyZoneAim reads them in.
			count = gameFile.read();
			zoneRects = new byte[count][6];
			for (int i = 0; i < count; i++) {
				byte[] temp = new byte[6];
				temp[1] = (byte) gameFile.read();
				temp[2] = (byte) gameFile.read();
				temp[3] = (byte) gameFile.read();
				temp[4] = (byte) gameFile.read();
				temp[0] = (byte) gameFile.read();
				temp[5] = (byte) gameFile.read();
				zoneRects[i] = temp;
			}
			byte startTileX = (byte) gameFile.read();
			byte startTileY = (byte) gameFile.read();

			// The start byte is in half-cell units: shifting by 9 gives world units, then half a
			// cell is added to x and subtracted from y, e.g. byte 10 gives x = 5632 (cell 5.5).
			startX = (startTileX << 9) + 512;
			startY = (startTileY << 9) - 512;

			tileSet = gameFile.read();
			// The offsets are stored in half cells and converted to whole cells; every projection
			// below subtracts them before mapping world to screen.
			tileOffsetX = (byte) gameFile.read() >> 1;
			tileOffsetY = (byte) gameFile.read() >> 1;
			// Isometric projection: screen x follows x + y and screen y follows x - y, each scaled
			// by half a tile, giving the player start's first screen position.
			int worldX = (playerX - tileOffsetX) << 10;
			int worldY = (playerY - tileOffsetY) << 10;
			screenX = -halfTileWidth + (((worldX + worldY) * halfTileWidth) >> 10) - camOffsetX;
			screenY = halfTileHeight + (((worldX - worldY) * halfTileHeight) >> 10) - camOffsetY;

			gravityCode = (byte) gameFile.read();
			// Two unsigned bytes, high byte first, e.g. 0x01 then 0x2C give 300.
			parScore = (((gameFile.read() & 0x000000FF) << 8) | (gameFile.read() & 0x000000FF));
			gameFile.close();
		} catch (Exception e) {
		}

		// Sixteen image ids picked by lookupSprite for type-0 cells from the low bits of the cell
		// position, so plain ground repeats in a 4 by 4 pattern.
		spriteTableA = new int[] { 1245200, 1245201, 1245200, 1245201, 1245199, 1245198, 1245199, 1245198, 1245200, 1245201, 1245200, 1245201, 1245199,
				1245198, 1245199, 1245198 };

		// Indexed by cell type in lookupSprite. Sets 0 and 2 use one list and 1 and 3 another,
		// differing only in entries 1 to 5 and 8 to 11; any other tileSet keeps whatever
		// spriteTableB held before.
		switch (tileSet) {
		case 0:
			spriteTableB = new int[] { 1245198, 1310721, 1310724, 1310726, 1310728, 1310731, 1310744, 1245205, 1310733, 1310736, 1310738, 1310741, 1310746,
					1245202, 1245203, 1245204, 1310747, 1310748, 1310749, 1310750, 1310745, 1310744, 1310746, 1310720 };
			return;
		case 1:
			spriteTableB = new int[] { 1245198, 1310722, 1310725, 1310727, 1310729, 1310732, 1310744, 1245205, 1310734, 1310737, 1310739, 1310742, 1310746,
					1245202, 1245203, 1245204, 1310747, 1310748, 1310749, 1310750, 1310745, 1310744, 1310746, 1310720 };
			return;
		case 2:
			spriteTableB = new int[] { 1245198, 1310721, 1310724, 1310726, 1310728, 1310731, 1310744, 1245205, 1310733, 1310736, 1310738, 1310741, 1310746,
					1245202, 1245203, 1245204, 1310747, 1310748, 1310749, 1310750, 1310745, 1310744, 1310746, 1310720 };
			return;
		case 3:
			spriteTableB = new int[] { 1245198, 1310722, 1310725, 1310727, 1310729, 1310732, 1310744, 1245205, 1310734, 1310737, 1310739, 1310742, 1310746,
					1245202, 1245203, 1245204, 1310747, 1310748, 1310749, 1310750, 1310745, 1310744, 1310746, 1310720 };
			break;
		default:
			break;
		}
	}

	// Runs one loading step per call; returns the number of steps done so far.
	public static int advanceLoading() {
		// frameCounter runs 0 to 11: calls one to ten run steps 0 to 9 and return 1 to 10, and
		// later calls return 11 without doing more work, so callers can wait for a result of 10 or
		// more.
		if (frameCounter < 10) {
			// The state in force when loading starts is saved and put back through setState after
			// the last step, which also restarts stateStartTick.
			if (frameCounter == 0)
				savedState = gameState;
			runLoadStep(frameCounter);
			if (frameCounter == 9)
				setState(savedState);
		}
		if (frameCounter < 11)
			frameCounter++;
		return frameCounter;
	}

	/**
	 * Steps 0 and 1 do nothing; step 2 builds the map and places the ball, steps 3 to 8 paint the
	 * background image, and step 9 sets the camera and warms the image cache.
	 */
	private static void runLoadStep(int step) {
		// buildHeightMap has to come before resetBall, because resetBall reads the ground height
		// of the start point through heightAt.
		if (step == 2) {
			buildHeightMap();
			cameraX = startX;
			cameraY = startY;
			strokeCount = 0;
			// strokeLimit 9 matches the nine entries of pointValues, so every allowed stroke count
			// has a score.
			strokeLimit = 9;
			score = 0;
			// lastEventTick starts far in the past so no recent event is in effect at level start.
			lastEventTick = -10000;
			resetBall();
		}
		// Each of these six steps does one slice of work in prepareBackground so no single frame
		// does the whole render.
		if (step >= 3 && step <= 8)
			prepareBackground(step);
		if (step == 9) {
			// The camera offset is taken from the negated screenX/screenY; updateCamera clamps it
			// into the world on its next call.
			camOffsetX = -screenX;
			camOffsetY = -screenY;
			clearCaches();
			// The trig tables are dropped together with the caches and rebuilt right after
			// preloadImages, so the rebuild at the end of this step always runs.
			sqrtTable = null;
			sinTable = null;
			// Loads HUD, character and actor images into the emptied imageCache so drawing does
			// not hit resource loading mid-game.
			preloadImages();
			GameScreen.clearImages();
			if (sinTable == null)
				buildTrigTables();
		}
	}

	// Each cell keeps its height in the low byte and its tile type in the high byte.
	private static boolean buildHeightMap() {
		worldWidth = tileWidth * 38 >> 1;
		worldHeight = tileHeight * 56 >> 1;
		int width = mapWidth;
		int height = mapHeight;
		heightMap = new short[height][width];
		// Coordinates (-1, -1) are outside the map, so tileTypeAt returns the tile set's default
		// type (7 or 14), which fills every cell at height 0.
		int baseType = tileTypeAt(-1, -1);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				heightMap[y][x] = (short) (baseType << 8);
		// Keeping the world at least as large as the view keeps the upper clamp limits in
		// updateCamera at zero or above.
		if (worldHeight < viewHeight)
			worldHeight = viewHeight;
		if (worldWidth < viewWidth)
			worldWidth = viewWidth;
		int count = wallSegments.length;
		for (int i = 0; i < count; i++) {
			byte[] seg = wallSegments[i];
			byte x1 = seg[1];
			byte y1 = seg[2];
			byte x2 = seg[3];
			byte y2 = seg[4];
			byte base = seg[5];
			byte kind = seg[0];
			// Corners are sorted so the loops below run from the smaller to the larger coordinate;
			// the larger bound itself is excluded.
			if (x1 > x2) {
				byte swap = x1;
				x1 = x2;
				x2 = swap;
			}
			if (y1 > y2) {
				byte swap = y1;
				y1 = y2;
				y2 = swap;
			}
			for (int y = y1; y < y2; y++) {
				for (int x = x1; x < x2; x++) {
					int rise = 0;
					// Row 0 and column 0 are never written, so they keep the base type and height
					// 0.
					if (x > 0 && x < mapWidth && y > 0 && y < mapHeight) {
						byte type = kind;
						switch (kind) {
						// Ramps rise 4 height units per cell from the low edge, e.g. kind 2 with
						// x1 = 10, x2 = 14 and base 8 gives heights 8, 12, 16, 20; kinds 4 and 5
						// rise toward the lower bound instead.
						case 2:
						case 16:
							rise = x - x1 << 2;
							break;
						case 3:
						case 17:
							rise = y - y1 << 2;
							break;
						case 4:
						case 18:
							rise = y2 - y - 1 << 2;
							break;
						case 5:
						case 19:
							rise = x2 - x - 1 << 2;
							break;
						// Diagonal kinds 8 to 11 split the rectangle: cells on the diagonal keep
						// the kind, cells on one side become flat type 1, and cells on the other
						// side are skipped by continue and keep their earlier value.
						case 8: {
							int dx = x - x1;
							int dy = y - y1;
							if (dx - dy < 0) {
								type = 1;
								break;
							}
							if (dx - dy == 0)
								break;
							continue;
						}
						case 9: {
							int dx = x - x1;
							int dy = y - y1;
							if (dx - dy > 0) {
								type = 1;
								break;
							}
							if (dx - dy != 0)
								continue;
							break;
						}
						// Kinds 10 and 11 use the anti-diagonal dx + dy == width - 1 rather than
						// dx == dy.
						case 10: {
							int dx = x - x1;
							int dy = y - y1;
							int span = x2 - x1 - 1;
							if (dx + dy > span) {
								type = 1;
								break;
							}
							if (dx + dy == span)
								break;
							continue;
						}
						case 11: {
							int dx = x - x1;
							int dy = y - y1;
							int span = x2 - x1 - 1;
							if (dx + dy < span) {
								type = 1;
								break;
							}
							if (dx + dy == span)
								break;
							continue;
						}
						default:
							break;
						}
						// Height goes in the low byte (wrapping past 255) and type in the high
						// byte; kinds without a case keep their own number as the type with rise
						// 0.
						heightMap[y][x] = (short) (rise + base & 0xff | type << 8);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Advances the game by one frame and returns the resulting state: 0 aim, 1 charge, 2 swing, 3
	 * launch, 4 roll, 9 and 10 after the ball settles in a kind-1 actor, 12 out of strokes, 13
	 * level start, 15 after a fall. States 10 and 12 return 11 once their timer ends.
	 */
	public static int update(int keys, int elapsed) {
		if (sinTable == null)
			buildTrigTables();
		// All timers compare against tickCounter, which adds the caller's elapsed value each
		// frame.
		tickCounter += elapsed;
		switch (gameState) {
		// Aiming: the camera follows the ball and resetBall re-snaps it to the ground each frame
		// with zero velocity.
		case 0:
			cameraX = ballX;
			cameraY = ballY;
			resetBall();
			// Holding a turn key builds turnSpeed up to 30, and the angle moves by turnSpeed >> 2
			// per frame, at most 7 units of the 1024-unit circle. Because the shift rounds down,
			// the first positive steps add 0 while the first negative steps already subtract 1.
			if ((keys & 0x40) != 0) {
				if (turnSpeed < 0)
					turnSpeed = 0;
				if (turnSpeed < 30)
					turnSpeed++;
				aimAngle += turnSpeed >> 2;
			} else if ((keys & 0x80) != 0) {
				if (turnSpeed > 0)
					turnSpeed = 0;
				if (turnSpeed > -30)
					turnSpeed--;
				aimAngle += turnSpeed >> 2;
			} else if ((keys & 0x400) != 0) {
				setState(1);
				launchPower = 0;
				swingAngle = 0;
			} else
				turnSpeed = 0;
			// With this flag set and key 0x1000 pressed, the ball is moved onto the first kind-1
			// actor and rolled from there; with no such actor the level ends in state 12.
			if (DCMIDlet.scrollTargets[3] == 1 && (keys & 0x1000) != 0) {
				int count = actors.length;
				int i = 0;
				while (i < count) {
					byte[] actor = actors[i];
					if (actor[0] != 1) {
						i++;
						continue;
					}
					ballX = (actor[1] << 9) + 512;
					ballY = (actor[2] << 9) + 512;
					velocityX = 0;
					velocityY = 0;
					verticalSpeed = 10;
					break;
				}
				if (strokeCount < 1)
					strokeCount = 1;
				gameState = 4;
				stateStartTick = tickCounter;
				if (i == count)
					gameState = 12;
				else
					stepPhysics();
			}
			break;
		// Charging: releasing within the first 150 ticks cancels back to aiming without touching
		// stateStartTick.
		case 1: {
			int held = tickCounter - stateStartTick;
			if (held < 150) {
				if ((keys & 0x400) == 0)
					gameState = 0;
				break;
			}
			held -= 150;
			// Power is a triangle wave from 0 to 1023 and back, about 3150 ticks per cycle, e.g.
			// held = 500 gives 325 and held = 2000 gives 2047 - 1300 = 747.
			int power = 333 * held >> 9 & 0x7ff;
			if (power > 1023)
				power = 2047 - power;
			// characterRates[c][1] is a percentage of the raw power; every row holds 100, so power
			// is unchanged.
			int scaled = power * characterRates[character][1] / 100;
			// On release the value from the previous frame is kept, because launchPower is only
			// updated while the key is still held.
			if ((keys & 0x400) == 0) {
				gameState = 2;
				stateStartTick = tickCounter;
				break;
			}
			launchPower = scaled;
			swingAngle = scaled;
			break;
		}
		// Swing: the club angle falls by 2 per tick from launchPower, e.g. 600 reaches zero after
		// 300 ticks, then the launch state follows.
		case 2: {
			int remaining = launchPower - (tickCounter - stateStartTick) * 2;
			if (remaining < 0) {
				setState(3);
				remaining = 0;
			}
			swingAngle = remaining;
			break;
		}
		// Launch: this step adds the launch impulse because stepPhysics checks for gameState 3,
		// and then the stroke is counted.
		case 3:
			stepPhysics();
			strokeCount++;
			setState(4);
			break;
		// Rolling continues until stepPhysics leaves speedMagnitude at zero; any slope, bounce or
		// large vertical speed keeps it odd and therefore non-zero.
		case 4:
			stepPhysics();
			if (speedMagnitude != 0)
				break;
			if (strokeCount >= strokeLimit) {
				setState(12);
				break;
			}
			setState(0);
			// After a fall the old aim is kept; otherwise the aim turns toward the target of the
			// zone the ball rests in.
			if (!resumeAfterFall)
				applyZoneAim();
			resumeAfterFall = false;
			break;
		// Waits 2000 ticks, moves the camera anchor to the ball and enters state 10, which
		// setState marks with holeFinished.
		case 9:
			if (stateStartTick + 2000 < tickCounter) {
				stateStartTick = tickCounter;
				cameraX = ballX;
				cameraY = ballY;
				setState(10);
			}
			break;
		// Both end states wait 2000 ticks and return 11 straight away, skipping the camera update.
		case 10:
			if (stateStartTick + 2000 < tickCounter) {
				gameState = 11;
				return 11;
			}
			break;
		case 12:
			if (stateStartTick + 2000 < tickCounter) {
				gameState = 11;
				return 11;
			}
			break;
		// First frame of a level: the ball goes to the start point, settles for one physics step
		// and aiming begins.
		case 13:
			cameraX = startX;
			cameraY = startY;
			stepPhysics();
			resumeAfterFall = false;
			setState(0);
			applyZoneAim();
			break;
		// After a fall, wait 1000 ticks; phase 1 ends the level, otherwise the ball returns to the
		// camera anchor, which state 0 last set to its resting place.
		case 15:
			if (stateStartTick + 1000 >= tickCounter)
				break;
			if (phase == 1) {
				setState(12);
				break;
			}
			resetBall();
			resumeAfterFall = true;
			gameState = 4;
			// Returns before the camera update and without setState, so stateStartTick still holds
			// the fall time.
			return 4;
		default:
			break;
		}
		updateCamera(keys);
		return gameState;
	}

	/**
	 * Keeps the ball's screen position inside a dead-zone box and clamps the camera into the world
	 * image. keys is also stored for the arrow overlay in renderGame.
	 */
	private static void updateCamera(int keys) {
		inputFlags = keys;
		// A quarter tile per frame is the panning speed; e.g. a 240 by 320 view gives a box from x
		// 48 to 192 and y 106 to 256.
		int step = tileWidth >> 2;
		int left = viewWidth / 5;
		int right = left * 4;
		int top = viewHeight / 3;
		int bottom = viewHeight * 4 / 5;
		// At level start the box shrinks to the middle fifth horizontally and the lower half
		// vertically.
		if (gameState == 13) {
			top = viewHeight / 2;
			bottom = viewHeight * 4 / 5;
			left = viewWidth * 2 / 5;
			right = viewWidth * 3 / 5;
		}
		int camX = camOffsetX;
		int camY = camOffsetY;
		// While the ball moves, the camera jumps by the full overshoot so the ball never leaves
		// the box.
		if (gameState != 0 && gameState != 13 && gameState != 10 && gameState != 12) {
			if (screenX > right)
				camX += screenX - right;
			if (screenY > bottom)
				camY += screenY - bottom;
			if (screenX < left)
				camX -= left - screenX;
			if (screenY < top)
				camY -= top - screenY;
		} else {
			// In the end states the vertical box is shifted to two tile rows on either side of its
			// lower edge.
			if (gameState == 10 || gameState == 12) {
				top = bottom - tileHeight * 2;
				bottom += tileHeight * 2;
			}
			// In resting states the direction keys pan diagonally, following the isometric axes;
			// with no key the camera drifts one step per frame toward the box.
			if ((keys & 1) != 0) {
				camX -= step;
				camY -= step;
			} else if ((keys & 2) != 0) {
				camX += step;
				camY -= step;
			} else if ((keys & 4) != 0) {
				camX -= step;
				camY += step;
			} else if ((keys & 8) != 0) {
				camX += step;
				camY += step;
			} else {
				if (screenX > right)
					camX += step;
				if (screenY > bottom)
					camY += step;
				if (screenX < left)
					camX -= step;
				if (screenY < top)
					camY -= step;
			}
		}
		// The lower clamp comes first; buildHeightMap keeps the world at least as large as the
		// view, so the upper limits are never negative.
		if (camX < 0)
			camX = 0;
		if (camY < 0)
			camY = 0;
		if (camX > worldWidth - viewWidth)
			camX = worldWidth - viewWidth;
		if (camY > worldHeight - viewHeight)
			camY = worldHeight - viewHeight;
		camOffsetX = camX;
		camOffsetY = camY;
	}

	/**
	 * Draws back to front: background image, obstacle lines, moving stripes, then actors in depth
	 * order around the ball and player, then popups, HUD, power bar and arrows. Nothing is drawn
	 * during state 13.
	 */
	public static void renderGame(Graphics target) {
		if (sinTable == null)
			buildTrigTables();
		if (gameState == 13)
			return;

		target.setClip(viewX, viewY, viewWidth, viewHeight);
		target.setColor(0xfefefe);
		int xOffset = -camOffsetX;
		int yOffset = -camOffsetY;
		// The pre-rendered background sits at the negated camera offset and is drawn only when it
		// overlaps the view.
		if (xOffset + worldWidth > 0 && yOffset + worldHeight > 0 && xOffset < viewWidth && yOffset < viewHeight && bufferImage != null)
			target.drawImage(bufferImage, xOffset, yOffset, 0);
		drawWallLines(obstacleSegments, target);
		drawObstacleSprites(target);
		drawActors(3, target);
		// While aiming, the preview is recomputed every frame; during the charge the last preview
		// stays on screen.
		if (gameState == 0) {
			buildTrajectory(0);
			drawTrajectory(characterRates[character][0], target);
		}
		if (gameState == 1)
			drawTrajectory(characterRates[character][0], target);
		// Actors behind the ball come before it and actors in front after it, so overlapping
		// sprites stack correctly.
		drawActors(2, target);
		drawBall(target);
		drawActors(1, target);
		drawPlayer(character, cameraX, cameraY, aimAngle, tickCounter, target);
		drawActors(4, target);
		drawHudCounters(target);
		// Power bar from three images, each limited by a clip: the part beyond the character's
		// maximum, the frame up to the maximum, and the fill up to the current power.
		if (gameState == 1) {
			Image hudImage = loadImage(1441796, 0);
			int hudW = hudImage.getWidth();
			int x = (viewWidth - hudW) >> 1;
			int y = (viewHeight * 15) >> 4;
			// 1023 power fills the whole width, e.g. width 100 and launchPower 512 give 50 pixels.
			int barFill = (launchPower * hudW) >> 10;
			int barMax = (characterRates[character][1] * hudW) / 100;

			target.setClip(x + barMax, viewY, hudW - barMax, viewHeight);
			target.drawImage(loadImage(1441797, 0), x + hudW, y, Graphics.RIGHT | Graphics.BOTTOM);
			target.setClip(x, viewY, barMax, viewHeight);
			target.drawImage(hudImage, x, y, Graphics.LEFT | Graphics.BOTTOM);
			target.setClip(x, viewY, barFill, viewHeight);
			target.drawImage(loadImage(1441795, 0), x, y, Graphics.LEFT | Graphics.BOTTOM);
			target.setClip(viewX, viewY, viewWidth, viewHeight);
		}
		// Shows the arrow for the pan direction currently held.
		if (gameState == 0 || gameState == 13) {
			int arrowImage = 0;
			if ((inputFlags & 1) != 0)
				arrowImage = 1507331;
			else if ((inputFlags & 2) != 0)
				arrowImage = 1507328;
			else if ((inputFlags & 4) != 0)
				arrowImage = 1507330;
			else if ((inputFlags & 8) != 0)
				arrowImage = 1507329;
			if (arrowImage != 0)
				target.drawImage(loadImage(arrowImage, 0), viewX + (viewWidth >> 1), viewY + (viewHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	// Simulates the next shot on copies of the level data to fill the trajectory preview.
	private static void buildTrajectory(int power) {
		// Set during the preview so stepPhysics skips actor interactions and the preview cannot
		// change scores, actor kinds or game state.
		snapshotActive = true;
		trajectory = new int[8][4];
		// The original tables are kept and deep copies take their place, because collideObstacles
		// writes into obstacle records and the real ones must survive the preview.
		byte[][] actorSnapshot = actors;
		byte[][] obstacleSnapshot = obstacleSegments;
		int[] lastHitSnapshot = lastHitTicks;
		// Saves the scalar state listed in saveSnapshot; restoreSnapshot puts it back, so the
		// preview may freely change ball, velocity and state.
		saveSnapshot();
		actors = new byte[actors.length][6];
		for (int i = 0; i < actorSnapshot.length; i++)
			System.arraycopy(actorSnapshot[i], 0, actors[i], 0, actors[i].length);
		obstacleSegments = new byte[obstacleSegments.length][6];
		for (int i = 0; i < obstacleSnapshot.length; i++)
			System.arraycopy(obstacleSnapshot[i], 0, obstacleSegments[i], 0, obstacleSegments[i].length);
		lastHitTicks = new int[lastHitTicks.length];
		System.arraycopy(lastHitSnapshot, 0, lastHitTicks, 0, lastHitTicks.length);
		// A power of 0 asks for a preview at the fixed power 425, with the speed rescaled to 1700
		// after every step.
		launchPower = power == 0 ? 425 : power;
		// The launch step needs gameState 3 for the impulse; after it, state 4 makes the remaining
		// steps plain rolling.
		setState(3);
		stepPhysics();
		setState(4);
		worldDirty = false;
		// Eight slots, two physics steps each; a point is stored after the first step of each pair
		// and after any step that bounced.
		for (int i = 0; i < 8; i++)
			for (int repeat = 0; repeat < 2; repeat++) {
				stepPhysics();
				if (power == 0)
					scaleMotion(1700);
				// (repeat & 3) == 0 only holds when repeat is 0. A bounced point is flagged and i
				// is moved forward inside the pair, so the following step writes into the next
				// slot.
				if ((repeat & 3) == 0 || worldDirty) {
					trajectory[i][0] = ballX;
					trajectory[i][1] = ballY;
					trajectory[i][2] = altitude;
					if (worldDirty) {
						trajectory[i][3] = 1;
						worldDirty = false;
						if (i < 7)
							i++;
					} else
						trajectory[i][3] = 0;
				}
			}
		// Restoring must come before the tables are put back and the flag cleared, so no later
		// frame sees preview values.
		restoreSnapshot();
		actors = actorSnapshot;
		obstacleSegments = obstacleSnapshot;
		lastHitTicks = lastHitSnapshot;
		snapshotActive = false;
	}

	/**
	 * Draws each obstacle segment as a low wall: for every pixel of height it draws a doubled line
	 * lifted by that many pixels, shaded from the base colour at the bottom toward the top colour.
	 */
	private static void drawWallLines(byte[][] segments, Graphics target) {
		if (segments == null)
			return;
		for (int level = 0; level < halfTileHeight; level++) {
			for (int i = 0; i < segments.length; i++) {
				int baseColor;
				int topColor;
				// Bounce type 4 and unknown types are skipped, so a type-2 segment turned into 4
				// by a hit stops being drawn.
				switch (segments[i][5]) {
				case 0:
					baseColor = 14786560;
					topColor = 14810880;
					break;
				case 1:
					baseColor = 7753472;
					topColor = 16755456;
					break;
				case 2:
					baseColor = 1638400;
					topColor = 14745600;
					break;
				case 3:
					baseColor = 7864320;
					topColor = 14745600;
					break;
				default:
					continue;
				}
				// divisor is halfTileHeight - 1, so the top level reaches exactly the top colour.
				target.setColor(blendColor(baseColor, topColor, halfTileHeight - 1, level));
				int worldX = segments[i][1] << 9;
				int worldY = segments[i][2] << 9;
				int x2 = segments[i][3] << 9;
				int y2 = segments[i][4] << 9;
				// Each end point is lifted by the ground height under it: heightAt units are 4096
				// per half tile of screen height.
				int elevation = (heightAt(worldX, worldY) * halfTileHeight) >> 12;
				int relX = worldX - (tileOffsetX << 10);
				int relY = worldY - (tileOffsetY << 10);
				int screenX1 = ((relX + relY - 1024) * halfTileWidth >> 10) - camOffsetX;
				int screenY1 = ((relX - relY + 1024) * halfTileHeight >> 10) - elevation - camOffsetY;
				elevation = (heightAt(x2, y2) * halfTileHeight) >> 12;
				relX = x2 - (tileOffsetX << 10);
				relY = y2 - (tileOffsetY << 10);
				int screenX2 = ((relX + relY - 1024) * halfTileWidth >> 10) - camOffsetX;
				int screenY2 = ((relX - relY + 1024) * halfTileHeight >> 10) - elevation - camOffsetY;
				// A segment that projects to one point is stretched by a pixel so a line is still
				// drawn.
				if (screenX2 == screenX1 && screenY2 == screenY1) {
					screenX2++;
					screenY2++;
				}
				target.drawLine(screenX1, screenY1 - level, screenX2, screenY2 - level);
				target.drawLine(screenX1 + 1, screenY1 - level, screenX2 + 1, screenY2 - level);
			}
		}
	}

	/**
	 * Linear blend per colour channel: a + (b - a) * factor / divisor, e.g. 0 to 200 with factor 3
	 * and divisor 6 gives 100.
	 */
	private static int blendColor(int colorA, int colorB, int divisor, int factor) {
		return (((colorA >> 16) & 0x000000ff) + ((((colorB >> 16) & 0x000000ff) - ((colorA >> 16) & 0x000000ff)) * factor) / divisor) << 16
				| (((colorA >> 8) & 0x000000ff) + ((((colorB >> 8) & 0x000000ff) - ((colorA >> 8) & 0x000000ff)) * factor) / divisor) << 8
				| ((colorA & 0x000000ff) + (((colorB & 0x000000ff) - (colorA & 0x000000ff)) * factor) / divisor);
	}

	// Draws the moving stripes on segments of kind 16 to 19.
	private static void drawObstacleSprites(Graphics target) {
		// The offsets are negated so the sums below can add them; they are negated back at the
		// end, so no return may happen in between.
		camOffsetX = -camOffsetX;
		camOffsetY = -camOffsetY;
		for (int i = 0; i < wallSegments.length; i++) {
			byte[] seg = wallSegments[i];
			byte kind = seg[0];
			if (kind == 16 || kind == 18 || kind == 17 || kind == 19) {
				int x1 = seg[1] - tileOffsetX;
				int y1 = seg[2] - tileOffsetY;
				int x2 = seg[3] - tileOffsetX;
				int y2 = seg[4] - tileOffsetY;
				byte base = seg[5];
				// The scroll runs 0 to 2047 world units, two cells, and wraps every 683 ticks;
				// rise lifts each stripe to match the 4-units-per-cell slope of the ramp.
				int scroll = tickCounter * 3 & 0x7ff;
				int rise = scroll << 2;
				switch (kind) {
				case 16: {
					int lift = 0;
					int edgeA = y1 << 10;
					int edgeB = y2 << 10;
					// One stripe every two cells, each drawn as three lines from light to dark;
					// lift adds 8 height units per two cells, the same slope buildHeightMap gives
					// kinds 16 and 17.
					for (int x = x1; x < x2; x += 2) {
						int along = (x << 10) + scroll;
						int height = (lift + base << 10) + rise;
						lift += 8;
						int elevation = height * halfTileHeight >> 2 >> 10;
						int sx1 = ((along + edgeA) * halfTileWidth >> 10) + camOffsetX;
						int sx2 = ((along + edgeB) * halfTileWidth >> 10) + camOffsetX;
						int sy1 = ((along - edgeA) * halfTileHeight >> 10) + halfTileHeight + camOffsetY;
						int sy2 = ((along - edgeB) * halfTileHeight >> 10) + halfTileHeight + camOffsetY;
						target.setColor(0xd0b5ff);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation - 2, sx2 - halfTileWidth, sy2 - elevation - 2);
						target.setColor(0x8a4ee7);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation - 1, sx2 - halfTileWidth, sy2 - elevation - 1);
						target.setColor(0x32007e);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation, sx2 - halfTileWidth, sy2 - elevation);
					}
					break;
				}
				case 17: {
					int lift = 0;
					int edgeA = x1 << 10;
					int edgeB = x2 << 10;
					for (int y = y1; y < y2; y += 2) {
						int along = (y << 10) + scroll;
						int height = (lift + base << 10) + rise;
						lift += 8;
						// Height is kept in 1/1024 steps; four height steps span half a tile of
						// screen height.
						int elevation = height * halfTileHeight >> 2 >> 10;
						int sx1 = ((edgeA + along) * halfTileWidth >> 10) + camOffsetX;
						int sx2 = ((edgeB + along) * halfTileWidth >> 10) + camOffsetX;
						int sy1 = ((edgeA - along) * halfTileHeight >> 10) + halfTileHeight + camOffsetY;
						int sy2 = ((edgeB - along) * halfTileHeight >> 10) + halfTileHeight + camOffsetY;
						target.setColor(0xd0b5ff);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation - 2, sx2 - halfTileWidth, sy2 - elevation - 2);
						target.setColor(0x8a4ee7);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation - 1, sx2 - halfTileWidth, sy2 - elevation - 1);
						target.setColor(0x32007e);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation, sx2 - halfTileWidth, sy2 - elevation);
					}
					break;
				}
				// Kinds 18 and 19 slope the other way: stripes start at the top height, step down
				// 8 per two cells and scroll in the negative direction.
				case 18: {
					int lift = 0;
					int edgeA = x1 << 10;
					int edgeB = x2 << 10;
					int top = base + (y2 - y1 - 2 << 2);
					for (int y = y1 + 2; y < y2 + 2; y += 2) {
						int along = (y << 10) - scroll;
						int height = (lift + top << 10) + rise;
						lift -= 8;
						int elevation = height * halfTileHeight >> 2 >> 10;
						int sx1 = ((edgeA + along) * halfTileWidth >> 10) + camOffsetX;
						int sx2 = ((edgeB + along) * halfTileWidth >> 10) + camOffsetX;
						int sy1 = ((edgeA - along) * halfTileHeight >> 10) + halfTileHeight + camOffsetY;
						int sy2 = ((edgeB - along) * halfTileHeight >> 10) + halfTileHeight + camOffsetY;
						target.setColor(0xd0b5ff);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation - 2, sx2 - halfTileWidth, sy2 - elevation - 2);
						target.setColor(0x8a4ee7);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation - 1, sx2 - halfTileWidth, sy2 - elevation - 1);
						target.setColor(0x32007e);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation, sx2 - halfTileWidth, sy2 - elevation);
					}
					break;
				}
				case 19: {
					int lift = 0;
					int edgeA = y1 << 10;
					int edgeB = y2 << 10;
					int top = base + (x2 - x1 - 2 << 2);
					for (int x = x1 + 2; x < x2 + 2; x += 2) {
						int along = (x << 10) - scroll;
						int height = (lift + top << 10) + rise;
						lift -= 8;
						int elevation = height * halfTileHeight >> 2 >> 10;
						int sx1 = ((along + edgeA) * halfTileWidth >> 10) + camOffsetX;
						int sx2 = ((along + edgeB) * halfTileWidth >> 10) + camOffsetX;
						int sy1 = ((along - edgeA) * halfTileHeight >> 10) + halfTileHeight + camOffsetY;
						int sy2 = ((along - edgeB) * halfTileHeight >> 10) + halfTileHeight + camOffsetY;
						target.setColor(0xd0b5ff);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation - 2, sx2 - halfTileWidth, sy2 - elevation - 2);
						target.setColor(0x8a4ee7);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation - 1, sx2 - halfTileWidth, sy2 - elevation - 1);
						target.setColor(0x32007e);
						target.drawLine(sx1 - halfTileWidth, sy1 - elevation, sx2 - halfTileWidth, sy2 - elevation);
					}
					break;
				}
				default:
					break;
				}
			}
		}
		// Restores the camera offsets negated at the start.
		camOffsetX = -camOffsetX;
		camOffsetY = -camOffsetY;
	}

	/**
	 * Draws actors filtered by drawMode: 0 static pieces into the background, 1 actors in front of
	 * the ball, 2 actors behind it, 3 overlay kinds 45 and 49 plus every other actor, 4 score
	 * popups.
	 */
	private static boolean drawActors(int drawMode, Graphics target) {
		int timeStamp = tickCounter;
		for (int i = 0; i < actors.length; i++) {
			byte[] actor = actors[i];
			int tileX = actor[1] >> 1;
			int tileY = actor[2] >> 1;
			int worldX = actor[1] << 9;
			int worldY = actor[2] << 9;

			// Each actor's animation clock is shifted by the same constant times its index, with
			// int wraparound, so actors of one kind animate out of step.
			timeStamp -= 1644122275;

			byte kind = actor[0];
			// Larger x - y means lower on screen; actors up to half a cell below the ball count as
			// behind it. Mode 0 and mode 4 pass both sides of this test.
			boolean isOverlay = kind == 49 || kind == 45;
			if (!(isOverlay && drawMode == 3
					|| !isOverlay && (worldX - worldY <= ballX - ballY + 512 ? drawMode != 1 : drawMode != 2)))
				continue;

			// Actor height plus the ground height of its cell (positions are half cells, hence the
			// shift by 1), scaled so 4 height units make half a tile of pixels.
			byte baseHeight = actor[3];
			int elevation = baseHeight;
			if (tileX >= 0 && tileX < mapWidth && tileY >= 0 && tileY < mapHeight)
				elevation += heightMap[tileY][tileX] & 0x000000ff;
			elevation = (elevation * halfTileHeight) >> 2;
			int relX = worldX - (tileOffsetX << 10);
			int relY = worldY - (tileOffsetY << 10);
			int screenX = ((relX + relY - 1024) * halfTileWidth >> 10) - camOffsetX;
			int screenY = ((relX - relY + 1024) * halfTileHeight >> 10) - elevation - camOffsetY;
			// Static pieces are drawn only into the background image during loading step 8.
			if (drawMode == 0) {
				drawStaticActor(screenX, screenY, kind, 0, target);
				continue;
			}
			// Popups show a hit's score for 2500 ticks, rising two tile heights per 1024 ticks,
			// e.g. age 512 with tileHeight 17 lifts it 17 pixels; lastHitTicks of 0 means no hit
			// yet.
			if (drawMode == 4) {
				int age = tickCounter - lastHitTicks[i];
				boolean needsPopup = kind == 111 || kind == 113 || kind == 112 || kind == 110 || kind == 46 || kind == 114
						|| kind == 1 && gameState != 4 && gameState != 13;
				if (needsPopup && lastHitTicks[i] != 0 && age < 2500 && scoreFor(i) > 0) {
					int rise = ((tileHeight << 1) * age) >> 10;
					drawNumberField(scoreFor(i), screenX - tileWidth, screenY - rise, true, true, target);
				}
				continue;
			}

			int age = tickCounter - lastHitTicks[i];
			// Kind 44 cycles five frames of 128 ticks from its last hit and skips the generic
			// drawing below.
			if (kind == 44) {
				int frame = (age >>> 7) % 5;
				int clipSprite = 720900;
				if (frame == 1)
					clipSprite = 786432;
				if (frame == 2)
					clipSprite = 786433;
				if (frame == 3)
					clipSprite = 851968;
				if (frame == 4)
					clipSprite = 851969;
				target.drawImage(loadImage(clipSprite, 0), screenX + tileWidth, screenY - tileHeight - (tileHeight >> 2), Graphics.TOP | Graphics.RIGHT);
				continue;
			}
			drawAnimatedActor(screenX, screenY, kind, age, timeStamp, target);
			// Kinds 6 and 48 bob above a fixed shadow; the animation frame changes every 256 ticks
			// of the actor's own clock.
			if (kind == 6 || kind == 48) {
				int phaseStep = (timeStamp >> 8) & 3;
				int sprite1;
				int sprite2;
				if (kind == 6) {
					sprite1 = 1114125;
					sprite2 = 1179651;
					if (phaseStep == 1) {
						sprite1 = 1179648;
						sprite2 = 1179652;
					}
					if (phaseStep == 2) {
						sprite1 = 1179649;
						sprite2 = 1179653;
					}
					if (phaseStep == 3) {
						sprite1 = 1179650;
						sprite2 = 1179654;
					}
				} else {
					sprite1 = 1114113;
					sprite2 = 1179651;
					if (phaseStep == 1)
						sprite1 = 1114114;
					if (phaseStep == 2)
						sprite1 = 1114115;
					if (phaseStep == 3)
						sprite1 = 1114116;
				}
				// Triangle wave over 2048 ticks, up to half a tile high, e.g. 1500 folds to 547
				// and lifts 547 * halfTileHeight / 1024 pixels.
				int hop = timeStamp & 2047;
				if (hop > 1023)
					hop = 2047 - hop;
				hop = (hop * halfTileHeight) >> 10;
				Image shadow = loadImage(sprite2, 0);
				target.drawImage(shadow, screenX + halfTileWidth - (shadow.getWidth() >> 1),
						screenY - (shadow.getHeight() >> 1) + ((baseHeight * halfTileHeight) >> 2), 20);
				Image body = loadImage(sprite1, 0);
				target.drawImage(body, screenX + halfTileWidth - (body.getWidth() >> 1), screenY - body.getHeight() - hop, Graphics.TOP | Graphics.LEFT);
			}
			if (kind == 42) {
				Image wingL = loadImage(1048577, 0);
				if ((timeStamp >>> 8 & 3) == 0)
					wingL = loadImage(1048578, 0);
				target.drawImage(wingL, screenX + halfTileWidth - (wingL.getWidth() >> 1), screenY + halfTileHeight - wingL.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			// Kind 46 flashes for 250 ticks after a hit, then shows one of three images chosen by
			// hit count: 0 or 1 hits, 2 or 3 hits, or 4 and more (3 * hits / 5 gives 0, 1, or 2
			// and above).
			if (kind == 46) {
				int sprite = 1114118;
				if (age > 250) {
					sprite = 1114117;
					int timer = (3 * actor[5]) / 5;
					if (timer == 1)
						sprite = 1114119;
					if (timer > 1)
						sprite = 1114120;
				}
				Image fx = loadImage(sprite, 0);
				target.drawImage(fx, screenX + halfTileWidth - (fx.getWidth() >> 1), screenY + halfTileHeight - fx.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			// Kind 45 shows one image for 250 ticks after a hit, alternates two images every 256
			// ticks until 1500, then rests on its first image.
			if (kind == 45) {
				int sprite = 1114121;
				if (age < 250)
					sprite = 1114122;
				else if (age < 1500) {
					sprite = 1114123 + ((age >> 8) & 1);
					if (((age >> 8) & 1) == 1)
						sprite = 1114124;
				}
				Image fire = loadImage(sprite, 0);
				target.drawImage(fire, screenX + tileWidth - (fire.getWidth() >> 1), screenY + tileHeight - fire.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			// Kind 50 plays frames 0, 1, 2, 1 in a loop of 256 ticks each.
			if (kind == 50) {
				int frame = (timeStamp >>> 8) & 3;
				if (frame == 3)
					frame = 1;
				int spriteId = 1245185;
				if (frame == 1)
					spriteId = 1245186;
				if (frame == 2)
					spriteId = 1245187;

				target.drawImage(loadImage(spriteId, 0), screenX + halfTileWidth, screenY + halfTileHeight, Graphics.HCENTER | Graphics.BOTTOM);
			}
			// Kind 43 alternates two images every 128 ticks and plays a second five-frame set
			// backward from its last hit.
			if (kind == 43) {
				int frame = (timeStamp >> 7) & 1;
				int knifeSprite = 851970;
				if (frame == 1)
					knifeSprite = 851971;
				target.drawImage(loadImage(knifeSprite, 0), screenX + ((halfTileWidth * 3) >> 1), screenY + (halfTileHeight >> 1),
						Graphics.HCENTER | Graphics.BOTTOM);
				frame = 4 - ((age >>> 7) % 5);
				int stars = 917504;
				if (frame == 1)
					stars = 917505;
				if (frame == 2)
					stars = 983040;
				if (frame == 3)
					stars = 983041;
				if (frame == 4)
					stars = 1048576;
				target.drawImage(loadImage(stars, 0), screenX + tileWidth, screenY - (tileHeight << 1), Graphics.TOP | Graphics.RIGHT);
			}
			// Icon overlays drawn above the tile; icon -1 means nothing to draw, and yOffset lifts
			// the icon.
			int icon = -1, yOffset = 0;
			// Kind 7 switches image every 8000 ticks, and kind 12 shows its second image during
			// the last 500 of every 4000 ticks.
			if (kind == 7)
				icon = ((tickCounter / 8000) % 2) == 0 ? 458752 : 458753;
			if (kind == 12)
				icon = ((tickCounter % 4000) >= 3500 ? 1 : 0) == 1 ? 524289 : 524288;
			// Kind 11 cycles three images of 500 ticks each.
			if (kind == 11) {
				int speedTimer = tickCounter;
				int frame = (speedTimer / 500) % 3;
				icon = frame == 0 ? 458757 : frame == 1 ? 458758 : 458759;
			}
			// Kind 19 runs a 16000-tick cycle: frames 3 to 0 from 5000 to 6000, a rise during 6000
			// to 7000, a fall during 7000 to 8000, frames 0 to 3 from 8000 to 9000, nothing
			// otherwise; e.g. 6500 raises the icon half a tile.
			if (kind == 19) {
				int timer = tickCounter;
				int timerMod = timer % 16000;
				int flowState = -1;
				if (timerMod >= 5000 && timerMod < 6000)
					flowState = 3 - ((timerMod - 5000) / 250);
				else if (timerMod >= 6000 && timerMod < 8000)
					flowState = 4 + ((timerMod - 6000) / 1000);
				else if (timerMod >= 8000 && timerMod < 9000)
					flowState = ((timerMod - 8000) / 250);
				switch (flowState) {
				case 0:
					icon = 524296;
					break;
				case 1:
					icon = 589824;
					break;
				case 2:
					icon = 589825;
					break;
				case 3:
					icon = 589826;
					break;
				case 4:
					icon = 589828;
					yOffset = ((timerMod - 6000) * tileHeight) / 1000;
					break;
				case 5:
					icon = 589829;
					yOffset = tileHeight - (((timerMod - 7000) * tileHeight) / 1000);
					break;
				default:
					icon = -1;
				}
			}
			if (icon == -1)
				continue;
			Image overlay = loadImage(icon, 0);
			target.drawImage(overlay, screenX + halfTileWidth, screenY + halfTileHeight - yOffset, Graphics.HCENTER | Graphics.BOTTOM);
		}
		return true;
	}

	/**
	 * Picks one image per kind for the pre-rendered background: kinds 1 to 3 are centred half a
	 * tile higher, tile pieces stand on the tile's bottom centre, kind 44 has its own anchor, and
	 * other kinds draw nothing.
	 */
	private static void drawStaticActor(int x, int y, int kind, int frame, Graphics target) {
		int sprite = 0;
		int tileSprite = 0;
		switch (kind) {
		case 1:
			sprite = 393223;
			target.setColor(0);
			break;
		case 2:
			sprite = 393229;
			target.setColor(337924);
			break;
		case 3:
			sprite = 393231;
			target.setColor(13639701);
			break;
		case 8:
			tileSprite = 458754;
			break;
		// Kind 9 is moved a quarter tile right and always uses frame 0.
		case 9:
			tileSprite = 458755;
			frame = 0;
			x += halfTileWidth >> 1;
			break;
		case 10:
			tileSprite = 458756;
			break;
		case 13:
			tileSprite = 524290;
			break;
		case 14:
			tileSprite = 524291;
			break;
		case 15:
			tileSprite = 524292;
			break;
		case 16:
			tileSprite = 524293;
			break;
		case 17:
			tileSprite = 524294;
			break;
		case 18:
			tileSprite = 524295;
			break;
		case 20:
			tileSprite = 589827;
			break;
		case 22:
			tileSprite = 589830;
			break;
		case 23:
			tileSprite = 655360;
			break;
		case 24:
			tileSprite = 655361;
			break;
		case 25:
			tileSprite = 655362;
			break;
		case 26:
			tileSprite = 655363;
			break;
		case 27:
			tileSprite = 720896;
			break;
		case 28:
			tileSprite = 720897;
			break;
		case 29:
			tileSprite = 720898;
			break;
		case 44:
			target.drawImage(loadImage(720899, 0), x + tileWidth, y, Graphics.HCENTER | Graphics.BOTTOM);
			return;
		default:
			return;
		}
		// Kinds 1 to 3 set sprite; every other handled kind set tileSprite, which is drawn below.
		if (sprite != 0) {
			target.drawImage(loadImage(sprite, 0), x + halfTileWidth, y - (halfTileHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		if (tileSprite != -1 && tileSprite != 0)
			target.drawImage(loadImage(tileSprite, frame), x + halfTileWidth, y + halfTileHeight, Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * Plays kind 1's animation only in states 9 and 10: four frames of 128 ticks for 2000 ticks
	 * after the hit, then a final image.
	 */
	private static void drawAnimatedActor(int screenX, int screenY, int kind, int age, int timeStamp, Graphics target) {
		if (kind == 1 && (gameState == 9 || gameState == 10)) {
			int sprite;
			if (age < 2000) {
				sprite = 393224;
				int frame = age >>> 7 & 3;
				if (frame == 1)
					sprite = 393225;
				if (frame == 2)
					sprite = 393226;
				if (frame == 3)
					sprite = 393227;
			} else
				sprite = 393228;
			target.drawImage(loadImage(sprite, 0), screenX + halfTileWidth, screenY - (halfTileHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		// Kind 49 loops four frames of 128 ticks on the actor's own clock, centred on the tile.
		if (kind == 49) {
			int frame = timeStamp >> 7 & 3;
			int sprite = 1179655;
			if (frame == 1)
				sprite = 1179656;
			if (frame == 2)
				sprite = 1179657;
			if (frame == 3)
				sprite = 1245184;
			Image tile = loadImage(sprite, 0);
			target.drawImage(tile, screenX - (tile.getWidth() >> 1) + halfTileWidth, screenY - (tile.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws a non-negative value centred on x from a strip of ten equal digit glyphs, e.g. 305
	 * with 8-pixel digits puts 5 at x + 8, 0 at x and 3 at x - 8.
	 */
	public static void drawDigits(int value, int x, int y, Graphics target) {
		Image fontImage = loadImage(1376256, 0);
		int digitWidth = fontImage.getWidth() / 10;
		int digitHeight = fontImage.getHeight();
		// Zero needs its own branch, because the loop below draws nothing when value is 0.
		if (value == 0) {
			GameScreen.drawImageClipped(target, fontImage, x, y - digitHeight / 2, 0, 0, digitWidth, digitHeight, 0);
			return;
		}
		int digits = 0;
		int p = value;
		while (p != 0) {
			p /= 10;
			digits++;
		}

		x = x + (digits - 1) * digitWidth / 2;
		y -= digitHeight / 2;
		while (value != 0) {
			int digit = value % 10;
			value /= 10;
			GameScreen.drawImageClipped(target, fontImage, x, y, digit * digitWidth, 0, digitWidth, digitHeight, 0);
			x -= digitWidth;
		}
	}

	// Glyph 10 is drawn as a prefix, glyph 11 stands for a negative value.
	private static void drawNumberField(int value, int x, int y, boolean withPrefix, boolean trimZeros, Graphics target) {
		// The glyph strip is split into 11 equal cells; each glyph is drawn by clipping to one
		// cell and shifting the strip left by glyph * width.
		Image fontImage = loadImage(1376257, 0);
		y -= fontImage.getHeight() / 2;
		int digitWidth = fontImage.getWidth() / 11;
		if (value >= 0) {
			if (withPrefix) {
				int clip = digitWidth * 10;
				target.setClip(x, y, digitWidth, fontImage.getHeight());
				target.drawImage(fontImage, x - clip, y, Graphics.TOP | Graphics.LEFT);
				x += digitWidth;
			}
			// At most four digits are drawn: e.g. 42 gives "42" when trimmed and "0042" otherwise,
			// 0 gives "0", and 12345 gives "2345".
			int divisor = 1000;
			if (trimZeros) {
				for (; value / divisor == 0 && divisor > 1; divisor /= 10)
					;
			}
			for (; divisor > 0; divisor /= 10) {
				int clip = digitWidth * (value / divisor % 10);
				target.setClip(x, y, digitWidth, fontImage.getHeight());
				target.drawImage(fontImage, x - clip, y, Graphics.TOP | Graphics.LEFT);
				x += digitWidth;
			}
		} else {
			int clip = digitWidth * 11;
			target.setClip(x, y, digitWidth, fontImage.getHeight());
			target.drawImage(fontImage, x - clip, y, Graphics.TOP | Graphics.LEFT);
		}
		// Puts back the view clip that every glyph changed.
		target.setClip(viewX, viewY, viewWidth, viewHeight);
	}

	/**
	 * HUD row at fixed x positions: stage column + 1 on the left, the score centred, the stroke
	 * count on the right.
	 */
	private static void drawHudCounters(Graphics target) {
		Image iconCaught = loadImage(1376260, 0);
		Image iconScore = loadImage(1376261, 0);
		Image bonus = loadImage(1376263, 0);
		int mid = bonus.getHeight() / 2;
		target.drawImage(bonus, 120, mid, Graphics.HCENTER | Graphics.VCENTER);
		target.drawImage(iconCaught, 72, mid, Graphics.HCENTER | Graphics.VCENTER);
		target.drawImage(iconScore, 162, mid, Graphics.HCENTER | Graphics.VCENTER);
		drawNumberField(cursorColumn + 1, 76, mid, false, true, target);
		drawNumberField(strokeCount, 166, mid, false, true, target);
		drawDigits(score, 120, mid, target);
	}

	/**
	 * Draws white text over four black copies offset by one pixel in each direction, which gives a
	 * one-pixel outline.
	 */
	private static final void drawOutlinedText(Graphics target, String label, int px, int py) {
		target.setColor(0x000000);
		target.drawString(label, px, py - 1, Graphics.TOP | Graphics.LEFT);
		target.drawString(label, px - 1, py, Graphics.TOP | Graphics.LEFT);
		target.drawString(label, px + 1, py, Graphics.TOP | Graphics.LEFT);
		target.drawString(label, px, py + 1, Graphics.TOP | Graphics.LEFT);
		target.setColor(0xffffff);
		target.drawString(label, px, py, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Loading steps 3 to 8: step 3 allocates the world-sized image once per level, step 4 fills
	 * it, steps 4 to 7 each draw a quarter of the tile rows, and step 8 draws the static actors.
	 */
	private static boolean prepareBackground(int step) {
		int targetWidth = worldWidth;
		int targetHeight = worldHeight;
		if (step == 3) {
			// Emptying the caches before and after the heavy drawing frees tile images between
			// steps.
			clearCaches();
			if (bufferImage == null)
				bufferImage = Image.createImage(worldWidth, worldHeight);
		}
		if (step >= 4 && step <= 7) {
			Graphics g = bufferImage.getGraphics();
			if (step == 4) {
				g.setColor(0x4d555b);
				g.fillRect(0, 0, targetWidth, targetHeight);
			}
			// The background image starts at world origin, so the camera offset is zeroed while
			// drawing into it; loading step 9 sets the real camera afterwards.
			camOffsetX = 0;
			camOffsetY = 0;
			drawRows(step, g);
		}
		if (step == 8) {
			clearCaches();
			Graphics g = bufferImage.getGraphics();
			camOffsetX = 0;
			camOffsetY = 0;
			drawActors(0, g);
			clearCaches();
		}
		return true;
	}

	// Draws one quarter of the tile rows into the background buffer.
	private static boolean drawRows(int step, Graphics target) {
		// rows and columns cover the world image with margin, e.g. height 420 with halfTileHeight
		// 15 gives 40 rows, split as 0 to 10, 10 to 20, 20 to 30 and 30 to 40, so each boundary
		// row is drawn by two steps.
		step -= 4;
		int w = worldWidth;
		int h = worldHeight;
		int colOffset = camOffsetX / tileWidth;
		int rowOffset = camOffsetY / tileHeight;
		int columns = w / (halfTileWidth << 1) + 3;
		int rows = h / halfTileHeight + 12;
		int firstX = tileOffsetX - 2 + colOffset + rowOffset;
		int firstY = tileOffsetY - 1 + colOffset - rowOffset;
		int startRow = (rows * step) >> 2;
		int endRow = (rows * (step + 1)) >> 2;
		// Every row is walked even outside this step's range, because firstX and firstY must
		// advance row by row to reach the right cells.
		for (int row = 0; row < rows; row++) {
			int drawY = firstY;
			int drawX = firstX;
			// Rows alternate between lowering firstY and raising firstX, moving half a tile down
			// the screen per row, while raising both along a row moves one tile right.
			if ((row & 1) == 1)
				firstY--;
			else
				firstX++;
			for (int col = 0; col < columns; col++) {
				drawY++;
				drawX++;
				if (row >= startRow && row <= endRow)
					drawTile(drawX, drawY, target);
			}
		}
		return true;
	}

	/**
	 * Draws one cell: its slope piece if it is diagonal, side walls down to the lower neighbours,
	 * then its top face. Only cells at least two away from the map edge are drawn, so the
	 * neighbour reads stay inside the array.
	 */
	private static void drawTile(int tileX, int tileY, Graphics target) {
		int originX = tileOffsetX;
		int originY = tileOffsetY;
		int screenX = (tileX - originX + (tileY - originY)) * halfTileWidth - camOffsetX;
		int screenY = (tileX - originX - (tileY - originY)) * halfTileHeight - camOffsetY;
		if (tileX > 1 && tileX < mapWidth - 1 && tileY > 1 && tileY < mapHeight - 1) {
			short cell = heightMap[tileY][tileX];
			int mode = (cell >> 8) & 0x000000ff;
			int centerElevation = ((cell & 0x000000ff) * halfTileHeight) >> 2;
			// The two neighbours whose side walls face the viewer; their heights set where this
			// cell's side walls stop.
			int northElevation = ((heightMap[tileY - 1][tileX] & 0x000000ff) * halfTileHeight) >> 2;
			int southElevation = ((heightMap[tileY][tileX + 1] & 0x000000ff) * halfTileHeight) >> 2;
			int drawBottom = screenY - centerElevation;
			int localX = tileX - originX;
			int localY = tileY - originY;
			int northX = (localX + localY - 1) * halfTileWidth - camOffsetX;
			int northY = (localX - localY + 1) * halfTileHeight - northElevation - camOffsetY;
			int southX = (localX + 1 + localY) * halfTileWidth - camOffsetX;
			int southY = (localX + 1 - localY) * halfTileHeight - southElevation - camOffsetY;
			int worldX = localX + originX;
			int worldY = localY + originY;
			int topTileId = lookupSprite(mode, worldX, worldY);
			int ledgeTop = drawBottom + halfTileHeight;
			int ledgeStep = halfTileHeight + halfTileHeight;
			// Diagonal types 8, 10 and 11 first draw a slope piece using the type of a
			// neighbouring cell; type 9 has none.
			switch (mode) {
			case 8: {
				Image slope = loadImage(lookupSprite(tileTypeAt(worldX + 1, worldY - 1), worldX, worldY), 0);
				target.drawImage(slope, screenX - halfTileWidth, northY + halfTileHeight - slope.getHeight(), Graphics.TOP | Graphics.LEFT);
				Image ledge = loadImage(1310753, 0);
				// Side-wall images are stacked one tile height apart from the top face down to the
				// neighbour's edge, and a closing image is placed so its bottom meets that edge;
				// nothing is drawn if the neighbour is as high or higher.
				while (ledgeTop < northY) {
					target.drawImage(ledge, northX, ledgeTop, Graphics.TOP | Graphics.LEFT);
					ledgeTop += ledgeStep;
					if (ledgeTop >= northY) {
						ledge = loadImage(1310756, 0);
						target.drawImage(ledge, northX, northY - ledge.getHeight(), Graphics.TOP | Graphics.LEFT);
					}
				}
				break;
			}
			case 10: {
				Image slope = loadImage(lookupSprite(tileTypeAt(worldX - 1, worldY - 1), worldX, worldY), 0);
				target.drawImage(slope, screenX - halfTileWidth, northY + halfTileHeight - slope.getHeight(), Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 11: {
				Image slope = loadImage(lookupSprite(tileTypeAt(worldX + 1, worldY + 1), worldX, worldY), 0);
				target.drawImage(slope, screenX - halfTileWidth, southY + halfTileHeight - slope.getHeight(), Graphics.TOP | Graphics.LEFT);
				break;
			}
			}
			// Type 8 uses only its own north wall; type 10 skips the north wall and type 11 skips
			// the south wall.
			if (mode != 8) {
				if (mode != 10) {
					Image ledge = loadImage(1310751, 0);
					while (ledgeTop < northY) {
						target.drawImage(ledge, northX, ledgeTop, Graphics.TOP | Graphics.LEFT);
						ledgeTop += ledgeStep;
						if (ledgeTop >= northY) {
							ledge = loadImage(1310754, 0);
							target.drawImage(ledge, northX, northY + halfTileHeight - ledge.getHeight(), Graphics.TOP | Graphics.LEFT);
						}
					}
				}
				if (mode != 11) {
					int sideTop = drawBottom + halfTileHeight;
					Image ledge = loadImage(1310752, 0);
					while (sideTop < southY) {
						target.drawImage(ledge, southX - halfTileWidth, sideTop, Graphics.TOP | Graphics.LEFT);
						sideTop += ledgeStep;
						if (sideTop >= southY) {
							ledge = loadImage(1310755, 0);
							target.drawImage(ledge, southX - halfTileWidth, southY + halfTileHeight - ledge.getHeight(), Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			}
			// The top face comes last so it covers the top of the side walls.
			Image top = loadImage(topTileId, 0);
			target.drawImage(top, screenX - halfTileWidth, drawBottom + halfTileHeight + halfTileHeight - top.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	// Draws the ball and its shadow, and records the ball's screen position.
	private static void drawBall(Graphics target) {
		// Positions use whole cells of 1024 units; the ball is drawn half a tile left to match the
		// tile anchor.
		int originX = tileOffsetX << 10;
		int originY = tileOffsetY << 10;
		int relX = ballX - originX;
		int relY = ballY - originY;
		int drawX = ((relX + relY) * halfTileWidth >> 10) - halfTileWidth - camOffsetX;
		int baseY = ((relX - relY) * halfTileHeight >> 10) + halfTileHeight - camOffsetY;
		int ground = heightAt(ballX, ballY);
		// Ground and ball heights use 4096 units per half tile of pixels, e.g. altitude 8192 with
		// halfTileHeight 16 lifts the ball 32 pixels.
		int shadowY = baseY - (ground * halfTileHeight >> 12);
		int drawY = baseY - (altitude * halfTileHeight >> 12);
		// These are stored even when nothing is drawn, because updateCamera steers by them.
		screenX = drawX;
		screenY = drawY;
		// In state 9 the ball sits in the kind-1 actor and is not drawn.
		if (gameState == 9)
			return;
		// A fall plays five frames of 128 ticks and then draws nothing.
		if (gameState == 15) {
			int frame = tickCounter - stateStartTick >>> 7;
			if (frame < 5) {
				int sprite = 393218;
				if (frame == 1)
					sprite = 393219;
				if (frame == 2)
					sprite = 393220;
				if (frame == 3)
					sprite = 393221;
				if (frame == 4)
					sprite = 393222;
				target.drawImage(loadImage(sprite, 0), drawX, drawY, Graphics.HCENTER | Graphics.BOTTOM);
				return;
			}
		} else if (altitude >= 0) {
			Image shadow = loadImage(393217, 0);
			int half = shadow.getWidth() >> 1;
			if (ground + 1 >= 0)
				target.drawImage(shadow, drawX - (half >> 1) - 1, shadowY - half, 0);
			target.drawImage(loadImage(393216, 0), drawX - (half >> 1), drawY - half - 1, 0);
		}
	}

	// Draws the player character (and the club while aiming).
	private static void drawPlayer(int character, int ballX, int ballY, int angle, int tick, Graphics target) {
		// sinTable[0] is 1023, sinTable[256] 0 and sinTable[512] -1023, so sin here holds the x
		// part of the aim direction and cos the y part, each scaled to 1023.
		int direction = angle & 0x3ff;
		short sin = sinTable[direction];
		short cos = sinTable[256 - direction & 0x3ff];
		int ground = heightAt(ballX, ballY) * halfTileHeight >> 12;
		int standX;
		int standY;
		// The sign of sin + cos picks which side of the anchor the player stands on, about one
		// cell away.
		if (sin + cos > 0) {
			standX = ballX - cos;
			standY = ballY + sin;
		} else {
			standX = ballX + cos;
			standY = ballY - sin;
		}
		int relX = standX - (tileOffsetX << 10);
		int relY = standY - (tileOffsetY << 10);
		int drawX = ((relX + relY) * halfTileWidth >> 10) - halfTileWidth - camOffsetX;
		int drawY = ((relX - relY) * halfTileHeight >> 10) + halfTileHeight - ground - camOffsetY;
		// States 12, or 11 without holeFinished, use one two-frame set; states 10, or 11 with
		// holeFinished, another; every other state draws the aiming pose with club.
		if (gameState != 12 && (gameState != 11 || holeFinished)) {
			if (gameState != 10 && (gameState != 11 || !holeFinished)) {
				int sprite = 0;
				if (character == 1)
					sprite = 65536;
				if (character == 2)
					sprite = 65537;
				// The direction is folded into half a circle and split into three sectors of 170
				// units, each with its own body image.
				int facing = direction + 127 & 0x3ff;
				if (facing >= 512)
					facing -= 512;
				if (sprite == 65536 && facing >= 170)
					sprite = facing < 340 ? 65538 : 131072;
				if (sprite == 65537 && facing >= 170)
					sprite = facing < 340 ? 131073 : 131074;
				Image body = loadImage(sprite, 0);
				int height = body.getHeight();
				int width = body.getWidth();
				target.drawImage(body, drawX - (width >> 1), drawY - height, Graphics.TOP | Graphics.LEFT);
				// While a turn key is held, an arrow is shown beside the body.
				if (gameState == 0) {
					if ((inputFlags & 0x40) != 0)
						target.drawImage(loadImage(1507332, 0), drawX - (width >> 1), drawY - (height >> 1), Graphics.VCENTER | Graphics.RIGHT);
					else if ((inputFlags & 0x80) != 0)
						target.drawImage(loadImage(1507333, 0), drawX + (width >> 1), drawY - (height >> 1), Graphics.VCENTER | Graphics.LEFT);
				}
				int handX;
				int handY;
				if (sin + cos > 0) {
					handX = relX + cos;
					handY = relY - sin;
				} else {
					handX = relX - cos;
					handY = relY + sin;
				}
				// The club head moves back along the aim by swingAngle and rises by (1023 -
				// sinTable[swingAngle / 8]) / 512 half tiles, so swingAngle 0 adds no lift.
				int clubX = handX - (swingAngle * sin >> 10);
				int clubY = handY - (swingAngle * cos >> 10);
				int gripX = drawX;
				int gripY = drawY - (height >> 1);
				int headX = ((clubX + clubY) * halfTileWidth >> 10) - halfTileWidth - camOffsetX;
				int headY = ((clubX - clubY) * halfTileHeight >> 10) + halfTileHeight - (halfTileWidth >> 1) - ground - camOffsetY
						- ((1023 - sinTable[swingAngle >> 3 & 0x3ff]) * halfTileHeight >> 9);
				target.setColor(2236962);
				target.drawLine(gripX, gripY, headX, headY);
				target.fillRoundRect(headX - (halfTileWidth >> 1), headY - (halfTileHeight >> 2), halfTileWidth, halfTileHeight >> 1, halfTileWidth >> 1,
						halfTileHeight >> 2);
				return;
			}
			// Two frames alternating every 256 ticks of the tick argument.
			int frame = tick >> 8 & 1;
			int sprite;
			if (character == 1)
				sprite = frame == 0 ? 196608 : 262144;
			else
				sprite = frame == 0 ? 196609 : 262145;
			Image body = loadImage(sprite, 0);
			int height = body.getHeight();
			int width = body.getWidth();
			if (drawY - height < 0)
				target.drawImage(body, drawX - (width >> 1), 0, 0);
			else
				target.drawImage(body, drawX - (width >> 1), drawY - height, 0);
			return;
		}
		// This set uses tickCounter directly; characters other than 1 and 2 get image id 0.
		int frame = tickCounter >> 8 & 1;
		switch (character) {
		case 1:
			target.drawImage(loadImage(frame == 0 ? 327680 : 327682, 0), drawX, drawY, Graphics.HCENTER | Graphics.BOTTOM);
			return;
		case 2:
			target.drawImage(loadImage(frame == 0 ? 327681 : 327683, 0), drawX, drawY, Graphics.HCENTER | Graphics.BOTTOM);
			return;
		default:
			target.drawImage(loadImage(0, 0), drawX, drawY, Graphics.HCENTER | Graphics.BOTTOM);
			return;
		}
	}

	// Draws the predicted trajectory points.
	private static void drawTrajectory(int count, Graphics target) {
		// Nothing is shown before buildTrajectory has run once.
		if (trajectory == null)
			return;
		// count comes from characterRates and must not exceed the 8 slots.
		for (int i = 0; i < count; i++) {
			int relX = trajectory[i][0] - (tileOffsetX << 10);
			int relY = trajectory[i][1] - (tileOffsetY << 10);
			int height = trajectory[i][2];
			int drawX = ((relX + relY) * halfTileWidth >> 10) - halfTileWidth - camOffsetX;
			int drawY = ((relX - relY) * halfTileHeight >> 10) + halfTileHeight - camOffsetY - (height * halfTileHeight >> 12);
			int sprite = 1245192;
			// One point in four is highlighted, moving every 128 ticks; bounce points blink every
			// 64 ticks.
			if ((i - (tickCounter >>> 7) & 3) == 0)
				sprite = 1245197;
			if (trajectory[i][3] != 0 && (tickCounter >>> 6 & 1) == 0)
				sprite = 1245196;
			target.drawImage(loadImage(sprite, 0), drawX, drawY, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Integer square root built on a 256-entry table: the input is shifted to pick an entry, the
	 * entry is scaled back, and one or two Newton steps plus a final check round down. Negative
	 * input returns 1.
	 */
	private static int integerSqrt(int v) {
		if (v < 0)
			return 1;
		if (sqrtTable == null)
			buildTrigTables();
		short[] table = sqrtTable;
		int estimate;
		// Above 65535 the table gives a start value, Newton steps refine it, and a product check
		// takes one off if it overshoots; e.g. 1000000 uses entry 244 (249), starts at 996 and
		// ends at 1000.
		if (v >= 65536) {
			if (v >= 16777216) {
				if (v >= 268435456) {
					if (v >= 1073741824)
						estimate = table[v >> 24] << 8;
					else
						estimate = table[v >> 22] << 7;
				} else if (v >= 67108864)
					estimate = table[v >> 20] << 6;
				else
					estimate = table[v >> 18] << 5;
				int inv = (estimate + 1 + v / estimate) >> 1;
				estimate = inv + 1 + v / inv >> 1;
				if (estimate * estimate > v)
					estimate--;
				return estimate;
			}
			short entry;
			int shift;
			if (v >= 1048576) {
				if (v >= 4194304) {
					entry = table[v >> 16];
					shift = 4;
				} else {
					entry = table[v >> 14];
					shift = 3;
				}
			} else if (v >= 262144) {
				entry = table[v >> 12];
				shift = 2;
			} else {
				entry = table[v >> 10];
				shift = 1;
			}
			int start = entry << shift;
			estimate = start + 1 + v / start >> 1;
			if (estimate * estimate > v)
				estimate--;
			return estimate;
		} else if (v >= 256) {
			if (v >= 4096) {
				if (v >= 16384)
					estimate = table[v >> 8];
				else
					estimate = table[v >> 6] >> 1;
			} else if (v >= 1024)
				estimate = table[v >> 4] >> 2;
			else
				estimate = table[v >> 2] >> 3;
			estimate++;
			if (estimate * estimate > v)
				estimate--;
			return estimate;
		}
		// Below 256 the entry holds 16 * sqrt(v), so a shift by 4 gives the root, e.g. 100 gives
		// 160 >> 4 = 10.
		return table[v] >> 4;
	}

	/**
	 * Builds sqrtTable[i] = floor(sqrt(i * 256)) by setting bits from high to low, and a
	 * 1024-entry table whose entry i is about 1023 * cos(i * 2 pi / 1024).
	 */
	private static void buildTrigTables() {
		sqrtTable = new short[256];
		for (int i = 0; i < 256; i++) {
			int needle = i << 8;
			int guess = 0;
			for (int bit = 256; bit != 0; bit >>= 1) {
				guess |= bit;
				if (guess * guess > needle)
					guess ^= bit;
			}
			sqrtTable[i] = (short) guess;
		}
		// The rotation step 201/32768 is about 2 pi / 1024, so each loop turn advances one table
		// index; after 256 turns the pair has rotated a quarter circle.
		sinTable = new short[1024];
		int sinV = 0;
		int cosV = 32768;
		for (int step = 1; step <= 256; step++) {
			sinV += 201 * cosV >> 15;
			cosV -= 201 * sinV >> 15;
			short quarterSin = (short) (sinV >> 5);
			// The shifted value can reach 1024, so it is capped at 1023 to keep entries within
			// plus or minus 1023.
			quarterSin = 1023 < quarterSin ? 1023 : quarterSin;
			sinTable[256 - step] = quarterSin;
			sinTable[767 + step] = quarterSin;
			sinTable[255 + step] = (short) -quarterSin;
			quarterSin = 1023 < quarterSin ? 1023 : quarterSin;
			sinTable[256 - step] = quarterSin;
			sinTable[767 + step] = quarterSin;
			sinTable[255 + step] = (short) -quarterSin;
			sinTable[768 - step] = (short) -quarterSin;
		}
		// The four quarter points are set exactly after the loop.
		sinTable[0] = 1023;
		sinTable[256] = 0;
		sinTable[512] = -1023;
		sinTable[768] = 0;
	}

	/**
	 * Clears the screen-level images and this class's cache; loadImage reloads on the next
	 * request.
	 */
	private static void clearCaches() {
		GameScreen.clearImages();
		imageCache.clear();
	}

	/**
	 * One physics step in fixed point: positions move by velocity / 4, 1024 units per cell,
	 * heights 1024 per height step. It applies rolling friction, slopes and conveyors, the launch
	 * impulse, wall bounces, floor contact, obstacle collisions and actor effects, and sets
	 * worldDirty on a bounce.
	 */
	private static void stepPhysics() {
		if (sinTable == null)
			buildTrigTables();
		// The cap uses the speed from the previous step; scaleMotion scales x, y and vertical
		// speed together.
		if (speedMagnitude > 1700)
			scaleMotion(1700);
		short[][] map = heightMap;

		int mapWidthValue = mapWidth;
		int mapHeightValue = mapHeight;
		int currentX = ballX;
		int currentY = ballY;
		int currentZ = altitude;
		int tileX = currentX >> 10;
		int tileY = currentY >> 10;
		int cellInfo = 0;
		int zBand = 0;

		// The ground height under the old position, including the part of a ramp crossed so far,
		// e.g. a type 3 cell of height 4 at y fraction 256 gives 4096 + 1024.
		if (tileX >= 0 && tileY >= 0 && tileX < mapWidthValue && tileY < mapHeightValue) {
			short cellEntry = map[tileY][tileX];
			zBand = (cellEntry & 0x000000ff) << 10;
			cellInfo = (cellEntry >> 8) & 0x000000ff;
			switch (cellInfo) {
			case 2:
			case 16:
				zBand += ((currentX & 1023) << 2);
				break;
			case 3:
			case 17:
				zBand += ((currentY & 1023) << 2);
				break;
			case 4:
			case 18:
				zBand += ((1024 - (currentY & 1023)) << 2);
				break;
			case 5:
			case 19:
				zBand += ((1024 - (currentX & 1023)) << 2);
				break;
			}
		}

		// zDelta is how far the ball was above the ground before moving; slopes and conveyors act
		// only within 256 units of it.
		int zDelta = currentZ - zBand;
		speedMagnitude = integerSqrt(velocityX * velocityX + velocityY * velocityY);
		// Below speed 20 with vertical speed under 5 the ball is stopped completely.
		if (speedMagnitude < 20 && verticalSpeed * verticalSpeed < 25) {
			speedMagnitude = 0;
			velocityX = 0;
			velocityY = 0;
			verticalSpeed = 0;
		}
		// Setting the low bit keeps speedMagnitude non-zero, which update state 4 reads as still
		// moving.
		if (verticalSpeed > 375 || verticalSpeed < -375)
			speedMagnitude |= 1;
		int accelX = 0;
		int accelY = 0;

		// Friction of 4 units (10 on type 21, 1 on type 20) against the direction of travel, never
		// more than the velocity itself; e.g. velocity (300, 400) gives speed 500 and friction
		// (-3, -4).
		if (speedMagnitude > 0) {
			int factor = 4;
			if (cellInfo == 21)
				factor = 10;
			if (cellInfo == 20)
				factor = 1;
			accelX = (-((velocityX << 10) / speedMagnitude)) * factor >> 10;
			if ((accelX > 0 && accelX > -velocityX) || (accelX < 0 && accelX < -velocityX))
				accelX = -velocityX;

			accelY = (-((velocityY << 10) / speedMagnitude)) * factor >> 10;
			if ((accelY > 0 && accelY > -velocityY) || (accelY < 0 && accelY < -velocityY))
				accelY = -velocityY;
		}

		if (zDelta < 256) {
			switch (cellInfo) {
			case 2:
				accelX -= 8;
				break;
			case 3:
				accelY -= 8;
				break;
			case 4:
				accelY += 8;
				break;
			case 5:
				accelX += 8;
				break;
			// Conveyor types raise speed along their direction to at least 400 instead of adding a
			// push.
			case 16:
				if (velocityX < 400)
					velocityX = 400;
				break;
			case 17:
				if (velocityY < 400)
					velocityY = 400;
				break;
			case 18:
				if (velocityY > -400)
					velocityY = -400;
				break;
			case 19:
				if (velocityX > -400)
					velocityX = -400;
				break;
			}
		}

		// Launch impulse: power times the table values over 512, e.g. power 425 at angle 0 gives
		// 849 along x and 0 along y.
		if (gameState == 3) {
			accelX += (launchPower * sinTable[aimAngle & 1023]) >> 9;
			accelY += (launchPower * sinTable[(256 - aimAngle) & 1023]) >> 9;
			speedMagnitude |= 1;
			if (cellInfo == 21)
				altitude += 500;
		}

		// Each step moves by a quarter of the velocity, e.g. 849 moves 212 units.
		velocityX += accelX;
		velocityY += accelY;
		ballX = currentX + (velocityX >> 2);
		ballY = currentY + (velocityY >> 2);
		altitude = currentZ + (verticalSpeed >> 2);

		// bounce off cells that rise above the ball
		int newTileX = ballX >> 10;
		int newTileY = ballY >> 10;
		int floorHeight = 0;
		int floorType = 0;

		if (newTileX >= 0 && newTileY >= 0 && newTileX < mapWidth && newTileY < mapHeight) {
			int sideHeight = map[tileY][newTileX] & 0x000000ff;
			// A neighbouring cell blocks only when its height exceeds the ball's height steps by
			// more than 5, e.g. altitude 8192 lets the ball climb up to height 13. A blocked axis
			// is reflected at three quarters speed and its move undone.
			int wallThreshold = (altitude >> 10) + 5;
			if (sideHeight > wallThreshold) {
				velocityX = (-velocityX * 3) >> 2;
				ballX = currentX;
				newTileX = currentX >> 10;
				worldDirty = true;
			}
			// The y test runs after the x test, using the possibly reverted column.
			floorHeight = map[newTileY][newTileX] & 0x000000ff;
			if (floorHeight > wallThreshold) {
				velocityY = (-velocityY * 3) >> 2;
				ballY = currentY;
				newTileY = currentY >> 10;
				worldDirty = true;
			}
		}

		// The floor height at the new spot, ramps included; being on a ramp also keeps the ball
		// counted as moving.
		if (newTileX >= 0 && newTileY >= 0 && newTileX < mapWidth && newTileY < mapHeight) {
			short cellEntry = map[newTileY][newTileX];
			floorHeight = (cellEntry & 0x000000ff) << 10;
			floorType = (cellEntry >> 8) & 0x000000ff;
			switch (floorType) {
			case 2:
			case 16:
				floorHeight += ((ballX & 1023) << 2);
				speedMagnitude |= 1;
				break;
			case 3:
			case 17:
				floorHeight += ((ballY & 1023) << 2);
				speedMagnitude |= 1;
				break;
			case 4:
			case 18:
				floorHeight += ((1023 - (ballY & 1023)) << 2);
				speedMagnitude |= 1;
				break;
			case 5:
			case 19:
				floorHeight += ((1023 - (ballX & 1023)) << 2);
				speedMagnitude |= 1;
				break;
			}
		}
		// More than 256 units above the floor, the vertical speed drops by 500 per step; closer,
		// it eases down by half the gap.
		int fallDelta = altitude - floorHeight;
		if (fallDelta > 256) {
			verticalSpeed -= 500;
			speedMagnitude |= 1;
		} else if (fallDelta > 0)
			verticalSpeed -= (fallDelta >> 1);
		else {
			// At or below the floor, the floor type decides: flat types bounce at half the
			// downward speed, ramps and conveyors push up by four times the depth (or 12384 when
			// deeper than 3096), and types 6 and 21 stop vertical motion.
			switch (floorType) {
			case 1:
			case 8:
			case 9:
			case 10:
			case 11:
			case 20:
			case 22:
				if (verticalSpeed < 0)
					verticalSpeed = (-verticalSpeed) >> 1;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 16:
			case 17:
			case 18:
			case 19:
				if (fallDelta > -3096)
					verticalSpeed -= fallDelta << 2;
				else
					verticalSpeed += 12384;
				break;
			case 6:
			case 21:
				verticalSpeed = 0;
				break;
			// Any other type, including the fill types 7 and 14 from buildHeightMap and type 0
			// outside the map, starts a fall; returning here skips the floor snap and all
			// collisions.
			default:
				if (gameState != 15)
					setState(15);
				return;
			}
			// The ball is put back on the floor after every handled contact.
			altitude = floorHeight;
		}
		boolean polyCollision = false;
		// Obstacle walls act only while the ball moves and is within 8 height steps of the ground
		// before and after the step.
		if (speedMagnitude > 0 && zDelta < 8192 && fallDelta < 8192)
			polyCollision = collideObstacles(currentX, currentY);
		// Actor effects are skipped during the preview so it cannot score or change actors.
		if (!snapshotActive) {
			boolean interaction = interactActors();
			polyCollision = polyCollision || interaction;
		}
		if (polyCollision)
			worldDirty = true;
	}

	// Reflects the ball off obstacle segments; the previous position sets the normal at segment ends.
	private static boolean collideObstacles(int prevX, int prevY) {
		boolean collided = false;
		// Squared distance of the nearest segment handled so far; a segment responds only if it is
		// nearer than every earlier one.
		int closest = Integer.MAX_VALUE;
		int count = obstacleSegments.length;

		int idx = 0;
		while (idx < count) {
			byte[] s = obstacleSegments[idx];

			int a1 = s[1] << 9, b1 = s[2] << 9, a2 = s[3] << 9, b2 = s[4] << 9;
			// [0] caches the segment length divided by 256; 0 means not yet measured, e.g. a
			// 2048-unit segment is measured once as 2049 and read back as 2048 later.
			int len = (s[0] & 0xff) << 8;

			int minX = a1 < a2 ? a1 : a2;
			int maxX = a1 < a2 ? a2 : a1;
			int minY = b1 < b2 ? b1 : b2;
			int maxY = b1 < b2 ? b2 : b1;
			// A box around the segment, 600 units bigger on each side, rules out far segments
			// before any multiplication.
			minX -= 600;
			minY -= 600;
			maxX += 600;
			maxY += 600;

			if (ballX >= minX && ballX <= maxX && ballY >= minY && ballY <= maxY) {
				int bumperBoost = 0;

				// Bounce type 1 adds a push of 130 and type 2 a push of 200; type 2 becomes 4
				// after its first hit, and 4 is then ignored.
				switch (s[5]) {
				case 0:
					bumperBoost = 0;
					break;
				case 1:
					bumperBoost = 130;
					break;
				case 2:
					bumperBoost = 200;
					break;
				case 4:
					idx++;
					continue;
				default:
					break;
				}

				int segX = a2 - a1;
				int segY = b2 - b1;
				if (len == 0) {
					len = integerSqrt(segX * segX + segY * segY);
					len |= 1;
					s[0] = (byte) (len >> 8);
				}
				int segDirX = (segX << 10) / len;
				int segDirY = (segY << 10) / len;
				int relX = ballX - a1;
				int relY = ballY - b1;
				// onSeg is the signed distance of the ball from the segment's line, proj the
				// distance along it from the first end.
				int onSeg = (relY * segDirX - relX * segDirY) >> 10;

				int proj = (relX * segDirX + relY * segDirY) >> 10;
				// Before the first end, the normal points from that end to the ball's previous
				// position, and the ball reacts only within 400 units while moving toward it.
				if (proj < 0) {
					int dx = ballX - a1;
					int dy = ballY - b1;
					int perp = dx * dx + dy * dy;
					if (perp <= 160000 && perp < closest) {
						closest = perp;
						int px = prevX - a1;
						int py = prevY - b1;
						int plen = integerSqrt(px * px + py * py) | 1;
						int normX = (px << 10) / plen;
						int normY = (py << 10) / plen;
						int velPara = (velocityX * normX + velocityY * normY) >> 10;
						int velPerp = (velocityY * normX - velocityX * normY) >> 10;
						if (velPara < 0) {
							// The normal part of the velocity is reversed at 480/256, leaving 7/8
							// of it, and 1/8 of the sliding part is removed, e.g. -400 becomes
							// +350.
							int impulsePerp = -velPara * 480 >> 8;
							int impulsePara = -velPerp * 32 >> 8;
							velocityX += impulsePerp * normX - impulsePara * normY >> 10;
							velocityY += impulsePerp * normY + impulsePara * normX >> 10;
							collided = true;
							if (s[5] == 2)
								s[5] = 4;
						}
					}
				} else if (proj <= len) {
					// Along the segment, the ball reacts only within 400 units and only while
					// moving toward the line, where velPerp and onSeg have opposite signs.
					int perp = onSeg * onSeg;
					if (perp <= 160000 && perp < closest) {
						closest = perp;
						int velPerp = (velocityY * segDirX - velocityX * segDirY) >> 10;
						int velPara = (velocityX * segDirX + velocityY * segDirY) >> 10;
						if (velPerp * onSeg < 0) {
							int impulsePerp = -velPerp * 480 >> 8;
							int impulsePara = -velPara * 32 >> 8;

							if (s[5] == 2)
								s[5] = 4;
							velocityX += impulsePara * segDirX - impulsePerp * segDirY >> 10;
							velocityY += impulsePara * segDirY + impulsePerp * segDirX >> 10;

							// The push is applied along the new direction of travel, scaled
							// against the speed measured earlier in this step.
							int segNormX = (velocityX << 10) / speedMagnitude;
							int segNormY = (velocityY << 10) / speedMagnitude;

							velocityX += bumperBoost * segNormX >> 10;
							velocityY += bumperBoost * segNormY >> 10;
							collided = true;
						}
					}
				} else {
					// Past the second end, the same end-point response as at the first end,
					// measured from the second end.
					int dx = ballX - a2;
					int dy = ballY - b2;
					int perp = dx * dx + dy * dy;
					if (perp <= 160000 && perp < closest) {
						closest = perp;
						int px = prevX - a2;
						int py = prevY - b2;
						int plen = integerSqrt(px * px + py * py) | 1;
						int normX = (px << 10) / plen;
						int normY = (py << 10) / plen;
						int velPara = (velocityX * normX + velocityY * normY) >> 10;
						int velPerp = (velocityY * normX - velocityX * normY) >> 10;
						if (velPara < 0) {
							int impulsePerp = -velPara * 480 >> 8;
							int impulsePara = -velPerp * 32 >> 8;
							velocityX += impulsePerp * normX - impulsePara * normY >> 10;
							velocityY += impulsePerp * normY + impulsePara * normX >> 10;
							collided = true;
							if (s[5] == 2)
								s[5] = 4;
						}
					}
				}
			}
			idx++;
		}

		return collided;
	}

	/**
	 * Applies actor effects to the ball while it is within 10000 units of the ground: round actors
	 * pull or push in a ring and catch slow balls inside it, rectangular actors trigger falls,
	 * launches, forces, boosts or points. It always returns false.
	 */
	private static boolean interactActors() {
		int count = actors.length;
		for (int idx = 0; idx < count; idx++) {
			byte[] actor = actors[idx];
			byte kind = actor[0];
			int xPos = actor[1] << 9;
			int yPos = actor[2] << 9;
			if (altitude - heightAt(ballX, ballY) <= 10000)
				switch (kind) {
				case 1:
				case 2:
				case 42:
				case 46:
				case 49: {
					int outerSq;
					int innerSq;
					// Ring radii: kind 49 from 500 to 2700 units, kind 42 up to 900, kind 46 up to
					// 1024, kinds 1 and 2 from 500 to 850. An inner radius of 0 means only the
					// ring branch runs.
					if (kind == 49) {
						outerSq = 7290000;
						innerSq = 250000;
					} else if (kind == 42) {
						if (snapshotActive)
							break;
						outerSq = 810000;
						innerSq = 0;
					} else if (kind == 46) {
						outerSq = 1048576;
						innerSq = 0;
					} else {
						outerSq = 722500;
						innerSq = 250000;
					}
					// The vector runs from the ball to the centre of the actor's half cell.
					int dx = xPos + 512 - ballX;
					int dy = yPos + 512 - ballY;
					int coDist = dx * dx + dy * dy;
					if (coDist < outerSq) {
						// In the ring, the velocity changes by bumperBoost / 1024 along the unit
						// vector toward the centre and tempA / 1024 across it; e.g. kinds 1 and 2
						// add about 45 units toward the centre per step.
						if (coDist >= innerSq) {
							speedMagnitude |= 1;
							int bumperBoost;
							int tempA;
							// Kind 42 turns into kind 111 on its first hit (never in a preview),
							// and kind 46 counts hits in [5], scoring each one and turning into
							// kind 114 after the sixth.
							switch (kind) {
							case 42:
								bumperBoost = 64666;
								tempA = 0;
								verticalSpeed += 0;
								actor[0] = 111;
								lastHitTicks[idx] = tickCounter;
								break;
							case 46:
								bumperBoost = 63836;
								tempA = 0;
								lastHitTicks[idx] = tickCounter;
								actor[5]++;
								score += scoreFor(idx);
								lastEventTick = tickCounter;
								if (actor[5] > 5) {
									actor[0] = 114;
									actor[5] = 0;
								}
								break;
							case 49:
								bumperBoost = 65491;
								tempA = 7;
								break;
							default:
								bumperBoost = 45;
								tempA = 0;
								break;
							}
							int len = integerSqrt(dx * dx + dy * dy);
							len |= 1;

							int normX = (dx << 10) / len;
							int normY = (dy << 10) / len;

							velocityX += normX * bumperBoost + normY * tempA >> 10;
							velocityY += normY * bumperBoost - normX * tempA >> 10;
							speedMagnitude = integerSqrt(velocityX * velocityX + velocityY * velocityY);

							if (speedMagnitude > 1700)
								scaleMotion(1700);
							break;
						}
						// Inside the inner circle the ball keeps 31/32 of its speed each step;
						// once below 500 the actor acts.
						velocityX = (velocityX * 31) >> 5;
						velocityY = (velocityY * 31) >> 5;
						if (speedMagnitude < 500) {
							// A kind-1 actor stops and hides the ball; in state 4 it starts the
							// 2000-tick state 9 and adds the stroke score.
							if (kind == 1) {
								velocityX = 0;
								velocityY = 0;
								altitude = -1000;
								if (gameState == 4) {
									gameState = 9;
									stateStartTick = tickCounter;
									lastHitTicks[idx] = tickCounter;
									score += scoreFor(idx);
									lastEventTick = tickCounter;
								}
							}
							// A kind-2 actor sends the ball to the first kind-3 actor listed after
							// it, lifted by that actor's height and shot upward with vertical
							// speed 10000; with no such actor nothing happens.
							if (kind == 2) {
								// move the ball to the next exit actor
								for (int ii = idx + 1; ii < count; ii++) {
									byte[] exit = actors[ii];
									if (exit[0] == 3) {
										ballX = (exit[1] << 9) + 256;
										ballY = (exit[2] << 9) + 256 + 512;
										altitude = heightAt(ballX, ballY) + (exit[3] << 10);
										velocityX = 0;
										velocityY = 0;
										verticalSpeed = 10000;
										lastHitTicks[ii] = tickCounter;
										lastHitTicks[idx] = tickCounter;
										GameScreen.playSfx(-1, 1);
										break;
									}
								}
							}
						}
					}
					break;
				}
				case 6:
				case 43:
				case 44:
				case 45:
				case 48:
				case 50: {
					int dx = ballX - xPos;
					int dy = ballY - yPos;

					// A kind-50 actor starts a fall when the ball enters its 1024-unit square,
					// measured from the actor's corner.
					if (kind == 50) {
						if (dx >= 0 && dx <= 1024 && dy >= 0 && dy <= 1024) {
							lastHitTicks[idx] = tickCounter;
							if (gameState != 15) {
								stateStartTick = tickCounter;
								gameState = 15;
							}
						}
						break;
					}
					// A kind-45 actor launches the ball upward when it is inside its 2048-unit
					// square, at most once per 3000 ticks.
					if (kind == 45) {
						if (dx < 0 || dx > 2048 || dy < 0 || dy > 2048 || tickCounter - lastHitTicks[idx] <= 3000)
							break;
						verticalSpeed = 10000;
						altitude += 10000;
					} else {
						// Kinds 43 and 44 push the ball 25 units per step along y inside their
						// areas, in opposite directions.
						if (kind == 43) {
							if (dx >= 0 && dx <= 2048 && dy >= -5120 && dy <= 1023) {
								velocityY -= 25;
								speedMagnitude |= 1;
							}
							break;
						}
						if (kind == 44) {
							if (dx >= -1023 && dx <= 1023 && dy >= -5120 && dy <= 0) {
								velocityY += 25;
								speedMagnitude |= 1;
							}
							break;
						}
						// Kind 48 adds 500 along the ball's direction within 1200 units of its
						// centre and turns into kind 113, so it acts once.
						if (kind == 48) {
							dx -= 512;
							dy -= 512;
							if (dx * dx + dy * dy >= 1440000 || speedMagnitude == 0)
								break;
							int normX = (velocityX << 10) / speedMagnitude;
							int normY = (velocityY << 10) / speedMagnitude;
							velocityX += 500 * normX >> 10;
							velocityY += 500 * normY >> 10;
							lastEventTick = tickCounter;
							actor[0] = 113;
						} else {
							// Kind 6 gives 50 points within 1200 units and turns into kind 110, so
							// it scores once.
							if (kind != 6)
								break;
							dx -= 512;
							dy -= 512;
							if (dx * dx + dy * dy >= 1440000)
								break;
							score += 50;
							lastEventTick = tickCounter;
							actor[0] = 110;
						}
					}
					// Marks the hit time used by the animations and by the kind-45 wait.
					lastHitTicks[idx] = tickCounter;
					break;
				}
				default:
					break;
				}
		}
		return false;
	}

	/**
	 * Type 0 cells take the 4 by 4 pattern from spriteTableA, e.g. cell (5, 3) uses entry 1 + 12 =
	 * 13; other types index spriteTableB, and types past its end count as 0.
	 */
	private static int lookupSprite(int tileType, int tileX, int tileY) {
		if (tileType >= spriteTableB.length)
			tileType = 0;
		int[] sprites;
		int index;
		if (tileType == 0) {
			sprites = spriteTableA;
			index = (tileX & 3) + (tileY << 2) & 0xf;
		} else {
			sprites = spriteTableB;
			index = tileType;
		}
		return sprites[index];
	}

	/**
	 * Outside the map, or on row or column 0, the tile set's default type is returned instead of a
	 * cell.
	 */
	private static int tileTypeAt(int tileX, int tileY) {
		int type = 7;
		switch (tileSet) {
		case 0:
			type = 7;
			break;
		case 1:
			type = 7;
			break;
		case 2:
			type = 14;
			break;
		case 3:
			type = 14;
			break;
		default:
			break;
		}
		if (tileX > 0 && tileX < mapWidth && tileY > 0 && tileY < mapHeight && heightMap != null)
			type = heightMap[tileY][tileX] >> 8 & 0xff;
		return type;
	}

	// Ground height at a world position; on a tile corner the highest of the four neighbours counts.
	private static int heightAt(int worldX, int worldY) {
		// Positions outside the map, or on row or column 0, have height 0.
		int tileX = worldX >> 10;
		int tileY = worldY >> 10;
		int output = 0;
		if (tileX > 0 && tileX < mapWidth && tileY > 0 && tileY < mapHeight) {
			int height;
			// Each neighbour whose ramp rises toward the shared corner adds 4, e.g. heights 8
			// (type 5), 10, 6 (type 2) and 4 give 12, 10, 10, 4, so the corner is at 12288.
			if ((worldX & 1023) == 0 && (worldY & 1023) == 0) {
				short cellEntry = heightMap[tileY][tileX];
				int type = (cellEntry >> 8) & 255;
				int ha = cellEntry & 255;
				if (type == 5 || type == 4 || type == 19 || type == 18)
					ha += 4;
				cellEntry = heightMap[tileY - 1][tileX];
				type = (cellEntry >> 8) & 255;
				int hb = cellEntry & 255;
				if (type == 5 || type == 3 || type == 19 || type == 17)
					hb += 4;
				cellEntry = heightMap[tileY][tileX - 1];
				type = (cellEntry >> 8) & 255;
				int hc = cellEntry & 255;
				if (type == 4 || type == 2 || type == 18 || type == 16)
					hc += 4;
				cellEntry = heightMap[tileY - 1][tileX - 1];
				type = (cellEntry >> 8) & 255;
				int hd = cellEntry & 255;
				if (type == 2 || type == 3 || type == 16 || type == 17)
					hd += 4;
				if (ha < hb)
					ha = hb;
				if (ha < hc)
					ha = hc;
				if (ha < hd)
					ha = hd;
				height = ha << 10;
			} else {
				// Inside a cell: base height plus 4 height units times the fraction crossed, e.g.
				// type 2 at height 8 and x fraction 512 gives 8192 + 2048.
				short cellEntry = heightMap[tileY][tileX];
				int cellInfo = (cellEntry >> 8) & 0x000000ff;
				output = (cellEntry & 0x000000ff) << 10;
				if (cellInfo == 0)
					return output;
				int xOffset = 0;
				switch (cellInfo) {
				case 2:
				case 16:
					xOffset = worldX & 1023;
					break;
				case 3:
				case 17:
					xOffset = worldY & 1023;
					break;
				case 4:
				case 18:
					xOffset = 1023 - (worldY & 1023);
					break;
				case 5:
				case 19:
					xOffset = 1023 - (worldX & 1023);
					break;
				default:
					break;
				}
				height = output + (xOffset << 2);
			}
			output = height;
		}
		return output;
	}

	/**
	 * A kind-1 actor scores by stroke count from pointValues, e.g. 3 strokes give 600 and more
	 * than 9 give 0; kinds 6 and 110 give 50, kinds 46 and 114 give 5, every other kind 0.
	 */
	private static int scoreFor(int actorIndex) {
		int points = 0;
		switch (actors[actorIndex][0]) {
		case 1:
			if (strokeCount > 0 && strokeCount <= pointValues.length) {
				points = pointValues[strokeCount - 1];
				break;
			}
			return points;
		case 6:
		case 110:
			points = 50;
			break;
		case 42:
			points = 0;
			break;
		case 46:
		case 114:
			points = 5;
			break;
		case 48:
			points = 0;
			break;
		default:
			return 0;
		}
		return points;
	}

	/**
	 * Scales all three velocity parts by cap / speed in 16.16 fixed point, e.g. speed 3400 with
	 * cap 1700 halves them; speedMagnitude must be non-zero.
	 */
	private static void scaleMotion(int speedCap) {
		int modeA = (speedCap << 16) / speedMagnitude;
		velocityX = (velocityX * modeA) >> 16;
		velocityY = (velocityY * modeA) >> 16;
		verticalSpeed = (verticalSpeed * modeA) >> 16;
		speedMagnitude = speedCap;
	}

	/**
	 * Copies the scalar game state into 49 slots; restoreSnapshot reads the same slots in the same
	 * order, so the two must be changed together. Only one snapshot can be held at a time.
	 */
	private static void saveSnapshot() {
		snapshot[0] = viewX;
		snapshot[1] = viewY;
		snapshot[2] = viewWidth;
		snapshot[3] = viewHeight;
		snapshot[4] = gameState;
		snapshot[5] = stateStartTick;
		snapshot[6] = launchPower;
		snapshot[7] = aimAngle;
		snapshot[8] = swingAngle;
		snapshot[9] = strokeLimit;
		snapshot[10] = mapWidth;
		snapshot[11] = mapHeight;
		snapshot[12] = cameraX;
		snapshot[13] = cameraY;
		snapshot[14] = auxState;
		snapshot[15] = ballX;
		snapshot[16] = ballY;
		snapshot[17] = altitude;
		snapshot[18] = velocityX;
		snapshot[19] = velocityY;
		snapshot[20] = verticalSpeed;
		snapshot[21] = speedMagnitude;
		snapshot[22] = gravityCode;
		snapshot[23] = strokeCount;
		snapshot[24] = tileOffsetX;
		snapshot[25] = tileOffsetY;
		snapshot[26] = worldWidth;
		snapshot[27] = worldHeight;
		snapshot[28] = startX;
		snapshot[29] = startY;
		snapshot[30] = score;
		snapshot[31] = lastEventTick;
		snapshot[32] = cursorColumn;
		snapshot[33] = spareP;
		snapshot[34] = spareQ;
		snapshot[35] = spareR;
		snapshot[36] = character;
		snapshot[37] = tileSet;
		snapshot[38] = spareU;
		snapshot[39] = sequenceCounter;
		snapshot[40] = spareW;
		snapshot[41] = phase;
		snapshot[42] = spareY;
		snapshot[43] = spareZ;
		snapshot[44] = crossingCount;
		snapshot[45] = spareAB;
		snapshot[46] = mapId;
		snapshot[47] = rowIndex;
		snapshot[48] = parScore;
	}

	private static void restoreSnapshot() {
		viewX = snapshot[0];
		viewY = snapshot[1];
		viewWidth = snapshot[2];
		viewHeight = snapshot[3];
		gameState = snapshot[4];
		stateStartTick = snapshot[5];
		launchPower = snapshot[6];
		aimAngle = snapshot[7];
		swingAngle = snapshot[8];
		strokeLimit = snapshot[9];
		mapWidth = snapshot[10];
		mapHeight = snapshot[11];
		cameraX = snapshot[12];
		cameraY = snapshot[13];
		auxState = snapshot[14];
		ballX = snapshot[15];
		ballY = snapshot[16];
		altitude = snapshot[17];
		velocityX = snapshot[18];
		velocityY = snapshot[19];
		verticalSpeed = snapshot[20];
		speedMagnitude = snapshot[21];
		gravityCode = snapshot[22];
		strokeCount = snapshot[23];
		tileOffsetX = snapshot[24];
		tileOffsetY = snapshot[25];
		worldWidth = snapshot[26];
		worldHeight = snapshot[27];
		startX = snapshot[28];
		startY = snapshot[29];
		score = snapshot[30];
		lastEventTick = snapshot[31];
		cursorColumn = snapshot[32];
		spareP = snapshot[33];
		spareQ = snapshot[34];
		spareR = snapshot[35];
		character = snapshot[36];
		tileSet = snapshot[37];
		spareU = snapshot[38];
		sequenceCounter = snapshot[39];
		spareW = snapshot[40];
		phase = snapshot[41];
		spareY = snapshot[42];
		spareZ = snapshot[43];
		crossingCount = snapshot[44];
		spareAB = snapshot[45];
		mapId = snapshot[46];
		rowIndex = snapshot[47];
		parScore = snapshot[48];
	}

	/**
	 * Every state change here restarts stateStartTick; state 10 sets holeFinished, state 12 resets
	 * the ball and clears it, and state 13 resets the ball.
	 */
	public static void setState(int state) {
		gameState = state;
		stateStartTick = tickCounter;
		switch (state) {
		case 10:
			holeFinished = true;
			return;
		case 12:
			resetBall();
			holeFinished = false;
			break;
		case 13:
			resetBall();
			return;
		default:
			break;
		}
	}

	/**
	 * Puts the ball at the camera anchor on the ground, still, with a small downward speed;
	 * speedMagnitude 1 makes the next step treat it as moving.
	 */
	private static void resetBall() {
		ballX = cameraX;
		ballY = cameraY;
		altitude = heightAt(ballX, ballY);
		velocityX = 0;
		velocityY = 0;
		verticalSpeed = -100;
		speedMagnitude = 1;
	}

	// Sets the aim towards the target of the zone the ball lies in.
	private static void applyZoneAim() {
		// Ball position in whole cells, compared against each zone's half-open cell rectangle.
		int tileX = ballX >> 10;
		int tileY = ballY >> 10;
		if (zoneRects != null) {
			int count = zoneRects.length;
			for (int i = 0; i < count; i++) {
				byte[] zone = zoneRects[i];
				// Later matching zones overwrite earlier ones; the target is the centre of the
				// zone's target cell.
				if (tileX >= zone[1] && tileX < zone[3] && tileY >= zone[2] && tileY < zone[4])
					aimAngle = angleOf((zone[0] << 10) + 512 - ballX, (zone[5] << 10) + 512 - ballY);
			}
		}
		launchPower = 0;
	}

	/**
	 * Returns the direction of (dx, dy) in 1024 steps per turn by searching the cosine table for
	 * dx / length, then mirroring when dy is negative, e.g. (0, 1000) gives 256 and (0, -1000)
	 * gives 768.
	 */
	private static int angleOf(int dx, int dy) {
		int cos = (dx << 10) / (integerSqrt(dx * dx + dy * dy) | 1);
		int angle = 0;
		for (int bit = 256; bit != 0; bit >>= 1) {
			angle ^= bit;
			if (sinTable[angle] < cos)
				angle ^= bit;
		}
		if (dy < 0)
			angle = -angle;
		return angle & 0x3ff;
	}

	/**
	 * Loads HUD images, the character's body images and the images of each actor kind present into
	 * imageCache so drawing does not pause to load them.
	 */
	private static boolean preloadImages() {
		loadImage(1376256, 0);
		loadImage(1376257, 0);
		loadImage(1376260, 0);
		loadImage(1376261, 0);
		loadImage(1376263, 0);
		loadImage(1441795, 0);
		loadImage(1441796, 0);
		loadImage(1441797, 0);
		loadImage(1507331, 0);
		loadImage(1507328, 0);
		loadImage(1507330, 0);
		loadImage(1507329, 0);
		switch (character) {
		case 1:
			loadImage(65536, 0);
			loadImage(65538, 0);
			loadImage(131072, 0);
			break;
		case 2:
			loadImage(65537, 0);
			loadImage(131073, 0);
			loadImage(131074, 0);
			break;
		default:
			break;
		}
		loadImage(1507332, 0);
		loadImage(1507333, 0);
		loadImage(1048579, 0);
		loadImage(1048580, 0);
		loadImage(1048581, 0);
		loadImage(1048582, 0);
		loadImage(1114112, 0);
		loadImage(1245188, 0);
		loadImage(1245189, 0);
		loadImage(1245190, 0);
		loadImage(1245191, 0);
		for (int i = 0; i < actors.length; i++) {
			switch (actors[i][0]) {
			case 1:
				loadImage(393224, 0);
				loadImage(393225, 0);
				loadImage(393226, 0);
				loadImage(393227, 0);
				break;
			case 2:
			case 3:
				loadImage(393232, 0);
				loadImage(393233, 0);
				loadImage(393234, 0);
				loadImage(393235, 0);
				loadImage(393230, 0);
				break;
			case 6:
				loadImage(1114125, 0);
				loadImage(1179651, 0);
				loadImage(1179648, 0);
				loadImage(1179652, 0);
				loadImage(1179649, 0);
				loadImage(1179653, 0);
				loadImage(1179650, 0);
				loadImage(1179654, 0);
				break;
			case 42:
				loadImage(1048577, 0);
				loadImage(1048578, 0);
				break;
			case 43:
				loadImage(917504, 0);
				loadImage(917505, 0);
				loadImage(983040, 0);
				loadImage(983041, 0);
				loadImage(1048576, 0);
				break;
			case 44:
				loadImage(720900, 0);
				loadImage(786432, 0);
				loadImage(786433, 0);
				loadImage(851968, 0);
				loadImage(851969, 0);
				break;
			case 45:
				loadImage(1114121, 0);
				loadImage(1114122, 0);
				loadImage(1114123, 0);
				loadImage(1114124, 0);
				break;
			case 46:
				loadImage(1114117, 0);
				loadImage(1114118, 0);
				loadImage(1114119, 0);
				loadImage(1114120, 0);
				break;
			case 48:
				loadImage(1114113, 0);
				loadImage(1179651, 0);
				loadImage(1114114, 0);
				loadImage(1114115, 0);
				loadImage(1114116, 0);
				break;
			case 49:
				loadImage(1179655, 0);
				loadImage(1179656, 0);
				loadImage(1179657, 0);
				loadImage(1245184, 0);
				break;
			case 50:
				loadImage(1245185, 0);
				loadImage(1245186, 0);
				loadImage(1245187, 0);
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Maps the key built in loadImage to a loaded Image; entries stay until clearCaches.
	 */
	private static Hashtable imageCache = new Hashtable();

	// The high 16 bits of an id name the folder, the low 16 bits the file.
	public static Image loadImage(int id, int slot) {
		// Id -1 asks for no image.
		if (id == -1)
			return null;
		// The key is the id's decimal text followed by slot.
		Image img = (Image) imageCache.get(String.valueOf(id) + slot);
		if (img == null) {
			// e.g. id 1310721 is folder 20, file 1, giving "/res/20_1.png".
			int folder = id >>> 16;
			int index = id & 0xffff;
			try {
				img = Image.createImage("/res/" + folder + "_" + index + ".png");
				imageCache.put(String.valueOf(id) + slot, img);
			} catch (IOException e) {
				// A missing file is reported and null returned; nothing is cached, so the next
				// call tries again.
				System.out.println("/res/" + folder + "_" + index + ".png");
			}
		}
		return img;
	}

	/**
	 * Holds saveSnapshot's copy of the game state.
	 */
	public static int[] snapshot = new int[49];

	/**
	 * Returns the current Displayable only once run() has finished the splash; before that it
	 * returns null.
	 */
	public static Displayable currentDisplayable() {
		return Display.getDisplay(midlet).getCurrent() == null ? null : initFlag < 1 ? null : Display.getDisplay(midlet).getCurrent();
	}

	public void startThread() {
		new Thread(this).start();
	}

	/**
	 * Sets the view rectangle used by clipping and the camera; all these fields are static, so the
	 * latest instance wins.
	 */
	public GameCanvas(int x, int y, int width, int height) {
		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
		mapWidth = 48;
		mapHeight = 48;
	}

	/**
	 * The MIDlet given to the splash constructor, used for Display access and for runMidletTasks.
	 */
	private static MIDlet midlet;
	/**
	 * The splash loop counts this many milliseconds per frame whether or not it really took that
	 * long, and sleeps for the rest of the time.
	 */
	private int frameDelayMs;
	private long maxElapsedMs;
	private static long elapsedMs;
	private Image splashImage;
	/**
	 * First byte decryptPayload expects in the data.
	 */
	private byte cipherKey = 2;
	/**
	 * RC4 permutation and its two indices, kept between rc4Crypt calls so one key stream runs
	 * through several calls.
	 */
	private final byte[] rc4State = new byte[256];
	private int rc4IndexA;
	private int rc4IndexB;
	/**
	 * SHA-1 chaining values, set by sha1Reset and updated by each block.
	 */
	private int sha1H0;
	private int sha1H1;
	private int sha1H2;
	private int sha1H3;
	private int sha1H4;
	/**
	 * Counts bits already hashed, 512 per full block, as the padding length needs.
	 */
	private long sha1ByteCount;
	private int sha1BufferLength;
	private byte[] sha1Buffer;
	private int[] sha1Words;

	/**
	 * Constants compared by the verifyCheck methods.
	 */
	private static int guardValue0 = -118880052;
	private static long guardValue1 = 19546;
	private static int guardValue2 = 19526;
	private static long guardValue3 = 2080603819;
	private static int guardValue4 = 2094005527;
	private static long guardValue5 = 815846602;
	private static int guardValue6 = 1610905478;
	private static long guardValue7 = 19526;
	private static int guardValue8 = 456141970;
	private static long guardValue9 = -136150828;
	private static int guardValue10 = -1923111440;
	private static long guardValue11 = 1402502940;
	private static int guardValue12 = -380046988;
	private static long guardValue13 = 19526;
	private static int guardValue14 = -72193853;
	private static long guardValue15 = -136150828;
	private static int guardValue16 = 19551;
	private static long guardValue17 = 1955452754;
	private static int guardValue18 = -531976851;
	private static long guardValue19 = -746064438;

	/**
	 * Returns true when the stored constant differs from the hash of the decoded string at the
	 * same index minus elapsedMs, so the result depends on paint having decoded that entry and on
	 * how far run() counted.
	 */
	public static boolean verifyCheck0() {
		return guardValue9 != hashString(encodedStrings[9]) - elapsedMs;
	}

	public static boolean verifyCheck1() {
		return guardValue6 != hashString(encodedStrings[6]) - elapsedMs;
	}

	public static boolean verifyCheck2() {
		return guardValue18 != hashString(encodedStrings[18]) - elapsedMs;
	}

	/**
	 * Decrypts the bundle, then shows this canvas full screen; a failed decryption ends the MIDlet
	 * inside loadResources.
	 */
	public GameCanvas(MIDlet midlet, int width, int height, int x, int y) {
		frameDelayMs = 64;
		// With 64 ms per frame the splash lasts 2048 / 64 = 32 shown frames.
		maxElapsedMs = 2048L;
		elapsedMs = 0L;
		GameCanvas.midlet = midlet;
		loadResources();
		setFullScreenMode(true);
		Display.getDisplay(GameCanvas.midlet).setCurrent(this);
	}

	private void updateFrame() {
	}

	/**
	 * The MIDlet must be a DCMIDlet; runs its setup and display once the splash has ended.
	 */
	public void runMidletTasks() throws Exception {
		((DCMIDlet) midlet).initApp();
		((DCMIDlet) midlet).resumeDisplay();
	}

	/**
	 * elapsedMs grows only while the canvas is shown, so hidden time does not shorten the splash.
	 */
	public void run() {
		while (elapsedMs < maxElapsedMs) {
			if (isShown()) {
				long frameStart = System.currentTimeMillis();
				updateFrame();
				repaint();
				serviceRepaints();
				int frameTime = (int) (System.currentTimeMillis() - frameStart);
				// Short frames sleep out the rest of frameDelayMs; either way the counter grows by
				// exactly one frame.
				if (frameTime < frameDelayMs) {
					try {
						Thread.sleep(frameDelayMs - frameTime);
					} catch (Exception e) {
					}
					elapsedMs += frameDelayMs;
				} else
					elapsedMs += frameDelayMs;
			}
		}
		// Setting initFlag first lets openResource, nowMillis and currentDisplayable work during
		// the MIDlet's setup; exceptions from that setup are dropped.
		markInitialized();
		try {
			runMidletTasks();
		} catch (Exception e) {
		}
	}

	/**
	 * Before initialization each call decodes one more entry of encodedStrings and draws the
	 * splash centred on black; afterwards it draws nothing.
	 */
	public void paint(Graphics g) {
		if (initFlag < 1) {
			if (paintCount < 20) {
				encodedStrings[paintCount] = decodeString(encodedStrings[paintCount]);
				paintCount++;
			}
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xFFFFFF);
			if (splashImage != null)
				g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
	}

	private void markInitialized() {
		initFlag++;
	}

	private static int initFlag;

	/**
	 * Standard RC4 key schedule over the whole key; a 20-byte key repeats every 20 positions.
	 */
	private void initRc4(byte[] key) {
		for (int i = 0; i < 256; i++)
			rc4State[i] = (byte) i;
		int j = 0;
		for (int i = 0; i < 256; i++) {
			// Bytes are signed, but masking the sum with 0xFF gives the same index as unsigned
			// addition.
			j = (j + rc4State[i] + key[i % key.length]) & 0xFF;
			byte temp = rc4State[i];
			rc4State[i] = rc4State[j];
			rc4State[j] = temp;
		}
		rc4IndexA = 0;
		rc4IndexB = 0;
	}

	/**
	 * Before initialization no resource is opened; with no anchor class, the name is made absolute
	 * and resolved through the String class.
	 */
	public static InputStream openResource(Class anchor, String name) {
		if (initFlag >= 1)
			if (anchor != null)
				return anchor.getResourceAsStream(name);
			else {
				if (!name.startsWith("/"))
					name = "/" + name;
				return "".getClass().getResourceAsStream(name);
			}
		else
			return null;
	}

	/**
	 * Returns 0 until the splash has ended.
	 */
	public static long nowMillis() {
		return initFlag >= 1 ? System.currentTimeMillis() : 0L;
	}

	/**
	 * Each character becomes (code - 1) XOR its position, e.g. code 0x44 at position 2 gives 0x43
	 * ^ 2 = 0x41.
	 */
	private String decodeString(String input) {
		char[] chars = new char[input.length()];
		input.getChars(0, input.length(), chars, 0);
		int mask = 0;
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) ((chars[i] - 1) ^ mask++);
		}
		return new String(chars);
	}

	/**
	 * RC4 output: each byte of input is XORed with the next key-stream byte and written at the
	 * output offset; the indices are saved so the next call continues the stream.
	 */
	private void rc4Crypt(byte[] input, int inputOffset, byte[] output, int outputOffset, int length) {
		int idxA = rc4IndexA;
		int idxB = rc4IndexB;
		for (int i = 0; i < length; i++) {
			idxA = (idxA + 1) & 0xFF;
			idxB = (idxB + rc4State[idxA]) & 0xFF;
			byte temp = rc4State[idxA];
			rc4State[idxA] = rc4State[idxB];
			rc4State[idxB] = temp;
			output[outputOffset + i] = (byte) (input[inputOffset + i] ^ rc4State[(rc4State[idxA] + rc4State[idxB]) & 0xFF]);
		}
		rc4IndexA = idxA;
		rc4IndexB = idxB;
	}

	/**
	 * Starts a new hash with the standard SHA-1 initial values and fresh work buffers; sha1Finish
	 * frees the buffers, so each hash needs its own reset.
	 */
	private final void sha1Reset() {
		sha1H0 = 0x67452301;
		sha1H1 = 0xEFCDAB89;
		sha1H2 = 0x98BADCFE;
		sha1H3 = 0x10325476;
		sha1H4 = 0xC3D2E1F0;
		sha1ByteCount = 0;
		sha1BufferLength = 0;
		sha1Buffer = new byte[64];
		sha1Words = new int[80];
	}

	private static void writeIntBigEndian(byte[] buffer, int offset, int value) {
		buffer[offset] = (byte) (value >>> 24);
		buffer[offset + 1] = (byte) (value >>> 16);
		buffer[offset + 2] = (byte) (value >>> 8);
		buffer[offset + 3] = (byte) value;
	}

	/**
	 * One SHA-1 compression of 64 bytes: 16 big-endian words, expanded to 80 by XOR and rotate,
	 * then four rounds of 20 steps each.
	 */
	private void sha1Block(byte[] input, int offset) {
		int[] w = sha1Words;
		for (int i = 0; i < 16; i++) {
			w[i] = (input[offset++] << 24) | ((input[offset++] & 0xFF) << 16) | ((input[offset++] & 0xFF) << 8) | (input[offset++] & 0xFF);
		}
		for (int i = 16; i < 80; i++) {
			int t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
			w[i] = (t << 1) | (t >>> 31);
		}
		int a = sha1H0;
		int b = sha1H1;
		int c = sha1H2;
		int d = sha1H3;
		int e = sha1H4;
		int t;
		int idx = 0;
		for (; idx < 20; idx++) {
			t = (a << 5 | a >>> 27) + ((b & c) | (~b & d)) + e + w[idx] + 0x5A827999;
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = t;
		}
		for (; idx < 40; idx++) {
			t = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[idx] + 0x6ED9EBA1;
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = t;
		}
		for (; idx < 60; idx++) {
			// The negative constants here and in the last round equal the usual 0x8F1BBCDC and
			// 0xCA62C1D6 as 32-bit values.
			t = (a << 5 | a >>> 27) + ((b & c) | (b & d) | (c & d)) + e + w[idx] - 0x70E44324;
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = t;
		}
		for (; idx < 80; idx++) {
			t = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[idx] - 0x359D3E2A;
			e = d;
			d = c;
			c = b << 30 | b >>> 2;
			b = a;
			a = t;
		}
		sha1H0 += a;
		sha1H1 += b;
		sha1H2 += c;
		sha1H3 += d;
		sha1H4 += e;
		sha1ByteCount += 512;
	}

	/**
	 * Pads with 0x80, zeros and the 64-bit bit count, taking an extra block when fewer than 8
	 * bytes remain, then writes the five words big-endian. After the first call the buffers are
	 * gone and later calls only repeat the output.
	 */
	private final void sha1Finish(byte[] buffer, int offset) {
		byte[] block = sha1Buffer;
		if (block != null) {
			int index = sha1BufferLength;
			long totalBits = sha1ByteCount + ((index << 3));
			block[index++] = (byte) 128;
			// e.g. 55 pending bytes leave exactly 8 after the 0x80 and fit, while 56 need an extra
			// block.
			if (index > 56) {
				while (index < 64)
					block[index++] = 0;
				sha1Block(block, 0);
				index = 0;
			}
			while (index < 56)
				block[index++] = 0;
			writeIntBigEndian(block, 56, (int) (totalBits >> 32));
			writeIntBigEndian(block, 60, (int) totalBits);
			sha1Block(block, 0);
			sha1Buffer = null;
			sha1Words = null;
		}
		writeIntBigEndian(buffer, offset, sha1H0);
		writeIntBigEndian(buffer, offset + 4, sha1H1);
		writeIntBigEndian(buffer, offset + 8, sha1H2);
		writeIntBigEndian(buffer, offset + 12, sha1H3);
		writeIntBigEndian(buffer, offset + 16, sha1H4);
	}

	private final byte[] sha1Digest() {
		byte[] output = new byte[20];
		sha1Finish(output, 0);
		return output;
	}

	/**
	 * Tops up a partly filled buffer first, hashes whole 64-byte blocks straight from the input,
	 * and keeps the tail for later.
	 */
	private final void sha1Update(byte[] input, int offset, int length) {
		if (sha1BufferLength > 0) {
			int available = 64 - sha1BufferLength;
			if (length >= available) {
				System.arraycopy(input, offset, sha1Buffer, sha1BufferLength, available);
				sha1Block(sha1Buffer, 0);
				sha1BufferLength = 0;
				offset += available;
				length -= available;
			}
		}
		while (length >= 64) {
			sha1Block(input, offset);
			offset += 64;
			length -= 64;
		}
		System.arraycopy(input, offset, sha1Buffer, sha1BufferLength, length);
		sha1BufferLength += length;
	}

	/**
	 * Hashes the string's bytes from last to first as hash = hash * 147 XOR byte, with int
	 * wraparound; e.g. the single byte 1 gives 21609 ^ 1 = 21608.
	 */
	private static final int hashString(String value) {
		byte[] bytes = value.getBytes();
		int hash = 147;
		try {
			int i = bytes.length;
			while (i > 0) {
				i--;
				hash = hash * 147 ^ bytes[i];
			}
		} catch (Exception e) {
		}
		return hash;
	}

	private static int readIntBigEndian(byte[] input, int offset) {
		return ((input[offset] & 0xFF) << 24) | ((input[offset + 1] & 0xFF) << 16) | ((input[offset + 2] & 0xFF) << 8) | (input[offset + 3] & 0xFF);
	}

	// Layout: version byte, 7 salt bytes, RC4 payload ending in a SHA-1 checksum.
	private byte[] decryptPayload(byte[] key, byte[] data) {
		// Needs a version byte equal to cipherKey, a 7-byte salt, an 8-byte header, and a 20-byte
		// checksum at the end; anything else throws IllegalArgumentException.
		int length = data.length;
		if (length >= 36 && data[0] == cipherKey) {
			sha1Reset();
			// The RC4 key is the SHA-1 of the salt followed by the caller's key.
			sha1Update(data, 1, 7);
			sha1Update(key, 0, key.length);
			byte[] hash = sha1Digest();
			initRc4(hash);
			byte[] decrypted = new byte[length - 8];
			rc4Crypt(data, 8, decrypted, 0, length - 8);
			// The checksum covers the clear 8 leading bytes and the decrypted data before the last
			// 20 bytes, which must match it, e.g. for 1083 bytes it covers 8 + 1055 bytes and is
			// compared with decrypted bytes 1055 to 1074.
			sha1Reset();
			sha1Update(data, 0, 8);
			sha1Update(decrypted, 0, length - 28);
			byte[] checksum = sha1Digest();
			int i = 0;
			while (i < 20) {
				if (checksum[i] != decrypted[length - 28 + i]) {
					throw new IllegalArgumentException();
				}
				i++;
			}
			// The decrypted header gives the result length and a marker that must be -1; the data
			// after it is copied into an array of that length, and a too-short length throws.
			int originalLength = readIntBigEndian(decrypted, 0);
			int magic = readIntBigEndian(decrypted, 4);
			byte[] result = new byte[originalLength];
			if (magic == -1) {
				System.arraycopy(decrypted, 8, result, 0, length - 36);
				return result;
			}
			throw new IllegalArgumentException();
		}
		throw new IllegalArgumentException();
	}

	/**
	 * The 16-byte key is built from the bytes of two decoded 8-character strings; any failure
	 * gives null.
	 */
	private byte[] decryptBundle() {
		try {
			byte[] key = new byte[16];
			System.arraycopy(decodeString("f8h41687").getBytes(), 0, key, 0, 8);
			System.arraycopy(decodeString("1d31=74b").getBytes(), 0, key, 8, 8);
			return decryptPayload(key, bundle);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * The first 80 decrypted bytes become 20 big-endian ints stored as decimal text, e.g. 00 00 01
	 * 2C gives "300"; the rest is the splash image.
	 */
	private void loadResources() {
		try {
			byte[] decrypted = bundle = decryptBundle();
			int offset = 0;
			for (int i = 0; i < encodedStrings.length; i++) {
				encodedStrings[i] = "" + (((decrypted[offset] & 0xFF) << 24) | ((decrypted[offset + 1] & 0xFF) << 16) | ((decrypted[offset + 2] & 0xFF) << 8)
						| (decrypted[offset + 3] & 0xFF));
				offset += 4;
			}
			// Any failure, including a null result from decryptBundle, ends the MIDlet.
			splashImage = Image.createImage(bundle, 80, bundle.length - 80);
			bundle = null;
			if (splashImage == null)
				midlet.notifyDestroyed();
		} catch (Exception e) {
			bundle = null;
			midlet.notifyDestroyed();
		}
	}

	/**
	 * resumeAfterFall skips the zone aim after a fall; worldDirty marks a bounce in the current
	 * step; snapshotActive marks a preview; holeFinished picks the player's pose in state 11.
	 */
	private static boolean resumeAfterFall, worldDirty, snapshotActive, holeFinished;
	private static int viewX, viewY, viewWidth, viewHeight;
	public static int gameState;
	/**
	 * stateStartTick is the tickCounter value when the current state began, used by every timed
	 * state.
	 */
	private static int stateStartTick, launchPower, aimAngle, swingAngle;
	public static int strokeLimit;
	/**
	 * Ball position and altitude in world units; the camera anchor is where resetBall places the
	 * ball.
	 */
	private static int mapWidth, mapHeight, cameraX, cameraY, auxState, ballX, ballY, altitude, velocityX, velocityY;
	private static int verticalSpeed, speedMagnitude, gravityCode;
	public static int strokeCount;
	/**
	 * tileOffsetX/Y in cells are subtracted before every projection; worldWidth/Height are the
	 * background image size in pixels.
	 */
	private static int tileOffsetX, tileOffsetY, worldWidth, worldHeight, startX, startY;
	public static int score;
	private static int lastEventTick, cursorColumn, spareP, spareQ, spareR;
	private static int character, tileSet, spareU;
	private static int sequenceCounter, spareW, phase, spareY, spareZ, crossingCount, spareAB, mapId, rowIndex;
	public static int parScore;
	private static int[][] trajectory;
	/**
	 * camOffsetX/Y is the view's position inside the world image; inputFlags keeps the last keys
	 * for the arrow overlay.
	 */
	private static int inputFlags, camOffsetX, camOffsetY, tileWidth, tileHeight, halfTileWidth, halfTileHeight;
	private static int[] spriteTableA, spriteTableB;
	private static int tickCounter;
	private static int[] lastHitTicks;
	private static Image bufferImage;
	/**
	 * The ball's last projected screen position, read by updateCamera; turnSpeed holds the aiming
	 * acceleration.
	 */
	private static int screenX, screenY, turnSpeed;
	/**
	 * Byte tables from loadLevel; the records' layouts are set by the read loops there.
	 */
	private static byte[][] wallSegments, actors, obstacleSegments, zoneRects;
	private static short[][] heightMap;
	/**
	 * Loading step counter and the state restored after loading.
	 */
	private static int frameCounter, savedState;
	private static short[] sinTable, sqrtTable;
	/**
	 * Per character: [0] how many preview points are drawn, [1] the power scale in percent.
	 */
	private static final int[][] characterRates = { { 7, 100 }, { 7, 100 }, { 7, 100 }, { 7, 100 } };
	/**
	 * Score for finishing in 1 to 9 strokes.
	 */
	private static final int[] pointValues = { 1000, 800, 600, 500, 400, 300, 200, 100, 50 };

	/**
	 * Filled with decimal text by loadResources, then turned entry by entry by decodeString in
	 * paint.
	 */
	private static String encodedStrings[] = new String[20];
	/**
	 * Encrypted data in the format decryptPayload reads; loadResources replaces it with the
	 * decrypted result and then drops it.
	 */
	private static byte bundle[] = new byte[1083];
	static {
		// Fills the bundle byte by byte when the class loads, before any constructor runs.
		Object obj = null;
		byte[] n = new byte[1083];
		bundle[0] = (byte) 0x02;
		bundle[1] = (byte) 0xda;
		bundle[2] = (byte) 0x92;
		bundle[3] = (byte) 0x89;
		bundle[4] = (byte) 0xcc;
		bundle[5] = (byte) 0x84;
		bundle[6] = (byte) 0xde;
		bundle[7] = (byte) 0x4f;
		bundle[8] = (byte) 0x73;
		bundle[9] = (byte) 0x82;
		bundle[10] = (byte) 0xe7;
		bundle[11] = (byte) 0xa5;
		bundle[12] = (byte) 0x9b;
		bundle[13] = (byte) 0x03;
		bundle[14] = (byte) 0x06;
		bundle[15] = (byte) 0x46;
		bundle[16] = (byte) 0x0d;
		bundle[17] = (byte) 0x66;
		bundle[18] = (byte) 0xf1;
		bundle[19] = (byte) 0x0f;
		bundle[20] = (byte) 0x96;
		bundle[21] = (byte) 0x6d;
		bundle[22] = (byte) 0xce;
		bundle[23] = (byte) 0xe3;
		bundle[24] = (byte) 0x8d;
		bundle[25] = (byte) 0x3d;
		bundle[26] = (byte) 0xfd;
		bundle[27] = (byte) 0xe3;
		bundle[28] = (byte) 0xd2;
		bundle[29] = (byte) 0x30;
		bundle[30] = (byte) 0xc7;
		bundle[31] = (byte) 0x50;
		bundle[32] = (byte) 0x29;
		bundle[33] = (byte) 0x53;
		bundle[34] = (byte) 0xcb;
		bundle[35] = (byte) 0x62;
		bundle[36] = (byte) 0x4d;
		bundle[37] = (byte) 0x62;
		bundle[38] = (byte) 0xbc;
		bundle[39] = (byte) 0xe2;
		bundle[40] = (byte) 0xd6;
		bundle[41] = (byte) 0x90;
		bundle[42] = (byte) 0x7b;
		bundle[43] = (byte) 0xf3;
		bundle[44] = (byte) 0xd4;
		bundle[45] = (byte) 0x3c;
		bundle[46] = (byte) 0xe6;
		bundle[47] = (byte) 0x2a;
		bundle[48] = (byte) 0x26;
		bundle[49] = (byte) 0xdf;
		bundle[50] = (byte) 0x78;
		bundle[51] = (byte) 0xb7;
		bundle[52] = (byte) 0xe2;
		bundle[53] = (byte) 0x26;
		bundle[54] = (byte) 0x2e;
		bundle[55] = (byte) 0xe2;
		bundle[56] = (byte) 0x8d;
		bundle[57] = (byte) 0xcc;
		bundle[58] = (byte) 0x27;
		bundle[59] = (byte) 0x2c;
		bundle[60] = (byte) 0xe9;
		bundle[61] = (byte) 0x7f;
		bundle[62] = (byte) 0x51;
		bundle[63] = (byte) 0xf2;
		bundle[64] = (byte) 0x19;
		bundle[65] = (byte) 0x3b;
		bundle[66] = (byte) 0xb2;
		bundle[67] = (byte) 0xb9;
		bundle[68] = (byte) 0x95;
		bundle[69] = (byte) 0x39;
		bundle[70] = (byte) 0x51;
		bundle[71] = (byte) 0xf6;
		bundle[72] = (byte) 0x0a;
		bundle[73] = (byte) 0xe8;
		bundle[74] = (byte) 0x7c;
		bundle[75] = (byte) 0xb5;
		bundle[76] = (byte) 0xf1;
		bundle[77] = (byte) 0xb5;
		bundle[78] = (byte) 0x7f;
		bundle[79] = (byte) 0x85;
		bundle[80] = (byte) 0x3a;
		bundle[81] = (byte) 0x0d;
		bundle[82] = (byte) 0xd9;
		bundle[83] = (byte) 0x17;
		bundle[84] = (byte) 0x87;
		bundle[85] = (byte) 0x92;
		bundle[86] = (byte) 0xa0;
		bundle[87] = (byte) 0xca;
		bundle[88] = (byte) 0x02;
		bundle[89] = (byte) 0xf7;
		bundle[90] = (byte) 0x9d;
		bundle[91] = (byte) 0xe2;
		bundle[92] = (byte) 0xbc;
		bundle[93] = (byte) 0xfe;
		bundle[94] = (byte) 0x6f;
		bundle[95] = (byte) 0x9c;
		bundle[96] = (byte) 0x4e;
		bundle[97] = (byte) 0x15;
		bundle[98] = (byte) 0x35;
		bundle[99] = (byte) 0x30;
		bundle[100] = (byte) 0x18;
		bundle[101] = (byte) 0x0a;
		bundle[102] = (byte) 0x91;
		bundle[103] = (byte) 0x35;
		bundle[104] = (byte) 0x0b;
		bundle[105] = (byte) 0x3e;
		bundle[106] = (byte) 0xc2;
		bundle[107] = (byte) 0xd7;
		bundle[108] = (byte) 0xf6;
		bundle[109] = (byte) 0x42;
		bundle[110] = (byte) 0xdc;
		bundle[111] = (byte) 0xea;
		bundle[112] = (byte) 0x64;
		bundle[113] = (byte) 0xa0;
		bundle[114] = (byte) 0xc5;
		bundle[115] = (byte) 0xe0;
		bundle[116] = (byte) 0x5d;
		bundle[117] = (byte) 0x86;
		bundle[118] = (byte) 0x7b;
		bundle[119] = (byte) 0x4a;
		bundle[120] = (byte) 0x9e;
		bundle[121] = (byte) 0x58;
		bundle[122] = (byte) 0xdc;
		bundle[123] = (byte) 0x26;
		bundle[124] = (byte) 0x74;
		bundle[125] = (byte) 0x7e;
		bundle[126] = (byte) 0x27;
		bundle[127] = (byte) 0x9f;
		bundle[128] = (byte) 0x4a;
		bundle[129] = (byte) 0x9e;
		bundle[130] = (byte) 0xcb;
		bundle[131] = (byte) 0xde;
		bundle[132] = (byte) 0x4b;
		bundle[133] = (byte) 0xd0;
		bundle[134] = (byte) 0x18;
		bundle[135] = (byte) 0xa9;
		bundle[136] = (byte) 0x55;
		bundle[137] = (byte) 0xec;
		bundle[138] = (byte) 0xae;
		bundle[139] = (byte) 0x1f;
		bundle[140] = (byte) 0xcd;
		bundle[141] = (byte) 0xf3;
		bundle[142] = (byte) 0xdc;
		bundle[143] = (byte) 0x20;
		bundle[144] = (byte) 0x13;
		bundle[145] = (byte) 0xd0;
		bundle[146] = (byte) 0xc8;
		bundle[147] = (byte) 0xc6;
		bundle[148] = (byte) 0xfa;
		bundle[149] = (byte) 0xaf;
		bundle[150] = (byte) 0x80;
		bundle[151] = (byte) 0x36;
		bundle[152] = (byte) 0x21;
		bundle[153] = (byte) 0xa2;
		bundle[154] = (byte) 0xcf;
		bundle[155] = (byte) 0x9b;
		bundle[156] = (byte) 0xf2;
		bundle[157] = (byte) 0xb3;
		bundle[158] = (byte) 0xbc;
		bundle[159] = (byte) 0xe2;
		bundle[160] = (byte) 0x78;
		bundle[161] = (byte) 0xbe;
		bundle[162] = (byte) 0xcc;
		bundle[163] = (byte) 0x29;
		bundle[164] = (byte) 0xdd;
		bundle[165] = (byte) 0x10;
		bundle[166] = (byte) 0x2c;
		bundle[167] = (byte) 0x3c;
		bundle[168] = (byte) 0xa2;
		bundle[169] = (byte) 0xee;
		bundle[170] = (byte) 0xfa;
		bundle[171] = (byte) 0xfe;
		bundle[172] = (byte) 0xb8;
		bundle[173] = (byte) 0x56;
		bundle[174] = (byte) 0x97;
		bundle[175] = (byte) 0xcb;
		bundle[176] = (byte) 0x6b;
		bundle[177] = (byte) 0xed;
		bundle[178] = (byte) 0xf2;
		bundle[179] = (byte) 0xcb;
		bundle[180] = (byte) 0x36;
		bundle[181] = (byte) 0x65;
		bundle[182] = (byte) 0x1f;
		bundle[183] = (byte) 0x2f;
		bundle[184] = (byte) 0x91;
		bundle[185] = (byte) 0xb6;
		bundle[186] = (byte) 0x67;
		bundle[187] = (byte) 0x93;
		bundle[188] = (byte) 0x9a;
		bundle[189] = (byte) 0xda;
		bundle[190] = (byte) 0xd9;
		bundle[191] = (byte) 0x4b;
		bundle[192] = (byte) 0x9b;
		bundle[193] = (byte) 0x16;
		bundle[194] = (byte) 0xb4;
		bundle[195] = (byte) 0x5f;
		bundle[196] = (byte) 0xa8;
		bundle[197] = (byte) 0xd9;
		bundle[198] = (byte) 0xec;
		bundle[199] = (byte) 0x2a;
		bundle[200] = (byte) 0xd1;
		bundle[201] = (byte) 0x17;
		bundle[202] = (byte) 0xa4;
		bundle[203] = (byte) 0xc2;
		bundle[204] = (byte) 0xa8;
		bundle[205] = (byte) 0xe9;
		bundle[206] = (byte) 0xc7;
		bundle[207] = (byte) 0x12;
		bundle[208] = (byte) 0xb8;
		bundle[209] = (byte) 0x3f;
		bundle[210] = (byte) 0xab;
		bundle[211] = (byte) 0x51;
		bundle[212] = (byte) 0x78;
		bundle[213] = (byte) 0xd8;
		bundle[214] = (byte) 0x07;
		bundle[215] = (byte) 0x5a;
		bundle[216] = (byte) 0xf8;
		bundle[217] = (byte) 0x7a;
		bundle[218] = (byte) 0x92;
		bundle[219] = (byte) 0x1b;
		bundle[220] = (byte) 0xb0;
		bundle[221] = (byte) 0x86;
		bundle[222] = (byte) 0x77;
		bundle[223] = (byte) 0x15;
		bundle[224] = (byte) 0xf2;
		bundle[225] = (byte) 0xe3;
		bundle[226] = (byte) 0xa8;
		bundle[227] = (byte) 0x81;
		bundle[228] = (byte) 0x39;
		bundle[229] = (byte) 0x58;
		bundle[230] = (byte) 0xf0;
		bundle[231] = (byte) 0xac;
		bundle[232] = (byte) 0x12;
		bundle[233] = (byte) 0x54;
		bundle[234] = (byte) 0x34;
		bundle[235] = (byte) 0x83;
		bundle[236] = (byte) 0x2d;
		bundle[237] = (byte) 0xfd;
		bundle[238] = (byte) 0x58;
		bundle[239] = (byte) 0x57;
		bundle[240] = (byte) 0x01;
		bundle[241] = (byte) 0x73;
		bundle[242] = (byte) 0xee;
		bundle[243] = (byte) 0x71;
		bundle[244] = (byte) 0x5a;
		bundle[245] = (byte) 0x28;
		bundle[246] = (byte) 0xff;
		bundle[247] = (byte) 0xbb;
		bundle[248] = (byte) 0x88;
		bundle[249] = (byte) 0x2e;
		bundle[250] = (byte) 0x18;
		bundle[251] = (byte) 0xfe;
		bundle[252] = (byte) 0x52;
		bundle[253] = (byte) 0x9c;
		bundle[254] = (byte) 0x2f;
		bundle[255] = (byte) 0xdc;
		bundle[256] = (byte) 0x1b;
		bundle[257] = (byte) 0x4a;
		bundle[258] = (byte) 0xd2;
		bundle[259] = (byte) 0xda;
		bundle[260] = (byte) 0x71;
		bundle[261] = (byte) 0x1d;
		bundle[262] = (byte) 0x99;
		bundle[263] = (byte) 0xab;
		bundle[264] = (byte) 0x8d;
		bundle[265] = (byte) 0xd6;
		bundle[266] = (byte) 0x86;
		bundle[267] = (byte) 0x36;
		bundle[268] = (byte) 0xa4;
		bundle[269] = (byte) 0x19;
		bundle[270] = (byte) 0x27;
		bundle[271] = (byte) 0x90;
		bundle[272] = (byte) 0xd2;
		bundle[273] = (byte) 0x10;
		bundle[274] = (byte) 0xcf;
		bundle[275] = (byte) 0x9a;
		bundle[276] = (byte) 0xb3;
		bundle[277] = (byte) 0x75;
		bundle[278] = (byte) 0xf4;
		bundle[279] = (byte) 0x17;
		bundle[280] = (byte) 0xbc;
		bundle[281] = (byte) 0x48;
		bundle[282] = (byte) 0x82;
		bundle[283] = (byte) 0x03;
		bundle[284] = (byte) 0x3c;
		bundle[285] = (byte) 0xe1;
		bundle[286] = (byte) 0x58;
		bundle[287] = (byte) 0x98;
		bundle[288] = (byte) 0x65;
		bundle[289] = (byte) 0x26;
		bundle[290] = (byte) 0xd3;
		bundle[291] = (byte) 0x6c;
		bundle[292] = (byte) 0xd9;
		bundle[293] = (byte) 0x03;
		bundle[294] = (byte) 0x94;
		bundle[295] = (byte) 0x35;
		bundle[296] = (byte) 0x81;
		bundle[297] = (byte) 0xec;
		bundle[298] = (byte) 0xd9;
		bundle[299] = (byte) 0xc5;
		bundle[300] = (byte) 0xa6;
		bundle[301] = (byte) 0x12;
		bundle[302] = (byte) 0xfd;
		bundle[303] = (byte) 0x24;
		bundle[304] = (byte) 0x42;
		bundle[305] = (byte) 0x64;
		bundle[306] = (byte) 0xa8;
		bundle[307] = (byte) 0x34;
		bundle[308] = (byte) 0xe5;
		bundle[309] = (byte) 0x65;
		bundle[310] = (byte) 0xc9;
		bundle[311] = (byte) 0x12;
		bundle[312] = (byte) 0x82;
		bundle[313] = (byte) 0x99;
		bundle[314] = (byte) 0x88;
		bundle[315] = (byte) 0x20;
		bundle[316] = (byte) 0x79;
		bundle[317] = (byte) 0xe2;
		bundle[318] = (byte) 0x55;
		bundle[319] = (byte) 0xc5;
		bundle[320] = (byte) 0xa3;
		bundle[321] = (byte) 0xe5;
		bundle[322] = (byte) 0xa6;
		bundle[323] = (byte) 0x54;
		bundle[324] = (byte) 0xb8;
		bundle[325] = (byte) 0x22;
		bundle[326] = (byte) 0x8f;
		bundle[327] = (byte) 0xda;
		bundle[328] = (byte) 0xd4;
		bundle[329] = (byte) 0x45;
		bundle[330] = (byte) 0x7a;
		bundle[331] = (byte) 0x99;
		bundle[332] = (byte) 0x2e;
		bundle[333] = (byte) 0x79;
		bundle[334] = (byte) 0x6d;
		bundle[335] = (byte) 0x52;
		bundle[336] = (byte) 0x99;
		bundle[337] = (byte) 0xc4;
		bundle[338] = (byte) 0xb0;
		bundle[339] = (byte) 0x93;
		bundle[340] = (byte) 0x34;
		bundle[341] = (byte) 0x40;
		bundle[342] = (byte) 0x28;
		bundle[343] = (byte) 0x65;
		bundle[344] = (byte) 0x02;
		bundle[345] = (byte) 0x0b;
		bundle[346] = (byte) 0x78;
		bundle[347] = (byte) 0x11;
		bundle[348] = (byte) 0xbf;
		bundle[349] = (byte) 0x87;
		bundle[350] = (byte) 0xe0;
		bundle[351] = (byte) 0x1e;
		bundle[352] = (byte) 0x67;
		bundle[353] = (byte) 0x70;
		bundle[354] = (byte) 0x7c;
		bundle[355] = (byte) 0x02;
		bundle[356] = (byte) 0xdb;
		bundle[357] = (byte) 0x4a;
		bundle[358] = (byte) 0x74;
		bundle[359] = (byte) 0xd8;
		bundle[360] = (byte) 0x86;
		bundle[361] = (byte) 0x09;
		bundle[362] = (byte) 0x84;
		bundle[363] = (byte) 0xda;
		bundle[364] = (byte) 0x5e;
		bundle[365] = (byte) 0x4f;
		bundle[366] = (byte) 0x67;
		bundle[367] = (byte) 0x4b;
		bundle[368] = (byte) 0xa7;
		bundle[369] = (byte) 0x21;
		bundle[370] = (byte) 0xf4;
		bundle[371] = (byte) 0xa8;
		bundle[372] = (byte) 0xa1;
		bundle[373] = (byte) 0x71;
		bundle[374] = (byte) 0xce;
		bundle[375] = (byte) 0xd3;
		bundle[376] = (byte) 0xbd;
		bundle[377] = (byte) 0x04;
		bundle[378] = (byte) 0x0d;
		bundle[379] = (byte) 0x1e;
		bundle[380] = (byte) 0xab;
		bundle[381] = (byte) 0x72;
		bundle[382] = (byte) 0x31;
		bundle[383] = (byte) 0x2c;
		bundle[384] = (byte) 0x01;
		bundle[385] = (byte) 0x23;
		bundle[386] = (byte) 0xc9;
		bundle[387] = (byte) 0xb9;
		bundle[388] = (byte) 0x9f;
		bundle[389] = (byte) 0x1f;
		bundle[390] = (byte) 0x2f;
		bundle[391] = (byte) 0xf0;
		bundle[392] = (byte) 0x7d;
		bundle[393] = (byte) 0x24;
		bundle[394] = (byte) 0xdc;
		bundle[395] = (byte) 0x5a;
		bundle[396] = (byte) 0x80;
		bundle[397] = (byte) 0x1c;
		bundle[398] = (byte) 0xc7;
		bundle[399] = (byte) 0x60;
		bundle[400] = (byte) 0x0e;
		bundle[401] = (byte) 0x60;
		bundle[402] = (byte) 0x39;
		bundle[403] = (byte) 0xdf;
		bundle[404] = (byte) 0x93;
		bundle[405] = (byte) 0x6c;
		bundle[406] = (byte) 0x1e;
		bundle[407] = (byte) 0xd6;
		bundle[408] = (byte) 0xe2;
		bundle[409] = (byte) 0x1c;
		bundle[410] = (byte) 0xa3;
		bundle[411] = (byte) 0x48;
		bundle[412] = (byte) 0xa1;
		bundle[413] = (byte) 0xf2;
		bundle[414] = (byte) 0x32;
		bundle[415] = (byte) 0x88;
		bundle[416] = (byte) 0x64;
		bundle[417] = (byte) 0x45;
		bundle[418] = (byte) 0x6f;
		bundle[419] = (byte) 0xd4;
		bundle[420] = (byte) 0xbf;
		bundle[421] = (byte) 0x74;
		bundle[422] = (byte) 0x26;
		bundle[423] = (byte) 0x87;
		bundle[424] = (byte) 0x53;
		bundle[425] = (byte) 0xd8;
		bundle[426] = (byte) 0x1d;
		bundle[427] = (byte) 0x9c;
		bundle[428] = (byte) 0x8a;
		bundle[429] = (byte) 0xd8;
		bundle[430] = (byte) 0x02;
		bundle[431] = (byte) 0xb9;
		bundle[432] = (byte) 0x20;
		bundle[433] = (byte) 0xa9;
		bundle[434] = (byte) 0xef;
		bundle[435] = (byte) 0x56;
		bundle[436] = (byte) 0x66;
		bundle[437] = (byte) 0x73;
		bundle[438] = (byte) 0x31;
		bundle[439] = (byte) 0x29;
		bundle[440] = (byte) 0xe7;
		bundle[441] = (byte) 0x94;
		bundle[442] = (byte) 0xd7;
		bundle[443] = (byte) 0xf0;
		bundle[444] = (byte) 0xe6;
		bundle[445] = (byte) 0x78;
		bundle[446] = (byte) 0xc0;
		bundle[447] = (byte) 0x96;
		bundle[448] = (byte) 0x36;
		bundle[449] = (byte) 0xee;
		bundle[450] = (byte) 0x04;
		bundle[451] = (byte) 0x48;
		bundle[452] = (byte) 0x25;
		bundle[453] = (byte) 0x26;
		bundle[454] = (byte) 0x7c;
		bundle[455] = (byte) 0x2c;
		bundle[456] = (byte) 0x91;
		bundle[457] = (byte) 0xeb;
		bundle[458] = (byte) 0x25;
		bundle[459] = (byte) 0x89;
		bundle[460] = (byte) 0xc6;
		bundle[461] = (byte) 0xd1;
		bundle[462] = (byte) 0xae;
		bundle[463] = (byte) 0x61;
		bundle[464] = (byte) 0x21;
		bundle[465] = (byte) 0x4b;
		bundle[466] = (byte) 0x03;
		bundle[467] = (byte) 0xfb;
		bundle[468] = (byte) 0x81;
		bundle[469] = (byte) 0x8f;
		bundle[470] = (byte) 0x23;
		bundle[471] = (byte) 0xc5;
		bundle[472] = (byte) 0xe5;
		bundle[473] = (byte) 0xa9;
		bundle[474] = (byte) 0xfe;
		bundle[475] = (byte) 0xbc;
		bundle[476] = (byte) 0x01;
		bundle[477] = (byte) 0x13;
		bundle[478] = (byte) 0x9f;
		bundle[479] = (byte) 0xea;
		bundle[480] = (byte) 0x26;
		bundle[481] = (byte) 0x9e;
		bundle[482] = (byte) 0x3b;
		bundle[483] = (byte) 0x36;
		bundle[484] = (byte) 0x2b;
		bundle[485] = (byte) 0xe1;
		bundle[486] = (byte) 0x69;
		bundle[487] = (byte) 0x53;
		bundle[488] = (byte) 0x3d;
		bundle[489] = (byte) 0xbc;
		bundle[490] = (byte) 0x23;
		bundle[491] = (byte) 0xcf;
		bundle[492] = (byte) 0xa8;
		bundle[493] = (byte) 0x34;
		bundle[494] = (byte) 0x94;
		bundle[495] = (byte) 0xe4;
		bundle[496] = (byte) 0x14;
		bundle[497] = (byte) 0x3e;
		bundle[498] = (byte) 0x10;
		bundle[499] = (byte) 0x53;
		bundle[500] = (byte) 0xa0;
		bundle[501] = (byte) 0x22;
		bundle[502] = (byte) 0x1c;
		bundle[503] = (byte) 0xca;
		bundle[504] = (byte) 0x51;
		bundle[505] = (byte) 0x96;
		bundle[506] = (byte) 0x56;
		bundle[507] = (byte) 0xb7;
		bundle[508] = (byte) 0xbd;
		bundle[509] = (byte) 0xa5;
		bundle[510] = (byte) 0x6e;
		bundle[511] = (byte) 0xd2;
		bundle[512] = (byte) 0x57;
		bundle[513] = (byte) 0xb4;
		bundle[514] = (byte) 0xdd;
		bundle[515] = (byte) 0xac;
		bundle[516] = (byte) 0x58;
		bundle[517] = (byte) 0xaf;
		bundle[518] = (byte) 0xf5;
		bundle[519] = (byte) 0xdc;
		bundle[520] = (byte) 0x18;
		bundle[521] = (byte) 0x9d;
		bundle[522] = (byte) 0x66;
		bundle[523] = (byte) 0xd7;
		bundle[524] = (byte) 0x85;
		bundle[525] = (byte) 0xaa;
		bundle[526] = (byte) 0x26;
		bundle[527] = (byte) 0x33;
		bundle[528] = (byte) 0x2e;
		bundle[529] = (byte) 0x6e;
		bundle[530] = (byte) 0x2a;
		bundle[531] = (byte) 0xce;
		bundle[532] = (byte) 0x25;
		bundle[533] = (byte) 0x68;
		bundle[534] = (byte) 0xa1;
		bundle[535] = (byte) 0x0f;
		bundle[536] = (byte) 0x66;
		bundle[537] = (byte) 0xad;
		bundle[538] = (byte) 0x97;
		bundle[539] = (byte) 0x84;
		bundle[540] = (byte) 0x40;
		bundle[541] = (byte) 0x72;
		bundle[542] = (byte) 0x1e;
		bundle[543] = (byte) 0x65;
		bundle[544] = (byte) 0xeb;
		bundle[545] = (byte) 0x20;
		bundle[546] = (byte) 0xb7;
		bundle[547] = (byte) 0xf5;
		bundle[548] = (byte) 0x19;
		bundle[549] = (byte) 0xee;
		bundle[550] = (byte) 0xbb;
		bundle[551] = (byte) 0x51;
		bundle[552] = (byte) 0xd7;
		bundle[553] = (byte) 0xc7;
		bundle[554] = (byte) 0xab;
		bundle[555] = (byte) 0xdf;
		bundle[556] = (byte) 0x1b;
		bundle[557] = (byte) 0xa8;
		bundle[558] = (byte) 0x74;
		bundle[559] = (byte) 0x7a;
		bundle[560] = (byte) 0xe5;
		bundle[561] = (byte) 0x8c;
		bundle[562] = (byte) 0x90;
		bundle[563] = (byte) 0x49;
		bundle[564] = (byte) 0xdc;
		bundle[565] = (byte) 0x64;
		bundle[566] = (byte) 0xfb;
		bundle[567] = (byte) 0x4d;
		bundle[568] = (byte) 0xc0;
		bundle[569] = (byte) 0x26;
		bundle[570] = (byte) 0xe4;
		bundle[571] = (byte) 0x74;
		bundle[572] = (byte) 0x65;
		bundle[573] = (byte) 0x0b;
		bundle[574] = (byte) 0x5f;
		bundle[575] = (byte) 0x26;
		bundle[576] = (byte) 0x97;
		bundle[577] = (byte) 0xb8;
		bundle[578] = (byte) 0x7d;
		bundle[579] = (byte) 0x34;
		bundle[580] = (byte) 0xe7;
		bundle[581] = (byte) 0xab;
		bundle[582] = (byte) 0xc2;
		bundle[583] = (byte) 0x75;
		bundle[584] = (byte) 0x34;
		bundle[585] = (byte) 0x59;
		bundle[586] = (byte) 0xca;
		bundle[587] = (byte) 0x94;
		bundle[588] = (byte) 0x28;
		bundle[589] = (byte) 0xd2;
		bundle[590] = (byte) 0xfc;
		bundle[591] = (byte) 0xe5;
		bundle[592] = (byte) 0xc1;
		bundle[593] = (byte) 0xe4;
		bundle[594] = (byte) 0x06;
		bundle[595] = (byte) 0x5a;
		bundle[596] = (byte) 0x26;
		bundle[597] = (byte) 0x26;
		bundle[598] = (byte) 0x53;
		bundle[599] = (byte) 0x8f;
		bundle[600] = (byte) 0x71;
		bundle[601] = (byte) 0x05;
		bundle[602] = (byte) 0xce;
		bundle[603] = (byte) 0x38;
		bundle[604] = (byte) 0x84;
		bundle[605] = (byte) 0x94;
		bundle[606] = (byte) 0xe5;
		bundle[607] = (byte) 0x26;
		bundle[608] = (byte) 0x8b;
		bundle[609] = (byte) 0xbe;
		bundle[610] = (byte) 0x2c;
		bundle[611] = (byte) 0x98;
		bundle[612] = (byte) 0x3d;
		bundle[613] = (byte) 0x91;
		bundle[614] = (byte) 0x7b;
		bundle[615] = (byte) 0x63;
		bundle[616] = (byte) 0x0f;
		bundle[617] = (byte) 0xc4;
		bundle[618] = (byte) 0x89;
		bundle[619] = (byte) 0x9d;
		bundle[620] = (byte) 0x3e;
		bundle[621] = (byte) 0x01;
		bundle[622] = (byte) 0xd0;
		bundle[623] = (byte) 0xb6;
		bundle[624] = (byte) 0xea;
		bundle[625] = (byte) 0xb8;
		bundle[626] = (byte) 0x76;
		bundle[627] = (byte) 0x1a;
		bundle[628] = (byte) 0xc0;
		bundle[629] = (byte) 0xea;
		bundle[630] = (byte) 0x26;
		bundle[631] = (byte) 0x56;
		bundle[632] = (byte) 0x67;
		bundle[633] = (byte) 0xa9;
		bundle[634] = (byte) 0x85;
		bundle[635] = (byte) 0xd5;
		bundle[636] = (byte) 0x38;
		bundle[637] = (byte) 0xfb;
		bundle[638] = (byte) 0xf2;
		bundle[639] = (byte) 0x92;
		bundle[640] = (byte) 0xec;
		bundle[641] = (byte) 0xa1;
		bundle[642] = (byte) 0xf5;
		bundle[643] = (byte) 0x48;
		bundle[644] = (byte) 0x24;
		bundle[645] = (byte) 0xd8;
		bundle[646] = (byte) 0xd1;
		bundle[647] = (byte) 0x9d;
		bundle[648] = (byte) 0x75;
		bundle[649] = (byte) 0x8f;
		bundle[650] = (byte) 0xb8;
		bundle[651] = (byte) 0xa0;
		bundle[652] = (byte) 0x21;
		bundle[653] = (byte) 0x3b;
		bundle[654] = (byte) 0x13;
		bundle[655] = (byte) 0x30;
		bundle[656] = (byte) 0x5f;
		bundle[657] = (byte) 0xdb;
		bundle[658] = (byte) 0x4f;
		bundle[659] = (byte) 0x90;
		bundle[660] = (byte) 0x69;
		bundle[661] = (byte) 0xc4;
		bundle[662] = (byte) 0xa1;
		bundle[663] = (byte) 0x83;
		bundle[664] = (byte) 0x0c;
		bundle[665] = (byte) 0x40;
		bundle[666] = (byte) 0xcd;
		bundle[667] = (byte) 0x75;
		bundle[668] = (byte) 0x49;
		bundle[669] = (byte) 0xc9;
		bundle[670] = (byte) 0xce;
		bundle[671] = (byte) 0xf6;
		bundle[672] = (byte) 0xf0;
		bundle[673] = (byte) 0xd6;
		bundle[674] = (byte) 0x8e;
		bundle[675] = (byte) 0x4b;
		bundle[676] = (byte) 0x06;
		bundle[677] = (byte) 0xd8;
		bundle[678] = (byte) 0x95;
		bundle[679] = (byte) 0x66;
		bundle[680] = (byte) 0x5a;
		bundle[681] = (byte) 0xd1;
		bundle[682] = (byte) 0xc4;
		bundle[683] = (byte) 0x8a;
		bundle[684] = (byte) 0x27;
		bundle[685] = (byte) 0x47;
		bundle[686] = (byte) 0x05;
		bundle[687] = (byte) 0xb3;
		bundle[688] = (byte) 0x87;
		bundle[689] = (byte) 0x22;
		bundle[690] = (byte) 0x16;
		bundle[691] = (byte) 0xaa;
		bundle[692] = (byte) 0x52;
		bundle[693] = (byte) 0xe5;
		bundle[694] = (byte) 0x61;
		bundle[695] = (byte) 0x86;
		bundle[696] = (byte) 0xad;
		bundle[697] = (byte) 0x44;
		bundle[698] = (byte) 0x19;
		bundle[699] = (byte) 0xa1;
		bundle[700] = (byte) 0x57;
		bundle[701] = (byte) 0xb5;
		bundle[702] = (byte) 0xaf;
		bundle[703] = (byte) 0x94;
		bundle[704] = (byte) 0xe9;
		bundle[705] = (byte) 0x12;
		bundle[706] = (byte) 0x96;
		bundle[707] = (byte) 0xe7;
		bundle[708] = (byte) 0xd5;
		bundle[709] = (byte) 0x85;
		bundle[710] = (byte) 0x20;
		bundle[711] = (byte) 0xad;
		bundle[712] = (byte) 0xb7;
		bundle[713] = (byte) 0x85;
		bundle[714] = (byte) 0x05;
		bundle[715] = (byte) 0xa2;
		bundle[716] = (byte) 0xf1;
		bundle[717] = (byte) 0x4a;
		bundle[718] = (byte) 0x49;
		bundle[719] = (byte) 0xdf;
		bundle[720] = (byte) 0x50;
		bundle[721] = (byte) 0x01;
		bundle[722] = (byte) 0x2f;
		bundle[723] = (byte) 0x9b;
		bundle[724] = (byte) 0xb0;
		bundle[725] = (byte) 0xcc;
		bundle[726] = (byte) 0x84;
		bundle[727] = (byte) 0x4a;
		bundle[728] = (byte) 0xf7;
		bundle[729] = (byte) 0xbf;
		bundle[730] = (byte) 0x43;
		bundle[731] = (byte) 0x32;
		bundle[732] = (byte) 0x5e;
		bundle[733] = (byte) 0xa7;
		bundle[734] = (byte) 0xf5;
		bundle[735] = (byte) 0x14;
		bundle[736] = (byte) 0x02;
		bundle[737] = (byte) 0x43;
		bundle[738] = (byte) 0x1b;
		bundle[739] = (byte) 0x20;
		bundle[740] = (byte) 0x15;
		bundle[741] = (byte) 0x92;
		bundle[742] = (byte) 0xcb;
		bundle[743] = (byte) 0x5b;
		bundle[744] = (byte) 0xe9;
		bundle[745] = (byte) 0xc8;
		bundle[746] = (byte) 0xac;
		bundle[747] = (byte) 0x33;
		bundle[748] = (byte) 0x0d;
		bundle[749] = (byte) 0xd4;
		bundle[750] = (byte) 0x62;
		bundle[751] = (byte) 0x55;
		bundle[752] = (byte) 0xfe;
		bundle[753] = (byte) 0x34;
		bundle[754] = (byte) 0x97;
		bundle[755] = (byte) 0xb3;
		bundle[756] = (byte) 0x78;
		bundle[757] = (byte) 0xcb;
		bundle[758] = (byte) 0x01;
		bundle[759] = (byte) 0x6b;
		bundle[760] = (byte) 0x03;
		bundle[761] = (byte) 0x64;
		bundle[762] = (byte) 0x4b;
		bundle[763] = (byte) 0xf4;
		bundle[764] = (byte) 0xe9;
		bundle[765] = (byte) 0x32;
		bundle[766] = (byte) 0x24;
		bundle[767] = (byte) 0x0c;
		bundle[768] = (byte) 0x99;
		bundle[769] = (byte) 0xc5;
		bundle[770] = (byte) 0xd2;
		bundle[771] = (byte) 0x1e;
		bundle[772] = (byte) 0x7c;
		bundle[773] = (byte) 0xc5;
		bundle[774] = (byte) 0xd8;
		bundle[775] = (byte) 0x50;
		bundle[776] = (byte) 0x5a;
		bundle[777] = (byte) 0x45;
		bundle[778] = (byte) 0x94;
		bundle[779] = (byte) 0xe2;
		bundle[780] = (byte) 0xb3;
		bundle[781] = (byte) 0x32;
		bundle[782] = (byte) 0xa6;
		bundle[783] = (byte) 0x5b;
		bundle[784] = (byte) 0x03;
		bundle[785] = (byte) 0xef;
		bundle[786] = (byte) 0x7c;
		bundle[787] = (byte) 0xab;
		bundle[788] = (byte) 0xc1;
		bundle[789] = (byte) 0xe1;
		bundle[790] = (byte) 0xad;
		bundle[791] = (byte) 0xa9;
		bundle[792] = (byte) 0x79;
		bundle[793] = (byte) 0x29;
		bundle[794] = (byte) 0x9f;
		bundle[795] = (byte) 0x19;
		bundle[796] = (byte) 0x92;
		bundle[797] = (byte) 0x90;
		bundle[798] = (byte) 0x8c;
		bundle[799] = (byte) 0xeb;
		bundle[800] = (byte) 0xe8;
		bundle[801] = (byte) 0xb1;
		bundle[802] = (byte) 0xe4;
		bundle[803] = (byte) 0x36;
		bundle[804] = (byte) 0xff;
		bundle[805] = (byte) 0x08;
		bundle[806] = (byte) 0x73;
		bundle[807] = (byte) 0x55;
		bundle[808] = (byte) 0x7c;
		bundle[809] = (byte) 0xf0;
		bundle[810] = (byte) 0x54;
		bundle[811] = (byte) 0x09;
		bundle[812] = (byte) 0x50;
		bundle[813] = (byte) 0x96;
		bundle[814] = (byte) 0xa3;
		bundle[815] = (byte) 0x44;
		bundle[816] = (byte) 0xea;
		bundle[817] = (byte) 0xec;
		bundle[818] = (byte) 0xe1;
		bundle[819] = (byte) 0x3d;
		bundle[820] = (byte) 0x22;
		bundle[821] = (byte) 0x92;
		bundle[822] = (byte) 0x83;
		bundle[823] = (byte) 0x94;
		bundle[824] = (byte) 0xbe;
		bundle[825] = (byte) 0xef;
		bundle[826] = (byte) 0xae;
		bundle[827] = (byte) 0x75;
		bundle[828] = (byte) 0xbe;
		bundle[829] = (byte) 0x3b;
		bundle[830] = (byte) 0xe2;
		bundle[831] = (byte) 0x72;
		bundle[832] = (byte) 0xc0;
		bundle[833] = (byte) 0xb5;
		bundle[834] = (byte) 0x69;
		bundle[835] = (byte) 0xff;
		bundle[836] = (byte) 0xb6;
		bundle[837] = (byte) 0x2e;
		bundle[838] = (byte) 0xd4;
		bundle[839] = (byte) 0xdd;
		bundle[840] = (byte) 0x66;
		bundle[841] = (byte) 0x3e;
		bundle[842] = (byte) 0x15;
		bundle[843] = (byte) 0xe9;
		bundle[844] = (byte) 0xbb;
		bundle[845] = (byte) 0x28;
		bundle[846] = (byte) 0xaa;
		bundle[847] = (byte) 0x32;
		bundle[848] = (byte) 0x08;
		bundle[849] = (byte) 0xb2;
		bundle[850] = (byte) 0x30;
		bundle[851] = (byte) 0xae;
		bundle[852] = (byte) 0x59;
		bundle[853] = (byte) 0xf3;
		bundle[854] = (byte) 0x14;
		bundle[855] = (byte) 0x46;
		bundle[856] = (byte) 0xb5;
		bundle[857] = (byte) 0x0d;
		bundle[858] = (byte) 0xae;
		bundle[859] = (byte) 0x29;
		bundle[860] = (byte) 0x6c;
		bundle[861] = (byte) 0x94;
		bundle[862] = (byte) 0xd2;
		bundle[863] = (byte) 0xc1;
		bundle[864] = (byte) 0x78;
		bundle[865] = (byte) 0x9d;
		bundle[866] = (byte) 0xa2;
		bundle[867] = (byte) 0x55;
		bundle[868] = (byte) 0x47;
		bundle[869] = (byte) 0x37;
		bundle[870] = (byte) 0x91;
		bundle[871] = (byte) 0x77;
		bundle[872] = (byte) 0x0a;
		bundle[873] = (byte) 0xf4;
		bundle[874] = (byte) 0xbb;
		bundle[875] = (byte) 0x90;
		bundle[876] = (byte) 0x2f;
		bundle[877] = (byte) 0x4f;
		bundle[878] = (byte) 0x42;
		bundle[879] = (byte) 0xac;
		bundle[880] = (byte) 0xdc;
		bundle[881] = (byte) 0x7e;
		bundle[882] = (byte) 0xc1;
		bundle[883] = (byte) 0x57;
		bundle[884] = (byte) 0xc3;
		bundle[885] = (byte) 0x39;
		bundle[886] = (byte) 0x6b;
		bundle[887] = (byte) 0xeb;
		bundle[888] = (byte) 0xf5;
		bundle[889] = (byte) 0x67;
		bundle[890] = (byte) 0x2f;
		bundle[891] = (byte) 0xb4;
		bundle[892] = (byte) 0xfb;
		bundle[893] = (byte) 0x0e;
		bundle[894] = (byte) 0x22;
		bundle[895] = (byte) 0xc9;
		bundle[896] = (byte) 0x0c;
		bundle[897] = (byte) 0x39;
		bundle[898] = (byte) 0x20;
		bundle[899] = (byte) 0x88;
		bundle[900] = (byte) 0xf5;
		bundle[901] = (byte) 0x6c;
		bundle[902] = (byte) 0xb6;
		bundle[903] = (byte) 0x7d;
		bundle[904] = (byte) 0x73;
		bundle[905] = (byte) 0x8b;
		bundle[906] = (byte) 0x50;
		bundle[907] = (byte) 0x6d;
		bundle[908] = (byte) 0x1b;
		bundle[909] = (byte) 0xe4;
		bundle[910] = (byte) 0xb9;
		bundle[911] = (byte) 0x67;
		bundle[912] = (byte) 0xb4;
		bundle[913] = (byte) 0xc0;
		bundle[914] = (byte) 0xf8;
		bundle[915] = (byte) 0x9b;
		bundle[916] = (byte) 0x97;
		bundle[917] = (byte) 0xdd;
		bundle[918] = (byte) 0x72;
		bundle[919] = (byte) 0x7c;
		bundle[920] = (byte) 0x54;
		bundle[921] = (byte) 0x41;
		bundle[922] = (byte) 0xa3;
		bundle[923] = (byte) 0x88;
		bundle[924] = (byte) 0x6a;
		bundle[925] = (byte) 0xf0;
		bundle[926] = (byte) 0xed;
		bundle[927] = (byte) 0x07;
		bundle[928] = (byte) 0x2f;
		bundle[929] = (byte) 0xc9;
		bundle[930] = (byte) 0xe4;
		bundle[931] = (byte) 0xac;
		bundle[932] = (byte) 0x1d;
		bundle[933] = (byte) 0xdb;
		bundle[934] = (byte) 0xac;
		bundle[935] = (byte) 0xb9;
		bundle[936] = (byte) 0x4a;
		bundle[937] = (byte) 0x5f;
		bundle[938] = (byte) 0x32;
		bundle[939] = (byte) 0xd1;
		bundle[940] = (byte) 0x75;
		bundle[941] = (byte) 0xcb;
		bundle[942] = (byte) 0xf2;
		bundle[943] = (byte) 0xfe;
		bundle[944] = (byte) 0xf4;
		bundle[945] = (byte) 0x21;
		bundle[946] = (byte) 0xb1;
		bundle[947] = (byte) 0x65;
		bundle[948] = (byte) 0x64;
		bundle[949] = (byte) 0xab;
		bundle[950] = (byte) 0x0e;
		bundle[951] = (byte) 0xbd;
		bundle[952] = (byte) 0xbe;
		bundle[953] = (byte) 0xb3;
		bundle[954] = (byte) 0xd7;
		bundle[955] = (byte) 0x9e;
		bundle[956] = (byte) 0x37;
		bundle[957] = (byte) 0xf0;
		bundle[958] = (byte) 0x20;
		bundle[959] = (byte) 0xb4;
		bundle[960] = (byte) 0x27;
		bundle[961] = (byte) 0x32;
		bundle[962] = (byte) 0x89;
		bundle[963] = (byte) 0x6c;
		bundle[964] = (byte) 0x41;
		bundle[965] = (byte) 0xb4;
		bundle[966] = (byte) 0x37;
		bundle[967] = (byte) 0x24;
		bundle[968] = (byte) 0xa4;
		bundle[969] = (byte) 0x01;
		bundle[970] = (byte) 0x93;
		bundle[971] = (byte) 0x53;
		bundle[972] = (byte) 0x95;
		bundle[973] = (byte) 0x5e;
		bundle[974] = (byte) 0x5a;
		bundle[975] = (byte) 0x19;
		bundle[976] = (byte) 0x82;
		bundle[977] = (byte) 0xd7;
		bundle[978] = (byte) 0xff;
		bundle[979] = (byte) 0x49;
		bundle[980] = (byte) 0xb6;
		bundle[981] = (byte) 0xd4;
		bundle[982] = (byte) 0x6c;
		bundle[983] = (byte) 0x5f;
		bundle[984] = (byte) 0x07;
		bundle[985] = (byte) 0x6d;
		bundle[986] = (byte) 0x70;
		bundle[987] = (byte) 0x41;
		bundle[988] = (byte) 0x0b;
		bundle[989] = (byte) 0x7f;
		bundle[990] = (byte) 0x3f;
		bundle[991] = (byte) 0x31;
		bundle[992] = (byte) 0x3f;
		bundle[993] = (byte) 0x89;
		bundle[994] = (byte) 0x64;
		bundle[995] = (byte) 0x2d;
		bundle[996] = (byte) 0xca;
		bundle[997] = (byte) 0x6e;
		bundle[998] = (byte) 0x8e;
		bundle[999] = (byte) 0x4a;
		bundle[1000] = (byte) 0xb7;
		bundle[1001] = (byte) 0x22;
		bundle[1002] = (byte) 0x4f;
		bundle[1003] = (byte) 0x7e;
		bundle[1004] = (byte) 0x0a;
		bundle[1005] = (byte) 0x69;
		bundle[1006] = (byte) 0x86;
		bundle[1007] = (byte) 0xe4;
		bundle[1008] = (byte) 0x81;
		bundle[1009] = (byte) 0x84;
		bundle[1010] = (byte) 0x20;
		bundle[1011] = (byte) 0x6d;
		bundle[1012] = (byte) 0x8d;
		bundle[1013] = (byte) 0xc0;
		bundle[1014] = (byte) 0xa3;
		bundle[1015] = (byte) 0x03;
		bundle[1016] = (byte) 0xc8;
		bundle[1017] = (byte) 0x12;
		bundle[1018] = (byte) 0xc4;
		bundle[1019] = (byte) 0x57;
		bundle[1020] = (byte) 0x56;
		bundle[1021] = (byte) 0xab;
		bundle[1022] = (byte) 0x9d;
		bundle[1023] = (byte) 0x6e;
		bundle[1024] = (byte) 0x4c;
		bundle[1025] = (byte) 0xab;
		bundle[1026] = (byte) 0x02;
		bundle[1027] = (byte) 0xc2;
		bundle[1028] = (byte) 0xd1;
		bundle[1029] = (byte) 0x85;
		bundle[1030] = (byte) 0xd0;
		bundle[1031] = (byte) 0x9d;
		bundle[1032] = (byte) 0xdb;
		bundle[1033] = (byte) 0xcf;
		bundle[1034] = (byte) 0xa6;
		bundle[1035] = (byte) 0x4a;
		bundle[1036] = (byte) 0xde;
		bundle[1037] = (byte) 0x3c;
		bundle[1038] = (byte) 0xa9;
		bundle[1039] = (byte) 0x12;
		bundle[1040] = (byte) 0x55;
		bundle[1041] = (byte) 0x2f;
		bundle[1042] = (byte) 0x9b;
		bundle[1043] = (byte) 0x2e;
		bundle[1044] = (byte) 0x40;
		bundle[1045] = (byte) 0xd4;
		bundle[1046] = (byte) 0x80;
		bundle[1047] = (byte) 0x72;
		bundle[1048] = (byte) 0xb0;
		bundle[1049] = (byte) 0xf0;
		bundle[1050] = (byte) 0x13;
		bundle[1051] = (byte) 0xd8;
		bundle[1052] = (byte) 0xa7;
		bundle[1053] = (byte) 0x7a;
		bundle[1054] = (byte) 0xad;
		bundle[1055] = (byte) 0xbc;
		bundle[1056] = (byte) 0x59;
		bundle[1057] = (byte) 0x6c;
		bundle[1058] = (byte) 0xb9;
		bundle[1059] = (byte) 0xf0;
		bundle[1060] = (byte) 0x2f;
		bundle[1061] = (byte) 0x42;
		bundle[1062] = (byte) 0xbe;
		bundle[1063] = (byte) 0x2c;
		bundle[1064] = (byte) 0xf5;
		bundle[1065] = (byte) 0xd5;
		bundle[1066] = (byte) 0x3a;
		bundle[1067] = (byte) 0x26;
		bundle[1068] = (byte) 0x17;
		bundle[1069] = (byte) 0xcc;
		bundle[1070] = (byte) 0x7b;
		bundle[1071] = (byte) 0x1f;
		bundle[1072] = (byte) 0xf4;
		bundle[1073] = (byte) 0x0e;
		bundle[1074] = (byte) 0x77;
		bundle[1075] = (byte) 0x34;
		bundle[1076] = (byte) 0x2f;
		bundle[1077] = (byte) 0xfe;
		bundle[1078] = (byte) 0x92;
		bundle[1079] = (byte) 0x0b;
		bundle[1080] = (byte) 0x78;
		bundle[1081] = (byte) 0xe1;
		bundle[1082] = (byte) 0x6d;

	}

}
