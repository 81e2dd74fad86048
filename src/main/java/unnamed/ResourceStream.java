package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A resource read whole into memory, so available() tells its full size. Resources come from the
 * loaded paks first, then from the application's own files.
 */
public final class ResourceStream extends InputStream {

    /** Resources of the loaded paks by name. */
    private static final Hashtable pakEntries = new Hashtable();

    private final byte[] data;
    private int position = 0;

    private ResourceStream(byte[] data) {
        this.data = data;
    }

    /**
     * Opens a resource by name, with or without a leading slash.
     * 
     * @return The stream, or null when there is no such resource.
     */
    public static ResourceStream open(String name) {
        if (!name.startsWith("/")) {
            name = "/" + name;
        }
        byte[] data = (byte[]) pakEntries.get(name);
        if (data == null) {
            try {
                data = readAll(ResourceStream.class.getResourceAsStream(name));
            } catch (IOException e) {
                return null;
            }
        }
        return data == null ? null : new ResourceStream(data);
    }

    /**
     * Loads a pak: a sequence of entries, each a UTF name and an int length followed by that many
     * bytes, until the end of the file.
     * 
     * @throws IOException When the pak is missing or broken.
     */
    public static void loadPak(String name) throws IOException {
        ResourceStream pak = open(name);
        if (pak == null) {
            throw new IOException(name + " not found");
        }
        DataInputStream in = new DataInputStream(pak);
        while (in.available() > 0) {
            String entry = in.readUTF();
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            pakEntries.put(entry.startsWith("/") ? entry : "/" + entry, bytes);
        }
    }

    /**
     * Reads the stream to its end and closes it.
     * 
     * @return The bytes, or null when there is no stream.
     */
    static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public final int read() {
        return position < data.length ? data[position++] & 0xFF : -1;
    }

    public final int available() {
        return data.length - position;
    }
}
