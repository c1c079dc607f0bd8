/*
 * Draws uppercase text from sprite-sheet font images by clipping to one glyph cell at a time and
 * shifting the whole image so only that glyph shows. loadFontImages must run first: it sets the
 * spacing metrics and loads the two sheets that callers pass to drawText as its file argument. The
 * two parallel tables give each glyph's width and its x position in the sheet. Letters come from a
 * sheet row chosen by the caller, while digits and symbols come from the row starting 8 pixels
 * down. measureText supplies the width used for centring.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class BitmapFont {

    static int spaceWidth;
    static int lineHeight;
    static int letterSpacing;
    public static Image redFont;
    public static Image greenFont;
    /**
     * Widths in pixels, indexed 0-25 for A to Z, 26-35 for digits 0 to 9, then 36-50 for the
     * punctuation handled in drawText, in the order of its branches.
     */
    final static   int[] glyphWidths =   {6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1,  2, 6, 3, 4, 2, 2, 1, 6, 1, 7,  4, 1,   4};
    final static   int[] glyphOffsets = {0, 6,12,18,24,30,36,42,48,53,56,61,66,73,78,84,90,96,102,108,113,119,125,132,139,146,0,5,  6, 11,16,21,26,31,36,41,46,47,48, 50,56,59,63,65,67,68, 74,76,83, 87,88};

    /**
     * Sets the metrics that drawText and measureText rely on, then loads both sheets. If the green
     * load fails, red is not attempted. Any failure is only printed and leaves a field null, so
     * later drawImage calls throw and drawText catches them.
     */
    static void loadFontImages() {
        spaceWidth = 6;
        lineHeight = 7;
        letterSpacing = 1; 
        try{
        greenFont= Image.createImage("/text/greencaps.png");
        redFont= Image.createImage("/text/redcaps.png");
        }  catch (final Exception e){
                System.out.println ("Exception while loading font images...");
            }
    }

    /**
     * Draws text left to right from (h, v), advancing h by each glyph's width plus letterSpacing.
     * Characters with no glyph advance by spaceWidth plus letterSpacing. The clip is left set to
     * the last glyph's rectangle, so callers that draw afterwards have to reset it. rowOffset is
     * the y of the letter row in the sheet.
     */
    static void drawText(final Graphics g, final String text, int h, int v, final int orientation, int rowOffset, final Image file) {
try{
// with anchor 20 the text is shifted left by half its width
if(orientation == 20){    int HALF = measureText (text)/2;
h -= HALF;}
        int spaceW = spaceWidth;
        int height = lineHeight;
        final int letterRow = rowOffset; // the caller's row of letters, whatever glyphs come before
        // Uppercasing lets lowercase input use the capital glyphs.
        final String temp = text.toUpperCase();
for (int v2 = 0; v2 < temp.length(); v2++){
            final char ch = temp.charAt(v2);
            final char symb = temp.charAt(v2);
            if (ch >= 'A' && ch <= 'Z') {
                final int indexChar = ch - 'A';
                // Worked case: 'C' gives index 2, offset 12 and width 6. The clip covers h to h+5
                // and the sheet is drawn at h-12, exposing its columns 12 to 17.
                g.setClip(h, v, glyphWidths[indexChar], height);
                // A failure here is printed and the loop goes on with the next character.
                try{
                g.drawImage(file, h - glyphOffsets[indexChar], v - letterRow, orientation);
                }    catch (final Exception e) {
                System.out.println ("65-90 "+e);
                }
                h += glyphWidths[indexChar] + letterSpacing;
            } else {
                 if (symb > '/' && symb < ':') {
                // Subtracting 22 maps '0' (code 48) to index 26 and '9' (57) to 35, the digit
                // entries of the tables.
                final int indexNumb = symb - 22;
                g.setClip(h, v, glyphWidths[indexNumb], height);
                                    try{
                // Digits and symbols are taken from the sheet row 8 pixels down, whatever
                // rowOffset is.
                g.drawImage(file, h - glyphOffsets[indexNumb], v-8, orientation);
                }    catch (final Exception e) {
                System.out.println ("12"+e);
                }
                h += glyphWidths[indexNumb] + letterSpacing;
                rowOffset = 0;
            }         else if (symb == '.') {
                // Symbol branches have no inner try, so an exception in any of them abandons the
                // rest of the string via the outer catch.
                g.setClip(h, v, glyphWidths[36], height);
                g.drawImage(file, h - glyphOffsets[36], v-8, orientation);
                h += glyphWidths[36] + letterSpacing;
                rowOffset = 0;
            } else if (symb == ',') {
                g.setClip(h, v, glyphWidths[37], height);
                g.drawImage(file, h - glyphOffsets[37], v-8, orientation);
                h += glyphWidths[37] + letterSpacing;
                rowOffset = 0;
            } else if (symb == ';') {
                g.setClip(h, v, glyphWidths[38], height);
                g.drawImage(file, h - glyphOffsets[38], v-8, orientation);
                h += glyphWidths[38] + letterSpacing;
                rowOffset = 0;
            }   else if (symb == '&') {
                g.setClip(h, v, glyphWidths[39], height);
                g.drawImage(file, h - glyphOffsets[39], v-8, orientation);
                h += glyphWidths[39] + letterSpacing;
                rowOffset = 0;
            } else if (symb == '-') {
                g.setClip(h, v, glyphWidths[40], height);
                g.drawImage(file, h - glyphOffsets[40], v-8, orientation);
                h += glyphWidths[40] + letterSpacing;
                rowOffset = 0;
            }   else if (symb == '/') {
                g.setClip(h, v, glyphWidths[41], height);
                g.drawImage(file, h - glyphOffsets[41], v-8, orientation);
                h += glyphWidths[41] + letterSpacing;
                rowOffset = 0;
            }   else if (symb == '(') {
                g.setClip(h, v, glyphWidths[42], height);
                g.drawImage(file, h - glyphOffsets[42], v-8, orientation);
                h += glyphWidths[42] + letterSpacing;
                rowOffset = 0;
            } else if (symb == ')') {
                g.setClip(h, v, glyphWidths[43], height);
                g.drawImage(file, h - glyphOffsets[43], v-8, orientation);
                h += glyphWidths[43] + letterSpacing;
                rowOffset = 0;
            } else if (symb == '!') {
                g.setClip(h, v, glyphWidths[44], height);
                g.drawImage(file, h - glyphOffsets[44], v-8, orientation);
                h += glyphWidths[44] + letterSpacing;
                rowOffset = 0;
            }   else if (symb == '\u00ae') {
                g.setClip(h, v, glyphWidths[45], height);
                g.drawImage(file, h - glyphOffsets[45], v-8, orientation);
                h += glyphWidths[45] + letterSpacing;
                rowOffset = 0;
            }   
            else if (symb == '\'') {
                g.setClip(h, v, glyphWidths[46], height);
                g.drawImage(file, h - glyphOffsets[46], v-8, orientation);
                h += glyphWidths[46] + letterSpacing;
                rowOffset = 0;
            }
            else if (symb == '@') {
                g.setClip(h, v, glyphWidths[47], height);
                g.drawImage(file, h - glyphOffsets[47], v-8, orientation);
                h += glyphWidths[47] + letterSpacing;
                rowOffset = 0;
            }
            else if (symb == '?') {
                g.setClip(h, v, glyphWidths[48], height);
                g.drawImage(file, h - glyphOffsets[48], v-8, orientation);
                h += glyphWidths[48] + letterSpacing;
                rowOffset = 0;
            }
            else if (symb == ':') {
                g.setClip(h, v, glyphWidths[49], height);
                g.drawImage(file, h - glyphOffsets[49], v-8, orientation);
                h += glyphWidths[49] + letterSpacing;
                rowOffset = 0;
            }
            else if (symb == '%') {
                g.setClip(h, v, glyphWidths[50], height);
                g.drawImage(file, h - glyphOffsets[50], v-8, orientation);
                h += glyphWidths[50] + letterSpacing;
                rowOffset = 0;
            }
            else {
                temp.indexOf(ch);
                // Spaces and any character outside the tables leave a blank gap of spaceWidth.
                h += spaceW + letterSpacing;
            }}
        }
} 
        catch (final Exception e) {
            System.out.println ("1"+e);
        }
    }

    /**
     * Returns the sum of letter widths, plus spaceWidth for every other character, plus
     * letterSpacing between each pair. For example, "AB" gives 6 + 6 + 1 = 13.
     */
    private static int measureText(final String str) {int stringWidth = 0;
        final String temp = str.toUpperCase();
        char ch;
for (int v2 = 0; v2 < temp.length(); v2++) {
            if ((ch = temp.charAt(v2)) >= 'A' && ch <= 'Z') {
                final char symb = temp.charAt(v2);
                final int indexChar = symb - 'A';
                stringWidth += glyphWidths[indexChar];
            } else {
				stringWidth += spaceWidth;
			}
        }

        // With n characters there are n-1 gaps, so an empty string yields -1.
        stringWidth = stringWidth + (temp.length() - 1) * letterSpacing;

        return stringWidth;
    }
}
