package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Resource packages. Reads text fonts with their images from a package file.
 */
public final class ResourcePack {

    /** The flags. */
    private final Hashtable flags = new Hashtable();

    /** The sprites. */
    private final Hashtable sprites = new Hashtable();

    /** The input stream. */
    private DataInputStream input;

    /** Creates an instance of resource pack. */
    ResourcePack() {
    }

    /**
     * Loads a resource package file.
     * 
     * @param filename The resource package file.
     */
    public static void load(String filename) throws IOException {
        ResourcePack pack = new ResourcePack();
        ResourceStream stream = ResourceStream.open(filename);
        pack.clear();
        pack.input = new DataInputStream(stream);

        // The entry count is a signed short, so a negative value reads no entries.
        short length = pack.input.readShort();

        for (int i = 0; i < length; i++) {
            // The entry type byte is not used.
            pack.input.readByte();

            String key = pack.input.readUTF();
            // readEntry registers each font with TextFont. The pack's own tables are cleared at
            // the end, so that registration is what lasts.
            TextFont value = pack.readEntry(key);

            byte content = -10;

            if (value == null) {
                pack.sprites.remove(key);
                pack.flags.remove(key);
            } else {
                pack.sprites.put(key, value);
                pack.flags.put(key, new Byte(content));
            }
        }

        pack.clear();
    }

    /**
     * Clears the resource pack.
     */
    private void clear() {
        flags.clear();
        sprites.clear();
        input = null;
    }

    /**
     * Loads entries one by one.
     * 
     * @throws IOException
     */
    private TextFont readEntry(String key) throws IOException {
        // Entry layout: an int image length and the image bytes, a short glyph count, then a short
        // x and a signed byte y for each glyph. After that come a UTF character sequence, an int
        // gap, the monospace and strict booleans, and an int offset. A negative length throws
        // NegativeArraySizeException.
        int length = input.readInt();
        byte[] data = new byte[length];

        input.readFully(data);

        SpriteImage image = SpriteImage.fromBytes(data, 0, data.length);

        length = input.readShort();

        int[] x = new int[length];
        int[] y = new int[length];

        for (int i = 0; i < length; i++) {
            x[i] = input.readShort();
            // The y value is a signed byte, so it ranges from -128 to 127.
            y[i] = input.readByte();
        }

        String charSequence = input.readUTF();
        int gap = input.readInt();
        boolean monospace = input.readBoolean();
        boolean strict = input.readBoolean();
        int offset = input.readInt();

        return TextFont.register(key, image, x, y, charSequence, gap,
                monospace, strict, offset);
    }
}
