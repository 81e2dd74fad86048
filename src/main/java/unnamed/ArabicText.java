/*
 * Turns Arabic text into presentation-form characters in display order and breaks text into lines.
 * shapeArabic replaces each Arabic letter with its final, initial, medial or isolated form from
 * the presentationForms table, judging joins from its neighbours. reverseBidi then reorders a line
 * for right-to-left drawing, so that runs of non-Arabic text keep their left-to-right order.
 * wrapText splits text into lines narrower than a TextFont width and falls back on splitWord for
 * words too wide to fit. The remaining helpers split, decode, replace and trim strings, and the
 * only state is the static presentationForms table.
 */
package unnamed;

import java.util.Vector;

public final class ArabicText {
	// Each row: base letter, then final, initial, medial and isolated presentation forms
	private static final char[][] presentationForms = new char[][]{
			{'\u0630', '\uFEAC', '\uFEAB', '\uFEAC', '\uFEAB'}, {'\u062F', '\uFEAA', '\uFEA9', '\uFEAA', '\uFEA9'},
			{'\u062C', '\uFE9E', '\uFE9F', '\uFEA0', '\uFE9D'}, {'\u062D', '\uFEA2', '\uFEA3', '\uFEA4', '\uFEA1'},
			{'\u062E', '\uFEA6', '\uFEA7', '\uFEA8', '\uFEA5'}, {'\u0647', '\uFEEA', '\uFEEB', '\uFEEC', '\uFEE9'},
			{'\u0639', '\uFECA', '\uFECB', '\uFECC', '\uFEC9'}, {'\u063A', '\uFECE', '\uFECF', '\uFED0', '\uFECD'},
			{'\u0641', '\uFED2', '\uFED3', '\uFED4', '\uFED1'}, {'\u0642', '\uFED6', '\uFED7', '\uFED8', '\uFED5'},
			{'\u062B', '\uFE9A', '\uFE9B', '\uFE9C', '\uFE99'}, {'\u0635', '\uFEBA', '\uFEBB', '\uFEBC', '\uFEB9'},
			{'\u0636', '\uFEBE', '\uFEBF', '\uFEC0', '\uFEBD'}, {'\u0637', '\uFEC2', '\uFEC3', '\uFEC4', '\uFEC1'},
			{'\u0643', '\uFEDA', '\uFEDB', '\uFEDC', '\uFED9'}, {'\u0645', '\uFEE2', '\uFEE3', '\uFEE4', '\uFEE1'},
			{'\u0646', '\uFEE6', '\uFEE7', '\uFEE8', '\uFEE5'}, {'\u062A', '\uFE96', '\uFE97', '\uFE98', '\uFE95'},
			{'\u0627', '\uFE8E', '\uFE8D', '\uFE8E', '\uFE8D'}, {'\u0644', '\uFEDE', '\uFEDF', '\uFEE0', '\uFEDD'},
			{'\u0628', '\uFE90', '\uFE91', '\uFE92', '\uFE8F'}, {'\u064A', '\uFEF2', '\uFEF3', '\uFEF4', '\uFEF1'},
			{'\u0633', '\uFEB2', '\uFEB3', '\uFEB4', '\uFEB1'}, {'\u0634', '\uFEB6', '\uFEB7', '\uFEB8', '\uFEB5'},
			{'\u0638', '\uFEC6', '\uFEC7', '\uFEC8', '\uFEC5'}, {'\u0632', '\uFEB0', '\uFEAF', '\uFEB0', '\uFEAF'},
			{'\u0648', '\uFEEE', '\uFEED', '\uFEEE', '\uFEED'}, {'\u0629', '\uFE94', '\uFE93', '\uFE93', '\uFE93'},
			{'\u0649', '\uFEF0', '\uFEEF', '\uFEF0', '\uFEEF'}, {'\u0631', '\uFEAE', '\uFEAD', '\uFEAE', '\uFEAD'},
			{'\u0624', '\uFE86', '\uFE85', '\uFE86', '\uFE85'}, {'\u0621', '\uFE80', '\uFE80', '\uFE80', '\uFE80'},
			{'\u0626', '\uFE8A', '\uFE8B', '\uFE8C', '\uFE89'}, {'\u0623', '\uFE84', '\uFE83', '\uFE84', '\uFE83'},
			{'\u0622', '\uFE82', '\uFE81', '\uFE82', '\uFE81'}, {'\u0625', '\uFE88', '\uFE87', '\uFE88', '\uFE87'},};

	private ArabicText() {
	}

	/**
	 * Splits s at every c and returns the pieces in order. A delimiter that opens the string or
	 * directly follows another adds a null entry, and a trailing delimiter adds nothing, so
	 * explode(',', "a,,b,") gives "a", null, "b".
	 */
	public static String[] explode(char c, String s) {
		// A null or empty string is rejected instead of giving an empty array.
		if (s == null || s.length() == 0) {
			throw new IllegalArgumentException("string to explode might not empty");
		}
		Vector tokens = new Vector(0, 1);
		int i = 0;
		int last = 0;
		while (i < s.length()) {
			if (s.charAt(i) == c) {
				if (i - last > 0) {
					tokens.addElement(s.substring(last, i));
					i++;
					last = i;
				} else {
					tokens.addElement(null);
					i++;
					last = i;
				}
			} else {
				i++;
			}
		}
		if (i - last > 0) {
			tokens.addElement(s.substring(last, i));
		}
		String[] parts = new String[tokens.size()];
		tokens.copyInto(parts);
		return parts;
	}

	/**
	 * Returns "" for a null or empty array, a negative offset, or a non-positive length. Lead
	 * bytes C0, C1 and F5 to FF, and continuation bytes 80 to BF met where a character should
	 * start, are skipped one byte at a time. For example D8 A7 gives (24 << 6) | 39 = 1575, which
	 * is U+0627.
	 */
	public static String decodeUtf8(byte[] b, int offset, int byteLength) {
		StringBuffer string = new StringBuffer();
		if (b == null || b.length <= 0 || offset < 0 || byteLength <= 0) {
			return string.toString();
		}
		int pos = offset;
		while (pos < offset + byteLength) {
			// Masking with 0xff turns the signed Java byte into 0 to 255 so the range tests below
			// work; 0xD8, for example, reads as 216 rather than -40.
			int i = b[pos] & 0xff;
			if (i >= 128 && i <= 193 || i >= 245 && i <= 255) {
				pos++;
			} else if (i >= 0 && i <= 127) {
				string.append((char) (b[pos++] & 0xff));
			} else if (i >= 194 && i <= 223) {
				// Multi-byte forms read the following bytes by position and keep only their low
				// six bits (& 63) each.
				string.append((char) (((b[pos] & 31) << 6) | (b[pos + 1] & 63)));
				pos += 2;
			} else if (i >= 224 && i <= 239) {
				string.append((char) (((b[pos] & 15) << 12) | ((b[pos + 1] & 63) << 6) | (b[pos + 2] & 63)));
				pos += 3;
			} else if (i >= 240 && i <= 244) {
				string.append((char) (((b[pos] & 7) << 18) | ((b[pos + 1] & 63) << 12) | ((b[pos + 2] & 63) << 6) | (b[pos + 3] & 63)));
				pos += 4;
			}
		}
		return string.toString();
	}

	/**
	 * Replaces every occurrence of target in s as plain text, not as a pattern. Scanning runs left
	 * to right and resumes after each match, so matches never overlap: replaceAll("ab", "x",
	 * "aabab") gives "axx".
	 */
	public static String replaceAll(String target, String with, String s) {
		StringBuffer buff = new StringBuffer();
		int index = 0;
		while (s.indexOf(target, index) != -1) {
			buff.append(s.substring(index, s.indexOf(target, index)));
			buff.append(with);
			index = s.indexOf(target, index) + target.length();
		}
		// When a match ends the string, index equals its length and nothing more is copied.
		if (index < s.length()) {
			buff.append(s.substring(index));
		}
		return buff.toString();
	}

	/**
	 * Strips leading characters up to ' ' or from U+FEFF upward, but at the end only characters up
	 * to ' '. "  ab " gives "ab", while a string made only of such characters comes back
	 * unchanged.
	 */
	public static String trim(String s) {
		if (s == null || s.equals("")) {
			return s;
		}
		int start = 0;
		int end = s.length() - 1;
		while (start < s.length() && (s.charAt(start) <= ' ' || s.charAt(start) >= '\uFEFF')) {
			start++;
		}
		// Every character was skippable, so the leading trim is undone.
		if (start >= s.length()) {
			start = 0;
		}
		while (end > 0 && s.charAt(end) <= ' ') {
			end--;
		}
		// The end scan stops at index 0 without testing it, so a skippable first character there
		// means the whole string is kept, matching the reset of start above.
		if (end <= 0 && (s.charAt(0) <= ' ' || s.charAt(0) >= '\uFEFF')) {
			end = s.length() - 1;
		}
		if (end == s.length() - 1) {
			return s.substring(start);
		}
		return s.substring(start, end + 1);
	}

	/**
	 * Cuts a word into pieces. When adding one more character makes a piece wider than wordWrap,
	 * the piece ends before that character, or after it when it is the piece's only one.
	 */
	private static Vector splitWord(String word, int wordWrap, TextFont font) {
		Vector temp = new Vector();
		int stringLength = 0;
		int w = 0;
		char[] array = word.toCharArray();
		// stringLength counts the characters of the piece that starts at w, and each pass measures
		// that piece before one more character is added.
		while (w + stringLength < array.length) {
			if (stringLength > 0) {
				int singleLineWidth = font.stringWidth(new String(array, w, stringLength));
				if (singleLineWidth > wordWrap) {
					// A character wider than wordWrap on its own still makes a piece of one.
					int cut = stringLength > 1 ? stringLength - 1 : 1;
					temp.addElement(new String(array, w, cut));
					w += cut;
					stringLength = 0;
				}
			}
			stringLength++;
			// The piece that reaches the end of the word is added as the last one, and the loop
			// condition then stops.
			if (w + stringLength == array.length) {
				temp.addElement(new String(array, w, stringLength));
			}
		}
		return temp;
	}

	/**
	 * Appends the lines of s to lines, or to a new Vector when lines is null, and returns that
	 * Vector. Breaks come at '\n', at "\r\n" and at spaces, and a line must measure strictly less
	 * than wordWrap. If "hello" fits but "hello world" does not, "hello world" gives "hello" and
	 * "world".
	 */
	public static Vector wrapText(Vector lines, String s, int wordWrap, TextFont font) {
		if (wordWrap <= 0) {
			throw new IllegalArgumentException("StringUtil: width should more than zero");
		}
		if (font == null) {
			throw new IllegalArgumentException("StringUtil: font should not be null");
		}
		if (lines == null) {
			lines = new Vector();
		}
		// Empty input returns lines untouched, without the trimToSize call at the end.
		if (s == null || s.length() == 0) {
			return lines;
		}
		boolean go = true;
		int start = 0;
		// Last space at which the current line still fits, or -1
		int index = -1;
		while (go) {
			// Each search starts just after the last fitting space, so it finds the next space or
			// break beyond the text already measured.
			int space = s.indexOf(' ', index == -1 ? start : index + 1);
			int n = s.indexOf('\n', index == -1 ? start : index + 1);
			int r = s.indexOf('\r', index == -1 ? start : index + 1);
			// In a "\r\n" pair the break is taken at the '\r', which keeps it off the line; a '\r'
			// not directly before '\n' breaks nothing.
			if (r != -1 && n == r + 1) {
				n = r;
			}
			// No space or break is left, so the rest of the text is either the last line or must
			// be cut.
			if (space == -1 && n == -1) {
				if (start < s.length()) {
					String line = s.substring(start);
					int w = font.stringWidth(line);
					if (w < wordWrap) {
						lines.addElement(line);
						go = false;
						continue;
					}
					if (index == -1) {
						Vector frags = splitWord(line, wordWrap, font);
						for (int i = 0; i < frags.size(); i++) {
							lines.addElement(frags.elementAt(i));
						}
						go = false;
						continue;
					} else {
						// Break at the last space that fitted, then go round again for the text
						// after it.
						lines.addElement(s.substring(start, index));
						start = index + 1;
						index = -1;
						continue;
					}
				} else {
					go = false;
					continue;
				}
			} else if (space != -1 && n != -1 && space < n || space != -1 && n == -1) {
				String line = s.substring(start, space);
				int w = font.stringWidth(line);
				if (w < wordWrap) {
					index = space;
					continue;
				}
				// The single word from start to this space is already too wide, so it is cut into
				// pieces, each its own line, and the next line starts after the space.
				if (index == -1) {
					Vector frags = splitWord(line, wordWrap, font);
					for (int i = 0; i < frags.size(); i++) {
						lines.addElement(frags.elementAt(i));
					}
					start = space + 1;
					continue;
				}
				lines.addElement(s.substring(start, index));
				start = index + 1;
				index = -1;
				continue;
			} else {
				// A break comes first, so the text up to it ends a line if it fits.
				String line = s.substring(start, n);
				int w = font.stringWidth(line);
				if (w < wordWrap) {
					lines.addElement(line);
					// Skips the break, two characters for "\r\n", since n then points at the '\r'.
					start = n + 1 + (r == n ? 1 : 0);
					index = -1;
					continue;
				}
				if (index == -1) {
					Vector frags = splitWord(line, wordWrap, font);
					for (int i = 0; i < frags.size(); i++) {
						lines.addElement(frags.elementAt(i));
					}
					start = n + 1 + (r == n ? 1 : 0);
					continue;
				}
				lines.addElement(s.substring(start, index));
				start = index + 1;
				index = -1;
				continue;
			}
		}
		lines.trimToSize();
		return lines;
	}

	/**
	 * A character from U+0621 to U+064A with no row in presentationForms, such as the tatweel
	 * U+0640, is kept as it is. For example, U+0644 followed by U+0627 gives U+0644 its initial
	 * column 2, and U+0627 its final column 1.
	 */
	public static String shapeArabic(String s) {
		int len = s.length();
		StringBuffer out = new StringBuffer(len);
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			if (c >= '\u0621' && c <= '\u064A') {
				int f;
				// Linear search for the letter's row; f ends equal to the table length when there
				// is none.
				for (f = 0; f < presentationForms.length && presentationForms[f][0] != s.charAt(i); f++) {
				}
				if (f == presentationForms.length) {
					out.append(c);
					continue;
				}
				// The next character joins back when it appears in connectsToNext or isNonJoining.
				// The last character, or one followed by a space or any other character, has no
				// forward join.
				boolean connectsFwd = i == len - 1 ? false : connectsToNext(s.charAt(i + 1)) || isNonJoining(s.charAt(i + 1));
				// The previous character counts only if it is in connectsToNext, so after U+0627 a
				// letter takes an initial or isolated form. Neighbours are read from the input,
				// not from the shaped output.
				boolean connectsBack = i == 0 ? false : connectsToNext(s.charAt(i - 1));
				char newChar;
				// Columns are 1 final, 2 initial, 3 medial and 4 isolated. In rows such as
				// U+0627's the initial column repeats the isolated form and the medial column the
				// final one, so that letter gets no forward-joining shape even when connectsFwd is
				// true.
				if (connectsBack && connectsFwd) {
					newChar = presentationForms[f][3];
				} else if (connectsBack && !connectsFwd) {
					newChar = presentationForms[f][1];
				} else if (!connectsBack && connectsFwd) {
					newChar = presentationForms[f][2];
				} else {
					newChar = presentationForms[f][4];
				}
				out.append(newChar);
			} else {
				out.append(s.charAt(i));
			}
		}
		return out.toString();
	}

	/**
	 * Maps a base letter or any of its forms to the isolated form in column 4, checking every
	 * column of every row, and returns any other character unchanged. U+FEDF, the initial form in
	 * the U+0644 row, gives U+FEDD.
	 */
	public static char toIsolatedForm(char c) {
		for (int i = 0; i < presentationForms.length; i++) {
			for (int j = 0; j < presentationForms[i].length; j++) {
				if (c == presentationForms[i][j]) {
					return presentationForms[i][4];
				}
			}
		}
		return c;
	}

	/**
	 * Letters that join to the character after them; shapeArabic uses this list both for the
	 * previous character's join and as part of the next one's. The array is rebuilt on every call.
	 */
	private static boolean connectsToNext(char c) {
		char[] joiningChars = new char[]{
				'\u062C',
				'\u062D',
				'\u062E',
				'\u0647',
				'\u0639',
				'\u063A',
				'\u0641',
				'\u0642',
				'\u062B',
				'\u0635',
				'\u0636',
				'\u0637',
				'\u0643',
				'\u0645',
				'\u0646',
				'\u062A',
				'\u0644',
				'\u0628',
				'\u064A',
				'\u0633',
				'\u0634',
				'\u0638'};
		for (int i = 0; i < joiningChars.length; i++) {
			if (c == joiningChars[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Letters here count as joining back in shapeArabic's forward test but are absent from
	 * connectsToNext, so a letter after one of them gets no backward join.
	 */
	private static boolean isNonJoining(char c) {
		char[] nonJoining = new char[]{
				'\u0627',
				'\u0623',
				'\u0625',
				'\u0622',
				'\u062F',
				'\u0630',
				'\u0631',
				'\u0632',
				'\u0648',
				'\u0624',
				'\u0629',
				'\u0649'};
		for (int i = 0; i < nonJoining.length; i++) {
			if (c == nonJoining[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True as soon as any character lies from U+0591 to U+07BE, since both bounds are exclusive;
	 * null gives false.
	 */
	public static boolean hasRightToLeft(String s) {
		if (s == null) {
			return false;
		}
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			if (c > '\u0590' && c < '\u07BF') {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any character lies from U+FE7F to U+FEFE, the span holding every form in columns 1
	 * to 4 of presentationForms; null gives false.
	 */
	public static boolean hasPresentationForms(String s) {
		if (s == null) {
			return false;
		}
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			if (c > '\uFE7E' && c < '\uFEFF') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Arabic here means U+0600 to U+06FF, U+FB50 to U+FBFF or U+FE79 to U+FEFC, bounds included,
	 * so spaces and ASCII digits are not Arabic.
	 */
	private static boolean isArabicChar(char c) {
		if (c < '\u0600' || c > '\u06FF') {
			if (c < '\uFB50' || c > '\uFBFF') {
				if (c < '\uFE79' || c > '\uFEFC') {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Index of the first character from start on that is neither Arabic nor a plain space, or -1.
	 * Tabs and other control characters count as non-Arabic.
	 */
	private static int indexOfNonArabic(char[] chars, int start) {
		int index = -1;
		for (int i = start; i < chars.length; i++) {
			if (!isArabicChar(chars[i])) {
				if (chars[i] != ' ') {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Returns the index just past the non-Arabic run that begins at start, or the text's length
	 * when the run reaches the end.
	 */
	private static int findArabicEnd(char[] chars, int start) {
		int index = -1;
		for (int i = start; i < chars.length; i++) {
			// At a blank (code 32 or less) after two or more run characters, the run ends there
			// when the next non-space, non-Arabic character comes before the next Arabic one, or
			// when none remains but Arabic follows. Otherwise scanning goes on, through the blanks
			// to the next Arabic letter or to the end of the text.
			if (chars[i] <= 32) {
				if (i - start > 1) {
					int firstNonArabic = indexOfNonArabic(chars, i);
					int firstArabic = -1;
					for (int j = i; j < chars.length; j++) {
						if (isArabicChar(chars[j])) {
							firstArabic = j;
							break;
						}
					}
					if (firstNonArabic < firstArabic) {
						index = -1;
						// The backward search stops at once at k = i, since a blank is never
						// Arabic, so this branch ends the run at the blank.
						for (int k = i; k > 0; k--) {
							if (!isArabicChar(chars[k])) {
								index = k;
								break;
							}
						}
						break;
					}
				} else {
					// A blank after at most one run character ends the run there.
					index = i;
					break;
				}
			} else if (isArabicChar(chars[i])) {
				index = i;
				break;
			}
		}
		// No end was found, so the run goes to the end of the text.
		if (index == -1) {
			index = chars.length;
		}
		return index;
	}

	// Reverses each non-Arabic run in place, then the whole string, for right-to-left display
	public static String reverseBidi(String input) {
		char[] arabicChars = input.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < arabicChars.length; i++) {
			// Finds the next non-Arabic run; Arabic letters and the spaces between runs are left
			// for the final whole-string reversal.
			int istart = indexOfNonArabic(arabicChars, i);
			if (istart != -1) {
				int iend = findArabicEnd(arabicChars, istart);
				// The buffer is reused for each run, so it is emptied first.
				buffer.delete(0, buffer.length());
				buffer.append(arabicChars, istart, iend - istart).reverse();
				char[] arabic = buffer.toString().toCharArray();
				for (int j = 0; j < arabic.length; j++) {
					arabicChars[istart + j] = arabic[j];
				}
				// Scanning resumes after the run, and the loop's i++ also passes the character at
				// iend.
				i = iend;
			}
		}
		// Reversing the whole text puts the Arabic in right-to-left order and puts each already
		// reversed run back in reading order. "X 12", where X is an Arabic letter, comes out as
		// "12 X".
		return new StringBuffer(new String(arabicChars, 0, arabicChars.length)).reverse().toString();
	}
}
