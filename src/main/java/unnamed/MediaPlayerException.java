/*
 * A MediaException subclass that the music-playing code declares, throws onward and catches.
 */
package unnamed;

import javax.microedition.media.MediaException;

public final class MediaPlayerException extends MediaException {
	public MediaPlayerException() {
	}

	public MediaPlayerException(String message) {
		super(message);
	}
}
