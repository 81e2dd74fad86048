/*
 * Feeds a score screen the GAME_URL property, a per-level key, and this level's player and score.
 * It also paints the panel, the upload prompt and the connecting text, and stores the scores it
 * receives.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import puzzles.wordsearch.Main;

public final class LevelMenu extends ScoreScreen
{
	private int level;
	private boolean connecting;
	/**
	 * Three levels, each with a name list and a score list, shared by every LevelMenu; level must
	 * be 0 to 2 to index it.
	 */
	private static Vector[][] scoreTables = new Vector[3][2];


	public LevelMenu(int i, int level)
	{
		super(Main.getInstance().getAppProperty("GAME_URL"), "WrdSch" + level, 0);
		this.level = level;
	}

	protected final void paintPanel(Painter painter)
	{
		painter.setColor(ColorPalette.FRAME);
		painter.fillRect(0, 0, Display.getScreenWidth(), Display.getScreenHeight());
		painter.setColor(ColorPalette.HIGHLIGHT | ColorPalette.FRAME);
		painter.fillRect(Display.getScreenWidth() / 8, Display.getScreenHeight() / 8, Display.getScreenWidth() - Display.getScreenWidth() / 4,
				Display.getScreenHeight() - Display.getScreenHeight() / 4);

		// Toggled on every panel paint, so the connecting text alternates between the background
		// and text colors.
		connecting = !connecting;
	}

	protected final void paintUploadDialog(Painter painter)
	{
		painter.setColor(ColorPalette.TEXT);
		painter.fillRect(0, 0, Display.getScreenWidth(), Display.getScreenHeight());
		painter.setColor(ColorPalette.BACKGROUND);
		painter.drawText(Localization.translate("ID_ASK_UPLOAD"), Display.getScreenWidth() >> 1, Display.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);

		painter.fillTranslucentRect(0, Display.getScreenHeight() - 20, Display.getScreenWidth(), 20, ColorPalette.BACKGROUND);
		painter.drawText(Localization.translate("ID_YES"), 1, Display.getScreenHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
		painter.drawText(Localization.translate("ID_NO"), Display.getScreenWidth() - 1, Display.getScreenHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);
	}

	protected final void paintConnecting(Painter painter)
	{
		if (connecting)
			painter.setColor(ColorPalette.BACKGROUND);
		else
			painter.setColor(ColorPalette.TEXT);
		painter.drawText("Connecting . . . ", Display.getScreenWidth() / 2, Display.getScreenHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final String getPlayerId()
	{
		return WinScreen2.getInstance().phoneNumber;
	}

	public final String getPlayerName()
	{
		// Falls back to a fixed name when the stored one is null, empty or the text "null".
		if (WinScreen2.getInstance().playerName == null || WinScreen2.getInstance().playerName.equals("null") || WinScreen2.getInstance().playerName.equals(""))
			return "abudallah";

		return WinScreen2.getInstance().playerName;
	}

	public final int getScore()
	{
		// Negated so a shorter time ranks higher: 42 seconds gives -42.
		return -(int) WordSearchScreen.elapsedSeconds;
	}

	public final void onScoresReceived(String[] names, int[] scores)
	{
		int missingNames = 0;
		for (int i = 0; i < names.length; ++i)
		{
			if (names[i] == null)
				++missingNames;
		}
		// When exactly ten names are null, the stored tables are left unchanged.
		if (missingNames == 10)
			return;

		for (int i = 0; i < scoreTables.length; ++i)
		{
			scoreTables[i][0] = Preferences.getInstance().readVector("NAME" + i);
			scoreTables[i][1] = Preferences.getInstance().readVector("SCORE" + i);
		}

		scoreTables[level][0].removeAllElements();
		scoreTables[level][1].removeAllElements();

		for (int i = 0; i < names.length; ++i)
		{
			// Null names become a fixed default name; a score of 0 is stored as 500, and any other
			// is negated back, so -42 is saved as "42".
			scoreTables[level][0].addElement(names[i] == null ? "Abdullah" : names[i]);
			scoreTables[level][1].addElement("" + (scores[i] == 0 ? 500 : -1 * scores[i]));
		}

		Preferences.getInstance().save();
		HighScoreScene.sortScores(scoreTables);
	}

	public final long getDelay()
	{
		return 100;
	}

	public final void load()
	{
		connecting = false;
	}
}
