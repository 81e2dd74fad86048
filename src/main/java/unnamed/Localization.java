package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Maintains the locales discovered and the string table of the current
 * locale.
 */
public final class Localization {

    /** The locale IDs. */
    private static Vector localeIds = new Vector();

    /** The locale names. */
    private static Vector localeNames = new Vector();

    /** The default locale's index at the last loading. */
    private static int defaultIndex = 0;

    /** The current locale's index. */
    private static int localeIndex = 0;

    /** The symbols table. */
    private static Hashtable strings = null;

    /** Doesn't allow the class to be instantiated from the outside. */
    private Localization() {
    }

    /**
     * Indexes the available locales (if any) and seeks for the stored or
     * system locale among them.
     * 
     * @param localeList The list containing the locale identifiers.
     */
    public static void loadLocales(XmlNode localeList) {
        // With no locale children the lists are left as they were.
        XmlNode[] rootNodes = localeList.getChildren("locale");
        if (rootNodes == null)
            return;

        localeIds.removeAllElements();
        localeNames.removeAllElements();

        // Collect the locale identifiers information.
        for (int i = 0; i < rootNodes.length; ++i) {
            String locale = rootNodes[i].getAttribute("id");
            localeIds.addElement(locale);

            locale = rootNodes[i].getAttribute("name");
            // Right-to-left names are shaped before they are stored.
            if (ArabicText.hasRightToLeft(locale))
                locale = ArabicText.shapeArabic(locale);

            localeNames.addElement(locale);
        }

        // Seek for the stored locale, falling back to the first one.
        String defaultLocale = Preferences.getInstance().getString(
                "LANG", systemLocale());
        // Only the first two characters are checked against the IDs, so a stored value shorter
        // than two characters throws. The fallback localeAt(0) needs at least one locale.
        defaultLocale = (localeNames != null && localeIds.contains(defaultLocale.substring(0, 2))) ? defaultLocale
                : localeAt(0);

        // The match is exact on the full string. If nothing matches, defaultIndex keeps its
        // earlier value, which starts at 0.
        for (int i = 0; i < localeIds.size(); ++i) {
            String l = (String) localeIds.elementAt(i);
            if (l.equals(defaultLocale))
                defaultIndex = i;
        }

        localeIndex = defaultIndex;
    }

    /**
     * Gets the locale ID at the given index.
     * 
     * @param i The locale's index.
     * @return The locale ID.
     */
    private static String localeAt(int i) {
        return (String) localeIds.elementAt(i);
    }

    /**
     * Sets a new locale.
     * 
     * @param i The locale's index.
     */
    public static void setLocale(int i) {
        if (localeIndex == i)
            return;

        // Clearing the table makes the next translate call load the new locale's file.
        Preferences.getInstance().putString(localeAt(i), "LANG");
        localeIndex = i;
        strings = null;
    }

    /**
     * Translates the given string to the language corresponding to the current
     * locale.
     * 
     * @param id The string to be translated.
     * @return The string's translation, or the string itself if not found.
     */
    public static String translate(String id) {
        if (id == null)
            return null;

        // Load the string table if empty or the locale has been changed.
        if (strings == null) {
            // Figure out the root name, in order to load correct string table.
            String root = "strings";
            if (root.indexOf('/') == 0)
                root = root.substring(1);

            // The file name is "/strings." plus the locale ID, for example "/strings.en". With no
            // locales, the system language code is used instead.
            strings = loadStrings(localeIds.size() == 0 ? "/" + root
                    + "." + systemLocale() : "/" + root + "."
                    + localeIds.elementAt(localeIndex));
        }

        // Attempt to translate.
        String trans = (String) strings.get(id.toUpperCase());
        // Keys are stored uppercase, so lookups ignore case. An unknown ID comes back unchanged.
        return trans != null ? trans : id;
    }

    /**
     * Loads and parses a string table form a file.
     * 
     * @param name The string table file.
     */
    private static Hashtable loadStrings(String name) {
        Hashtable strings = new Hashtable(32);

        // Load the file and parse the xml. Return the clean table if failed.
        XmlParser parser = new XmlParser();
        XmlNode root = parser.parse(ResourceStream.open(name), true);
        // If parsing fails, the table is empty and every ID translates to itself.
        if (root == null || root.hasError())
            return strings;

        // Parse the nodes and collect the text.
        for (int i = 0; i < root.getChildCount(); ++i) {
            XmlNode node = root.getChild(i);

            String token = node.getName();
            String text = node.getValue();

            if (token != null && !strings.containsKey(token.toUpperCase()) && text != null) {
                if (ArabicText.hasRightToLeft(text))
                    text = ArabicText.shapeArabic(text);
                // Text is shaped for right-to-left display before it is stored.
                strings.put(token.toUpperCase(), text);
            }
        }

        return strings;
    }

    /**
     * Gets the system locale's two letter language code.
     * 
     * @return The locale.
     */
    private static String systemLocale() {
        String locale = System.getProperty("microedition.locale");
        // Keeps the two-letter language part, so "en-US" gives "en".
        return locale.substring(0, 2);
    }

    /**
     * Checks wheather the current locale is Arabic or not.
     * 
     * @return True if the locale is Arab, false otherwise.
     */
    public static boolean isArabic() {
        // The comparison with "ar" ignores case.
        return localeAt(localeIndex).toLowerCase().equals("ar");
    }
}
