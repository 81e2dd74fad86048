/*
 * Starts the MIDlet with no score server, answers no at the sound prompt, then in job12 stores a
 * score, turns sound on through the menu and exits. The tests run in name order, so job02 comes
 * before job12. Dropping the Preferences instance makes a new one read what the record store kept.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Sound off at the prompt, Exit from the menu, and what a new start reads back from the record
 * store.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RestartTest {

    @BeforeClass
    public static void startGame() throws Exception {
        // No server is started; the port only fills GAME_URL.
        Game.start(1);
    }

    @Test
    public void job02SoundPromptNoTurnsSoundOffAndStartsNoTune() {
        Game.toMenu(false);
        assertFalse(MusicPlayer.isSoundEnabled());
        assertFalse(Game.playing(MainMenuScreen.music));
    }

    @Test
    public void job12ExitQuitsAndANewStartKeepsTheTablesAndTheSoundSetting() {
        assertTrue(Preferences.getInstance().isFirstRun());
        // Time 7 on level 0 goes above every seeded time, into first place.
        HighScoreScene.addScore("KEPT", 7, 0);
        // Item 6 and then 10 turn the sound on.
        Game.choose(6);
        Game.choose(10);
        Game.await(MainMenuScreen.getInstance());
        // Takes the display's loop thread before item 5 exits, then waits up to 2 seconds for it
        // to end.
        Thread loop = (Thread) Game.get(Display.getInstance(), "thread");
        Game.choose(5);
        for (int i = 0; i < 100 && loop.isAlive(); i++) {
            Game.sleep(20);
        }
        assertFalse(loop.isAlive());

        // Clearing the singleton makes getInstance read the stored values again.
        Game.set(Preferences.class, "instance", null);
        assertFalse(Preferences.getInstance().isFirstRun());
        assertTrue(Preferences.getInstance().getBoolean("EXTSOUND", false));
        assertEquals("KEPT", HighScoreScene.getTables()[0][0].elementAt(0));
        assertEquals("7", HighScoreScene.getTables()[0][1].elementAt(0));
        assertEquals("600", HighScoreScene.getTables()[2][1].lastElement());
    }
}
