/*
 * Splits a string into lines that fit a pixel width and draws them, scrolled and clipped to a view
 * of a given height. layoutLines cuts the text at each '\n' and passes each piece to wrapLine.
 * wrapLine searches for the longest run that fits and records its start, end and pixel width
 * through addLine in a growing table. Layout runs only in the constructor and in setViewHeight, so
 * changing text, font or width afterwards needs one of them. paint, getContentHeight and scroll
 * read the table's active rows.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WrappedText
{
    public String text;
    public Font font;
    public int width;
    public int viewHeight;

    // one entry per line: start index, end index, pixel width
    public short[][] lines;
    public int   activeLines;

    public int scrollOffset;
    public int textColor;
    public int textX;
    public int textY;
    public int alignment;
    private int maxCharsPerLine;

    public WrappedText( String text, Font font, int width, int viewHeight )
    {
        // Starts with room for five lines, and addLine doubles it when full.
        this.lines = new short[5][3];
        this.activeLines = 0;
        this.scrollOffset = 0;
        this.text = text;
        // A null font falls back to the platform default.
        this.font = ( font == null ) ? Font.getDefaultFont() : font;
        this.width = width;
        this.viewHeight = viewHeight;
        this.layoutLines();
    }

    public final void setViewHeight( int viewHeight )
    {
        this.viewHeight = viewHeight;
        this.layoutLines();
    }

    public final int getContentHeight()
    {
        return this.font.getHeight() * this.activeLines;
    }

    public final void scroll( int delta )
    {
        int offset = this.scrollOffset + delta;
        if ( offset < 0 )
        {
            return;
        }
        // A scroll that would leave the range is ignored, not clamped: with 48 pixels of content
        // and a 32-pixel view, starting from 0, a step of 20 is refused and a step of 16 accepted.
        if ( offset + this.viewHeight > this.activeLines * this.font.getHeight() )
        {
            return;
        }
        this.scrollOffset = offset;
    }

    private void layoutLines()
    {
        this.activeLines = 0;
        // The width of '.' sets the first cut of each line; if the box is narrower than one '.',
        // this is 0 and every line holds one character.
        this.maxCharsPerLine = this.width / this.font.charWidth( '.' );
        final char[] chars = this.text.toCharArray();
        final int length = chars.length;
        int index = 0;
        // A text ending in '\n' gets no empty last line, but two newlines in a row give an empty
        // line of width 0.
        for ( int newline = this.text.indexOf( '\n' ); newline != -1; newline = this.text.indexOf( '\n', index )  )
        {
            this.wrapLine( chars, index, newline );
            index = newline + 1;
        }
        if ( index < length )
        {
            this.wrapLine( chars, index, length );
        }
    }

    private void wrapLine( final char[] array, final int start, final int end )
    {
        int mid;
        if ( start == end )
        {
            this.addLine( start, end, 0 );
        }
        for ( int i = start; i < end; i = mid )
        {
            final int lineStart = i;
            if ( end - i >= this.maxCharsPerLine )
            {
                mid = i + this.maxCharsPerLine;
            }
            else
            {
                mid = end;
            }
            int hi = mid;
            int lineWidth = this.font.charsWidth( array, i, hi - i );
            int lo = lineStart;
            // binary search for the longest run that fits into the width
            while ( lo < mid && mid <= hi )
            {
                if ( lineWidth > this.width )
                {
                    hi = mid;
                }
                else if ( lineWidth < this.width )
                {
                    lo = mid;
                }
                else
                {
                    break;
                }
                mid = ( lo + hi ) / 2;
                lineWidth = this.font.charsWidth( array, i, mid - i );
            }
            // If not even one character fits, one is taken anyway; otherwise i would never advance
            // and the loop would not end.
            if ( mid == lineStart )
            {
                lineWidth = this.font.charsWidth( array, i, ++mid - i );
            }
            this.addLine( lineStart, mid, lineWidth );
        }
    }

    private void addLine( final int start, final int end, final int lineWidth )
    {
        if ( this.activeLines >= this.lines.length )
        {
            final short[][] grown = new short[this.lines.length * 2][3];
            System.arraycopy( this.lines, 0, grown, 0, this.lines.length );
            this.lines = grown;
        }
        // Positions and widths are cast to short, so they keep their values only up to 32767.
        this.lines[this.activeLines][0] = (short) start;
        this.lines[this.activeLines][1] = (short) end;
        this.lines[this.activeLines][2] = (short) lineWidth;
        ++this.activeLines;
    }

    public final void paint( final Graphics graphics )
    {
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        // clipRect intersects with the caller's clip, which is saved above and restored at the
        // end.
        graphics.clipRect( this.textX, this.textY, this.width, this.viewHeight );
        final char[] chars = this.text.toCharArray();
        graphics.setColor( this.textColor );
        graphics.setFont( this.font );
        switch ( this.alignment )
        {
            case 0:
            {
                // Each line is drawn at its row offset minus scrollOffset, and the clip hides
                // lines outside the view. Alignment values other than 0 and 1 draw nothing.
                for ( int i = 0; i < this.activeLines; ++i )
                {
                    graphics.drawChars( chars, this.lines[i][0], this.lines[i][1] - this.lines[i][0], this.textX, this.textY - this.scrollOffset + i * this.font.getHeight(), 0 );
                }
                break;
            }
            case 1:
            {
                for ( int j = 0; j < this.activeLines; ++j )
                {
                    graphics.drawChars( chars, this.lines[j][0], this.lines[j][1] - this.lines[j][0], this.textX + this.width / 2, this.textY - this.scrollOffset + j * this.font.getHeight(), Graphics.HCENTER | Graphics.TOP );
                }
                break;
            }
        }
        graphics.setClip( clipX, clipY, clipWidth, clipHeight );
    }
}
