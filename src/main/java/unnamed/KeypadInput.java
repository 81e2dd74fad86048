package unnamed;

/**
 * Phone-keypad text entry into a TextEditor. In the name field (editor length 1) a digit key
 * gives its letters by repeated presses: a press of the same key within REPEAT_DELAY overwrites
 * the last character with the key's next letter, any other press inserts a new character. In the
 * phone field the keys give their digits.
 */
public final class KeypadInput {

    /** The characters of the keys 0 to 9, in the order that repeated presses give them. */
    private static final String[] KEY_CHARS = { " 0", ".,1", "ABC2", "DEF3", "GHI4", "JKL5",
            "MNO6", "PQRS7", "TUV8", "WXYZ9" };

    /** The time in milliseconds within which a press of the same key counts as a repeat. */
    private static final long REPEAT_DELAY = 1000;

    private final TextEditor editor;
    private int lastKey = -1;
    private long lastTime = 0;
    private int charIndex = 0;

    public KeypadInput(TextEditor editor) {
        this.editor = editor;
    }

    /**
     * Enters the character of a digit key (codes 48 to 57); other keys are ignored.
     */
    public final void handleKey(int keyCode) {
        if (keyCode < '0' || keyCode > '9') {
            return;
        }
        if (editor.length() != 1) {
            editor.insert((char) keyCode);
            return;
        }
        String chars = KEY_CHARS[keyCode - '0'];
        long now = System.currentTimeMillis();
        if (keyCode == lastKey && now - lastTime < REPEAT_DELAY) {
            charIndex = (charIndex + 1) % chars.length();
            editor.overwrite(chars.charAt(charIndex));
        } else {
            charIndex = 0;
            editor.insert(chars.charAt(0));
        }
        lastKey = keyCode;
        lastTime = now;
    }
}
