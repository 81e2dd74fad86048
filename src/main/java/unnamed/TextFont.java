/*
 * Holds a font for text drawing that is either a MIDP system Font or a BitmapFont built from a
 * sprite image, with its height and baseline fixed at construction. Bitmap fonts are built through
 * register and kept in a static table by id for getCached. System fonts come from create or from
 * the lazily built default. Width queries and Painter's drawing check isBitmap to choose which of
 * the two to use.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public final class TextFont {

    private static TextFont cachedInstance;
    protected Font font;
    BitmapFont bitmapFont;
    private final int style;
    private final int size;
    private final int face;
    private final int height;
    private final int baseline;
    private static Hashtable fontCache = new Hashtable();

    // always creates the default system font, the arguments are not used
    public static TextFont create(int face, int style, int size) {
        return new TextFont(0, 0, 0);
    }

    /**
     * An id that was never registered returns null from the table; only a failure inside the
     * lookup, such as a null id, falls back to the default font.
     */
    public static TextFont getCached(String id) {
        try {
            return (TextFont) fontCache.get(id);
        } catch (Exception exception) {
        }
        return getDefault();
    }

    /**
     * Face, style and size 0 are the MIDP system face, plain style and medium size. If building
     * the font throws, null is returned and the next call tries again.
     */
    public static TextFont getDefault() {
        try {
            if (cachedInstance == null) {
                cachedInstance = new TextFont(0, 0, 0);
            }
        } catch (Exception exception) {
        }
        return cachedInstance;
    }

    public static TextFont register(String id, SpriteImage image, int[] xs, int[] ys,
            String symbols, int separatorCode, boolean bold, boolean italic,
            int separatorLength) {
        TextFont font = new TextFont(image, xs, ys, symbols, separatorCode,
                bold, italic, separatorLength);
        fontCache.put(id, font);
        return font;
    }

    private TextFont(SpriteImage image, int[] xs, int[] ys, String symbols,
            int separatorCode, boolean bold, boolean italic, int separatorLength) {
        // Style bits follow the MIDP values: bold sets 1 and italic adds 2, so bold italic gives
        // 3.
        int style = 0;
        if (bold) {
            style = 1;
        }
        if (italic) {
            style |= 2;
        }
        this.style = style;
        // Here size stores the separator length, not a point size.
        this.size = separatorLength;
        this.face = -1;
        bitmapFont = new BitmapFont(image, xs, ys, symbols, separatorCode);
        font = null;
        if (bitmapFont == null) {
            height = 12;
            baseline = 10;
        } else {
            height = bitmapFont.getHeight();
            baseline = bitmapFont.baseline;
        }
    }

    private TextFont(int face, int style, int size) {
        this.style = style;
        this.face = face;
        this.size = size;
        font = Font.getFont(face, style, size);
        // If no system font is returned, 12 and 10 are used as the height and baseline.
        if (font == null) {
            height = 12;
            baseline = 10;
        } else {
            height = font.getHeight();
            baseline = font.getBaselinePosition();
        }
        bitmapFont = null;
    }

    public final int getHeight() {
        return height;
    }

    public final int charWidth(char c) {
        if (isBitmap()) {
            return bitmapFont.charWidth('a');
        }
        return font.charWidth('a');
    }

    public final int stringWidth(String string) {
        // A null string gives -1 and an empty one gives 0, without touching either font.
        if (string == null) {
            return -1;
        }
        if (string.length() == 0) {
            return 0;
        }
        if (isBitmap()) {
            return bitmapFont.stringWidth(string);
        }
        return font.stringWidth(string);
    }

    protected final boolean isBitmap() {
        return bitmapFont != null;
    }

    public final String toString() {
        return (new StringBuffer()).append(getClass().getName()).append("[").append("isBitmap=").append(isBitmap()).append("]").toString();
    }

    /**
     * Combines the same seven fields that equals compares, so equal fonts hash alike.
     */
    public final int hashCode() {
        int hash = 7;
        hash = 97 * hash + (font != null ? font.hashCode()
                : 0);
        hash = 97 * hash + (bitmapFont != null ? bitmapFont.hashCode()
                : 0);
        hash = 97 * hash + style;
        hash = 97 * hash + size;
        hash = 97 * hash + face;
        hash = 97 * hash + height;
        hash = 97 * hash + baseline;
        return hash;
    }

    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        TextFont other = (TextFont) object;
        // Fonts match when the references are identical or when font.equals says so; the
        // bitmapFont check below works the same way.
        if (font != other.font && (font == null || !font.equals(other.font))) {
            return false;
        }
        if (bitmapFont != other.bitmapFont && (bitmapFont == null || !bitmapFont.equals(other.bitmapFont))) {
            return false;
        }
        if (style != other.style) {
            return false;
        }
        if (size != other.size) {
            return false;
        }
        if (face != other.face) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        if (baseline != other.baseline) {
            return false;
        }
        return true;
    }
}
