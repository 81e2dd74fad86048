/*
 * Checks rules that need no running MIDlet: the XML parser, keypad entry through a small editor of
 * one field, tag lookup in score replies, and Arabic shaping, reordering and UTF-8 decoding.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The rules under the jobs that run without the phone: reading XML, keypad entry, score replies
 * and Arabic text.
 */
public class RulesTest {

    /**
     * Turns the string into UTF-8 bytes, as the parser reads a stream.
     */
    private static XmlNode parse(String xml) throws Exception {
        return new XmlParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), true);
    }

    @Test
    public void xmlGivesElementsAttributesAndTrimmedText() throws Exception {
        // The declaration and the comment are skipped, single and double quotes both work, and
        // entities are decoded both in attributes and in text.
        XmlNode root = parse("<?xml version=\"1.0\"?><!-- c --><menu id='M'>"
                + "<item index=\"1\" title=\"A &amp; B\"/><item index=\"2\"> x &lt; y </item>"
                + "<ID_AR>\u0628\u0627\u0628</ID_AR></menu>");
        assertFalse(root.hasError());
        assertEquals("menu", root.getName());
        assertEquals("M", root.getAttribute("id"));
        assertEquals(3, root.getChildCount());
        assertEquals(2, root.getChildren("item").length);
        assertEquals("A & B", root.getChild("item").getAttribute("title"));
        // Text is trimmed, and an element that closes itself has a null value.
        assertEquals("x < y", root.getChild(1).getValue());
        assertNull(root.getChild(0).getValue());
        assertEquals("\u0628\u0627\u0628", root.getChild("ID_AR").getValue());
        // A name with no match gives null, not an empty array.
        assertNull(root.getChildren("locale"));
        assertNull(root.getChild("locale"));
    }

    @Test
    public void xmlReportsABrokenDocumentAndAMissingStream() throws Exception {
        // A wrong closing tag and an unquoted attribute both set the error flag; a null stream
        // gives no node at all.
        assertTrue(parse("<a><b></a>").hasError());
        assertTrue(parse("<a x=1/>").hasError());
        assertNull(new XmlParser().parse(null, true));
    }

    /** An editor of one field: length 1 is the name field, 2 the phone field. */
    private static final class Field implements TextEditor {
        StringBuffer text = new StringBuffer();
        int field = 1;

        public void insert(char ch) {
            text.append(ch);
        }

        public void overwrite(char ch) {
            // The keypad calls this to cycle the last letter on a quick repeat.
            text.setCharAt(text.length() - 1, ch);
        }

        public String getText() {
            return text.toString();
        }

        public int getCaretPos() {
            // The caret always stays at the end of the text.
            return text.length();
        }

        public boolean isEmpty() {
            return text.length() == 0;
        }

        public int length() {
            return field;
        }

        public void setCaretPos(int pos) {
        }

        public boolean isFocused() {
            return true;
        }
    }

    @Test
    public void keypadCyclesAKeysLettersOnQuickRepeatsAndInsertsOtherwise() throws Exception {
        Field name = new Field();
        KeypadInput keypad = new KeypadInput(name);
        // Two quick presses of '4' give H, and the fifth quick press wraps round to G again.
        keypad.handleKey('4');
        keypad.handleKey('4');
        assertEquals("H", name.getText());
        keypad.handleKey('4');
        keypad.handleKey('4');
        keypad.handleKey('4');
        assertEquals("G", name.getText());
        // A different key inserts at once, without waiting.
        keypad.handleKey('2');
        assertEquals("GA", name.getText());
        // After 1100 ms the repeat window is over, so '2' inserts a new A; LEFT is no letter key
        // and changes nothing.
        Thread.sleep(1100);
        keypad.handleKey('2');
        assertEquals("GAA", name.getText());
        keypad.handleKey(Game.LEFT);
        assertEquals("GAA", name.getText());
    }

    @Test
    public void keypadTypesDigitsInThePhoneField() {
        Field phone = new Field();
        phone.field = 2;
        KeypadInput keypad = new KeypadInput(phone);
        // In the phone field a repeated digit is inserted, not cycled.
        keypad.handleKey('0');
        keypad.handleKey('7');
        keypad.handleKey('7');
        assertEquals("077", phone.getText());
    }

    @Test
    public void scoreReplySectionsAreFoundByTag() {
        String reply = "<PLAYER1><NAME>BOB</NAME><SCORE>-30</SCORE></PLAYER1><PLAYER10><NAME>X</NAME>";
        String first = ScoreClient.extract("PLAYER1", reply);
        assertEquals("BOB", ScoreClient.extract("NAME", first));
        assertEquals("-30", ScoreClient.extract("SCORE", first));
        // PLAYER10 has no closing tag and PLAYER2 is absent, so both give null, as does a null
        // text.
        assertNull(ScoreClient.extract("PLAYER10", reply));
        assertNull(ScoreClient.extract("PLAYER2", reply));
        assertNull(ScoreClient.extract("NAME", null));
    }

    @Test
    public void arabicWordsAreShapedOneByOneAndReadRightToLeft() {
        // Lam before alef takes its initial form and alef its final one; '|' ends a word.
        String shaped = ArabicText.shapeArabic("\u0644\u0627|\u0628");
        assertEquals("\uFEDF\uFE8E|\uFE8F", shaped);
        String[] words = ArabicText.explode('|', shaped);
        assertEquals(2, words.length);
        // Letters are reversed while the run of digits keeps its order.
        assertEquals("12\uFE8F\uFEDF", ArabicText.reverseBidi("\uFEDF\uFE8F12"));
        // A letter with no forms of its own, the tatweel, stays as it is.
        assertEquals("\uFE8F\u0640\uFE8D", ArabicText.shapeArabic("\u0628\u0640\u0627"));
    }

    @Test(timeout = 10000)
    public void utf8SkipsAByteThatCannotStartACharacter() {
        // 0xA9 cannot start a character and is dropped; the two bytes after it give the second
        // expected character, and the timeout ends the test if decoding stops moving forward.
        byte[] reply = { 'A', (byte) 0xA9, (byte) 0xD8, (byte) 0xA7 };
        assertEquals("A\u0627", ArabicText.decodeUtf8(reply, 0, reply.length));
    }

    @Test
    public void aPlatformCheckAsksAboutThePlatformItIsGiven() {
        // The check is false for the current platform and true for any other value.
        assertFalse(KeyCodes.isNotPlatform(KeyCodes.getPlatform()));
        assertTrue(KeyCodes.isNotPlatform(KeyCodes.getPlatform() + 1));
    }
}
