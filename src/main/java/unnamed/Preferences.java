/*
 * Keeps the game's settings in a Hashtable held by a lazily made singleton, loaded once from
 * record 1 of the store when it is built and written back whole on save or flush. Each entry is
 * serialised as its key, a type byte and the value, so read must follow the same order that write
 * uses. Changes made through the put methods, or to a vector from readVector, reach the store only
 * when save is called.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The game's settings and tables, kept in memory and written whole to one record store by save.
 * Values are strings, booleans and vectors of strings.
 */
public final class Preferences {

    private static final String STORE_NAME = "wordsearch";

    /**
     * Type tags written before each value; read treats any tag other than VECTOR or BOOLEAN as a
     * string.
     */
    private static final byte STRING = 0, BOOLEAN = 1, VECTOR = 2;

    private static Preferences instance = null;

    private final Hashtable values = new Hashtable();

    private boolean firstRun = false;

    public static Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /**
     * Reads the stored values. With no record store yet, this is the first run.
     */
    private Preferences() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
            try {
                if (store.getNumRecords() > 0) {
                    // The whole table is held in the store's first record, which is where save
                    // places it.
                    read(new DataInputStream(new ByteArrayInputStream(store.getRecord(1))));
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreNotFoundException e) {
            firstRun = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return <code>true</code> when no record store existed before this start.
     */
    public final boolean isFirstRun() {
        return firstRun;
    }

    public final String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * The value comes before the key, unlike Hashtable.put.
     */
    public final void putString(String value, String key) {
        values.put(key, value);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    public final void putBoolean(boolean value, String key) {
        values.put(key, value ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Hands back the stored vector itself, so changes to it are kept; an absent key gets a new
     * empty one.
     */
    public final Vector readVector(String key) {
        Object value = values.get(key);
        if (!(value instanceof Vector)) {
            value = new Vector();
            values.put(key, value);
        }
        return (Vector) value;
    }

    public final void writeVector(Vector value, String key) {
        values.put(key, value);
    }

    /**
     * Writes every value to the record store.
     */
    public final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            write(new DataOutputStream(bytes));
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                // A fresh store gets its first record, which takes ID 1; later saves overwrite
                // that record, so save keeps a single record.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void flush() {
        save();
    }

    private void write(DataOutputStream out) throws IOException {
        // The entry count comes first so read knows how many key, type and value groups follow;
        // for example, one boolean entry true under key "k" is written as int 1, UTF "k", byte 1,
        // boolean true.
        out.writeInt(values.size());
        for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            Object value = values.get(key);
            out.writeUTF(key);
            if (value instanceof Vector) {
                Vector vector = (Vector) value;
                out.writeByte(VECTOR);
                out.writeInt(vector.size());
                for (int i = 0; i < vector.size(); i++) {
                    // Elements are stored by their String.valueOf text, so read gives back a
                    // vector of strings whatever types it held.
                    out.writeUTF(String.valueOf(vector.elementAt(i)));
                }
            } else if (value instanceof Boolean) {
                out.writeByte(BOOLEAN);
                out.writeBoolean(((Boolean) value).booleanValue());
            } else {
                out.writeByte(STRING);
                // Any value that is neither a Vector nor a Boolean is written as a string.
                out.writeUTF((String) value);
            }
        }
    }

    private void read(DataInputStream in) throws IOException {
        for (int count = in.readInt(); count > 0; count--) {
            String key = in.readUTF();
            byte type = in.readByte();
            if (type == VECTOR) {
                Vector vector = new Vector();
                for (int size = in.readInt(); size > 0; size--) {
                    vector.addElement(in.readUTF());
                }
                values.put(key, vector);
            } else if (type == BOOLEAN) {
                values.put(key, in.readBoolean() ? Boolean.TRUE : Boolean.FALSE);
            } else {
                values.put(key, in.readUTF());
            }
        }
    }
}
