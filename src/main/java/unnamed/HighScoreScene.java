/*
 * Shows the stored top-ten name and score tables for three levels, one level at a time, and keeps
 * those tables in Preferences. Each getTables call replaces the shared static array's vectors with
 * what Preferences reads under the NAME and SCORE keys, and saveTables writes them back and
 * flushes. addScore replaces one entry of a level and then calls sortScores, which reorders and
 * saves the level held in WordSearchScreen.level. While shown, update toggles the arrow flag every
 * 500 ms so the level arrows blink, and the arrow keys cycle the shown level.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final public class HighScoreScene extends BaseScreen {

    /** The unique instance of the High Score Scene. */
    private static HighScoreScene instance = null;

    /**
     * Scratch arrays filled by sortScores: the parsed scores of one level, and the names kept in
     * step with them as they are swapped.
     */
    private static long[] scores;
    private static String[] names;

    /** The background image. */
    private SpriteImage bgImage = null;

    /** The title image. */
    private SpriteImage titleImage = null;

    private SpriteImage leftArrow;

    private SpriteImage rightArrow;

    /**
     * Layout set in load: nameX and scoreX are the horizontal centres of the name and score
     * columns, and firstRowY is the top of the first row.
     */
    private int nameX;

    private int scoreX;

    private int firstRowY;

    /**
     * The level shown, 0 to 2; the left and right keys wrap it around that range, and it is the
     * first index into tables when rendering.
     */
    private int selectedLevel;

    /**
     * Flipped on every update, so the arrows are drawn on alternate 500 ms ticks and appear to
     * blink.
     */
    private boolean showArrows;

    /**
     * Indexed [level][column]: column 0 holds the names and column 1 the scores as decimal
     * strings, for three levels.
     */
    private static Vector tables[][] = new Vector[3][2];

    /**
     * Whether sound was enabled when the scene was last hidden; onShow uses it to restore sound
     * and music.
     */
    private static boolean soundWasOn;

    /**
     * @see Scene#load()
     */
    public void load() {
        // Each load starts on level 0 with the arrows visible.
        showArrows = true;
        selectedLevel = 0;
        nameX = 0x3c;
        scoreX = 0x6e;
        firstRowY = 0x5a;
        // A load failure is only printed; the images after the failing one in this block are not
        // attempted and keep their previous values.
        try {
            bgImage = SpriteImage.load("bg.png");
            titleImage = SpriteImage.load("ka2s.png");
            leftArrow = SpriteImage.load("left.png");
            rightArrow = SpriteImage.load("right.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @see Scene#unload()
     */
    public void unload() {
    }

    /**
     * Gets the unique instance of the high score scene.
     * 
     * @return The scene instance.
     */
    public static HighScoreScene getInstance() {
        if (instance == null) {
            instance = new HighScoreScene();
        }
        return instance;
    }

    /**
     * @see Scene#getDelay()
     */
    public long getDelay() {
        return 500L;
    }

    /**
     * @see BaseScreen#update()
     */
    public void update() {
        showArrows = !showArrows;
    }

    /**
     * @see Scene#keyPressed(int keyCode)
     */
    public void keyPressed(int keyCode) {
        // -6 and -7 are the soft-key actions from SceneCanvas. The left soft key opens a level menu
        // for the shown level.
        int action = Display.getInstance().getGameAction(keyCode);
        switch (action) {
            case -6:

                // Opens a level menu for the shown level starting at round 1; both the next and
                // the back screen point back to this scene.
                LevelMenu levelMenu = new LevelMenu(0, selectedLevel);
                levelMenu.startRound(1);
                levelMenu.setNextScreen(this);
                levelMenu.setBackScreen(this);
                Display.getInstance().changeScreen(levelMenu);
                break;
            // Left and right step through levels 0, 1, 2 with wraparound: left from 0 gives 2,
            // right from 2 gives 0.
            case Canvas.LEFT:
                if (selectedLevel == 0) {
                    selectedLevel = 2;
                } else {
                    selectedLevel--;
                }
                break;
            case Canvas.RIGHT:
                if (selectedLevel == 2) {
                    selectedLevel = 0;
                } else {
                    selectedLevel++;
                }
                break;
            case -7:
                Display.getInstance().changeScreen(
                        MainMenuScreen.getInstance());
                break;
        }
    }

    /**
     * @see Scene#render(Painter painter)
     */
    public void render(Painter painter) {
        painter.setFont(Fonts.font);
        painter.setColor(ColorPalette.MENU_BACKGROUND);
        painter.fillRect(0, 0, Display.getScreenWidth(), Display.getScreenHeight());
        painter.drawImage(bgImage, Display.getScreenWidth() >> 1, Display
                .getScreenHeight() >> 1, (Graphics.HCENTER | Graphics.VCENTER));

        // The title image is placed by its top-left corner, 35 pixels right of the screen centre
        // and 118 above it.
        painter.drawImage(titleImage, (Display.getScreenWidth() >> 1) + 35, (Display
                .getScreenHeight() >> 1)
                - 118, (Graphics.LEFT | Graphics.TOP));
        int titleOffset = 30;

        // The left arrow sits at x 30, y 60, and the level name starts just past its width.
        if (showArrows) {
            painter.drawImage(leftArrow, titleOffset, 0x3c,
                    (Graphics.LEFT | Graphics.TOP));
        }

        painter.setColor(ColorPalette.TEXT);
        // For Arabic the title is right-aligned at 30 plus its own width, so it covers the same
        // span as the left-aligned text that starts at x 30.
        if (Localization.isArabic()) {
            painter.drawText(Localization.translate("ID_SCORE_TITLE"),
                    titleOffset
                            + Fonts.font.stringWidth(Localization
                                    .translate("ID_SCORE_TITLE")),
                    0x3c - Fonts.font.getHeight(), (Graphics.RIGHT | Graphics.TOP));
        } else {
            painter.drawText(Localization.translate("ID_SCORE_TITLE"),
                    titleOffset, 0x3c - Fonts.font.getHeight(),
                    (Graphics.LEFT | Graphics.TOP));
        }

        // The right arrow follows the level name, at 30 plus the name's width plus the left
        // arrow's width.
        switch (selectedLevel) {
            case 0:
                if (showArrows) {
                    painter.drawImage(rightArrow, titleOffset
                            + Fonts.font.stringWidth(Localization
                                    .translate("ID_SCORE_LEVEL_EASY"))
                            + leftArrow.getWidth(), 0x3c, (Graphics.LEFT | Graphics.TOP));
                }
                painter.drawText(Localization.translate("ID_SCORE_LEVEL_EASY"),
                        titleOffset + leftArrow.getWidth(), 0x3c,
                        (Graphics.LEFT | Graphics.TOP));
                break;
            case 1:
                if (showArrows) {
                    painter.drawImage(rightArrow, titleOffset
                            + Fonts.font.stringWidth(Localization
                                    .translate("ID_SCORE_LEVEL_NORMAL"))
                            + leftArrow.getWidth(), 0x3c, (Graphics.LEFT | Graphics.TOP));
                }
                painter.drawText(Localization
                        .translate("ID_SCORE_LEVEL_NORMAL"), titleOffset
                        + leftArrow.getWidth(), 0x3c, (Graphics.LEFT | Graphics.TOP));
                break;
            case 2:
                if (showArrows) {
                    painter.drawImage(rightArrow, titleOffset
                            + Fonts.font.stringWidth(Localization
                                    .translate("ID_SCORE_LEVEL_HARD"))
                            + leftArrow.getWidth(), 0x3c, (Graphics.LEFT | Graphics.TOP));
                }
                painter.drawText(Localization.translate("ID_SCORE_LEVEL_HARD"),
                        titleOffset + leftArrow.getWidth(), 0x3c,
                        (Graphics.LEFT | Graphics.TOP));
                break;
        }

        int scoreY = firstRowY;
        // Draws ten rows, so each name and score vector of the shown level must hold at least ten
        // entries or elementAt throws; rows start at y 90 and step down by the font height.
        for (int k = 0; k < 10; k++) {
            painter.drawText(getTables()[selectedLevel][0].elementAt(k) + "",
                    nameX, scoreY, Graphics.HCENTER | Graphics.TOP);
            painter.drawText(getTables()[selectedLevel][1].elementAt(k)
                    .toString(), scoreX, scoreY, Graphics.HCENTER
                    | Graphics.TOP);
            scoreY += Fonts.font.getHeight();
        }
        painter.setColor(ColorPalette.TEXT);
        painter.drawText(Localization.translate("ID_BACK"),
                Display.getScreenWidth() - 1, Display.getScreenHeight() - 1,
                Graphics.RIGHT | Graphics.BOTTOM);

    }

    /**
     * Drops the entry at index 9 of the level's name and score vectors, appends the new name and
     * the score as a string, flushes, then sorts.
     */
    public static void addScore(String name, long score, int level) {
        getTables()[level][0].removeElementAt(9);
        getTables()[level][0].addElement(name);
        getTables()[level][1].removeElementAt(9);
        getTables()[level][1].addElement(score + "");
        Preferences.getInstance().flush();
        sortScores(getTables());

    }

    // Bubble sort scores
    public static void sortScores(Vector[][] scores) {
        // The array sizes come from level 0's name vector, while the entries are read from the
        // level in WordSearchScreen.level, so that level's vectors must hold at least as many
        // entries; Long.parseLong throws if a score string is not a decimal number.
        names = new String[scores[0][0].size()];
        HighScoreScene.scores = new long[scores[0][0].size()];
        for (int i = 0; i < scores[0][0].size(); i++) {
            names[i] = (String) scores[WordSearchScreen.level][0].elementAt(i);
            String tmpScore = (String) scores[WordSearchScreen.level][1]
                    .elementAt(i);
            HighScoreScene.scores[i] = Long.parseLong(tmpScore);
        }
        // Bubble sort in ascending order of score, swapping names alongside: for 5, 3, 8 the first
        // pass swaps 5 and 3, giving 3, 5, 8, and later passes change nothing.
        for (int i = 0; i < HighScoreScene.scores.length; i++) {
            for (int j = 0; j < HighScoreScene.scores.length - 1; j++) {
                if (HighScoreScene.scores[j] > HighScoreScene.scores[j + 1]) {
                    long tmpScore = HighScoreScene.scores[j];
                    String tmpName = names[j];

                    HighScoreScene.scores[j] = HighScoreScene.scores[j + 1];
                    names[j] = names[j + 1];

                    HighScoreScene.scores[j + 1] = tmpScore;
                    names[j + 1] = tmpName;
                }
            }
        }
        // Rebuilds the level's vectors from the sorted arrays, storing the scores back as strings,
        // then saves the argument array.
        getTables()[WordSearchScreen.level][0].removeAllElements();
        getTables()[WordSearchScreen.level][1].removeAllElements();
        for (int i = 0; i < HighScoreScene.scores.length; i++) {
            getTables()[WordSearchScreen.level][0].addElement(names[i]);
            getTables()[WordSearchScreen.level][1]
                    .addElement(HighScoreScene.scores[i] + "");
        }
        saveTables(scores);
    }

    public static Vector[][] getTables() {

        // Replaces every level's vectors with those read under the keys NAME0 to NAME2 and SCORE0
        // to SCORE2.
        for (int k = 0; k < tables.length; k++) {
            tables[k][0] = Preferences.getInstance().readVector(
                    "NAME" + k);
            tables[k][1] = Preferences.getInstance().readVector(
                    "SCORE" + k);

        }
        return tables;
    }

    /**
     * Writes each level under the same keys getTables reads, then flushes once after all writes.
     */
    public static void saveTables(Vector scores[][]) {
        for (int k = 0; k < scores.length; k++) {
            Preferences.getInstance().writeVector(scores[k][0], "NAME" + k);
            Preferences.getInstance().writeVector(scores[k][1], "SCORE" + k);
        }
        Preferences.getInstance().flush();
    }

    /**
     * Restores sound and restarts the main menu music only when onHide found sound enabled;
     * soundWasOn starts false, so showing before any hide leaves sound as it is.
     */
    public void onShow() {
        if (soundWasOn) {
            MusicPlayer.setSoundEnabled(true);
            MainMenuScreen.music.play();
        }

    }

    /**
     * Remembers the sound setting before muting, so onShow can undo the mute.
     */
    public void onHide() {
        if (MusicPlayer.isSoundEnabled()) {
            soundWasOn = true;
        } else {
            soundWasOn = false;
        }
        MusicPlayer.setSoundEnabled(false);
    }
}
