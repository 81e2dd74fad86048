package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A canvas to be derived in game. It reports a stored screen width and height
 * instead of the values given by the system.
 */
public abstract class GameCanvas extends Canvas {

    /** A black text font. */
    private final static TextFont black = TextFont.create(0, 0, 0);

    /** The screen's default width property. */
    protected static int screenWidth;

    /** The screen's default height property. */
    protected static int screenHeight;

    /**
     * Whether to skip the screen size adjustment in full screen mode or not.
     */
    private boolean fixedSize = false;

    /**
     * Creates a game canvas.
     */
    GameCanvas() {
        // The super calls read the system size, because this class overrides getWidth and
        // getHeight to return the stored values.
        setScreenSize(super.getWidth(), super.getHeight());

        fixedSize = false;
    }

    /**
     * Creates a game canvas with fixed screen width and height.
     * 
     * @param width The screen width to use instead of the system's default.
     * @param height The screen height to use instead of the system's default.
     */
    GameCanvas(int width, int height) {
        setScreenSize(width, height);

        fixedSize = true;
    }

    /**
     * Sets the screen width and height values.
     * 
     * @param width The screen width.
     * @param height The screen height.
     */
    protected static void setScreenSize(int width, int height) {
        // The fields are static, so every canvas shares one size and the last call wins.
        screenWidth = width;
        screenHeight = height;
    }
    
    protected final void swapSize() {
        // Exchanges the stored dimensions, so 240 by 320 becomes 320 by 240.
        setScreenSize(screenHeight, screenWidth);
    }

    /**
     * Switches between full-screen and normal display modes. Unless the size
     * is fixed, the stored screen size is updated when full screen mode is
     * switched on.
     * 
     * @param on <code>true</code> for full screen mode and <code>false</code>
     * for normal screen mode.
     */
    public void setFullScreenMode(boolean on) {
        // The height is read before the mode change so the code can tell whether the system
        // reported a new one.
        int h = super.getHeight();
        super.setFullScreenMode(on);

        // When the size is fixed, the stored values are never touched here.
        if (on && !fixedSize) {
            boolean matches = h == super.getHeight();

            // If the reported height did not change, map known heights to
            // their full screen values.
            if (matches) {
                // Heights not listed leave the stored size unchanged.
                switch (h) {
                    case 0x00c6:
                        setScreenSize(super.getWidth(), 0x00f0); // 240
                        break;
                    case 0x0111:
                    case 0x0116:
                        setScreenSize(super.getWidth(), 0x0140); // 320
                        break;
                    case 0x0090:
                        setScreenSize(super.getWidth(), 0x00d0); // 208
                        break;
                    case 0x00b6:
                        setScreenSize(super.getWidth(), 0x00cc); // 204
                        break;
                }
            } else
                setScreenSize(super.getWidth(), super.getHeight());
        }
    }

    /**
     * Gets the overriden constant screen width.
     * 
     * @return The screen width.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Gets the overriden constant screen height.
     * 
     * @return The screen height.
     */
    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * @see Canvas#getWidth()
     */
    public int getWidth() {
        return screenWidth;
    }

    /**
     * @see Canvas#getHeight()
     */
    public int getHeight() {
        return screenHeight;
    }
}
