/*
 * Wraps a platform media player, created from a stream and a content type, in a Player whose media
 * errors surface as MediaPlayerException. create opens the platform player and hands it to the
 * private MediaPlayer. MediaPlayer forwards each call and turns a thrown MediaException into a
 * MediaPlayerException with the same message.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

/**
 * Creates Players over the platform's media players.
 */
public final class PlayerFactory {

    private PlayerFactory() {
    }

    /**
     * @param type The content type, such as "audio/midi".
     */
    public static Player create(InputStream in, String type) throws IOException, MediaPlayerException {
        try {
            // Manager.createPlayer can throw IOException while reading the stream; that is
            // declared and passes through unwrapped, while a MediaException is converted below.
            javax.microedition.media.Player player = Manager.createPlayer(in, type);
            if (player == null) {
                throw new MediaPlayerException(type + " is not supported");
            }
            return new MediaPlayer(player);
        } catch (MediaException e) {
            throw new MediaPlayerException(e.getMessage());
        }
    }

    /**
     * Passes each call on to the platform player.
     */
    private static final class MediaPlayer implements Player {

        private final javax.microedition.media.Player player;

        MediaPlayer(javax.microedition.media.Player player) {
            this.player = player;
        }

        public final void prefetch() throws MediaPlayerException {
            try {
                player.prefetch();
            } catch (MediaException e) {
                throw new MediaPlayerException(e.getMessage());
            }
        }

        public final void start() throws MediaPlayerException {
            try {
                player.start();
            } catch (MediaException e) {
                throw new MediaPlayerException(e.getMessage());
            }
        }

        public final void stop() throws MediaPlayerException {
            try {
                player.stop();
            } catch (MediaException e) {
                throw new MediaPlayerException(e.getMessage());
            }
        }

        /**
         * The platform deallocate and setLoopCount declare no checked exception, so these two
         * forward without a try block.
         */
        public final void deallocate() {
            player.deallocate();
        }

        public final void setLoopCount(int count) {
            player.setLoopCount(count);
        }

        public final int getVolume() throws MediaPlayerException {
            // An unqualified control name refers to the javax.microedition.media.control package;
            // a player without volume support returns null, which is reported as an exception
            // rather than as a level.
            VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
            if (volume == null) {
                throw new MediaPlayerException("no volume control");
            }
            return volume.getLevel();
        }
    }
}
