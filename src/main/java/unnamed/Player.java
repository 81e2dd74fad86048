package unnamed;

/**
 * A MIDI or AMR player. Its calls fail only with MediaPlayerException.
 */
public interface Player {

    void prefetch() throws MediaPlayerException;

    void start() throws MediaPlayerException;

    void stop() throws MediaPlayerException;

    void deallocate() throws MediaPlayerException;

    void setLoopCount(int count) throws MediaPlayerException;

    /**
     * @return The volume level, 0 to 100.
     */
    int getVolume() throws MediaPlayerException;
}
