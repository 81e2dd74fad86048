/*
 * Plays one bundled tune per instance through a Player that PlayerFactory builds from a resource
 * stream for .amr or .mid names, prefetched at creation. Two static fields are shared by all
 * instances: soundEnabled, kept in step with the EXTSOUND preference, and currentPlaying, the tune
 * play last started. play stops that tune before starting its own, stop clears it, and both return
 * at once while sound is off.
 */
package unnamed;

import java.io.IOException;

public final class MusicPlayer {
	private static boolean soundEnabled = true;
	private static MusicPlayer currentPlaying;
	private Player player;
	private int loopCount = 1;
	private String mimeType;

	private MusicPlayer() {
	}

	public static MusicPlayer create(String url) throws IOException, MediaPlayerException {
		MusicPlayer player;
		// The file extension alone picks the MIME type; any other name throws IOException before a
		// stream is opened.
		if (url.endsWith(".amr")) {
			player = new MusicPlayer();
			player.player = PlayerFactory.create(ResourceLoader.getInstance().openStream(url),
					"audio/amr");
			player.player.prefetch();
			player.mimeType = "audio/amr";
		} else if (url.endsWith(".mid")) {
			player = new MusicPlayer();
			player.player = PlayerFactory.create(ResourceLoader.getInstance().openStream(url),
					"audio/midi");
			player.player.prefetch();
			player.mimeType = "audio/midi";
		} else {
			throw new IOException(url + " type does not support yet.");
		}
		return player;
	}

	public static boolean isSoundEnabled() {
		// Rereads the stored preference on each call, falling back on the in-memory value, and
		// caches the result.
		soundEnabled = Preferences.getInstance().getBoolean("EXTSOUND", soundEnabled);
		return soundEnabled;
	}

	public static void setSoundEnabled(boolean enabled) {
		// The current track is stopped while sound is still on, or started once it is on
		if (currentPlaying != null) {
			if (!enabled) {
				try {
					currentPlaying.stop();
				} catch (Exception ex) {
				}
			} else {
				soundEnabled = enabled;
				currentPlaying.play();
			}
		}
		soundEnabled = enabled;
		Preferences.getInstance().putBoolean(soundEnabled, "EXTSOUND");
	}

	public final void play() {
		if (!soundEnabled) {
			return;
		}
		try {
			if (currentPlaying != null) {
				currentPlaying.stop();
			}
			if (currentPlaying == this) {
				if (player.getVolume() == 100) {
					player.prefetch();
				}
				player.start();
			} else {
				// A started player takes no loop count, so it is set first.
				player.setLoopCount(loopCount);
				if (mimeType.equals("audio/midi")) {
					player.start();
				} else if (mimeType.equals("audio/amr")) {
					player.start();
				}
				currentPlaying = this;
			}
		} catch (Exception ex) {
		}
	}

	public final void stop() throws MediaPlayerException {
		// With sound off this returns at once, so currentPlaying is not cleared.
		if (!soundEnabled) {
			return;
		}
		if (this.player == null) {
			return;
		}
		try {
			// MIDI players are prefetched again after stopping, while AMR players are only
			// stopped.
			if (this.mimeType.equals("audio/midi")) {
				this.player.stop();
				this.player.prefetch();
			} else if (this.mimeType.equals("audio/amr")) {
				this.player.stop();
			}
			currentPlaying = null;
		} catch (Exception ex) {
		}
	}
}
