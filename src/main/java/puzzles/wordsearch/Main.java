package puzzles.wordsearch;

import java.util.Vector;

import jo.mrd.microedition.midlet.MIDlet;

import unnamed.Display;
import unnamed.HighScoreScene;
import unnamed.Localization;
import unnamed.Painter;
import unnamed.Preferences;
import unnamed.ResourcePack;
import unnamed.ResourceStream;
import unnamed.Scene;
import unnamed.SoundPromptScene;
import unnamed.Transition;
import unnamed.XmlNode;
import unnamed.XmlParser;

/**
 * Also acts as the Display's transition. It reports zero frames and paints nothing. Finishing it
 * destroys the app, and its next screen is the sound prompt.
 */
public class Main extends MIDlet implements Transition {

    /**
     * The single instance of this MIDlet class.
     */
    private static Main instance = null;

    /**
     * The configuration XML content, loaded from an embedded resource.
     */
    public static XmlNode config;

    /**
     * The lines of the paused message, split by the game screen as it draws it.
     */
    public static String[] pausedMessageLines;

    /**
     * Set by the first startApp; the platform calls startApp again to resume after pauseApp.
     */
    private boolean started = false;

    /**
     * Gets the single instance of this MIDlet.
     * @return
     * returns a singleton representation of the class <code>Main</code>
     */
    public static Main getInstance() {
        return instance;
    }

    /**
     * Gets the configuration.
     * @return
     * returns the parsed XmlNode object of the configs file;
     */
    public static XmlNode getConfig() {
        return config;
    }

    /**
     * MIDlet actual start method. called when app launched or resumed
     */
    public void startApp() {
        // A resume keeps the display, its screen and the game as they were.
        if (started)
            return;
        started = true;

        // load resources
        try {
            // The first failing load skips every later pack. The failure is only logged.
            ResourcePack.load("/fonts.res");      
            ResourceStream.loadPak("/0.pak");
            ResourceStream.loadPak("/1.pak");
            ResourceStream.loadPak("/2.pak");
            
        } catch (Exception e) {
            System.err.println("not found...");
        }

        // On first run, seeds three high-score tables of ten "PLAYER" entries each, with scores
        // stored as strings.
        if(Preferences.getInstance().isFirstRun()){
            Vector[][] data = new Vector[3][2];
            for (int i = 0; i < data.length; i++) {
                // Table i starts at (i + 1) * 50 and rises by 50 per entry. For example, table 0
                // holds 50..500 and table 2 holds 150..600.
                int value = ( i + 1 ) * 50;
                data[i][0] = new Vector();
                data[i][1] = new Vector();
                for (int j = 0; j < 10; j++) {
                    data[i][0].addElement("PLAYER");

                    data[i][1].addElement( value + "" );
                    value = value + 50;
                }
            }
            HighScoreScene.saveTables(data);
        }

        //load the resources
        try {
            // Loads the font pack again by a name without a leading slash. Any error is ignored.
            ResourcePack.load("fonts.res");
            
        } catch (Exception e) {
        }

        // Parse the configuration xml data file
        XmlParser xmlParser = new XmlParser();
        // The XML must be parsed before the locales can be read from it.
        config = xmlParser.parse(ResourceStream.open("config.xml"), true);
        
        // report a missing configuration file
        if (config == null || config.getChildCount() == 0) {
            // Only a message is printed here, and startup carries on.
            System.err.println("config.xml file missed");
        }

        // Always starts on the first locale listed in the config.
        Localization.loadLocales(config.getChild("locales"));
        Localization.setLocale(0);
        // Fixed logical display size of 240 by 320.
        Display.createInstance(240, 320);
        
        getController().setDisplay(Display.getInstance());
        // The transition is set before the display is started.
        Display.getInstance().setTransition(this);
        Display.getInstance().start();
    }

    /**
     * MIDlet exit point.
     * @param unconditional
     * is this a conditional or unconditional destroy
     */
    public void destroyApp(boolean unconditional) {
    }

    public int getFrameCount() {
        return 0;
    }

    public long getFrameDuration(int i) {
        return 0;
    }

    public void showFrame(int i) {
    }

    public void begin() {
    }

    public void paintFrame(Painter painter, int i) {
    }

    /**
     * Errors from destroyApp are swallowed so that notifyDestroyed always runs.
     */
    public void finish() {
        try{
            this.destroyApp(true);
        }catch(Exception exception){}
        notifyDestroyed();
    }

    public Scene getNextScreen() {
        return SoundPromptScene.getInstance();
    }

    public void onScreenLeave(Scene screen) {
    }

    public void onScreenEnter(Scene screen) {
    }

    public boolean shouldCollectGarbage() {
        return false;
    }

    /**
     * Stores the instance returned by getInstance. It stays null until the platform constructs
     * this MIDlet.
     */
    public Main() {
        instance = this;
    }
}
