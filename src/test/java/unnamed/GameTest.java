/*
 * Plays the game on one MIDlet that is started once for the class, with a local score server on a
 * free port that the JAD's GAME_URL names. JUnit runs the tests in ascending name order, so job01
 * to job11 form a single session: each test starts on the screen the previous one left, usually
 * the main menu, and must leave the game where the next one expects it. Names with a letter after
 * the number sort after the plain one, because capitals come before small letters: job03b to
 * job03d run between job03 and job04, and job05b and job05c keep playing the board that job05
 * opened. The font and fill checks paint into their own images and press no keys.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

/**
 * The jobs of the game, played in order on one running MIDlet as a player plays them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /**
     * The port both of the score server and of the MIDlet's GAME_URL; job09a also points
     * ScoreClient at it.
     */
    private static int port;
    /**
     * Set to null by job09b once it is stopped, so stopServer does not stop it a second time.
     */
    private static HttpServer scoreServer;

    @BeforeClass
    public static void startGame() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed again so that the score
        // server can bind that port.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        // Started before the MIDlet, whose JAD names this port in GAME_URL.
        scoreServer = scoreserver.ScoreServer.start(port);
        Game.start(port);
    }

    @AfterClass
    public static void stopServer() {
        // Null when job09b has already stopped the server, or when startGame failed before
        // assigning it.
        if (scoreServer != null) {
            scoreServer.stop(0);
        }
    }

    /**
     * Sends a form straight to the score server, without the game, and returns the HTTP status:
     * 200 for a=21 with a whole-number sc, 400 for a request the server does not know.
     */
    private static int post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/scores")
                .openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return connection.getResponseCode();
    }

    /** Starts an Easy game of animals from the main menu. */
    private static void newEasyGame() {
        // Item 13 opens a submenu whose first item is 14, as job03 shows; choosing 14 there
        // returns to the main menu, and job05 then finds a board of 6 rows with 3 words.
        Game.choose(13);
        Game.choose(14);
        Game.await(MainMenuScreen.getInstance());
        // Items 1 and then 18 lead to the board; await blocks until it shows and takes keys, so no
        // key is lost before it is ready.
        Game.choose(1);
        Game.choose(18);
        Game.await(WordSearchScreen.getInstance());
    }

    @Test
    public void job01StartShowsTheSoundPromptOnSeededTablesInTheFirstLocale() throws Exception {
        // Game.start returns before the first scene is up, so await polls for it for up to 20
        // seconds.
        Game.await(SoundPromptScene.getInstance());
        assertEquals(240, Display.getScreenWidth());
        assertEquals(320, Display.getScreenHeight());
        assertTrue(Fonts.font.isBitmap());
        assertFalse(Localization.isArabic());
        assertEquals("Back", Localization.translate("ID_BACK"));
        // Tables are indexed [level][0 names, 1 times]; these two values show that the seeded
        // tables were loaded.
        assertEquals("50", HighScoreScene.getTables()[0][1].firstElement());
        assertEquals("600", HighScoreScene.getTables()[2][1].lastElement());

        // The emulator pauses the MIDlet when its window is minimised and resumes it on restore.
        Display display = Display.getInstance();
        // Pausing and resuming the MIDlet must keep the same Display and leave the sound prompt on
        // screen, rather than starting the game again.
        MIDletAccess midlet = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
        midlet.pauseApp();
        midlet.startApp();
        assertSame(display, Display.getInstance());
        assertSame(SoundPromptScene.getInstance(), Game.current());
    }

    @Test
    public void job02SoundPromptYesTurnsSoundOnAndLeadsToTheMenuAndItsTune() {
        // Answers yes with the left soft key.
        Game.toMenu(true);
        assertTrue(MusicPlayer.isSoundEnabled());
        // Checks both the MIDI sequencer and the player's state, so a tune marked started but
        // silent would fail.
        assertTrue(Game.playing(MainMenuScreen.music));
        assertEquals(javax.microedition.media.Player.STARTED, Game.player(MainMenuScreen.music).getState());
    }

    @Test
    public void job03MenuMovesWithWrapOpensSubmenusAndGoesBack() {
        // Indexes are the items' own numbers, not positions: UP from item 1 wraps to item 5, and
        // DOWN wraps back.
        assertEquals(1, Game.selectedIndex());
        Game.press(Game.UP);
        assertEquals(5, Game.selectedIndex());
        Game.press(Game.DOWN);
        assertEquals(1, Game.selectedIndex());

        // Entering submenu 13 gives 3 items with a parent; RIGHT_SOFT returns to the root of 8
        // items with 13 still selected.
        Game.choose(13);
        assertEquals(14, Game.selectedIndex());
        assertEquals(3, Game.menu().getItemCount());
        assertNotNull(Game.menu().getParent());
        Game.press(Game.RIGHT_SOFT);
        assertEquals(13, Game.selectedIndex());
        assertEquals(8, Game.menu().getItemCount());
        assertNull(Game.menu().getParent());
    }

    @Test
    public void job04SettingsChangeLevelLanguageAndSound() {
        // Item 16 in the same submenu gives level 2, which sets 10 words on a 10 by 10 board.
        Game.choose(13);
        Game.choose(16);
        Game.await(MainMenuScreen.getInstance());
        assertEquals(2, WordSearchScreen.level);
        assertEquals(10, WordSearchScreen.wordCount);
        assertEquals(10, WordSearchScreen.rows);
        assertEquals(10, WordSearchScreen.columns);

        // Submenu 7 switches the language: 8 to Arabic, 9 back again.
        Game.choose(7);
        Game.choose(8);
        Game.await(MainMenuScreen.getInstance());
        assertTrue(Localization.isArabic());
        // The expected value goes through the same shaping the game applies, so presentation forms
        // are compared rather than raw letters.
        assertEquals(ArabicText.shapeArabic("\u0631\u062c\u0648\u0639"), Localization.translate("ID_BACK"));
        Game.choose(7);
        Game.choose(9);
        Game.await(MainMenuScreen.getInstance());
        assertFalse(Localization.isArabic());

        // Keeps the tune from before, so it is checked to have stopped even if the menu's field is
        // replaced.
        MusicPlayer tune = MainMenuScreen.music;
        Game.choose(6);
        Game.choose(11);
        Game.await(MainMenuScreen.getInstance());
        assertFalse(Game.playing(tune));
        assertFalse(Game.playing(MainMenuScreen.music));
        // The default given is the opposite of the expected value, so the check passes only when
        // the setting was really stored.
        assertFalse(Preferences.getInstance().getBoolean("EXTSOUND", true));
        Game.choose(6);
        Game.choose(10);
        Game.await(MainMenuScreen.getInstance());
        assertTrue(Game.playing(MainMenuScreen.music));
        assertTrue(Preferences.getInstance().getBoolean("EXTSOUND", false));
    }

    @Test
    public void job05PlayFindsAWordWhichChangesColourWhileTheTimerRuns() {
        newEasyGame();
        // The board from newEasyGame has 6 rows and 3 words.
        assertEquals(6, ((KeyEntry[][]) Game.get(WordSearchScreen.getInstance(), "grid")).length);
        String[] words = Game.words();
        assertEquals(3, words.length);
        // The cells are taken before answering, so the first one can be checked for its found mark
        // afterwards.
        int[][] cells = Game.find(words[0]);
        Game.answer(words[0]);
        assertEquals(1, WordSearchScreen.foundCount);
        assertTrue(((boolean[]) Game.get(WordSearchScreen.getInstance(), "foundFlags"))[0]);
        KeyEntry[][] grid = (KeyEntry[][]) Game.get(WordSearchScreen.getInstance(), "grid");
        assertTrue(grid[cells[0][0]][cells[0][1]].found);
        assertTrue(Game.playing((MusicPlayer) Game.get(WordSearchScreen.class, "correctSound")));
        // 1100 ms lets at least one whole second pass on the game's timer.
        Game.sleep(1100);
        assertTrue(WordSearchScreen.elapsedSeconds >= 1);
    }

    /** The box around the pixels that are not white, as {left, top, right, bottom}. */
    private static int[] inked(Image image) {
        // Reads every pixel; a blank image returns {MAX_VALUE, MAX_VALUE, -1, -1}.
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int[] box = { Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1 };
        for (int i = 0; i < rgb.length; i++) {
            // Alpha is masked off, so only the colour decides whether a pixel counts as ink.
            if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) {
                int x = i % image.getWidth(), y = i / image.getWidth();
                // Right and bottom are inclusive, so a fill 20 wide and 30 high at (40, 10) gives
                // {40, 10, 59, 39}.
                box = new int[] { Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y) };
            }
        }
        return box;
    }

    private static int[] drawn(String text, int x, int y, int anchor) throws Exception {
        // Draws with the game's current font.
        return drawn(Fonts.font.bitmapFont, text, x, y, anchor);
    }

    /** A painter over the image, as the canvas has one over its frame. */
    private static Painter painter(Image image) throws Exception {
        // Painter is built by reflection over an image of the test's own, so drawing never touches
        // the game's frame.
        Constructor make = Painter.class.getDeclaredConstructor(new Class[] { Graphics.class });
        make.setAccessible(true);
        return (Painter) make.newInstance(new Object[] { image.getGraphics() });
    }

    private static int[] drawn(BitmapFont font, String text, int x, int y, int anchor) throws Exception {
        // A new mutable image is white, so only the black text counts as ink.
        Image image = Image.createImage(200, 60);
        Painter painter = painter(image);
        painter.setColor(0);
        font.draw(painter, text, x, y, anchor);
        return inked(image);
    }

    @Test
    public void job03dAFillIsPlacedWhereItIsAsked() throws Exception {
        Image image = Image.createImage(200, 60);
        // Even a translucent fill in the background colour must ink exactly the asked rectangle,
        // with nothing spilling past it.
        painter(image).fillTranslucentRect(40, 10, 20, 30, ColorPalette.BACKGROUND);
        assertArrayEquals(new int[] { 40, 10, 59, 39 }, inked(image));
    }

    @Test
    public void job03bTextIsPlacedAtItsAnchor() throws Exception {
        BitmapFont font = Fonts.font.bitmapFont;
        int width = font.stringWidth("HILL");
        int height = font.getHeight();
        int[] box = drawn("HILL", 40, 10, Graphics.LEFT | Graphics.TOP);
        // At LEFT|TOP the ink must be wider than half the string's advance and end inside it.
        assertTrue(box[2] - box[0] > width / 2 && box[2] < 40 + width);
        // Each anchor is given the point that the left-top box implies, half or all of the width
        // and height along or the baseline down, and must yield the same box.
        assertArrayEquals(box, drawn("HILL", 40 + width / 2, 10 + height / 2, Graphics.HCENTER | Graphics.VCENTER));
        assertArrayEquals(box, drawn("HILL", 40 + width, 10 + height, Graphics.RIGHT | Graphics.BOTTOM));
        assertArrayEquals(box, drawn("HILL", 40, 10 + font.baseline, Graphics.LEFT | Graphics.BASELINE));
    }

    @Test
    public void job03cAGlyphShowsNoInkOfItsNeighbourInEitherFont() throws Exception {
        // Each cached font draws "I" with its baseline at row 20 + baseline; its lowest ink must
        // lie above that row.
        for (String id : new String[] { "f1", "f2" }) {
            BitmapFont font = TextFont.getCached(id).bitmapFont;
            assertTrue(id, drawn(font, "I", 40, 20 + font.baseline, Graphics.LEFT | Graphics.BASELINE)[3] < 20 + font.baseline);
        }
    }

    @Test
    public void job05bABrokenLineOrAWrongWordCountsNothing() {
        String[] words = Game.words();
        int[][] cells = Game.find(words[1]);
        Game.select(new int[][] { cells[0] });
        // Two rows away is never next to the first cell and stays inside the 6 rows: rows 0 to 2
        // go down, rows 3 to 5 go up.
        Game.moveTo(cells[0][0] + (cells[0][0] < 3 ? 2 : -2), cells[0][1]);
        Game.press(Game.FIRE);
        assertEquals(0, ((Integer) Game.get(WordSearchScreen.getInstance(), "selectedCount")).intValue());

        // Only the first two cells of word 1 are answered, so the count stays 1 and its flag stays
        // false.
        Game.select(new int[][] { cells[0], cells[1] });
        Game.press(Game.LEFT_SOFT);
        assertEquals(1, WordSearchScreen.foundCount);
        assertFalse(((boolean[]) Game.get(WordSearchScreen.getInstance(), "foundFlags"))[1]);
    }

    @Test
    public void job05cPauseStopsTheTimerAndPoundRevealsTheAnswers() {
        // RIGHT_SOFT toggles the pause; 1200 ms with no change in elapsedSeconds shows the timer
        // stopped.
        Game.press(Game.RIGHT_SOFT);
        assertTrue(WordSearchScreen.paused);
        long time = WordSearchScreen.elapsedSeconds;
        Game.sleep(1200);
        assertEquals(time, WordSearchScreen.elapsedSeconds);
        Game.press(Game.RIGHT_SOFT);
        assertFalse(WordSearchScreen.paused);
        // POUND reveals the answers.
        Game.press(Game.POUND);
        assertTrue(WordSearchScreen.revealed);
        // These two soft keys, in this order, leave the revealed board for the main menu, where
        // job06 starts.
        Game.press(Game.RIGHT_SOFT);
        Game.press(Game.LEFT_SOFT);
        Game.await(MainMenuScreen.getInstance());
    }

    @Test
    public void job06FinishingWithoutARecordShowsTheWinScreenWhoseLeftSoftKeyGoesToTheMenu() {
        // Sets the tenth easy time to "0" so that this finish makes no record and the plain win
        // screen follows; it is set back to "500" at the end for job06b.
        Vector easyTimes = Preferences.getInstance().readVector("SCORE0");
        easyTimes.setElementAt("0", 9);
        newEasyGame();
        String[] words = Game.words();
        for (int i = 0; i < words.length; i++) {
            Game.answer(words[i]);
        }
        Game.await(WinScreen.getInstance());
        MusicPlayer tune = (MusicPlayer) Game.get(WinScreen.class, "music");
        assertTrue(Game.playing(tune));
        Game.press(Game.LEFT_SOFT);
        Game.await(MainMenuScreen.getInstance());
        assertFalse(Game.playing(tune));
        easyTimes.setElementAt("500", 9);
    }

    @Test
    public void job06bFinishingWithARecordOpensTheNameEntry() {
        newEasyGame();
        String[] words = Game.words();
        Game.answer(words[0]);
        Game.answer(words[1]);
        // Waits over 2 seconds before the last word, so the saved time is at least 2.
        Game.sleep(2100);
        Game.answer(words[2]);
        Game.await(WinScreen2.getInstance());
        assertTrue(WordSearchScreen.elapsedSeconds >= 2);
    }

    @Test
    public void job07RecordSavesTheTypedNameWithTheGamesTime() {
        // Carries on from job06b's name entry.
        MusicPlayer tune = (MusicPlayer) Game.get(WinScreen2.class, "music");
        assertTrue(Game.playing(tune));
        // Quick repeats of a key cycle its letters: '5' twice gives K, '2' twice gives B.
        Game.press('5');
        Game.press('5');
        Game.press('2');
        Game.press('2');
        assertEquals("KB", WinScreen2.getInstance().playerName);
        // BACKSPACE drops the B; the pause then ends the repeat window, so the next '2' adds a new
        // A instead of cycling the K.
        Game.press(Game.BACKSPACE);
        Game.sleep(1100);
        Game.press('2');
        assertEquals("KA", WinScreen2.getInstance().playerName);
        // DOWN moves to the phone field, where the digits are typed as they are.
        Game.press(Game.DOWN);
        Game.press('5');
        Game.press('5');
        assertEquals("55", WinScreen2.getInstance().phoneNumber);
        Game.press(Game.LEFT_SOFT);
        Game.await(HighScoreScene.getInstance());
        assertFalse(Game.playing(tune));
        Vector names = HighScoreScene.getTables()[0][0];
        Vector times = HighScoreScene.getTables()[0][1];
        assertEquals(10, names.size());
        assertEquals("KA", names.elementAt(0));
        assertEquals(String.valueOf(WordSearchScreen.elapsedSeconds), times.elementAt(0));
        // The new record pushes the last of the ten out, so 450 becomes the last time.
        assertEquals("450", times.lastElement());
    }

    @Test
    public void job08HighScoresSwitchTheLevelWithWrapAndGoBack() {
        // LEFT wraps from level 0 to 2; RIGHT twice goes from 2 to 0 and then to 1.
        assertEquals(0, ((Integer) Game.get(HighScoreScene.getInstance(), "selectedLevel")).intValue());
        Game.press(Game.LEFT);
        assertEquals(2, ((Integer) Game.get(HighScoreScene.getInstance(), "selectedLevel")).intValue());
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        assertEquals(1, ((Integer) Game.get(HighScoreScene.getInstance(), "selectedLevel")).intValue());
        Game.press(Game.RIGHT_SOFT);
        Game.await(MainMenuScreen.getInstance());
    }

    private static ScoreClient reply(String request) {
        ScoreClient client = ScoreClient.getInstance();
        assertTrue(client.submit(request));
        // Polls for up to 200 × 20 ms, about 4 seconds; the client must then no longer be busy.
        for (int i = 0; i < 200 && !client.hasResponse(); i++) {
            Game.sleep(20);
        }
        assertFalse(client.isBusy());
        return client;
    }

    @Test
    public void job09aScoreClientTellsScoresFromAnEmptyReplyAndARefusal() {
        // Points the client at this class's server.
        ScoreClient.setUrl("http://127.0.0.1:" + port + "/scores");
        // A query for a game id with no scores gets an empty reply, status 0; a=99 gets the
        // server's 400, status 2.
        assertEquals(0, reply("a=22&gid=WrdSch9&uph=1").status);
        ScoreClient.getInstance().close();
        assertEquals(2, reply("a=99").status);
        ScoreClient.getInstance().close();
    }

    @Test
    public void job09bOnlineScoresReplaceTheLevelsTableAndNoServerLeavesItUnchanged() throws Exception {
        // Scores go up negative and the server puts the higher sc first, so BOB's -30 comes before
        // ALICE's -42; the table shows them without the sign.
        assertEquals(200, post("a=21&gid=WrdSch0&un=ALICE&uph=1&sc=-42"));
        assertEquals(200, post("a=21&gid=WrdSch0&un=BOB&uph=2&sc=-30"));
        // Item 12 opens the high scores; LEFT_SOFT there fetches the online table.
        Game.choose(12);
        Game.await(HighScoreScene.getInstance());
        Game.press(Game.LEFT_SOFT);
        Game.await(HighScoreScene.getInstance());
        Vector names = HighScoreScene.getTables()[0][0];
        Vector times = HighScoreScene.getTables()[0][1];
        assertEquals("BOB", names.elementAt(0));
        assertEquals("30", times.elementAt(0));
        assertEquals("ALICE", names.elementAt(1));
        assertEquals("42", times.elementAt(1));
        assertEquals("Abdullah", names.elementAt(9));
        assertEquals("500", times.elementAt(9));

        // With the server stopped, another fetch must leave both the names and the times as they
        // were.
        scoreServer.stop(0);
        scoreServer = null;
        String before = names.toString() + times;
        Game.press(Game.LEFT_SOFT);
        Game.await(HighScoreScene.getInstance());
        assertEquals(before, HighScoreScene.getTables()[0][0].toString() + HighScoreScene.getTables()[0][1]);
        Game.press(Game.RIGHT_SOFT);
        Game.await(MainMenuScreen.getInstance());
    }

    @Test(timeout = 60000)
    public void job10HelpScrollsPausesAndGoesBack() {
        MusicPlayer tune = MainMenuScreen.music;
        // Item 3 opens help and the menu tune stops.
        Game.choose(3);
        Game.await(HelpScreen.getInstance());
        assertFalse(Game.playing(tune));
        assertTrue(((Vector) Game.get(HelpScreen.getInstance(), "lines")).size() > 10);
        // scrollY falling over 400 ms shows it scrolls by itself; after LEFT_SOFT it must stay
        // put.
        int y = ((Integer) Game.get(HelpScreen.getInstance(), "scrollY")).intValue();
        Game.sleep(400);
        int scrolled = ((Integer) Game.get(HelpScreen.getInstance(), "scrollY")).intValue();
        assertTrue(scrolled < y);
        Game.press(Game.LEFT_SOFT);
        y = ((Integer) Game.get(HelpScreen.getInstance(), "scrollY")).intValue();
        Game.sleep(400);
        assertEquals(y, ((Integer) Game.get(HelpScreen.getInstance(), "scrollY")).intValue());
        Game.press(Game.RIGHT_SOFT);
        Game.await(MainMenuScreen.getInstance());

        // A word wider than the width, down to each letter, is cut into pieces of one letter.
        assertEquals(4, ArabicText.wrapText(null, "HELP", 1, Fonts.font).size());
    }

    @Test
    public void job11AboutShowsItsLinesAndGoesBack() {
        // Item 4 opens About.
        Game.choose(4);
        Game.await(AboutScreen.getInstance());
        assertEquals(4, ((String[]) Game.get(AboutScreen.getInstance(), "aboutLines")).length);
        Game.press(Game.RIGHT_SOFT);
        Game.await(MainMenuScreen.getInstance());
    }
}
