/**
 * Turns a two-int command into screen changes and resets of game state. All that state lives in
 * static fields of DCMIDlet, GameScreen, MenuScreen and GameCanvas, and the dispatcher keeps none
 * of its own. cmd[0] picks the path: type 1 runs through dispatchScreen, then dispatchMenu, then
 * dispatchGame, and each passes any cmd[1] it does not match on to the next, while any other type
 * handles only codes 5 and 6. A null command does nothing, so an empty slot from MessagePopup is
 * harmless, but a non-null array needs at least two elements. Codes that no method matches are
 * ignored.
 */
public final class CommandDispatcher
{
    public static void dispatch( int[] cmd )
	{
		if( cmd == null ) return;
		// Only type 1 reaches the chain below; for every other type, codes other than 5 and 6 fall
		// out of the switch and nothing happens.
		if( cmd[0] == 1 )
		{
			dispatchScreen( cmd );
			return;
		}
		switch( cmd[1] )
		{
		case 5:
			// Goes back to the parent of the current screen, looked up by screenId in
			// parentStates, so screenId must be a valid index there.
			DCMIDlet.setScreen( DCMIDlet.parentStates[ DCMIDlet.screenId ] );
			break;
		case 6:
			DCMIDlet.setScreen( 19 );
			break;
		}
	}

	private static void dispatchScreen( int[] cmd )
	{
		switch( cmd[1] )
		{
		case 189:
			DCMIDlet.setScreen( 4 );
			return;
		case 180:
			// Reapplies the sound setting from MenuScreen.soundOn without changing screen; code
			// 196 in dispatchGame does the same.
			if( MenuScreen.soundOn ) GameScreen.setMusicOn( true );
			else GameScreen.setMusicOn( false );
			return;
		case 182:
			GameScreen.setMusicOn( false );
			DCMIDlet.setScreen( 20 );
			return;
		case 181:
		case 104:
			GameScreen.setMusicOn( true );
			DCMIDlet.setScreen( 20 );
			return;
		// Code 105 is consumed here with no effect, so it never reaches dispatchMenu.
		case 105:
			return;
		case 187:
			DCMIDlet.setScreen( 114 );
			return;
		case 198:
			DCMIDlet.setScreen( 18 );
			return;
		default:
			// Every code not listed above falls through to the menu codes, and from there to
			// dispatchGame.
			dispatchMenu( cmd );
		}
	}

    private static void dispatchMenu( int[] cmd )
    {
        switch( cmd[1] )
        {
        case 112:
            // The stage index packs nine columns per row: row 2 with column 4 gives 2 * 9 + 4 =
            // 22.
            DCMIDlet.cursorCol = MenuScreen.selectedIndex;
            DCMIDlet.currentStage = ( DCMIDlet.cursorRow * 9 ) + DCMIDlet.cursorCol;
            DCMIDlet.setScreen( 28 );
            return;

        case 111:
            DCMIDlet.cursorRow = MenuScreen.selectedIndex;
            // With more than one level allowed, the row choice jumps straight to the stage screen
            // at column 0; otherwise it goes to screen 14.
            if( DCMIDlet.levelLimit > 1 )
            {
                DCMIDlet.cursorCol = 0;
                DCMIDlet.setScreen( 28 );
                return;
            }
            DCMIDlet.setScreen( 14 );
            return;

        case 197:
            DCMIDlet.setScreen( 15 );
            return;

        case 114:
            // levelIndex must be set before it is used as an index: with levelIndex 1 the chosen
            // menu entry lands in selectionValues[0], so entry 0 stores 1.
            DCMIDlet.levelIndex = 1;
            DCMIDlet.levelLimit = 1;
            DCMIDlet.cursorRow = 1;
            DCMIDlet.cursorCol = 0;
            DCMIDlet.roundIndex = 0;
            DCMIDlet.selectionValues[ DCMIDlet.levelIndex - 1 ] = MenuScreen.selectedIndex + 1;
            DCMIDlet.setScreen( 13 );
            return;

        case 125:
            DCMIDlet.advanceRound();
            return;

        case 107:
            // Starts mode 1 with the two selections fixed at 1 and 2, all three round scores and
            // totals cleared, and every cursor and counter back at zero.
            DCMIDlet.selectionValues[0] = 1;
            DCMIDlet.selectionValues[1] = 2;
            DCMIDlet.roundScores[0] = 0;
            DCMIDlet.roundScores[1] = 0;
            DCMIDlet.roundScores[2] = 0;
            DCMIDlet.totals[0] = 0;
            DCMIDlet.totals[1] = 0;
            DCMIDlet.totals[2] = 0;
            DCMIDlet.levelLimit = 2;
            DCMIDlet.levelIndex = 2;
            DCMIDlet.gameMode = 1;
            DCMIDlet.cursorCol = 0;
            DCMIDlet.cursorRow = 0;
            DCMIDlet.startLevel = 0;
            DCMIDlet.roundIndex = 0;
            DCMIDlet.setScreen( 13 );
            return;

        case 113:
            DCMIDlet.levelLimit = 1;
            DCMIDlet.levelIndex = 0;
            DCMIDlet.gameMode = 1;
            DCMIDlet.setScreen( 15 );
            return;

        case 200:
            DCMIDlet.selectionValues[0] = ( ( GameScreen.nextRandom() % 1 ) + 1 );
            DCMIDlet.roundScores[0] = 0;
            DCMIDlet.roundScores[1] = 0;
            DCMIDlet.roundScores[2] = 0;
            DCMIDlet.totals[0] = 0;
            DCMIDlet.totals[1] = 0;
            DCMIDlet.totals[2] = 0;
            DCMIDlet.levelLimit = 1;
            DCMIDlet.levelIndex = 0;
            DCMIDlet.roundIndex = 0;
            // random stage split into world and stage within the world
            DCMIDlet.cursorRow = GameScreen.nextRandom() % ( DCMIDlet.maxLevel + 1 );
            // The column must be taken before the row is divided, since both come from the same
            // number: a draw of 40 with maxLevel 26 gives 40 % 27 = 13, so column 13 % 9 = 4 and
            // row 13 / 9 = 1.
            DCMIDlet.cursorCol = DCMIDlet.cursorRow % 9;
            DCMIDlet.cursorRow /= 9;
            DCMIDlet.gameMode = 5;
            DCMIDlet.setScreen( 28 );
            return;

        case 201:
            DCMIDlet.selectionValues[0] = ( ( GameScreen.nextRandom() % 1 ) + 1 );
            DCMIDlet.roundScores[0] = 0;
            DCMIDlet.roundScores[1] = 0;
            DCMIDlet.roundScores[2] = 0;
            DCMIDlet.totals[0] = 0;
            DCMIDlet.totals[1] = 0;
            DCMIDlet.totals[2] = 0;
            DCMIDlet.levelLimit = 1;
            DCMIDlet.levelIndex = 0;
            DCMIDlet.cursorCol = 0;
            DCMIDlet.cursorRow = 0;
            DCMIDlet.roundIndex = 0;
            DCMIDlet.gameMode = 6;
            DCMIDlet.setScreen( 128 );
            return;

        case 199:
            DCMIDlet.roundScores[0] = 0;
            DCMIDlet.roundScores[1] = 0;
            DCMIDlet.roundScores[2] = 0;
            DCMIDlet.totals[0] = 0;
            DCMIDlet.totals[1] = 0;
            DCMIDlet.totals[2] = 0;
            DCMIDlet.levelLimit = 1;
            DCMIDlet.levelIndex = 0;
            DCMIDlet.cursorCol = 0;
            DCMIDlet.roundIndex = 0;
            // Mode 4 keeps cursorRow as it stands and only resets the column; command 122 later
            // picks its next screen from that column.
            DCMIDlet.gameMode = 4;
            DCMIDlet.setScreen( 15 );
            return;

        case 117:
            DCMIDlet.setScreen( 3 );
            return;

        case 119:
            DCMIDlet.setScreen( 36 );
            return;

        case 121:
            DCMIDlet.setScreen( 40 );
            return;

        case 118:
            // Until command 174 clears firstRun, this goes to screen 128 rather than the stage
            // screen 28.
            if( DCMIDlet.firstRun )
            {
                DCMIDlet.setScreen( 128 );
                return;
            }
            DCMIDlet.setScreen( 28 );
            return;

        case 120:
            DCMIDlet.setScreen( 132 );
            return;

        case 102:
            GameScreen.resetSlots();
            // Screen 36 is restored by writing screenId directly, without setScreen, and queues
            // command (9, 1); any other previous screen goes through setScreen. Keys are reset
            // after either branch.
            switch( DCMIDlet.previousScreen )
            {
            case 36:
                GameScreen.addCommand( 9, 1 );
                DCMIDlet.screenId = DCMIDlet.previousScreen;
                // A gameState of 1 is dropped back to 0 when resuming; any other value is kept.
                if( GameCanvas.gameState == 1 )
                {
                    GameCanvas.gameState = 0;
                }
                break;
            default:
                DCMIDlet.setScreen( DCMIDlet.previousScreen );
                break;
            }
            GameScreen.resetKeys();
            return;

        case 103:
            DCMIDlet.setScreen( 3 );
            return;

        case 123:
            DCMIDlet.setScreen( 3 );
            return;

        default:
            dispatchGame( cmd );
            return;
        }
    }

    private static void dispatchGame( int[] cmd )
    {
		// Codes 0 to 19 are taken as screen ids themselves; none of the earlier switches uses this
		// range, so every type-1 code there ends here.
		if( cmd[1] >= 0 && cmd[1] <= 19 ) { DCMIDlet.setScreen( cmd[1] ); return; }
		switch( cmd[1] )
        {
        case 191:
            // Restores the previous screen without setScreen, with the key mask cleared, and
            // queues command (9, 0) instead of the (9, 1) used by code 102.
            GameScreen.keyMask = 0;
            DCMIDlet.screenId = DCMIDlet.previousScreen;
            GameScreen.resetSlots();
            GameScreen.addCommand( 9, 0 );
            return;

        case 185:
            return;

        case 196:
            if( MenuScreen.soundOn ) GameScreen.setMusicOn( true );
            else GameScreen.setMusicOn( false );
            break;

        case 184:
            return;

        case 194:
            DCMIDlet.midlet.notifyDestroyed();
            return;

        case 183:
            GameScreen.stopBgm();
            DCMIDlet.setScreen( 110 );
            return;

        case 212:
            DCMIDlet.setScreen( 113 );
            return;

        case 195:
            DCMIDlet.setScreen( DCMIDlet.parentStates[ DCMIDlet.screenId ] );
            return;

        case 122:
            // -1 means no screen change at the end; mode 1 may still call setScreen(28) itself,
            // and modes other than 1, 4 and 5 change nothing.
            int nextState = -1;
            if( DCMIDlet.gameMode == 4 )
            {
                // In mode 4, only the last column, 8, can lead to screen 13, and only with a new
                // record; every other case goes to screen 14.
                if( DCMIDlet.cursorCol + 1 == 9 )
                {
                    if( DCMIDlet.newRecord )
                    {
                        nextState = 13;
                    }
                    else
                    {
                        nextState = 14;
                    }
                }
                else
                {
                    nextState = 14;
                }
            }
            else if( DCMIDlet.gameMode == 5 )
            {
                nextState = 11;
            }
            else if( DCMIDlet.gameMode == 1 )
            {
                DCMIDlet.roundIndex = 0;
                // Moves to the next column in the same row and copies leaderTotal into leaderSide,
                // which paintMenu reads while its animation runs.
                DCMIDlet.cursorCol++;
                DCMIDlet.leaderSide = DCMIDlet.leaderTotal;
                System.out.println( "地图：" + DCMIDlet.cursorCol );
                if( DCMIDlet.cursorCol >= 9 )
                {
                    // world finished: unlock the next one, at most up to 10
                    if( DCMIDlet.cursorRow >= DCMIDlet.startLevel )
                    {
                        DCMIDlet.startLevel++;
                        if( DCMIDlet.startLevel >= 11 )
                        {
                            DCMIDlet.startLevel = 10;
                        }
                    }
                    DCMIDlet.cursorCol = 0;
                    nextState = 13;
                    MenuScreen.maxIndex = DCMIDlet.startLevel;
                    MenuScreen.selectedIndex = MenuScreen.maxIndex;
                }
                else
                {
                    // A column short of 9 goes straight to the stage screen and leaves nextState
                    // at -1.
                    DCMIDlet.setScreen( 28 );
                }
            }
            if( nextState != -1 )
            {
                DCMIDlet.setScreen( nextState );
                return;
            }
            return;

        case 171:
            DCMIDlet.setScreen( 102 );
            return;

        case 172:
            DCMIDlet.setScreen( 104 );
            return;

        case 173:
            DCMIDlet.setScreen( 106 );
            return;

        case 170:
            DCMIDlet.setScreen( 101 );
            return;

        case 174:
            // Clearing firstRun makes command 118 go to screen 28 from now on.
            DCMIDlet.firstRun = false;
            DCMIDlet.setScreen( 28 );
            return;
        }
        return;
    }
	
}
