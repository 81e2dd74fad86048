/*
 * Wraps one MIDP Graphics object in a shared drawing helper used by the screens. Text goes either
 * to the current bitmap font, which draws itself through this painter, or to the Graphics string
 * drawing, reordered with ArabicText.reverseBidi on two platform ids. Translucent rectangles use
 * the Nokia DirectGraphics API.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public class Painter {

    private static Painter paintBrush;
    private Graphics graphics;
    private TextFont currentFont;

    /**
     * Only the Graphics given on the first call is kept; later calls return the same painter and
     * ignore their argument.
     */
    public static Painter getInstance(Graphics g) {
        if (paintBrush == null) {
            paintBrush = new Painter(g);
        }
        return paintBrush;
    }

    private Painter(Graphics graphics) {
        this.graphics = graphics;
        currentFont = TextFont.getDefault();
        setFont(currentFont);
    }

    private Painter() {
    }

    public final void drawImage(SpriteImage img, int x, int y, int anchor) {
        if (img == null) {
            throw new IllegalArgumentException("img might not be null");
        }
        graphics.drawImage(img.image, x, y, anchor);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawChar(char ch, int x, int y, int anchor) {
        drawText(new String(new char[]{ch}), x, y, Graphics.HCENTER | Graphics.TOP);
    }

    public final void drawText(String str, int x, int y, int anchor) {
        if (str == null) {
            return;
        }

        String drawBuffer = str;
        if (currentFont.isBitmap()) {
            currentFont.bitmapFont.draw(this, drawBuffer, x, y, anchor);
            return;
        }

        // For platform ids 32 and 16, as reported by KeyCodes, the string is reordered before the
        // system font draws it; bitmap fonts, which return above, never are.
        if (KeyCodes.isPlatform(32) || KeyCodes.isPlatform(16)) {
            drawBuffer = ArabicText.reverseBidi(drawBuffer);
        }
        graphics.drawString(drawBuffer, x, y, anchor);
    }

    public final void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    /**
     *
     * @param alpha
     * an integer providing fading range, 255 means no fading (solid) and 0 means no rendering (transparent/not visible)
     */
    public final void fillAlphaRect(int x, int y, int width, int height, int alpha, int color) {
        // Full alpha uses a plain fillRect and leaves color as the current color, and zero alpha
        // draws nothing. Other values fill a four-point polygon with an ARGB color; e.g. alpha 191
        // and color 0x112233 give 0xBF112233. So color must hold only RGB bits, and this path
        // leaves the current color unchanged.
        if (alpha == 255) {
            setColor(color);
            graphics.fillRect(x, y, width, height);
            return;
        }
        if (alpha == 0) {
            return;
        }
        DirectGraphics direct = DirectUtils.getDirectGraphics(graphics);
        direct.fillPolygon(new int[]{x, x + width, x + width, x}, 0,
                new int[]{y, y, y + height, y + height}, 0, 4, alpha << 24 | color);
    }

    public final void fillTranslucentRect(int x, int y, int width, int height, int color) {
        // Splits one packed value into its alpha and color parts through ColorPalette, then draws
        // with fillAlphaRect.
        fillAlphaRect(x, y, width, height, ColorPalette.alpha(color), ColorPalette.color(color));
    }

    public final void setFont(TextFont font) {
        // A null font falls back to the default. Bitmap fonts are not set on the Graphics because
        // drawText hands drawing to them, and any exception from setFont is ignored, which keeps
        // the previous Graphics font.
        currentFont = (font == null) ? TextFont.getDefault() : font;
        if (currentFont == null || currentFont.isBitmap()
                || currentFont.font == null) {
            return;
        }
        try {
            graphics.setFont(currentFont.font);
        } catch (Exception exception) {
        }
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final int getColor() {
        return graphics.getColor();
    }

    public final int getClipX() {
        return graphics.getClipX();
    }

    public final int getClipY() {
        return graphics.getClipY();
    }

    public final int getClipWidth() {
        return graphics.getClipWidth();
    }

    public final int getClipHeight() {
        return graphics.getClipHeight();
    }

    public final void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    public final void clipRect(int x, int y, int width, int height) {
        graphics.clipRect(x, y, width, height);
    }
}
