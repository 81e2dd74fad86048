package unnamed;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet headless in this JVM and plays it through the canvas's key methods.
 */
final class Game {

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3,
            RIGHT = -4, POUND = 35, BACKSPACE = -8;

    /** The image that the canvas paints into. */
    private static Image frame;

    private Game() {
    }

    /**
     * Starts the MIDlet with the JAD's properties and GAME_URL pointing at the port.
     */
    static void start(int scorePort) throws IOException {
        File jad = File.createTempFile("wordsearch", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-1: WordSearch, , puzzles.wordsearch.Main\nMIDlet-Name: WordSearch\n"
                + "MIDlet-Vendor: Puzzles\nMIDlet-Version: 1.0.0\n"
                + "GAME_URL: http://127.0.0.1:" + scorePort + "/scores\n");
        out.close();
        Headless.main(new String[] { "--logCallLocation", "false", "--appclassloader", "system",
                "puzzles.wordsearch.Main", "--propertiesjad", jad.getPath() });
    }

    /** Answers the sound prompt and waits for the main menu. */
    static void toMenu(boolean sound) {
        await(SoundPromptScene.getInstance());
        press(sound ? LEFT_SOFT : RIGHT_SOFT);
        await(MainMenuScreen.getInstance());
    }

    static void press(int keyCode) {
        Display.getInstance().keyPressed(keyCode);
        Display.getInstance().keyReleased(keyCode);
        paint();
    }

    /**
     * Paints a frame of the canvas, as the phone's display does after each key (the headless
     * emulator paints nothing itself).
     */
    static void paint() {
        if (frame == null) {
            frame = Image.createImage(240, 320);
        }
        if (takesKeys()) {
            Display.getInstance().render(Painter.getInstance(frame.getGraphics()));
        }
    }

    static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    /** Whether the display shows its screen and passes keys to it. */
    private static boolean takesKeys() {
        return ((Byte) get(Display.getInstance(), "state")).byteValue() == 3;
    }

    static Scene current() {
        return (Scene) get(Display.getInstance(), "currentScreen");
    }

    /** Waits until the screen is the current one and takes keys. */
    static void await(Scene screen) {
        long end = System.currentTimeMillis() + 20000;
        while (current() != screen || !takesKeys()) {
            if (System.currentTimeMillis() > end) {
                fail("the screen " + screen + " did not show; the current one is " + current());
            }
            sleep(20);
        }
        paint();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads a field, static when target is a Class. */
    static Object get(Object target, String name) {
        try {
            Class type = target instanceof Class ? (Class) target : target.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target instanceof Class ? null : target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a static field. */
    static void set(Class type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The platform's player behind the tune. */
    static javax.microedition.media.Player player(MusicPlayer music) {
        return (javax.microedition.media.Player) get(get(music, "player"), "player");
    }

    /** Whether the tune's MIDI sequencer is running. */
    static boolean playing(MusicPlayer music) {
        return ((javax.sound.midi.Sequencer) get(player(music), "sequencer")).isRunning();
    }

    /** Moves the board's cursor to the cell. */
    static void moveTo(int row, int column) {
        WordSearchScreen board = WordSearchScreen.getInstance();
        int right = Localization.isArabic() ? LEFT : RIGHT;
        int left = Localization.isArabic() ? RIGHT : LEFT;
        for (int i = 0; i < 40 && ((Integer) get(board, "cursorRow")).intValue() != row; i++) {
            press(((Integer) get(board, "cursorRow")).intValue() < row ? DOWN : UP);
        }
        for (int i = 0; i < 40 && ((Integer) get(board, "cursorCol")).intValue() != column; i++) {
            press(((Integer) get(board, "cursorCol")).intValue() < column ? right : left);
        }
    }

    /**
     * Selects the cells one after the other. A press that only drops the selection ending on a
     * found word is repeated, as the player sees no cell marked.
     */
    static void select(int[][] cells) {
        for (int i = 0; i < cells.length; i++) {
            moveTo(cells[i][0], cells[i][1]);
            press(FIRE);
            if (i == 0 && ((Integer) get(WordSearchScreen.getInstance(), "selectedCount")).intValue() == 0) {
                press(FIRE);
            }
        }
    }

    /** The cells of the word on the board, found as a player finds them, or null. */
    static int[][] find(String word) {
        KeyEntry[][] grid = (KeyEntry[][]) get(WordSearchScreen.getInstance(), "grid");
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                for (int dr = -1; dr <= 1; dr++) {
                    for (int dc = -1; dc <= 1; dc++) {
                        int[][] cells = new int[word.length()][];
                        for (int i = 0; i < word.length(); i++) {
                            int rr = r + i * dr, cc = c + i * dc;
                            if ((dr == 0 && dc == 0) || rr < 0 || cc < 0 || rr >= grid.length
                                    || cc >= grid[rr].length || grid[rr][cc].getKey() != word.charAt(i)) {
                                cells = null;
                                break;
                            }
                            cells[i] = new int[] { rr, cc };
                        }
                        if (cells != null) {
                            return cells;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Finds the word and checks it with Answer. */
    static void answer(String word) {
        select(find(word));
        press(LEFT_SOFT);
    }

    /** The board's words, in the order of its found flags. */
    static String[] words() {
        return (String[]) get(WordSearchScreen.getInstance(), "words");
    }

    /** The menu on screen. */
    static Menu menu() {
        return (Menu) get(MainMenuScreen.getInstance(), "currentMenu");
    }

    /** The menu item index of the menu on screen that is selected. */
    static int selectedIndex() {
        return menu().getItem(menu().getSelectedIndex()).getIndex();
    }

    /** Moves down the menu on screen to the item with the index and selects it. */
    static void choose(int index) {
        for (int i = 0; i < 12 && selectedIndex() != index; i++) {
            press(DOWN);
        }
        if (selectedIndex() != index) {
            fail("no menu item " + index);
        }
        press(FIRE);
    }
}
