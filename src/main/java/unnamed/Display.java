/*
 * Runs the game loop on its own thread as a state machine: it plays the transition's intro frames,
 * then moves between screens and drives the active one. changeScreen only records the next screen
 * and a state; run then unloads the old screen, swaps in the new one, loads it and keeps it
 * ACTIVE, updating, repainting and sleeping to the screen's delay on each pass. Key events reach
 * the screen only in ACTIVE, and render paints it only in ACTIVE, RENDERING or END_TRANSITION.
 * requestStop ends the loop, after which run clears the screen and calls the transition's finish.
 */
package unnamed;

public final class Display extends SceneCanvas implements Runnable
{
	private Transition transition;
	private boolean initialized = false;
	private static Display instance = null;
	/**
	 * Static and volatile so a stop requested from another thread reaches run; the loop continues
	 * only while this is false.
	 */
	private static volatile boolean running = false;

	// Screens
	private Scene currentScreen = null;
	private Scene nextScreen = null;

	// State machine
	private volatile byte state;
	private static final int TRANSITIONING = -1;
	private static final int START_TRANSITION = 0;
	private static final int INIT_SCREEN = 1;
	private static final int RENDERING = 2;
	private static final int ACTIVE = 3;
	private static final int END_TRANSITION = 4;
	private static final int CLEANUP = 5;
	private static final int SWITCH_SCREEN = 6;

	// Transition state
	private int frameIndex = -1;
	private long frameStart;
	private boolean frameDone = true;

	private static long lastActivity = 0;
	private int idleTicks = 0;

	private volatile Thread thread = null;

	public static void createInstance(int screenWidth, int screenHeight)
	{
		instance = new Display(240, 320);
	}

	public static Display getInstance()
	{
		if (instance == null)
			instance = new Display();
		return instance;
	}

	private Display(int width, int height)
	{
		super(width, height);
		state = TRANSITIONING;
		setFullScreenMode(true);
	}

	/**
	 * Used by getInstance when createInstance was not called first; state then keeps its default
	 * 0, which is START_TRANSITION, so the intro frames are skipped.
	 */
	private Display()
	{
	}

	protected final void sizeChanged(int width, int height)
	{
		int oldWidth = screenWidth;
		int oldHeight = screenHeight;

		if (width == 800 && oldWidth == 240 && height == 352 && oldHeight == 320)
			setScreenSize(800, 352);
		else if (width == 240 && oldWidth == 800 && height == 320 && oldHeight == 352)
			setScreenSize(240, 320);
		else if (width == 240 && oldWidth == 320 && height == 320 && oldHeight == 240)
			setScreenSize(240, 320);
		else if (width == 320 && oldWidth == 240 && height == 240 && oldHeight == 320)
			setScreenSize(320, 240);
		else
			setScreenSize(width, height);


		if (currentScreen != null)
			currentScreen.reset();
	}

	public static void requestStop()
	{
		Preferences.getInstance().save();
		// Saves preferences, then ends run's loop on its next pass.
		running = true;
	}

	/*
	 * MIDP event dispatchers
	 */
	protected final void keyRepeated(int keyCode)
	{
		if (state != ACTIVE)
			return;
	}

	protected final void keyPressed(int keyCode)
	{
		if (state != ACTIVE)
			return;

		if (currentScreen != null)
			currentScreen.keyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode)
	{
		if (state != ACTIVE)
			return;

		if (currentScreen != null)
			currentScreen.keyReleased(keyCode);
	}

	protected final void showNotify()
	{
		if (currentScreen != null)
			currentScreen.onShow();
	}

	protected final void hideNotify()
	{
		if (currentScreen != null)
			currentScreen.onHide();
	}

	public final void start()
	{
		(thread = new Thread(this)).start();
	}

	public final void run()
	{
		long start;

		running = false;
		while (!running)
		{
			switch (state)
			{
				case TRANSITIONING:
					if (frameDone)
					{
						frameDone = false;
						frameStart = System.currentTimeMillis();
						frameIndex++;
						if (frameIndex < transition.getFrameCount())
						{
							transition.showFrame(frameIndex);
							super.repaint(0, 0, screenWidth, screenHeight);
							super.serviceRepaints();
						}
						else
						{
							state = START_TRANSITION;
						}
					}
					else
					{
						// With a 500 ms frame shown at time 1000, frameDone turns true on the
						// first pass at or after 1500.
						frameDone = System.currentTimeMillis() - frameStart >= transition.getFrameDuration(frameIndex);
					}
					break;

				case START_TRANSITION:
					// With no current screen, changeScreen goes straight to SWITCH_SCREEN; begin
					// runs after that state is set.
					changeScreen(transition.getNextScreen());
					transition.begin();
					break;

				case INIT_SCREEN:
					currentScreen.load();
					transition.onScreenEnter(currentScreen);
					state = RENDERING;
					break;

				case RENDERING:
					start = System.currentTimeMillis();
					// The timestamp is refreshed only when the previous one is less than 14000 ms
					// old.
					if (lastActivity + 14000 > start)
						lastActivity = start; // update the last activity timestamp

					currentScreen.isTransparent();
					state = ACTIVE;
					break;

				case ACTIVE:
					start = System.currentTimeMillis();
					if (lastActivity + 14000 > start)
						lastActivity = start; // update the last activity timestamp

					currentScreen.update();
					super.repaint(0, 0, screenWidth, screenHeight);
					if (KeyCodes.isNotPlatform(64))
						super.serviceRepaints();

					// Sleeps for the rest of the screen's delay: with a 100 ms delay and 30 ms of
					// work it sleeps 70 ms, and longer work just yields.
					long timeDiff = System.currentTimeMillis() - start;
					if (timeDiff < currentScreen.getDelay())
					{
						try
						{
							Thread.sleep(currentScreen.getDelay() - timeDiff);
						}
						catch (Exception e)
						{
						}
					}
					else
					{
						Thread.yield();
					}
					break;

				case END_TRANSITION:
					start = System.currentTimeMillis();
					if (lastActivity + 14000 > start)
						lastActivity = start;
					state = CLEANUP;
					break;

				case CLEANUP:
					currentScreen.unload();
					transition.onScreenLeave(currentScreen);
					state = SWITCH_SCREEN;
					break;

				case SWITCH_SCREEN:
					currentScreen = nextScreen;
					nextScreen = null;
					state = INIT_SCREEN;

					// When the transition asks, garbage is collected and the thread pauses 60 ms
					// before the new screen loads.
					if (transition.shouldCollectGarbage())
					{
						System.gc();

						try
						{
							Thread.sleep(60);
						}
						catch (InterruptedException ex)
						{
							ex.printStackTrace();
						}
					}
					break;
			}
		}

		if (currentScreen != null && state == ACTIVE)
			currentScreen.unload();

		currentScreen = null;
		state = TRANSITIONING;
		transition.finish();
	}

	/**
	 * Both branches only record the screen; run performs the switch, going through END_TRANSITION
	 * and CLEANUP first when a screen is already shown.
	 */
	public final void changeScreen(Scene screen)
	{
		if (currentScreen != null)
		{
			nextScreen = screen;
			state = END_TRANSITION;
		}
		else
		{
			nextScreen = screen;
			state = SWITCH_SCREEN;
		}

		super.repaint(0, 0, screenWidth, screenHeight);
	}

	public static void clearScreen(Painter painter)
	{
		painter.setClip(0, 0, screenWidth, screenHeight);
	}

	protected final void render(Painter painter)
	{
		clearScreen(painter);

		// The intro frame is painted only while TRANSITIONING after a frame started and before the
		// last one is passed. Otherwise the screen paints only in ACTIVE, RENDERING or END_TRANSITION.
		if (state != TRANSITIONING || frameIndex < 0 || frameIndex >= transition.getFrameCount())
		{
			if (state == ACTIVE || state == RENDERING || state == END_TRANSITION)
				currentScreen.render(painter);
		}
		else
		{
			transition.paintFrame(painter, frameIndex);
		}
	}

	public final void setTransition(Transition transition)
	{
		this.transition = transition;
	}
}
