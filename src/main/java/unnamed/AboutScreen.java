/*
 * Shows the localized about text over a centered background and returns to the main menu on key
 * code -7. load splits the text into lines and loads the image, and render stacks those lines
 * downward from a fixed top. onHide mutes sound while the screen is hidden, and onShow turns it
 * back on and replays the main menu music, but only if sound was on before.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class AboutScreen extends BaseScreen
{
	private String[] aboutLines;
	private int textY;
	private static AboutScreen instance = null;
	private SpriteImage background;
	/**
	 * Static, so the remembered sound state is shared by every instance.
	 */
	private static boolean wasMusicPlaying;

	public final void load()
	{
		// Each '|' in the translated text starts a new display line.
		aboutLines = ArabicText.explode('|', Localization.translate("ID_ABOUT_TEXT"));
		try
		{
			background = SpriteImage.load("bg.png");
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	public final void unload()
	{
		background = null;
	}

	public static AboutScreen getInstance()
	{
		if (instance == null)
			instance = new AboutScreen();

		return instance;
	}

	public final long getDelay()
	{
		return 100;
	}

	public final void render(Painter painter)
	{
		painter.fillTranslucentRect(0, 0, Display.getScreenWidth(), Display.getScreenHeight(), ColorPalette.BACKGROUND);
		// Lines start at y 50 and each moves down by one font height, so with a 16-pixel font the
		// third line sits at 82.
		textY = 30 + 20;

		painter.drawImage(background, Display.getScreenWidth() >> 1, Display.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);

		painter.setFont(Fonts.font);
		painter.setColor(ColorPalette.TEXT);
		for (int i = 0; i < aboutLines.length; ++i)
		{
			painter.drawText(aboutLines[i], Display.getScreenWidth() >> 1, textY, Graphics.HCENTER | Graphics.TOP);
			textY += Fonts.font.getHeight();
		}

		painter.setColor(ColorPalette.BACKGROUND);

		// Covers a 20-pixel band at the bottom so the back label stays readable over long text.
		painter.fillRect(0, Display.getScreenHeight() - 20, Display.getScreenWidth(), Display.getScreenHeight());

		painter.setColor(ColorPalette.TEXT);
		painter.drawText(Localization.translate("ID_BACK"), Display.getScreenWidth() - 1, Display.getScreenHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);

	}

	public final void keyPressed(int keyCode)
	{
		Display.getInstance().getGameAction(keyCode);

		switch (keyCode)
		{
			case -7:
				Display.getInstance().changeScreen(MainMenuScreen.getInstance());
				break;
		}
	}

	public final void onShow()
	{
		if (wasMusicPlaying)
		{
			MusicPlayer.setSoundEnabled(true);
			MainMenuScreen.music.play();
		}
	}

	public final void onHide()
	{
		if (MusicPlayer.isSoundEnabled())
			wasMusicPlaying = true;
		else
			wasMusicPlaying = false;

		MusicPlayer.setSoundEnabled(false);
	}
}
