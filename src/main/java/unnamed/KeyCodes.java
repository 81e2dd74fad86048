package unnamed;

/**
 * Stores the platform keys and the current device platform constant.
 */
public final class KeyCodes {
	
	/** The get platform method's cache entry. */
	private static int cachedPlatform = -1;
	
	/** The soft key identifiers. */
	static int softKeyLeft = -6;
	
	/** The soft key identifiers. */
	static int softKeyRight = -7;
	
	/** The soft key identifiers. */
	static int softKeyAlt = -7;
	
	/** The none key identifier. */
	static int keyNone = Integer.MIN_VALUE;

	/** The auxiliary key identifier. */
	static int keyAux = -8;
	
	/** The fire key identifier. */
	static int keyFire = -5;
	
	/**
	 * Gets the platform.
	 * @return
	 * The platform.
	 */
	public static int getPlatform() {
		// Detect the platform once and cache the result.
		if (cachedPlatform == -1) {
			String platform;
			platform = System.getProperty( "microedition.platform" );
			// Lowercasing makes the "sonyericsson" test below ignore case.
			platform = platform==null ? null : platform.toLowerCase();
			
			// Seek for vendor specific packages.
			try {
				// The probes run in order and the first class found wins. The key fields change
				// only inside a successful branch, so getPlatform must run before they are read.
				Class.forName("com.motorola.funlight.FunLight");
				softKeyLeft = -21;
				softKeyRight = -22;
				keyFire = -20;

				return cachedPlatform = 2;
			} catch (ClassNotFoundException fe1) {
				try {
					Class.forName("com.siemens.mp.game.Light");
					softKeyLeft = -1;
					softKeyRight = -4;

					return cachedPlatform = 128;
				} catch (ClassNotFoundException fe3) {
					try {
						Class.forName("org.kwis.msp.lcdui.Jlet");
						softKeyLeft = -202;
						softKeyRight = -203;
						keyAux = -204;

						return cachedPlatform = 64;
					} catch (ClassNotFoundException fe7) {
						try {
							Class.forName("com.samsung.util.LCDLight");
							softKeyLeft = -6;
							softKeyRight = -7;

							return cachedPlatform = 16;
						} catch (ClassNotFoundException fe14) {
							try {
								Class.forName("com.nokia.mid.ui.FullCanvas");
								softKeyLeft = -6;
								softKeyRight = -7;

								// A device with the Nokia class whose platform string starts with
								// "sonyericsson" gets 32 instead of 1.
								if (platform != null && platform.startsWith("sonyericsson"))
									return cachedPlatform = 32;
								else
									return cachedPlatform = 1;
							} catch (ClassNotFoundException e) {
								try {
									Class
											.forName("net.rim.device.api.system.Application");
									// Only this branch changes softKeyAlt.
									softKeyLeft = 113;
									softKeyRight = 112;
									softKeyAlt = 111;
	
									return cachedPlatform = 16384;
								} catch (ClassNotFoundException e2) {
									// Seek for J2SE (a swing application
									// emulating a handheld device).
									try {
										Class.forName("javax.swing.JFrame");
										return cachedPlatform = 512;
									} catch (ClassNotFoundException e1) {
										// With no probe matching, the default key codes stay. A
										// cached value other than -1 skips detection on later
										// calls.
										cachedPlatform = 32768;
									}
								}
							}
						}
					}
				}
			}
		}
		
		return cachedPlatform;
	}
	
	/**
	 * Checks if the current platform is the one that is given.
	 * @param platform
	 * The platform identity.
	 * @return
	 * Whether the desired platform is the current one or not.
	 */
	public static boolean isPlatform(int platform) {
		return getPlatform() == platform;
	}
	
	/**
	 * Checks if the current platform is not the one that is given.
	 * @param platform
	 * The platform identity.
	 * @return
	 * Whether the current platform differs from the given one or not.
	 */
	public static boolean isNotPlatform(int platform) {
		return getPlatform() != platform;
	}
}
