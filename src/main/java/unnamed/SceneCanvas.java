package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A canvas that maps the platform keys to common game actions and delegates
 * painting to a painter.
 */
public abstract class SceneCanvas extends GameCanvas {

	/**
	 * Creates a game arena.
	 */
	protected SceneCanvas() {
	}
	
	/**
	 * Creates a game arena with fixed screen width and height.
	 * 
	 * @param width The screen width to use instead of the system's default.
	 * @param height The screen height to use instead of the system's default.
	 */
	protected SceneCanvas(int width, int height) {
		super(width, height);
	}

	/**
	 * @see Canvas#isDoubleBuffered()
	 */
	public boolean isDoubleBuffered() {
		return super.isDoubleBuffered();
	}

	/**
	 * @see Canvas#hasPointerEvents()
	 */
	public boolean hasPointerEvents() {
		return super.hasPointerEvents();
	}

	/**
	 * @see Canvas#hasPointerMotionEvents()
	 */
	public boolean hasPointerMotionEvents() {
		return super.hasPointerMotionEvents();
	}

	/**
	 * @see Canvas#hasRepeatEvents()
	 */
	public boolean hasRepeatEvents() {
		return super.hasRepeatEvents();
	}

	/**
	 * @see Canvas#getKeyCode(int)
	 */
	public int getKeyCode(int gameAction) {
		// Maps the internal fire and soft-key actions back to the platform codes in KeyCodes,
		// which getPlatform may have changed. An action the platform rejects gives 0.
		switch (gameAction) {
		case -5:
			return KeyCodes.keyFire;

		case -7:
			return KeyCodes.softKeyRight;

		case -6:
			return KeyCodes.softKeyLeft;

		default:
			try { return super.getKeyCode(gameAction); }
			catch( IllegalArgumentException iae ) { return 0; } 
		}
	}

	/**
	 * @see Canvas#getKeyName(int)
	 */
	public String getKeyName(int keyCode) {
		return super.getKeyName(keyCode);
	}

	/**
	 * @see Canvas#getGameAction(int)
	 */
	public int getGameAction(int keyCode) {
		// The KeyCodes values are checked before the platform mapping so the vendor codes take
		// priority. With the defaults, softKeyRight and softKeyAlt are both -7. The digit keys
		// 0x30-0x39 are returned unchanged as their character codes.
		if (keyCode == KeyCodes.softKeyLeft)
			return -6;
		else if (keyCode == KeyCodes.softKeyRight || keyCode == KeyCodes.softKeyAlt)
			return -7;
		else if (keyCode == KeyCodes.keyAux)
			return -8;
		else if (keyCode == KeyCodes.keyFire)
			return -5;
		else if (keyCode == KeyCodes.keyNone)
			return Integer.MIN_VALUE;
		else if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			return keyCode;
		else
			return super.getGameAction(keyCode);
	}

	/**
	 * @see Canvas#keyPressed(int)
	 */
	protected void keyPressed(int keyCode) {
	}

	/**
	 * @see Canvas#keyRepeated(int)
	 */
	protected void keyRepeated(int keyCode) {
	}

	/**
	 * @see Canvas#keyReleased(int)
	 */
	protected void keyReleased(int keyCode) {
	}

	/**
	 * @see Canvas#pointerPressed(int, int)
	 */
	protected void pointerPressed(int x, int y) {
	}

	/**
	 * @see Canvas#pointerReleased(int, int)
	 */
	protected void pointerReleased(int x, int y) {
	}

	/**
	 * @see Canvas#pointerDragged(int, int)
	 */
	protected void pointerDragged(int x, int y) {
	}

	/**
	 * @see Canvas#showNotify()
	 */
	protected void showNotify() {
		// Reapplies the stored size when shown, which also triggers a repaint.
		sizeChanged(GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
	}

	/**
	 * @see Canvas#hideNotify()
	 */
	protected void hideNotify() {
	}
	
	/**
	 * @see Canvas#paint(Graphics)
	 */
	protected final void paint(Graphics graphics) {
		render(Painter.getInstance(graphics));
	}

	/**
	 * Renders the game arena on the device's screen.
	 * 
	 * @param painter The painter.
	 */
	protected abstract void render(Painter painter);

	/**
	 * Updates the stored screen width and height and repaints the canvas.
	 * Some size pairs are swapped or kept instead of taken as reported.
	 * 
	 * @param sw The new screen width.
	 * @param sh The new screen height.
	 */
	protected void sizeChanged(int sw, int sh) {
		int width = GameCanvas.screenWidth;
		int height = GameCanvas.screenHeight;

		// Each listed case stores the reported pair. For example, a stored 0x140 by 0xf0 swapped
		// gives 0xf0 by 0x140, which is sw by sh.
		if (sw == 0x0320 && width == 0x00f0 && sh == 0x0160 && height == 0x0140) {
			setScreenSize(0x0320, 0x0160);
		} else if (sw == 0x00f0 && width == 0x0320 && sh == 0x0140 && height == 0x0160) {
			setScreenSize(0x00f0, 0x0140);
		} else if (sw == 0x00f0 && width == 0x0140 && sh == 0x0140 && height == 0x00f0) {
			swapSize();
		} else if (sw == 0x0140 && width == 0x00f0 && sh == 0x00f0 && height == 0x0140) {
			swapSize();
		} else
			setScreenSize(sw, sh);

		repaint();
	}
}
