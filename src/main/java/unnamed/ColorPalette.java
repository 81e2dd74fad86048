package unnamed;

/**
 * The game's colours. The top byte of a colour is its alpha, used by translucent fills; 0xFF is
 * solid.
 */
public final class ColorPalette {

    public static final int MENU_BACKGROUND = 0xFFFFFFFF;
    public static final int SELECTED = 0xC00000;

    public static final int BACKGROUND = 0xFFE09020;
    public static final int TEXT = 0x000000;
    public static final int TITLE = 0x003399;
    public static final int ACCENT = 0xFF5599DD;
    public static final int FOUND = 0xC00000;
    public static final int LINE = 0x808080;
    public static final int PANEL = 0xCCC5FF;
    public static final int CURSOR = 0x000000;
    public static final int FRAME = 0x404040;
    public static final int HIGHLIGHT = 0xC0C0C0;

    private ColorPalette() {
    }

    /**
     * @return The alpha part of the colour, 0 to 255.
     */
    public static int alpha(int color) {
        return (color >>> 24) & 0xFF;
    }

    /**
     * @return The RGB part of the colour.
     */
    public static int color(int color) {
        return color & 0xFFFFFF;
    }
}
