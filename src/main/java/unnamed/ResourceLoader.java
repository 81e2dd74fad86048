package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads resource files. The class is a singleton.
 */
public final class ResourceLoader {
	
	/** The Singleton instance. */
    private static ResourceLoader instance;
    
    /**
     * Gets the instance of resource loader.
     * @return The instance.
     */
    public static ResourceLoader getInstance() {
        if (instance == null) instance = new ResourceLoader();
        return instance;
    }
    
    /** Prevents the class from be instantiated from outside. */
    private ResourceLoader(){}
    
    /**
     * Reads at most the number of bytes available() reported when the stream opened. Any exception
     * yields null.
     */
    private static byte[] readBytes(String filename){
        byte[] data;
        try {
        	ResourceStream in = ResourceStream.open(filename);
			// Bytes beyond the available() count are not read.
			data = new byte[in.available()];
			int r = 0, i = 0;
	        while ((r = in.read()) != -1 && i < data.length) data[i++] = (byte)r;
	        in.close();
		} catch (Exception e) {
			data = null;
		}
        return data;
    }
    
    /**
     * Loads an image from the resource file.
     * @param filename The filename.
     * @return The loaded image.
     */
    public final Image loadImage(String filename){
        Image ref = null;
        try {
			// Any failure to open or decode the file returns null.
			ref = Image.createImage(ResourceStream.open(filename));
		} catch (Exception e) {
		}
		return ref;
    }
    
    /**
     * Creates an input stream from the specified resource file. 
     * @param filename The filename of the resource.
     * @return The input stream.
     */
    public final InputStream openStream(String filename){
        InputStream in = null;
        byte[] data;
        // Returns null when the file could not be read.
        if ((data = readBytes(filename)) != null) in = new ByteArrayInputStream(data);
        return in;
    }
}
