/*
 * Collects the player's name and phone number after a win, then saves the score or returns to the
 * main menu. Up and down choose the field. Game actions -5 or -6 stop the win tune, add the name
 * and elapsed time to the level's high scores and show them; -7 stops the tune and goes back; -8
 * trims the active field. Other keys go to KeypadInput, which edits through insert and overwrite.
 * update flips the cursor on every tick, so it blinks once per 100 ms delay. onHide mutes sound
 * while hidden, and onShow restores it only if it was on.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class WinScreen2 extends BaseScreen implements TextEditor
{
	/**
	 * Reassigned on every load; the null checks cover the case where no tune was ever created.
	 */
	private static MusicPlayer music = null;
	/**
	 * Read by LevelMenu as the player's name and id.
	 */
	public String playerName;
	public String phoneNumber;
	private boolean cursorVisible;
	private KeypadInput keypad;
	private static WinScreen2 instance = null;
	private SpriteImage background;
	private SpriteImage winImage;
	private int cursorY;
	/**
	 * 1 is the name field and 2 the phone field; cursorY follows with -35 or 10, each box's top
	 * offset from the screen center.
	 */
	private int activeField;
	private String nameLabel;
	private String phoneLabel;
	private String nameHint;
	private String phoneHint;
	private static boolean wasMusicPlaying;

	public static WinScreen2 getInstance()
	{
		if (instance == null)
			instance = new WinScreen2();

		return instance;
	}

	public final void load()
	{
		nameLabel = Localization.translate("ID_INPUT_NAME");
		phoneLabel = Localization.translate("ID_INPUT_PHONE");
		nameHint = Localization.translate("ID_INPUT_HINT");
		phoneHint = Localization.translate("ID_INPUT_HINT2");

		// Each load starts on the name field with both fields empty.
		cursorY = -35;
		activeField = 1;

		try
		{
			background = SpriteImage.load("bg.png");
			winImage = SpriteImage.load("youwin.png");
		}
		catch (final IOException ex)
		{
			ex.printStackTrace();
		}

		cursorVisible = true;
		keypad = new KeypadInput(this);
		playerName = "";
		phoneNumber = "";

		try
		{
			music = MusicPlayer.create("wining.mid");
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		catch (final MediaPlayerException e)
		{
			e.printStackTrace();
		}
		// Music starts only when sound is enabled and the tune loaded.
		if (MusicPlayer.isSoundEnabled() && music != null)
			music.play();
	}

	public final void unload()
	{
	}

	public final void keyPressed(int keyCode)
	{
		int gameAction = Display.getInstance().getGameAction(keyCode);

		switch (gameAction)
		{
			case Canvas.DOWN: // move to the phone field
				cursorY = 10;
				activeField = 2;
				break;
			case Canvas.UP: // move to the name field
				cursorY = -35;
				activeField = 1;
				break;
			case -5:
			case -6:
				try
				{
					if (music != null)
						music.stop();
				}
				catch (final MediaPlayerException e)
				{
					e.printStackTrace();
				}

				// Records the name with the puzzle's elapsed seconds and level before switching
				// screens.
				HighScoreScene.addScore(playerName, WordSearchScreen.elapsedSeconds, WordSearchScreen.level);
				Display.getInstance().changeScreen(HighScoreScene.getInstance());
				break;
			case -7:
				try
				{
					if (music != null)
						music.stop();
				}
				catch (final MediaPlayerException e)
				{
					e.printStackTrace();
				}

				Display.getInstance().changeScreen(MainMenuScreen.getInstance());
				break;
			case -8:
				// Removes the active field's last character; an empty field stays empty.
				if (activeField == 1)
				{
					if (playerName.length() > 0)
						playerName = playerName.substring(0, playerName.length() - 1);
				}
				else
				{
					if (phoneNumber.length() > 0)
						phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
				}
				break;
			default:
				keypad.handleKey(keyCode);
				break;
		}
	}

	public final void insert(char c)
	{
		if (activeField == 1)
			playerName = new StringBuffer(playerName).append(c).toString();
		else
			phoneNumber = new StringBuffer(phoneNumber).append(c).toString();
	}

	/**
	 * Replaces the active field's last character, so "ab" with 'c' becomes "ac"; an empty field is
	 * left unchanged.
	 */
	public final void overwrite(char c)
	{
		if (activeField == 1)
		{
			if (playerName.length() == 0)
				return;

			StringBuffer buffer = new StringBuffer(playerName);
			buffer.deleteCharAt(buffer.length() - 1);
			playerName = buffer.append(c).toString();
		}
		else
		{
			if (phoneNumber.length() == 0)
				return;

			StringBuffer buffer = new StringBuffer(phoneNumber);
			buffer.deleteCharAt(buffer.length() - 1);
			phoneNumber = buffer.append(c).toString();
		}
	}

	public final String getText()
	{
		return activeField == 1 ? playerName : phoneNumber;
	}

	/**
	 * These TextEditor answers are fixed: caret position 10, isEmpty true, isFocused false,
	 * setCaretPos ignored, and length gives the field number, 1 or 2.
	 */
	public final int getCaretPos()
	{
		return 10;
	}

	public final boolean isEmpty()
	{
		return true;
	}

	public final int length()
	{
		return activeField == 1 ? 1 : 2;
	}

	public final void setCaretPos(int charCount)
	{
	}

	public final boolean isFocused()
	{
		return false;
	}

	public final void render(Painter painter)
	{
		painter.setColor(ColorPalette.BACKGROUND);
		painter.fillRect(0, 0, Display.getScreenWidth(), Display.getScreenHeight());

		painter.drawImage(background, Display.getScreenWidth() >> 1, Display.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		painter.drawImage(winImage, (Display.getScreenWidth() >> 1) - 84, (Display.getScreenHeight() >> 1) - 118, Graphics.TOP | Graphics.LEFT);
		painter.setFont(Fonts.font);
		painter.drawText(nameLabel, Display.getScreenWidth() >> 1, (Display.getScreenHeight() >> 1) - 50, Graphics.HCENTER | Graphics.VCENTER);
		// Boxes 100 by 15 start 35 above and 10 below the center, matching the two cursorY values.
		painter.drawRect((Display.getScreenWidth() >> 1) - 50, (Display.getScreenHeight() >> 1) - 35, 100, 15);
		painter.drawText(phoneLabel, Display.getScreenWidth() >> 1, (Display.getScreenHeight() >> 1) - 5, Graphics.HCENTER | Graphics.VCENTER);
		painter.drawRect((Display.getScreenWidth() >> 1) - 50, (Display.getScreenHeight() >> 1) + 10, 100, 15);

		if (cursorVisible)
		{
			painter.setColor(ColorPalette.CURSOR);
			// Cursor x is (width + text width) / 2, since + binds before >>: with width 240 and a
			// 40-pixel name it is 140, just right of text centered on 120.
			if (activeField == 1)
				painter.drawText("|", Display.getScreenWidth() + Fonts.font.stringWidth(playerName) >> 1, (Display.getScreenHeight() >> 1) + cursorY, Graphics.TOP | Graphics.LEFT);
			else
				painter.drawText("|", Display.getScreenWidth() + Fonts.font.stringWidth(phoneNumber) >> 1, (Display.getScreenHeight() >> 1) + cursorY, Graphics.TOP | Graphics.LEFT);

		}
		painter.setColor(ColorPalette.TEXT);
		painter.drawText(playerName, Display.getScreenWidth() >> 1, (Display.getScreenHeight() >> 1) - 35, Graphics.HCENTER | Graphics.TOP);
		painter.drawText(phoneNumber, Display.getScreenWidth() >> 1, (Display.getScreenHeight() >> 1) + 10, Graphics.HCENTER | Graphics.TOP);
		painter.drawText(nameHint, Display.getScreenWidth() >> 1, (Display.getScreenHeight() >> 1) + 45, Graphics.HCENTER | Graphics.TOP);
		painter.drawText(phoneHint, Display.getScreenWidth() >> 1, (Display.getScreenHeight() >> 1) + 45 + Fonts.font.getHeight(), Graphics.HCENTER | Graphics.TOP);

		painter.setColor(ColorPalette.TEXT);
		painter.drawText(Localization.translate("ID_SAVE"), 1, Display.getScreenHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
		painter.setColor(ColorPalette.TEXT);
		painter.drawText(Localization.translate("ID_BACK"), Display.getScreenWidth() - 1, Display.getScreenHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);
	}

	public final long getDelay()
	{
		return 100;
	}

	public final void update()
	{
		cursorVisible = !cursorVisible;
	}

	public final void onShow()
	{
		if (wasMusicPlaying)
		{
			MusicPlayer.setSoundEnabled(true);
			if (music != null)
				music.play();
		}
	}

	public final void onHide()
	{
		// The static flag remembers whether sound was on when hidden; sound then stays off until
		// onShow restores it.
		if (MusicPlayer.isSoundEnabled())
			wasMusicPlaying = true;
		else
			wasMusicPlaying = false;

		MusicPlayer.setSoundEnabled(false);
	}
}
