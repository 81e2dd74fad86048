package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import puzzles.wordsearch.Main;

public final class WordSearchScreen extends BaseScreen {

	/** Index of the current level in the high score tables */
	public static int level = 0;
	/** Game iteration elapsed time */
	public static long elapsedSeconds;
	/** Game iteration start time */
	private static long startTime;
	/** Time of the last timer update */
	private static long endTime;
	/** Time when the game was paused */
	private static long pauseStart;
	/** Total time spent paused */
	private static long pausedTotal;
	/** Game timer minutes part */
	private long minutes = 0;
	/** Game timer seconds part */
	private long seconds = 0;
	/** Whether the last checked word was already chosen */
	private boolean duplicate;
	/** Number of columns in word search grid */
	public static int columns = 6;
	/** Number of rows in word search grid */
	public static int rows = 6;
	/** Word search category code */
	public static byte category = 1;
	/** Game pause status code */
	public static boolean paused = false;
	/** Answer visibility flag */
	public static boolean revealed = false;
	/** Number of found words */
	public static int foundCount = 0;
	/** Font for the words list and the grid letters */
	private TextFont font = TextFont.getCached("f1");
	/** Font for the cursor and the timer */
	private TextFont boldFont = TextFont.getCached("f2");
	/** 3-letter animal words */
	private String[] animalWords3;
	/** 4-letter animal words */
	private String[] animalWords4;
	/** 5-letter animal words */
	private String[] animalWords5;
	/** 6-letter animal words */
	private String[] animalWords6;
	/** 7-letter animal words */
	private String[] animalWords7;
	/** 8-letter animal words */
	private String[] animalWords8;
	/** 9-letter animal words */
	private String[] animalWords9;
	/** 10-letter animal words */
	private String[] animalWords10;
	/** 3-letter country words */
	private String[] countryWords3;
	/** 4-letter country words */
	private String[] countryWords4;
	/** 5-letter country words */
	private String[] countryWords5;
	/** 6-letter country words */
	private String[] countryWords6;
	/** 7-letter country words */
	private String[] countryWords7;
	/** 8-letter country words */
	private String[] countryWords8;
	/** 9-letter country words */
	private String[] countryWords9;
	/** 10-letter country words */
	private String[] countryWords10;
	/** 3-letter fruit words */
	private String[] fruitWords3;
	/** 4-letter fruit words */
	private String[] fruitWords4;
	/** 5-letter fruit words */
	private String[] fruitWords5;
	/** 6-letter fruit words */
	private String[] fruitWords6;
	/** 7-letter fruit words */
	private String[] fruitWords7;
	/** 8-letter fruit words */
	private String[] fruitWords8;
	/** 9-letter fruit words */
	private String[] fruitWords9;
	/** 10-letter fruit words */
	private String[] fruitWords10;
	/** 3-letter thing words */
	private String[] thingWords3;
	/** 4-letter thing words */
	private String[] thingWords4;
	/** 5-letter thing words */
	private String[] thingWords5;
	/** 6-letter thing words */
	private String[] thingWords6;
	/** 7-letter thing words */
	private String[] thingWords7;
	/** 8-letter thing words */
	private String[] thingWords8;
	/** 9-letter thing words */
	private String[] thingWords9;
	/** 10-letter thing words */
	private String[] thingWords10;
	/** 3-letter words of the fifth category, loaded from the fruit lists */
	private String[] altFruitWords3;
	/** 4-letter words of the fifth category, loaded from the fruit lists */
	private String[] altFruitWords4;
	/** 5-letter words of the fifth category, loaded from the fruit lists */
	private String[] altFruitWords5;
	/** 6-letter words of the fifth category, loaded from the fruit lists */
	private String[] altFruitWords6;
	/** 7-letter words of the fifth category, loaded from the fruit lists */
	private String[] altFruitWords7;
	/** 8-letter words of the fifth category, loaded from the fruit lists */
	private String[] altFruitWords8;
	/** 9-letter words of the fifth category, loaded from the fruit lists */
	private String[] altFruitWords9;
	/** 10-letter words of the fifth category, loaded from the fruit lists */
	private String[] altFruitWords10;
	/** English filler characters */
	private String[] englishChars;
	/** Arabic filler characters */
	private String[] arabicChars;
	/** Best path direction */
	private int bestDirection = 1;
	/** Number of words for the current word search game round */
	public static int wordCount = 3;
	/** Whether a word has been guessed or not */
	private boolean[] foundFlags;
	/** Words to be guessed */
	private String[] words;
	/** Word search grid */
	private KeyEntry[][] grid;
	/** Length of the free run in the direction being scanned */
	private int runLength = 0;
	/** Longest free run found from the chosen cell */
	private int bestLength = 0;
	/** Random generator */
	private Random random = new Random();
	/** Randomly chosen column */
	private int column;
	/** Randomly chosen row */
	private int row;
	/** Width of a grid cell */
	private int cellSize = 0;
	/** Word search grid cell text height */
	private int lineHeight = 0;
	/** Cursor horizontal shift from center */
	private int offsetX = 0;
	/** Cursor vertical shift from center */
	private int offsetY = 0;
	/** Text horizontal offset from center */
	private int textX = 0;
	/** Text vertical offset from center */
	private int textY = 0;
	/** Row of the cursor */
	private int cursorRow = 0;
	/** Column of the cursor */
	private int cursorCol = 0;
	/** Direction computed by the last directionBetween call */
	private int direction = 0;
	/** Direction successfully derived based on user selections */
	private int lastDirection = 0;
	/** Text as user highlights particular characters */
	private String selectedText = "";
	/** User-selected chars count */
	private int selectedCount = 0;
	/** Row of the last selected cell */
	private int anchorRow = 0;
	/** Column of the last selected cell */
	private int anchorCol = 0;
	/** Horizontal offsets of the selected cells */
	private int[] selectedX;
	/** Vertical offsets of the selected cells */
	private int[] selectedY;
	/** Singleton instance */
	private static WordSearchScreen instance = null;
	/** Last time in the high score table of the current level */
	private static String bestTimeText;
	/** Image drawn behind the board */
	private SpriteImage playImage;
	/** Sound played when a word is found */
	private static MusicPlayer correctSound = null;
	/** Whether the game sound was enabled before being paused */
	private static boolean soundWasOn;

	/** Provider for the single WordSearchScreen record */
	public static WordSearchScreen getInstance() {
		// There is one shared screen, and its fields outlive each load and unload.
		if (instance == null) {
			instance = new WordSearchScreen();
		}
		return instance;
	}

	/** Prevent external instance construction */
	private WordSearchScreen() {
	}

	/**
	 * Prepares game resources before start-up
	 */
	public final void load() {
		try {
			// Localized play image
			if (Localization.isArabic()) {
				playImage = SpriteImage.load("playar.png");
			} else {
				playImage = SpriteImage.load("play.png");
			}
		} catch (IOException err) {
			err.printStackTrace();
		}
		try {
			// Correct word discovery sound
			correctSound = MusicPlayer.create("correctanswer.mid");
		} catch (IOException err) {
			err.printStackTrace();
		} catch (MediaPlayerException err) {
			err.printStackTrace();
		}
		bestTimeText = new String();
		// Start the timer only once
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		switch (category) {
		// Animals
		case 1:
			animalWords3 = ArabicText.explode('|',
					Localization.translate("ID_ANIMAL_WORDS3"));
			animalWords4 = ArabicText.explode('|',
					Localization.translate("ID_ANIMAL_WORDS4"));
			animalWords5 = ArabicText.explode('|',
					Localization.translate("ID_ANIMAL_WORDS5"));
			animalWords6 = ArabicText.explode('|',
					Localization.translate("ID_ANIMAL_WORDS6"));
			animalWords7 = ArabicText.explode('|',
					Localization.translate("ID_ANIMAL_WORDS7"));
			animalWords8 = ArabicText.explode('|',
					Localization.translate("ID_ANIMAL_WORDS8"));
			animalWords9 = ArabicText.explode('|',
					Localization.translate("ID_ANIMAL_WORDS9"));
			animalWords10 = ArabicText.explode('|',
					Localization.translate("ID_ANIMAL_WORDS10"));
			break;
		// Countries
		case 2:
			countryWords3 = ArabicText.explode('|',
					Localization.translate("ID_COUNTRIES_WORDS3"));
			countryWords4 = ArabicText.explode('|',
					Localization.translate("ID_COUNTRIES_WORDS4"));
			countryWords5 = ArabicText.explode('|',
					Localization.translate("ID_COUNTRIES_WORDS5"));
			countryWords6 = ArabicText.explode('|',
					Localization.translate("ID_COUNTRIES_WORDS6"));
			countryWords7 = ArabicText.explode('|',
					Localization.translate("ID_COUNTRIES_WORDS7"));
			countryWords8 = ArabicText.explode('|',
					Localization.translate("ID_COUNTRIES_WORDS8"));
			countryWords9 = ArabicText.explode('|',
					Localization.translate("ID_COUNTRIES_WORDS9"));
			countryWords10 = ArabicText.explode('|',
					Localization.translate("ID_COUNTRIES_WORDS10"));
			break;
		// Fruits
		case 3:
			fruitWords3 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS3"));
			fruitWords4 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS4"));
			fruitWords5 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS5"));
			fruitWords6 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS6"));
			fruitWords7 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS7"));
			fruitWords8 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS8"));
			fruitWords9 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS9"));
			fruitWords10 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS10"));
			break;
		// Generic things
		case 4:
			thingWords3 = ArabicText.explode('|',
					Localization.translate("ID_THING_WORDS3"));
			thingWords4 = ArabicText.explode('|',
					Localization.translate("ID_THING_WORDS4"));
			thingWords5 = ArabicText.explode('|',
					Localization.translate("ID_THING_WORDS5"));
			thingWords6 = ArabicText.explode('|',
					Localization.translate("ID_THING_WORDS6"));
			thingWords7 = ArabicText.explode('|',
					Localization.translate("ID_THING_WORDS7"));
			thingWords8 = ArabicText.explode('|',
					Localization.translate("ID_THING_WORDS8"));
			thingWords9 = ArabicText.explode('|',
					Localization.translate("ID_THING_WORDS9"));
			thingWords10 = ArabicText.explode('|',
					Localization.translate("ID_THING_WORDS10"));
			break;
		// Alternative fruits
		case 5:
			altFruitWords3 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS3"));
			altFruitWords4 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS4"));
			altFruitWords5 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS5"));
			altFruitWords6 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS6"));
			altFruitWords7 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS7"));
			altFruitWords8 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS8"));
			altFruitWords9 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS9"));
			altFruitWords10 = ArabicText.explode('|',
					Localization.translate("ID_FRUIT_WORDS10"));
			break;
		}
		// Game time timer
		minutes = 0;
		seconds = 0;
		// The grid and per-word arrays are rebuilt on every load from the current rows, columns
		// and wordCount, so those must be set before load.
		grid = new KeyEntry[rows][columns];
		cursorRow = 0;
		cursorCol = 0;
		// Selected offsets are stored from index 1, matching selectedCount, so a selection never
		// writes index 0.
		selectedX = new int[columns + 1];
		selectedY = new int[rows + 1];
		font.charWidth('a');
		foundFlags = new boolean[wordCount];
		words = new String[wordCount];
		// Position of text on screen
		cellSize = (Display.getScreenWidth() - ((Display.getScreenWidth() >> 1) - 30))
				/ columns;
		lineHeight = font.getHeight();
		anchorRow = 0;
		anchorCol = 0;
		if (Localization.isArabic()) {
			arabicChars = ArabicText.explode('|',
					Localization.translate("ID_AR_CHARS"));
			// Arabic x positions are mirrored around the screen centre (centre minus offset), so
			// the cursor box starts half a cell left of the first letter, drawn at centre + 30.
			// For English it starts half a cell left of the letter at centre - 30. An offsetY of
			// -120 matches the top row drawn by drawBoard.
			offsetX = -30 + cellSize / 2;
			offsetY = -120;
		} else {
			englishChars = ArabicText.explode('|',
					Localization.translate("ID_EN_CHARS"));
			offsetX = -30 - cellSize / 2;
			offsetY = -120;
		}
		initGrid();
		for (int wordIndex = 0; wordIndex < wordCount; wordIndex++) {
			randomRow();
			randomColumn();
			bestDirection();
			// Retry when the free run is too short for a word
			if (bestLength < 3) {
				wordIndex--;
				continue;
			}
			// The word length is the full free run, so each placed word reaches up to the first
			// occupied cell or the grid edge.
			switch (category) {
			// Animals
			case 1:
				switch (bestLength) {
				case 3:
					// The remainder is taken before Math.abs, so the index stays within 0 to
					// length - 1 for every nextInt value. A list of length 0 would throw
					// ArithmeticException.
					words[wordIndex] = animalWords3[Math.abs(random.nextInt()
							% animalWords3.length)];
					break;
				case 4:
					words[wordIndex] = animalWords4[Math.abs(random.nextInt()
							% animalWords4.length)];
					break;
				case 5:
					words[wordIndex] = animalWords5[Math.abs(random.nextInt()
							% animalWords5.length)];
					break;
				case 6:
					words[wordIndex] = animalWords6[Math.abs(random.nextInt()
							% animalWords6.length)];
					break;
				case 7:
					words[wordIndex] = animalWords7[Math.abs(random.nextInt()
							% animalWords7.length)];
					break;
				case 8:
					words[wordIndex] = animalWords8[Math.abs(random.nextInt()
							% animalWords8.length)];
					break;
				case 9:
					words[wordIndex] = animalWords9[Math.abs(random.nextInt()
							% animalWords9.length)];
					break;
				case 10:
					words[wordIndex] = animalWords10[Math.abs(random.nextInt()
							% animalWords10.length)];
					break;
				}
				break;
			// Countries
			case 2:
				switch (bestLength) {
				case 3:
					words[wordIndex] = countryWords3[Math.abs(random.nextInt()
							% countryWords3.length)];
					break;
				case 4:
					words[wordIndex] = countryWords4[Math.abs(random.nextInt()
							% countryWords4.length)];
					break;
				case 5:
					words[wordIndex] = countryWords5[Math.abs(random.nextInt()
							% countryWords5.length)];
					break;
				case 6:
					words[wordIndex] = countryWords6[Math.abs(random.nextInt()
							% countryWords6.length)];
					break;
				case 7:
					words[wordIndex] = countryWords7[Math.abs(random.nextInt()
							% countryWords7.length)];
					break;
				case 8:
					words[wordIndex] = countryWords8[Math.abs(random.nextInt()
							% countryWords8.length)];
					break;
				case 9:
					words[wordIndex] = countryWords9[Math.abs(random.nextInt()
							% countryWords9.length)];
					break;
				case 10:
					words[wordIndex] = countryWords10[Math.abs(random.nextInt()
							% countryWords10.length)];
					break;
				}
				break;
			// Fruits
			case 3:
				switch (bestLength) {
				case 3:
					words[wordIndex] = fruitWords3[Math.abs(random.nextInt()
							% fruitWords3.length)];
					break;
				case 4:
					words[wordIndex] = fruitWords4[Math.abs(random.nextInt()
							% fruitWords4.length)];
					break;
				case 5:
					words[wordIndex] = fruitWords5[Math.abs(random.nextInt()
							% fruitWords5.length)];
					break;
				case 6:
					words[wordIndex] = fruitWords6[Math.abs(random.nextInt()
							% fruitWords6.length)];
					break;
				case 7:
					words[wordIndex] = fruitWords7[Math.abs(random.nextInt()
							% fruitWords7.length)];
					break;
				case 8:
					words[wordIndex] = fruitWords8[Math.abs(random.nextInt()
							% fruitWords8.length)];
					break;
				case 9:
					words[wordIndex] = fruitWords9[Math.abs(random.nextInt()
							% fruitWords9.length)];
					break;
				case 10:
					words[wordIndex] = fruitWords10[Math.abs(random.nextInt()
							% fruitWords10.length)];
					break;
				}
				break;
			// Generic stuff
			case 4:
				switch (bestLength) {
				case 3:
					words[wordIndex] = thingWords3[Math.abs(random.nextInt()
							% thingWords3.length)];
					break;
				case 4:
					words[wordIndex] = thingWords4[Math.abs(random.nextInt()
							% thingWords4.length)];
					break;
				case 5:
					words[wordIndex] = thingWords5[Math.abs(random.nextInt()
							% thingWords5.length)];
					break;
				case 6:
					words[wordIndex] = thingWords6[Math.abs(random.nextInt()
							% thingWords6.length)];
					break;
				case 7:
					words[wordIndex] = thingWords7[Math.abs(random.nextInt()
							% thingWords7.length)];
					break;
				case 8:
					words[wordIndex] = thingWords8[Math.abs(random.nextInt()
							% thingWords8.length)];
					break;
				case 9:
					words[wordIndex] = thingWords9[Math.abs(random.nextInt()
							% thingWords9.length)];
					break;
				case 10:
					words[wordIndex] = thingWords10[Math.abs(random.nextInt()
							% thingWords10.length)];
					break;
				}
				break;
			// Alternative fruits
			case 5:
				switch (bestLength) {
				case 3:
					words[wordIndex] = altFruitWords3[Math.abs(random.nextInt()
							% altFruitWords3.length)];
					break;
				case 4:
					words[wordIndex] = altFruitWords4[Math.abs(random.nextInt()
							% altFruitWords4.length)];
					break;
				case 5:
					words[wordIndex] = altFruitWords5[Math.abs(random.nextInt()
							% altFruitWords5.length)];
					break;
				case 6:
					words[wordIndex] = altFruitWords6[Math.abs(random.nextInt()
							% altFruitWords6.length)];
					break;
				case 7:
					words[wordIndex] = altFruitWords7[Math.abs(random.nextInt()
							% altFruitWords7.length)];
					break;
				case 8:
					words[wordIndex] = altFruitWords8[Math.abs(random.nextInt()
							% altFruitWords8.length)];
					break;
				case 9:
					words[wordIndex] = altFruitWords9[Math.abs(random.nextInt()
							% altFruitWords9.length)];
					break;
				case 10:
					words[wordIndex] = altFruitWords10[Math.abs(random.nextInt()
							% altFruitWords10.length)];
					break;
				}
				break;
			}
			// Retry when the word was already chosen
			if (isDuplicate(words[wordIndex], wordIndex)) {
				wordIndex--;
				continue;
			}
			placeWord(words[wordIndex], row, column, bestDirection);
		}
		// Filler letters go in only after all words are placed. Filled earlier, they would occupy
		// every cell and leave no free run.
		fillBlanks();
	}

	/**
	 * Recomputes the grid cell width
	 */
	public final void reset() {
		// Position of text on screen
		cellSize = (Display.getScreenWidth() - ((Display.getScreenWidth() >> 1) - 30))
				/ columns;
	}

	/**
	 * Custom game loop delay value
	 */
	public final long getDelay() {
		// 20 frames/second
		return 50;
	}

	/**
	 * Renders a new frame View
	 * 
	 * @param g
	 *            graphics pointer
	 */
	public final void render(Painter g) {
		if (!paused) {
			g.setFont(font);
			g.fillTranslucentRect(0, 0, Display.getScreenWidth(),
					Display.getScreenHeight(), ColorPalette.ACCENT);
			g.drawImage(playImage, Display.getScreenWidth() >> 1,
					Display.getScreenHeight() >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			// Sort the words by length, longest first
			for (int i = 0; i < words.length; i++) {
				for (int j = i; j < words.length; j++) {
					if (words[j].length() > words[i].length()) {
						String tmp = words[i];
						words[i] = words[j];
						words[j] = tmp;
					}
				}
			}
			g.setFont(font);
			// Words to search list
			textY = -101;
			textX = -117;
			for (int i = 0; i < words.length; i++) {
				g.setColor(ColorPalette.TEXT);
				if (foundFlags[i]) {
					g.setColor(ColorPalette.FOUND);
				}
				if (Localization.isArabic()) {
					// Arabic text is right-anchored at the mirrored x, so the list lines up on its
					// right edge.
					g.drawText(
							"" + words[i],
							(Display.getScreenWidth() >> 1) - textX,
							(Display.getScreenHeight() >> 1) + textY,
							Graphics.RIGHT | Graphics.TOP);
				} else {
					g.drawText(
							"" + words[i],
							(Display.getScreenWidth() >> 1) + textX,
							(Display.getScreenHeight() >> 1) + textY,
							Graphics.LEFT | Graphics.TOP);
				}
				// Advancing textY before drawing the underline places the line under the word, at
				// the top of the next row.
				textY += lineHeight;
				// Underline the word
				g.setColor(ColorPalette.LINE);
				if (Localization.isArabic()) {
					g.drawLine(
							(Display.getScreenWidth() >> 1) - textX,
							(Display.getScreenHeight() >> 1) + textY,
							(Display.getScreenWidth() >> 1) - textX - 60,
							(Display.getScreenHeight() >> 1) + textY);
				} else {
					g.drawLine(
							(Display.getScreenWidth() >> 1) + textX,
							(Display.getScreenHeight() >> 1) + textY,
							(Display.getScreenWidth() >> 1) + textX + 60,
							(Display.getScreenHeight() >> 1) + textY);
				}
			}
			// Bottom bar
			g.setColor(ColorPalette.ACCENT);
			g.fillRect(0, Display.getScreenHeight() - 20, Display.getScreenWidth(),
					Display.getScreenHeight());
			// Pause label
			drawPauseLabel(g);
			// Answer or Back label
			drawAnswerOrBack(g);
			g.setFont(boldFont);
			g.setColor(ColorPalette.ACCENT);
			if (Localization.isArabic()) {
				// Cursor box
				g.drawRect((Display.getScreenWidth() >> 1) - offsetX,
						(Display.getScreenHeight() >> 1) + offsetY,
						cellSize, lineHeight);
			} else {
				// Cursor box
				g.drawRect((Display.getScreenWidth() >> 1) + offsetX,
						(Display.getScreenHeight() >> 1) + offsetY,
						cellSize, lineHeight);
			}
			// Timer
			if (Localization.isArabic()) {

				// Seconds are not zero padded, so 65 s reads 1:5.
				g.drawText(
						"" + minutes + ":" + seconds,
						(Display.getScreenWidth() >> 1) + 80,
						(Display.getScreenHeight() >> 1) + 77,
						Graphics.HCENTER | Graphics.VCENTER);

			} else {

				g.drawText(
						"" + minutes + ":" + seconds,
						(Display.getScreenWidth() >> 1) - 80,
						(Display.getScreenHeight() >> 1) + 77,
						Graphics.HCENTER | Graphics.VCENTER);

			}
			g.setFont(font);
			if (revealed) {
				drawSolvedGrid(g);
			} else {
				drawBoard(g);
			}
		} else {
			// Paused screen
			g.setColor(ColorPalette.BACKGROUND);
			g.fillRect(0, 0, Display.getScreenWidth(), Display.getScreenHeight());
			g.setColor(ColorPalette.ACCENT);
			// The pause message is split on '|' into lines stored in Main.pausedMessageLines,
			// replacing its previous contents. Each line is centred on its own row.
			Main.pausedMessageLines = ArabicText.explode('|', Localization
					.translate("ID_PAUSED_MSG").toUpperCase());
			for (int i = 0; i < Main.pausedMessageLines.length; i++) {
				g.drawText(Main.pausedMessageLines[i].toUpperCase(),
						Display.getInstance().getWidth() / 2
								- font.stringWidth(
										Main.pausedMessageLines[i]
												.toUpperCase()) / 2,
						Display.getInstance().getHeight() / 2
								+ font.getHeight() * i - font.getHeight() / 2,
						Graphics.LEFT | Graphics.TOP);
			}
			// Pause label
			drawPauseLabel(g);
			// Answer or Back label
			drawAnswerOrBack(g);
		}
	}

	/**
	 * User key response
	 */
	public final void keyPressed(int code) {
		// Pound key reveals the answers
		if (code == Canvas.KEY_POUND) {
			// Nothing in this class clears revealed, so once shown, the answers stay drawn by
			// drawSolvedGrid. The key returns before any game action is read.
			revealed = true;
			return;
		}
		// The digit keys come through as their own codes; 2, 4, 5, 6 and 8 are laid out as a
		// direction pad around 5.
		switch (Display.getInstance().getGameAction(code)) {
		// Pause or Continue
		case -7:
			if (!paused) {
				paused = true;
				// Pause tag time stamp
				pauseStart = System.currentTimeMillis();
			} else {
				paused = false;
				// Each pause adds its length to pausedTotal, which update subtracts from elapsed
				// time. onHide also pauses, from the time it hid the game unless it was paused
				// already, so resuming here also covers time spent hidden.
				pausedTotal += System.currentTimeMillis() - pauseStart;
			}
			break;
		// Check the selected word / Back to main menu
		case -6:
			// This is the same condition as in drawAnswerOrBack. The key checks a word exactly
			// when the Answer label shows, and returns to the main menu when Back shows.
			if (foundCount != wordCount && !paused) {
				selectedText = ArabicText.shapeArabic(selectedText);
				for (int i = 0; i < words.length; i++) {
					if (selectedText.equals(words[i])) {
						foundCount++;
						selectedText = "";
						selectedCount = 0;
						foundFlags[i] = true;
						// A tune that failed to load leaves correctSound null.
						if (correctSound != null)
							correctSound.play();
						for (int y = 0; y < rows; y++) {
							for (int x = 0; x < columns; x++) {
								// found copies selected for every cell. The cells of this
								// selection, and cells found earlier whose selected flag stays set,
								// all become found cells. clearSelection later restores selected
								// from found.
								grid[y][x].found = grid[y][x].selected;
							}
						}
					}
				}
				// All words found
				if (foundCount == wordCount) {
					showResult();
				}
			} else {
				Display.getInstance().changeScreen(MainMenuScreen.getInstance());
			}
			break;
		// Toggle highlighted grid letter selection
		case -5:
		case Canvas.KEY_NUM5:
			if (!paused) {
				// Selection goes on only while the last selected cell is not part of a found word.
				// Otherwise, and whenever a step below is rejected, the whole selection is dropped
				// and the next press starts at the cursor.
				if (!grid[anchorRow][anchorCol].found) {
					// selectedCount is raised before the checks and doubles as the 1-based index
					// into selectedX and selectedY, so slot 0 stays unused.
					selectedCount++;
					switch (selectedCount) {
					case 1:
						anchorRow = cursorRow;
						anchorCol = cursorCol;
						selectedText = selectedText
								+ grid[cursorRow][cursorCol].getKey();
						grid[cursorRow][cursorCol].selected = true;
						selectedY[selectedCount] = offsetY;
						selectedX[selectedCount] = offsetX;
						return;
					case 2:
						// The second cell must touch the first in one of the eight directions.
						// That direction becomes the one every later cell has to repeat.
						directionBetween(anchorRow, anchorCol, cursorRow,
								cursorCol);
						if (direction != 0) {
							anchorRow = cursorRow;
							anchorCol = cursorCol;
							selectedText = selectedText
									+ grid[cursorRow][cursorCol].getKey();
							grid[cursorRow][cursorCol].selected = true;
							selectedY[selectedCount] = offsetY;
							selectedX[selectedCount] = offsetX;
							lastDirection = direction;
							return;
						}
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						// Each later cell must lie one step further in the same direction from the
						// previous one. For example, after (0,0) and (1,1), only (2,2) continues
						// the line.
						directionBetween(anchorRow, anchorCol, cursorRow,
								cursorCol);
						if (direction == lastDirection) {
							anchorRow = cursorRow;
							anchorCol = cursorCol;
							selectedText = selectedText
									+ grid[cursorRow][cursorCol].getKey();
							grid[cursorRow][cursorCol].selected = true;
							selectedY[selectedCount] = offsetY;
							selectedX[selectedCount] = offsetX;
							return;
						}
						break;
					}
				}
				// Selection broken, start over
				clearSelection();
			}
			break;
		// Move up
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			// offsetY and cursorRow change together. -120 is the top row, so the cursor stays at
			// row 0 or below.
			if (!paused && offsetY > -120) {
				offsetY -= lineHeight;
				cursorRow--;
			}
			break;
		// Move left
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			if (!paused) {
				if (Localization.isArabic()) {
					// In Arabic, column 0 is drawn rightmost, so moving left on screen raises both
					// offsetX and cursorCol. With cellSize 25 and 6 columns, offsetX runs from -18
					// to 107.
					if (offsetX + cellSize < -30 + cellSize / 2 + columns
							* cellSize) {
						offsetX += cellSize;
						cursorCol++;
					}
				} else {
					if (offsetX > -30 - cellSize / 2) {
						offsetX -= cellSize;
						cursorCol--;
					}
				}
			}

			break;
		// Move right
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			if (!paused) {
				if (Localization.isArabic()) {
					if (offsetX - cellSize > -30 - cellSize / 2) {
						offsetX -= cellSize;
						cursorCol--;
					}
				} else {
					// With cellSize 25 and 6 columns, the English offsetX runs from -42 to 83, one
					// cell per column.
					if (offsetX + cellSize < -30 - cellSize / 2 + columns
							* cellSize) {
						offsetX += cellSize;
						cursorCol++;
					}
				}
			}
			break;
		// Move down
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			if (!paused) {
				// Moving down is allowed while the next row still lies in the grid. With
				// lineHeight 16 and 6 rows, offsetY stops at -120 + 5 * 16 = -40.
				if (offsetY + lineHeight < -120 + rows * lineHeight) {
					offsetY += lineHeight;
					cursorRow++;
				}
			}
			break;
		}
	}

	/**
	 * Releases resources and resets the timers
	 */
	public final void unload() {
		correctSound = null;
		playImage = null;
		// Only timing and media fields are reset here. foundCount, revealed, paused and category
		// keep their values, and so does elapsedSeconds, which the result screens read after the
		// game screen is left.
		pausedTotal = 0;
		// Time of the last timer update
		endTime = 0;
		// Time when the game was paused
		pauseStart = 0;
		// Game iteration start time
		startTime = 0;
	}

	/**
	 * Restores the sound if it was on before hiding
	 */
	public final void onShow() {
		if (soundWasOn) {
			MusicPlayer.setSoundEnabled(true);
		}
	}

	/**
	 * Pauses the game and mutes the sound
	 */
	public final void onHide() {
		// Pause tag time stamp, kept from the player's own pause when the game was paused already
		if (!paused)
			pauseStart = System.currentTimeMillis();
		paused = true;
		// The earlier sound setting is kept, so onShow turns sound back on only if it was on
		// before hiding.
		soundWasOn = MusicPlayer.isSoundEnabled();
		MusicPlayer.setSoundEnabled(false);
	}

	/**
	 * Updates the game timer
	 */
	public final void update() {
		// Time of the last timer update
		endTime = System.currentTimeMillis();
		// While paused, elapsedSeconds, minutes and seconds keep their last values and only
		// endTime moves. Paused time is taken off the time since start. For example, 95,500 ms
		// since start with 10,000 ms paused gives 85 s, shown as 1:25.
		if (!paused) {
			// Game iteration elapsed time
			elapsedSeconds = Math.abs(endTime - startTime - pausedTotal) / 1000;
			// Game timer seconds part
			seconds = elapsedSeconds % 60;
			// Game timer minutes part
			minutes = elapsedSeconds / 60;
		}
	}

	/**
	 * Whether a word string equals one of the previous words
	 * 
	 * @param string
	 *            comparison object
	 * @param index
	 *            number of words already chosen
	 * @return flag showing whether the string was already chosen
	 */
	private boolean isDuplicate(String string, int index) {
		// Only indices below index are checked, because later slots are not yet chosen for this
		// round.
		duplicate = false;
		for (int i = 0; i < index; i++) {
			if (string.equals(words[i])) {
				duplicate = true;
			}
		}
		return duplicate;
	}

	/**
	 * Generates a new random column
	 * 
	 * @return random column
	 */
	private int randomColumn() {
		column = Math.abs(random.nextInt()) % columns;
		return column;
	}

	/**
	 * Generates a new random row
	 * 
	 * @return random row
	 */
	private int randomRow() {
		row = Math.abs(random.nextInt()) % rows;
		return row;
	}

	/**
	 * Scans the grid for the best straight running path
	 * 
	 * @return direction of the best straight running path
	 */
	private int bestDirection() {
		// Codes are 1 east, 2 west, 3 north, 4 south, 5 north-east, 6 south-west, 7 north-west and
		// 8 south-east, and placeWord uses the same codes. A run counts consecutive empty cells
		// starting with the chosen cell itself, so an occupied start cell gives 0 in every
		// direction. Ties keep the lower code, because only a strictly longer run replaces the
		// best.
		bestLength = 0;
		// Eight direction boundaries check
		for (int dirNum = 1; dirNum < 9; dirNum++) {
			int c = column;
			int r = row;
			runLength = 0;
			switch (dirNum) {
			// East
			case 1:
				for (int i = c; i < columns; i++) {
					if (grid[r][c].isEmpty()) {
						runLength++;
						c++;
					} else {
						break;
					}
				}
				break;
			// West
			case 2:
				for (int i = c; i >= 0; i--) {
					if (grid[r][c].isEmpty()) {
						runLength++;
						c--;
					} else {
						break;
					}
				}
				break;
			// North
			case 3:
				for (int i = r; i >= 0; i--) {
					if (grid[r][c].isEmpty()) {
						runLength++;
						r--;
					} else {
						break;
					}
				}
				break;
			// South
			case 4:
				for (int i = r; i < rows; i++) {
					if (grid[r][c].isEmpty()) {
						runLength++;
						r++;
					} else {
						break;
					}
				}
				break;
			// North-west
			case 7:
				// The diagonal step count is the smaller distance to the two edges, counting the
				// start cell. At row 2, column 4, north-west allows min(3, 5) = 3 cells.
				int j = (r + 1 < c + 1) ? r + 1 : c + 1;
				for (int i = 0; i < j; i++) {
					if (grid[r][c].isEmpty()) {
						runLength++;
						c--;
						r--;
					} else {
						break;
					}
				}
				break;
			// North-east
			case 5:
				// For north-east, the rows above plus one are weighed against the columns to the
				// right including the start. At row 1, column 3 of 6 columns, that is min(2, 3) =
				// 2.
				j = (r + 1 < columns - c) ? r + 1 : columns - c;
				for (int i = 0; i < j; i++) {
					if (grid[r][c].isEmpty()) {
						runLength++;
						c++;
						r--;
					} else {
						break;
					}
				}
				break;
			// South-west
			case 6:
				j = (c + 1 < rows - r) ? c + 1 : rows - r;
				for (int i = 0; i < j; i++) {
					if (grid[r][c].isEmpty()) {
						runLength++;
						c--;
						r++;
					} else {
						break;
					}
				}
				break;
			// South-east
			case 8:
				j = (columns - c < rows - r) ? columns - c : rows - r;
				for (int i = 0; i < j; i++) {
					if (grid[r][c].isEmpty()) {
						runLength++;
						c++;
						r++;
					} else {
						break;
					}
				}
				break;
			}
			// Relative best direction
			if (runLength > bestLength) {
				bestDirection = dirNum;
				bestLength = runLength;
			}
		}
		return bestDirection;
	}

	/**
	 * Places a word string in the grid
	 * 
	 * @param word
	 *            string to place
	 * @param r
	 *            grid row
	 * @param c
	 *            grid column
	 * @param dir
	 *            traversal direction
	 */
	private void placeWord(String word, int r, int c, int dir) {
		// The caller passes a word whose length equals the free run found by bestDirection from
		// (r, c), so every step lands on an empty cell inside the grid. solution marks the letters
		// that drawSolvedGrid shows as the answers.
		for (int i = 0; i < word.length(); i++) {
			grid[r][c].setKey(word.charAt(i));
			grid[r][c].solution = true;
			switch (dir) {
			// These direction codes must match bestDirection: 1 east, 5 north-east, 3 north, 7
			// north-west, 2 west, 6 south-west, 4 south, 8 south-east.
			case 1:
				c++;
				break;
			case 5:
				r--;
				c++;
				break;
			case 3:
				r--;
				break;
			case 7:
				r--;
				c--;
				break;
			case 2:
				c--;
				break;
			case 6:
				r++;
				c--;
				break;
			case 4:
				r++;
				break;
			case 8:
				r++;
				c++;
				break;
			}
		}
	}

	/**
	 * Initializes character grid in word search and scatters a few random
	 * letters
	 */
	private void initGrid() {
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				grid[i][j] = new KeyEntry(i, j);
			}
		}
		for (int i = 0; i < wordCount; i++) {
			foundFlags[i] = false;
		}
		// Scattered letters count as occupied in bestDirection, so they shorten free runs before
		// any word is placed. The loop runs columns times but may hit the same or an already
		// filled cell, so fewer letters can result.
		for (int i = 0; i < columns; i++) {
			randomColumn();
			randomRow();
			if (Localization.isArabic()) {
				if (grid[row][column].isEmpty()) {
					grid[row][column].setKey(arabicChars[Math.abs(random
							.nextInt()
							% arabicChars.length)].charAt(0));
				}
			} else {
				if (grid[row][column].isEmpty()) {
					grid[row][column].setKey(englishChars[Math.abs(random
							.nextInt()
							% englishChars.length)].charAt(0));
				}
			}
		}
	}

	/**
	 * Fills blank spaces in grid
	 */
	private void fillBlanks() {
		// Each blank gets the first character of a random entry from the language's filler list.
		// Letters of placed words are never overwritten.
		if (Localization.isArabic()) {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					if (grid[i][j].isEmpty()) {
						grid[i][j].setKey(arabicChars[Math.abs(random.nextInt()
								% arabicChars.length)].charAt(0));
					}
				}
			}
		} else {
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < columns; j++) {
					if (grid[i][j].isEmpty()) {
						grid[i][j].setKey(englishChars[Math.abs(random.nextInt()
								% englishChars.length)].charAt(0));
					}
				}
			}
		}
	}

	/**
	 * Calculates the direction between a pair of grid cells
	 * 
	 * @param row1
	 *            first row
	 * @param col1
	 *            first column
	 * @param row2
	 *            second row
	 * @param col2
	 *            second column
	 * @return direction between two cells
	 */
	private int directionBetween(int row1, int col1, int row2, int col2) {
		// Directions here follow the digit layout of a phone keypad around 5: 1 north-west, 2
		// north, 3 north-east, 4 west, 6 east, 7 south-west, 8 south, 9 south-east. This numbering
		// is separate from the 1 to 8 codes of bestDirection and placeWord, and only lastDirection
		// is compared with it. Cells that are not neighbours, or the same cell, give 0. For
		// example, (2,2) to (3,3) gives 9 and (2,2) to (4,4) gives 0.
		direction = 0;
		if (row2 - row1 == 1 && col2 - col1 == 0)
			direction = 8;
		if (row2 - row1 == -1 && col2 - col1 == 0)
			direction = 2;
		if (row2 - row1 == 0 && col2 - col1 == 1)
			direction = 6;
		if (row2 - row1 == 0 && col2 - col1 == -1)
			direction = 4;
		if (row2 - row1 == 1 && col2 - col1 == -1)
			direction = 7;
		if (row2 - row1 == 1 && col2 - col1 == 1)
			direction = 9;
		if (row2 - row1 == -1 && col2 - col1 == -1)
			direction = 1;
		if (row2 - row1 == -1 && col2 - col1 == 1)
			direction = 3;
		return direction;
	}

	/**
	 * Clears selection cursors and status
	 */
	private void clearSelection() {
		selectedCount = 0;
		selectedText = "";
		// Clear highlighted key flags
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				grid[i][j].selected = false;
			}
		}
		// Restore highlighted key flags
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// Net effect: selected ends up equal to found, so only cells of found words
				// stay highlighted.
				grid[i][j].selected = grid[i][j].found;
			}
		}
		// Empty user word selection marking verifier arrays
		for (int i = 0; i < selectedY.length; i++) {
			selectedY[i] = 0;
			selectedX[i] = 0;
		}
		// Set the new anchors to the current cursor on the screen
		anchorRow = cursorRow;
		anchorCol = cursorCol;
	}

	/**
	 * Draws the pause label in the bottom right corner
	 */
	private static void drawPauseLabel(Painter g) {
		if (!paused) {
			String pause = Localization.translate("ID_PAUSE");
			g.setColor(ColorPalette.TEXT);
			// Pause label
			g.drawText(pause, Display.getScreenWidth() - 1,
					Display.getScreenHeight() - 1, Graphics.BOTTOM
					| Graphics.RIGHT);
		} else {
			String pause = Localization.translate("ID_CONTINUE");
			g.setColor(ColorPalette.TEXT);
			// Continue label
			g.drawText(pause, Display.getScreenWidth() - 1,
					Display.getScreenHeight() - 1, Graphics.BOTTOM
					| Graphics.RIGHT);
		}
	}

	/**
	 * Draws the answer label in the bottom left corner
	 */
	private static void drawAnswerOrBack(Painter g) {
		if (foundCount != wordCount && !paused) {
			// Answer label
			String answer = Localization.translate("ID_ANSWER");
			g.setColor(ColorPalette.TEXT);
			g.drawText(answer, 1, Display.getScreenHeight() - 1,
					Graphics.LEFT | Graphics.BOTTOM);
		} else {
			// Back label
			String back = Localization.translate("ID_BACK");
			g.setColor(ColorPalette.TEXT);
			g.drawText(back, 1, Display.getScreenHeight() - 1,
					Graphics.LEFT | Graphics.BOTTOM);
		}
	}

	/**
	 * Draws solution marks for game word grid
	 * 
	 * @param g
	 */
	private void drawSolvedGrid(Painter g) {
		// Words grid
		textY = -120;
		textX = -30;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				g.setColor(ColorPalette.TEXT);
				// Highlight solution cell
				if (grid[i][j].solution) {
					g.setColor(ColorPalette.ACCENT);
				}
				// Current page cells
				if (Localization.isArabic()) {
					g.drawChar(grid[i][j].getLabel(), (Display.getScreenWidth() >> 1)
							- textX, (Display.getScreenHeight() >> 1)
							+ textY, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawChar(grid[i][j].getLabel(), (Display.getScreenWidth() >> 1)
							+ textX, (Display.getScreenHeight() >> 1)
							+ textY, Graphics.TOP | Graphics.HCENTER);
				}
				textX += cellSize;
			}
			textX = -30;
			textY += lineHeight;
		}
	}

	/**
	 * Traverses and draws the character grid
	 */
	private void drawBoard(Painter g) {
		// Highlight selected word key colors
		textY = -120;
		textX = -30;
		for (int i = 1; i < selectedCount + 1; i++) {
			// Boxes come from the offsets stored at selection time, not from grid positions, and
			// are mirrored for Arabic like the cursor box. They show only while the last selected
			// cell is highlighted. After a find, selectedCount is 0 and none are drawn.
			if (grid[anchorRow][anchorCol].selected) {
				g.setColor(ColorPalette.ACCENT);
				if (Localization.isArabic()) {
					g.fillRect((Display.getScreenWidth() >> 1)
							- selectedX[i], (Display.getScreenHeight() >> 1)
							+ selectedY[i], cellSize, lineHeight);
				} else {
					g.fillRect((Display.getScreenWidth() >> 1)
							+ selectedX[i], (Display.getScreenHeight() >> 1)
							+ selectedY[i], cellSize, lineHeight);
				}
			}
		}
		// Traverse and draw keys
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				g.setColor(ColorPalette.TEXT);
				// Highlight found cell
				if (grid[i][j].found) {
					g.setColor(ColorPalette.ACCENT);
				}
				// Current page cells
				if (Localization.isArabic()) {
					g.drawChar(grid[i][j].getLabel(), (Display.getScreenWidth() >> 1)
							- textX, (Display.getScreenHeight() >> 1)
							+ textY, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawChar(grid[i][j].getLabel(), (Display.getScreenWidth() >> 1)
							+ textX, (Display.getScreenHeight() >> 1)
							+ textY, Graphics.TOP | Graphics.HCENTER);
				}
				textX += cellSize;
			}
			textX = -30;
			textY += lineHeight;
		}
	}

	/**
	 * Stops the sound and shows the result screen
	 */
	private static void showResult() {
		// The finishing time counts as a new record only if it is strictly lower than the last
		// entry in column 1 of this level's high score table. That entry must parse as a whole
		// number, or parseLong throws NumberFormatException.
		try {
			if (correctSound != null)
				correctSound.stop();
		} catch (MediaPlayerException err) {
			err.printStackTrace();
		}
		// Compare with the last time in the level's high score table
		boolean success = elapsedSeconds < Long
				.parseLong(bestTimeText = (String) HighScoreScene.getTables()[level][1]
						.lastElement());
		// New high score
		if (success) {
			Display.getInstance().changeScreen(WinScreen2.getInstance());
		} else {
			Display.getInstance().changeScreen(WinScreen.getInstance());
		}
	}
}
