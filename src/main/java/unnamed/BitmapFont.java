package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from a strip of glyph images. Glyph i shows symbols.charAt(i); it starts at xs[i]
 * in the strip and ends where the next glyph starts, and ys[i] is its baseline row. The glyphs
 * are white on transparent and are tinted with the painter's colour.
 */
public final class BitmapFont {

    private final SpriteImage strip;
    private final int[] xs;
    private final int[] ys;
    private final String symbols;
    private final int gap;
    private final int height;
    final int baseline;
    /** The strip tinted in each colour used so far. */
    private final Hashtable tinted = new Hashtable();

    /**
     * @param gap The space in pixels added after every glyph.
     */
    public BitmapFont(SpriteImage strip, int[] xs, int[] ys, String symbols, int gap) {
        this.strip = strip;
        this.xs = xs;
        this.ys = ys;
        this.symbols = symbols;
        this.gap = gap;
        this.height = strip.getHeight();
        int line = 0;
        for (int i = 0; i < ys.length; i++) {
            line = Math.max(line, ys[i]);
        }
        this.baseline = line;
    }

    public final int getHeight() {
        return height;
    }

    private int glyphWidth(int glyph) {
        return (glyph + 1 < xs.length ? xs[glyph + 1] : strip.getWidth()) - xs[glyph];
    }

    /**
     * @return The advance of the character; 0 for a character the font does not have.
     */
    public final int charWidth(char c) {
        int glyph = symbols.indexOf(c);
        return glyph < 0 ? 0 : glyphWidth(glyph) + gap;
    }

    public final int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text.charAt(i));
        }
        return width;
    }

    /**
     * Draws the text at the anchor point (the Graphics anchors). Arabic text is laid out right to
     * left.
     */
    public final void draw(Painter painter, String text, int x, int y, int anchor) {
        if (ArabicText.hasPresentationForms(text) || ArabicText.hasRightToLeft(text)) {
            text = ArabicText.reverseBidi(text);
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(text) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= baseline;
        }
        SpriteImage image = tint(painter.getColor() & 0xFFFFFF);
        int clipX = painter.getClipX();
        int clipY = painter.getClipY();
        int clipWidth = painter.getClipWidth();
        int clipHeight = painter.getClipHeight();
        for (int i = 0; i < text.length(); i++) {
            int glyph = symbols.indexOf(text.charAt(i));
            if (glyph < 0) {
                continue;
            }
            int width = glyphWidth(glyph);
            int top = y + baseline - ys[glyph];
            painter.clipRect(x, top, width, height);
            painter.drawImage(image, x - xs[glyph], top, Graphics.LEFT | Graphics.TOP);
            painter.setClip(clipX, clipY, clipWidth, clipHeight);
            x += width + gap;
        }
    }

    private SpriteImage tint(int color) {
        Integer key = new Integer(color);
        SpriteImage image = (SpriteImage) tinted.get(key);
        if (image == null) {
            int width = strip.getWidth();
            int[] argb = new int[width * height];
            strip.image.getRGB(argb, 0, width, 0, 0, width, height);
            for (int i = 0; i < argb.length; i++) {
                argb[i] = (argb[i] & 0xFF000000) | color;
            }
            image = new SpriteImage(Image.createRGBImage(argb, width, height, true));
            tinted.put(key, image);
        }
        return image;
    }
}
