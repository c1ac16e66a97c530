/*
 * Draws a centred message box and a pair of score buttons in one framed style, and turns the
 * select key into commands for CommandDispatcher. showPopup sizes the box around a WrappedText and
 * sets slideCountdown to 350. For the listed screen ids, tick subtracts the elapsed time while
 * paint grows the frame from its centre until the count runs out. Only after that does a key press
 * store {1, messageCode} in pendingCommand, and the next such tick takes it and dispatches it
 * once. setMessage or showStateMessage supply the code.
 */
import javax.microedition.lcdui.Graphics;

public final class MessagePopup
{
    public static int   animationProgress;
    public static int   popupX;
    public static int   popupY;
    public static int   popupWidth;
    public static int   popupHeight;
    public static int   slideCountdown;
    public static WrappedText textBox;
    public static String       message;    
    public static int          messageCode;
    /**
     * Holds one deferred command; -1 in element 0 marks the slot empty.
     */
    public static int[] pendingCommand = { -1, 0 };

	public static void showPopup( String msg )
	{
		int sw = GameScreen.getScreenWidth();
		int sh = GameScreen.getScreenHeight();
		int margin = sw * 5 / 100;
		// Shift binds looser than addition, so this is 4 * (font height + 1) + 6: a 16-pixel font
		// gives 74, the smallest height for the box.
		int minH   = ( GameScreen.font.getHeight() + 1 << 2 ) + 6;

		popupWidth  = sw - margin * 2;
		popupHeight = sh >> 1;
		if( popupHeight < minH ) popupHeight = minH;
		// The cap is applied after the minimum, so on a short screen the space above the bar wins
		// over minH.
		if( popupHeight > sh - GameScreen.getBarHeight() ) popupHeight = sh - GameScreen.getBarHeight();

		popupX = margin;
		popupY = sh - popupHeight - GameScreen.getBarHeight();
		textBox = new WrappedText( msg, GameScreen.font, popupWidth - 8, popupHeight - 4 );
		textBox.alignment = 1;
		// The box is then resized to the wrapped text plus one font height (three 16-pixel lines
		// give 64), and the text is laid out again for that height.
		popupHeight = textBox.getContentHeight() + GameScreen.font.getHeight();
		popupY = sh - popupHeight - GameScreen.getBarHeight();
		textBox.setViewHeight( popupHeight );
		// The final position centres the box vertically and replaces the bottom-aligned values set
		// above.
		popupY = ( sh - popupHeight ) / 2;
		// Counts down in the same units as the dt passed to tick.
		slideCountdown = 350;
	}

	public static void paint( Graphics g )
	{
		if( message != null ) return;
		if( slideCountdown > 0 )
		{
			// popup grows from its centre while the countdown runs
			int w  = popupWidth    * ( 350 - slideCountdown ) / 350;
			// Halfway, at countdown 175, the frame is half the final size in each direction and
			// centred on the final box.
			int h  = popupHeight    * ( 350 - slideCountdown ) / 350;
			int tx = popupX + ( popupWidth  >> 1 ) - ( w >> 1 );
			int ty = popupY + ( popupHeight >> 1 ) - ( h >> 1 );
			drawFrame( g, tx, ty, w, h, false, false );
			return;
		}
		drawFrame( g, popupX, popupY, popupWidth, popupHeight, false, false );
		textBox.textX = popupX + 4;
		// Text starts 4 pixels in from the left and half a font height below the top.
		textBox.textY = popupY + 2 + GameScreen.font.getHeight() / 2;
		textBox.paint( g );
	}

	public static final void setMessage( String msg, int code )
	{
		message     = msg;
		messageCode = code;
	}

	public static void handleKey( int key, int keyState )
	{
		if( key == 53 && keyState == 0 )
		{
			CommandDispatcher.dispatch( new int[] { 1, 122 } );
		}
	}

	public static void paintMenu( Graphics g )
	{
		g.drawImage( MenuScreen.loadImage( "/res/menu/bg.png" ), 0, 0, 0 );
		int sw      = DCMIDlet.screenWidth;
		int sh      = DCMIDlet.screenHeight;
		int margin  = sw / 20;
		int gap     = sh / 20;
		// Each button is tall enough for images[2] or for two text lines, whichever is larger,
		// plus 12 pixels of padding.
		int btnH    = Math.max( DCMIDlet.images[2].getHeight() + 12, ( GameScreen.font.getHeight() << 1 ) + 12 );
		int btnW    = sw - ( margin << 1 );
		int startY  = ( GameScreen.getScreenHeight() - DCMIDlet.images[2].getHeight() ) / 2;
		// Puts the middle of the two-button block, gap included, at the vertical centre of
		// images[2].
		int top     = startY + ( DCMIDlet.images[2].getHeight() >> 1 ) - ( btnH + ( gap >> 1 ) );
		boolean active  = animationProgress > 0;
		// sel0 and sel1 always hold opposite rows, 1 and 2. The leader comes from leaderSide
		// during the animation and from leaderTotal after it, and a leader of 1 puts row 1 on top.
		byte sel0   = (byte)( active ? ( DCMIDlet.leaderSide != 1 ? 2 : 1 ) : ( DCMIDlet.leaderTotal != 1 ? 2 : 1 ) );
		byte sel1   = (byte)( active ? ( DCMIDlet.leaderSide != 1 ? 1 : 2 ) : ( DCMIDlet.leaderTotal != 1 ? 1 : 2 ) );

		if( DCMIDlet.gameMode == 4 || DCMIDlet.gameMode == 6 || DCMIDlet.gameMode == 5 )
		{
			drawButton( g, 1, DCMIDlet.selectionValues[0], margin, top, btnW, btnH );
		}
		if( DCMIDlet.gameMode == 1 )
		{
			if( active )
			{
				// the two buttons slide into their places
				int off   = ( btnH + gap ) * ( 1500 - animationProgress ) / 1500;
				int topA  = top + off;
				int botA  = top + btnH + gap - off;
				drawButton( g, 0, sel0, margin, topA, btnW, btnH );
				drawButton( g, 1, sel1, margin, botA, btnW, btnH );
				return;
			}
			drawButton( g, 0, sel0, margin, top, btnW, btnH );
			drawButton( g, 1, sel1, margin, top + btnH + gap, btnW, btnH );
		}
	}

	private static void drawButton( Graphics g, int drawMode, int row, int x, int y, int w, int h )
	{
		// In mode 1, row indexes totals[row - 1], so row must be 1 or 2.
		int points = ( DCMIDlet.gameMode != 1 ) ? DCMIDlet.roundScores[0] : DCMIDlet.totals[ row - 1 ];
		int mapIdx   = ( DCMIDlet.cursorRow * 9 ) + DCMIDlet.cursorCol;
		int mapScore = DCMIDlet.scores[ mapIdx ];
		boolean focused = ( drawMode == 0 );
		int cx = x + 6;
		int cy = y + 6;
		int rx = ( DCMIDlet.images[ row ] != null ) ? DCMIDlet.images[ row ].getWidth() : 0;

		drawFrame( g, x, y, w, h, focused, false );
		if( DCMIDlet.images[ row ] != null )
		{
			g.drawRect( cx - 1, cy - 1, rx + 1, DCMIDlet.images[ row ].getHeight() + 1 );
			g.drawImage( DCMIDlet.images[ row ], cx, cy, Graphics.TOP | Graphics.LEFT );
		}
		g.setFont( GameScreen.font );
		g.setColor( 0 );
		g.drawString( "", cx + rx, cy, Graphics.TOP | Graphics.LEFT );
		int lx = cx + rx + GameScreen.font.stringWidth( "" ) + 1;
		String title = ( DCMIDlet.gameMode == 1 ) ? DCMIDlet.strings1[ row ] : GameScreen.getText( 136 );
		g.drawString( title, lx, cy, Graphics.TOP | Graphics.LEFT );
		int nx = x + w - 6;
		String nameVal = ( DCMIDlet.gameMode == 1 ) ? DCMIDlet.strings2[ row - 1 ] : Integer.toString( points );
		g.drawString( nameVal, nx, cy, Graphics.TOP | Graphics.RIGHT );
		cy += GameScreen.font.getHeight();
		// Modes 5 and 6 show only the first text line.
		if( DCMIDlet.gameMode == 6 ) return;
		if( DCMIDlet.gameMode == 5 ) return;
		String rewardLabel = GameScreen.getText( DCMIDlet.gameMode == 1 ? 136 : 137 );
		g.drawString( rewardLabel, lx, cy + 3, Graphics.TOP | Graphics.LEFT );
		String rewardVal = Integer.toString( DCMIDlet.gameMode == 1 ? points : mapScore );
		g.drawString( rewardVal, nx, cy + 3, Graphics.TOP | Graphics.RIGHT );
		int lineX = cx + rx + 3;
		// The separator uses the same colours as the frame's inner border, focused or not.
		g.setColor( focused ? 0xC55734 : 0x41899E );
		g.fillRect( lineX, cy, nx - lineX, 1 );
	}

	public static void showStateMessage()
	{
		// Maps a screen id to its text and to the command code that select will send. Ids 102, 104
		// and 106 queue command (9, 1) instead, and any other id does nothing.
		switch( DCMIDlet.screenId )
		{
		case 101:
			setMessage( GameScreen.getText( 164 ), 171 );
			return;
		case 103:
			setMessage( GameScreen.getText( 165 ), 172 );
			return;
		case 105:
			setMessage( GameScreen.getText( 166 ), 173 );
			return;
		case 107:
			setMessage( GameScreen.getText( 65536 ), 174 );
			return;
		case 104:
		case 106:
		case 102:
			GameScreen.resetSlots();
			GameScreen.addCommand( 9, 1 );
			DCMIDlet.pageState = 0;
			return;
		}
	}

	public static void tick( int dt )
	{
		// The countdown only runs on these ids and on 114; on any other screen it stays frozen and
		// nothing is dispatched.
		switch( DCMIDlet.screenId )
		{
		case 100:
		case 101:
		case 103:
		case 105:
		case 107:
		case 33:
		case 34:
		case 40:
			break;
		case 114:
			if( slideCountdown > 0 ) { slideCountdown -= dt; return; }
			CommandDispatcher.dispatch( takePendingCommand() );
			return;
		default:
			return;
		}
		// With dt 100, a countdown of 350 goes 250, 150, 50, -50, and any value at or below zero
		// counts as finished. After that, dispatch is called on every tick, and a null from the
		// empty slot makes it return at once.
		if( slideCountdown > 0 ) { slideCountdown -= dt; return; }
		CommandDispatcher.dispatch( takePendingCommand() );
	}

	public static void onKey( int key, int keyState )
	{
		recordKey( key, keyState );
	}

	private static void recordKey( int key, int keyState )
	{
		switch( DCMIDlet.screenId )
		{
		case 100:
		case 101:
		case 103:
		case 105:
		case 107:
		case 33:
		case 34:
		case 40:
			// Key code 53, the MIDP KEY_NUM5 value, is recorded only on keyState 0 and after the
			// countdown; a newer press overwrites a command not yet taken.
			if( key == 53 && keyState == 0 && slideCountdown <= 0 )
			{
				pendingCommand[0] = 1;
				pendingCommand[1] = messageCode;
			}
			return;
		case 114:
			if( key == 53 && keyState == 0 && slideCountdown <= 0 )
			{
				pendingCommand[0] = 1;
				pendingCommand[1] = messageCode;
			}
			return;
		}
	}

	private static int[] takePendingCommand()
	{
		if( slideCountdown > 0 ) return null;
		// Hands out a copy and marks the slot empty, so each recorded press is dispatched at most
		// once.
		if( pendingCommand == null || pendingCommand[0] == -1 ) return null;
		int[] cmd = new int[2];
		cmd[0] = pendingCommand[0];
		cmd[1] = pendingCommand[1];
		pendingCommand[0] = -1;
		return cmd;
	}

	private static void drawFrame(
		Graphics g, int x, int y, int w, int h,
		boolean active, boolean hold )
	{
		// Resets the clip to the whole screen, so a clip left by earlier drawing does not cut the
		// frame.
		g.setClip( 0, 0, GameScreen.getScreenWidth(), GameScreen.getScreenHeight() );
		int base = 0xFFFFFF;
		int top, inner;
		// hold takes precedence over active when both are set.
		if( hold )
		{
			top   = 0xFFE84C;
			inner = 0xF78B00;
			base  = 0xFFE84C;
		}
		else
		{
			if( active )
			{
				top   = 0xFFA284;
				inner = 0xC55734;
			}
			else
			{
				top   = 0xA6FFFF;
				inner = 0x41899E;
			}
		}
		// shadow, background, black outline, then two coloured inner borders
		g.setColor( 0 );
		// The one-pixel shadow is drawn first, so the body covers it except along the right and
		// bottom edges.
		g.fillRect( x + 1, y + 1, w, h );
		g.setColor( base );
		g.fillRect( x, y, w, h );
		g.setColor( 0 );
		// drawRect covers one pixel more than its size, so w - 1 makes the outline exactly w wide;
		// each of the next two rings steps in one pixel.
		g.drawRect( x, y, w - 1, h - 1 );
		g.setColor( top );
		g.drawRect( x + 1, y + 1, w - 3, h - 3 );
		g.setColor( inner );
		g.drawRect( x + 2, y + 2, w - 5, h - 5 );
	}

	
}
