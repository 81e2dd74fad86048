package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image loaded from the game's resources.
 */
public final class SpriteImage {

    public final Image image;

    SpriteImage(Image image) {
        this.image = image;
    }

    /**
     * Loads an image resource, such as "bg.png".
     * 
     * @throws IOException When the resource is missing or not an image.
     */
    public static SpriteImage load(String name) throws IOException {
        Image image = ResourceLoader.getInstance().loadImage(name);
        if (image == null) {
            throw new IOException(name + " not found");
        }
        return new SpriteImage(image);
    }

    /**
     * Decodes an image held in a byte array.
     */
    public static SpriteImage fromBytes(byte[] data, int offset, int length) {
        return new SpriteImage(Image.createImage(data, offset, length));
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }
}
