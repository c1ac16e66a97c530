import javax.microedition.midlet.MIDlet;

public final class CommandDispatcher
{
    public static void dispatch( int[] cmd )
	{
		if( cmd == null ) return;
		if( cmd[0] == 1 )
		{
			dispatchScreen( cmd );
			return;
		}
		switch( cmd[1] )
		{
		case 5:
			DCMIDlet.setState( DCMIDlet.parentStates[ DCMIDlet.state ] );
			break;
		case 6:
			DCMIDlet.setState( 19 );
			break;
		}
	}

	private static void dispatchScreen( int[] cmd )
	{
		switch( cmd[1] )
		{
		case 189:
			DCMIDlet.setState( 4 );
			return;
		case 180:
			if( MenuScreen.soundOn ) GameScreen.setMusicOn( true );
			else GameScreen.setMusicOn( false );
			return;
		case 182:
			GameScreen.setMusicOn( false );
			DCMIDlet.setState( 20 );
			return;
		case 181:
		case 104:
			GameScreen.setMusicOn( true );
			DCMIDlet.setState( 20 );
			return;
		case 105:
			return;
		case 187:
			DCMIDlet.setState( 114 );
			return;
		case 198:
			DCMIDlet.setState( 18 );
			return;
		default:
			dispatchMenu( cmd );
		}
	}

    private static void dispatchMenu( int[] cmd )
    {
        switch( cmd[1] )
        {
        case 112:
            DCMIDlet.stageIndex = MenuScreen.selectedIndex;
            DCMIDlet.currentStage = ( DCMIDlet.worldIndex * 9 ) + DCMIDlet.stageIndex;
            DCMIDlet.setState( 28 );
            return;

        case 111:
            DCMIDlet.worldIndex = MenuScreen.selectedIndex;
            if( DCMIDlet.playerCount > 1 )
            {
                DCMIDlet.stageIndex = 0;
                DCMIDlet.setState( 28 );
                return;
            }
            DCMIDlet.setState( 14 );
            return;

        case 197:
            DCMIDlet.setState( 15 );
            return;

        case 114:
            DCMIDlet.activePlayer = 1;
            DCMIDlet.playerCount = 1;
            DCMIDlet.worldIndex = 1;
            DCMIDlet.stageIndex = 0;
            DCMIDlet.roundIndex = 0;
            DCMIDlet.selectedCharacters[ DCMIDlet.activePlayer - 1 ] = MenuScreen.selectedIndex + 1;
            DCMIDlet.setState( 13 );
            return;

        case 125:
            DCMIDlet.continueGame();
            return;

        case 107:
            DCMIDlet.selectedCharacters[0] = 1;
            DCMIDlet.selectedCharacters[1] = 2;
            DCMIDlet.modeScores[0] = 0;
            DCMIDlet.modeScores[1] = 0;
            DCMIDlet.modeScores[2] = 0;
            DCMIDlet.playerScores[0] = 0;
            DCMIDlet.playerScores[1] = 0;
            DCMIDlet.playerScores[2] = 0;
            DCMIDlet.playerCount = 2;
            DCMIDlet.activePlayer = 2;
            DCMIDlet.gameMode = 1;
            DCMIDlet.stageIndex = 0;
            DCMIDlet.worldIndex = 0;
            DCMIDlet.unlockedWorlds = 0;
            DCMIDlet.roundIndex = 0;
            DCMIDlet.setState( 13 );
            return;

        case 113:
            DCMIDlet.playerCount = 1;
            DCMIDlet.activePlayer = 0;
            DCMIDlet.gameMode = 1;
            DCMIDlet.setState( 15 );
            return;

        case 200:
            DCMIDlet.selectedCharacters[0] = ( ( GameScreen.nextRandom() % 1 ) + 1 );
            DCMIDlet.modeScores[0] = 0;
            DCMIDlet.modeScores[1] = 0;
            DCMIDlet.modeScores[2] = 0;
            DCMIDlet.playerScores[0] = 0;
            DCMIDlet.playerScores[1] = 0;
            DCMIDlet.playerScores[2] = 0;
            DCMIDlet.playerCount = 1;
            DCMIDlet.activePlayer = 0;
            DCMIDlet.roundIndex = 0;
            // random stage split into world and stage within the world
            DCMIDlet.worldIndex = GameScreen.nextRandom() % ( DCMIDlet.maxStage + 1 );
            DCMIDlet.stageIndex = DCMIDlet.worldIndex % 9;
            DCMIDlet.worldIndex /= 9;
            DCMIDlet.gameMode = 5;
            DCMIDlet.setState( 28 );
            return;

        case 201:
            DCMIDlet.selectedCharacters[0] = ( ( GameScreen.nextRandom() % 1 ) + 1 );
            DCMIDlet.modeScores[0] = 0;
            DCMIDlet.modeScores[1] = 0;
            DCMIDlet.modeScores[2] = 0;
            DCMIDlet.playerScores[0] = 0;
            DCMIDlet.playerScores[1] = 0;
            DCMIDlet.playerScores[2] = 0;
            DCMIDlet.playerCount = 1;
            DCMIDlet.activePlayer = 0;
            DCMIDlet.stageIndex = 0;
            DCMIDlet.worldIndex = 0;
            DCMIDlet.roundIndex = 0;
            DCMIDlet.gameMode = 6;
            DCMIDlet.setState( 128 );
            return;

        case 199:
            DCMIDlet.modeScores[0] = 0;
            DCMIDlet.modeScores[1] = 0;
            DCMIDlet.modeScores[2] = 0;
            DCMIDlet.playerScores[0] = 0;
            DCMIDlet.playerScores[1] = 0;
            DCMIDlet.playerScores[2] = 0;
            DCMIDlet.playerCount = 1;
            DCMIDlet.activePlayer = 0;
            DCMIDlet.stageIndex = 0;
            DCMIDlet.roundIndex = 0;
            DCMIDlet.gameMode = 4;
            DCMIDlet.setState( 15 );
            return;

        case 117:
            DCMIDlet.setState( 3 );
            return;

        case 119:
            DCMIDlet.setState( 36 );
            return;

        case 121:
            DCMIDlet.setState( 40 );
            return;

        case 118:
            if( DCMIDlet.showIntro )
            {
                DCMIDlet.setState( 128 );
                return;
            }
            DCMIDlet.setState( 28 );
            return;

        case 120:
            DCMIDlet.setState( 132 );
            return;

        case 102:
            GameScreen.resetSlots();
            switch( DCMIDlet.returnState )
            {
            case 36:
                GameScreen.queueTrack( 9, 1 );
                DCMIDlet.state = DCMIDlet.returnState;
                if( PlayScreen.mode == 1 )
                {
                    PlayScreen.mode = 0;
                }
                break;
            default:
                DCMIDlet.setState( DCMIDlet.returnState );
                break;
            }
            GameScreen.resetKeys();
            return;

        case 103:
            DCMIDlet.setState( 3 );
            return;

        case 123:
            DCMIDlet.setState( 3 );
            return;

        default:
            dispatchGame( cmd );
            return;
        }
    }

    private static void dispatchGame( int[] cmd )
    {
		if( cmd[1] >= 0 && cmd[1] <= 19 ) { DCMIDlet.setState( cmd[1] ); return; }
		switch( cmd[1] )
        {
        case 191:
            GameScreen.keyMask = 0;
            DCMIDlet.state = DCMIDlet.resumeState;
            GameScreen.resetSlots();
            GameScreen.queueTrack( 9, 0 );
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
            ( (MIDlet)DCMIDlet.instance ).notifyDestroyed();
            return;

        case 183:
            GameScreen.stopBgm();
            DCMIDlet.setState( 110 );
            return;

        case 212:
            DCMIDlet.setState( 113 );
            return;

        case 195:
            DCMIDlet.setState( DCMIDlet.parentStates[ DCMIDlet.state ] );
            return;

        case 122:
            int nextState = -1;
            if( DCMIDlet.gameMode == 4 )
            {
                if( DCMIDlet.stageIndex + 1 == 9 )
                {
                    if( DCMIDlet.campaignCleared )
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
                DCMIDlet.stageIndex++;
                DCMIDlet.previousLeadPlayer = DCMIDlet.leadPlayer;
                System.out.println( "地图：" + DCMIDlet.stageIndex );
                if( DCMIDlet.stageIndex >= 9 )
                {
                    // world finished: unlock the next one, at most up to 10
                    if( DCMIDlet.worldIndex >= DCMIDlet.unlockedWorlds )
                    {
                        DCMIDlet.unlockedWorlds++;
                        if( DCMIDlet.unlockedWorlds >= 11 )
                        {
                            DCMIDlet.unlockedWorlds = 10;
                        }
                    }
                    DCMIDlet.stageIndex = 0;
                    nextState = 13;
                    MenuScreen.maxIndex = DCMIDlet.unlockedWorlds;
                    MenuScreen.selectedIndex = MenuScreen.maxIndex;
                }
                else
                {
                    DCMIDlet.setState( 28 );
                }
            }
            if( nextState != -1 )
            {
                DCMIDlet.setState( nextState );
                return;
            }
            return;

        case 171:
            DCMIDlet.setState( 102 );
            return;

        case 172:
            DCMIDlet.setState( 104 );
            return;

        case 173:
            DCMIDlet.setState( 106 );
            return;

        case 170:
            DCMIDlet.setState( 101 );
            return;

        case 174:
            DCMIDlet.showIntro = false;
            DCMIDlet.setState( 28 );
            return;
        }
        return;
    }
	
}
