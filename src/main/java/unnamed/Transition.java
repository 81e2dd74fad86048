/*
 * Hooks Display calls to time and paint intro frames, pick the first screen, follow screen enter
 * and leave, and finish.
 */
package unnamed;

public interface Transition
{
	// Frame management
	int getFrameCount();
	long getFrameDuration(int frameIndex);
	void showFrame(int frameIndex);

	void begin();

	// Animation methods
	void paintFrame(Painter painter, int frameNum);
	void finish();

	Scene getNextScreen();

	// Event handlers
	void onScreenLeave(Scene screen);
	void onScreenEnter(Scene screen);

	boolean shouldCollectGarbage();
}
