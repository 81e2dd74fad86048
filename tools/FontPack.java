import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the game's fonts.res: the fonts f1 (text) and f2 (bold), each a strip of white glyphs on
 * transparent rendered from DejaVu Sans, for printable ASCII and the Arabic presentation forms
 * U+FE80..U+FEFC, in the entry layout that ResourcePack.readEntry reads.
 *
 * Run: java tools/FontPack.java src/main/resources/fonts.res
 */
public class FontPack {

    private static final String FONTS = "/usr/share/fonts/truetype/dejavu/";

    public static void main(String[] args) throws Exception {
        StringBuilder symbols = new StringBuilder();
        for (char c = 0x20; c <= 0x7E; c++) {
            symbols.append(c);
        }
        for (char c = '\uFE80'; c <= '\uFEFC'; c++) {
            symbols.append(c);
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(args[0]))) {
            out.writeShort(2);
            writeFont(out, "f1", font("DejaVuSans.ttf", 12f), symbols.toString(), false);
            writeFont(out, "f2", font("DejaVuSans-Bold.ttf", 13f), symbols.toString(), true);
        }
    }

    private static Font font(String file, float size) throws Exception {
        return Font.createFont(Font.TRUETYPE_FONT, new File(FONTS + file)).deriveFont(size);
    }

    private static void writeFont(DataOutputStream out, String key, Font font, String symbols, boolean bold)
            throws IOException {
        FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics()
                .getFontMetrics(font);
        int[] xs = new int[symbols.length()];
        int width = 0;
        for (int i = 0; i < symbols.length(); i++) {
            xs[i] = width;
            width += metrics.charWidth(symbols.charAt(i));
        }
        int height = metrics.getAscent() + metrics.getDescent();
        int baseline = metrics.getAscent();
        BufferedImage strip = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = strip.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(Color.WHITE);
        for (int i = 0; i < symbols.length(); i++) {
            // keep each glyph's ink in its own cell, as BitmapFont draws the cell alone
            g.setClip(xs[i], 0, metrics.charWidth(symbols.charAt(i)), height);
            g.drawString(String.valueOf(symbols.charAt(i)), xs[i], baseline);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(strip, "png", png);

        out.writeByte(0);
        out.writeUTF(key);
        out.writeInt(png.size());
        out.write(png.toByteArray());
        out.writeShort(symbols.length());
        for (int i = 0; i < symbols.length(); i++) {
            out.writeShort(xs[i]);
            out.writeByte(baseline);
        }
        out.writeUTF(symbols);
        out.writeInt(0); // gap after each glyph
        out.writeBoolean(bold);
        out.writeBoolean(false); // italic
        out.writeInt(0);
    }
}
