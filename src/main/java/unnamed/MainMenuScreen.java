/*
 * Shows the main menu and turns menu picks into game settings and screen changes. getInstance
 * keeps one shared screen. load starts the menu tune in the static music field, loads two images
 * and builds the menu tree from the configuration's menu/main node. render draws the items of
 * whichever menu is open, keyPressed moves the selection or goes back, and handleCommand acts on
 * the chosen widget's index. Those commands write WordSearchScreen's static level, grid,
 * word-count and category fields, or set the locale and sound. onHide and onShow save and restore
 * the sound setting through the static musicWasOn flag.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import puzzles.wordsearch.Main;

public final class MainMenuScreen extends BaseScreen implements CanvasListener, UpdateListener {
	public static MusicPlayer music = null;
	private static MainMenuScreen instance = null;
	private Menu mainMenu = null;
	private Menu currentMenu = null;
	private SpriteImage background = null;
	private SpriteImage titleImage = null;
	private int centerX;
	private int itemOffsetY;
	private static boolean musicWasOn;

	/**
	 * Lazily creates the single instance; handleCommand hands this same instance back to
	 * changeScreen after changing a setting.
	 */
	public static MainMenuScreen getInstance() {
		if (instance == null)
			instance = new MainMenuScreen();
		return instance;
	}

	public final void keyPressed(int keyCode) {
		// Codes -6 and -5 lead to the same call, and any action not listed is ignored.
		switch (Display.getInstance().getGameAction(keyCode)) {
		case -6:
		case -5:
			this.currentMenu.performAction(0);
			return;
		case -7:
			// Back to the parent menu, or quit from the top level
			if (this.currentMenu.getParent() != null) {
				this.currentMenu.back();
			} else {
				Display.requestStop();
			}
			return;
		case Canvas.UP:
			this.currentMenu.selectPrevious();
			return;
		case Canvas.DOWN:
			this.currentMenu.selectNext();
			return;
		default:
			break;
		}
	}

	public final long getDelay() {
		return 100L;
	}

	public final void load() {
		try {
			music = MusicPlayer.create("menu.mid");
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (MediaPlayerException ex) {
			ex.printStackTrace();
		}
		// A tune that failed to load leaves music null, and the menu goes on without it.
		if (MusicPlayer.isSoundEnabled() && music != null) {
			music.play();
		}
		// A failed image load is only printed, and loading goes on to build the menu.
		try {
			this.background = SpriteImage.load("bg.png");
			this.titleImage = SpriteImage.load("menu.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// The menu tree is built from the configuration, with this screen passed in twice, item 0
		// selected and wrapping enabled.
		this.mainMenu = MenuFactory.create(Main.getConfig().getChild("menu").getChild("main"), this, this);
		this.mainMenu.setSelected(0);
		this.mainMenu.enableWrap(true);
		this.currentMenu = this.mainMenu.findById("MAIN_MENU");
		this.currentMenu = this.mainMenu.getOpenMenu();
	}

	public final void update() {
	}

	public final void render(Painter g) {
		g.setFont(Fonts.font);
		g.setColor(ColorPalette.MENU_BACKGROUND);
		g.fillRect(0, 0, Display.getScreenWidth(), Display.getScreenHeight());
		g.drawImage(this.background, Display.getScreenWidth() >> 1, Display.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(this.titleImage, (Display.getScreenWidth() >> 1) - 117, (Display.getScreenHeight() >> 1) + 15,
				Graphics.TOP | Graphics.LEFT);
		// itemOffsetY is reset every frame; without the reset, each frame would draw the list
		// lower than the one before.
		this.centerX = Display.getScreenWidth() >> 1;
		this.itemOffsetY = -105;
		// Rendering always takes the menu open on screen, so the items drawn are that menu's
		// items.
		this.currentMenu = this.mainMenu.getOpenMenu();
		for (int i = 0; i < this.currentMenu.getItemCount(); i++) {
			// The selected item differs from the others only in colour.
			if (this.currentMenu.getSelectedIndex() != i) {
				g.setColor(ColorPalette.TEXT);
				g.drawText(Localization.translate(this.currentMenu.getItem(i).getTitle()), this.centerX,
						(Display.getScreenWidth() >> 1) + this.itemOffsetY, Graphics.HCENTER | Graphics.TOP);
			} else {
				g.setColor(ColorPalette.SELECTED);
				g.drawText(Localization.translate(this.currentMenu.getItem(i).getTitle()), this.centerX,
						(Display.getScreenWidth() >> 1) + this.itemOffsetY, Graphics.HCENTER | Graphics.TOP);
			}
			this.itemOffsetY += 20;
		}
		// A 20-pixel strip at the bottom is cleared over any items there before the two corner
		// labels are drawn.
		g.setColor(ColorPalette.MENU_BACKGROUND);
		g.fillRect(0, Display.getScreenHeight() - 20, Display.getScreenWidth(), Display.getScreenHeight());
		// Any menu other than mainMenu shows the back label, and mainMenu itself shows the exit
		// label.
		String str = (this.currentMenu != this.mainMenu) ? Localization.translate("ID_BACK")
				: Localization.translate("ID_EXIT");
		g.setColor(ColorPalette.TEXT);
		g.drawText(str, Display.getScreenWidth() - 1, Display.getScreenHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);
		str = Localization.translate("ID_SELECT");
		g.setColor(ColorPalette.TEXT);
		g.drawText(str, 1, Display.getScreenHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
	}

	public final void unload() {
		music = null;
		this.background = null;
	}

	/**
	 * Dispatches on the chosen widget's index. Cases 1, 3, 4, 5 and 12 stop the menu tune first;
	 * the other cases leave it playing.
	 */
	public final void handleCommand(Widget w) {
		switch (w.getIndex()) {
		case 1:
			try {
				if (music != null)
					music.stop();
			} catch (MediaPlayerException ex) {
				ex.printStackTrace();
			}
			// Case 1 clears WordSearchScreen's revealed, paused and found-count state but opens no
			// other screen.
			WordSearchScreen.revealed = false;
			WordSearchScreen.paused = false;
			WordSearchScreen.foundCount = 0;
			return;
		case 3:
			try {
				if (music != null)
					music.stop();
			} catch (MediaPlayerException ex) {
				ex.printStackTrace();
			}
			Display.getInstance().changeScreen(HelpScreen.getInstance());
			return;
		case 4:
			try {
				if (music != null)
					music.stop();
			} catch (MediaPlayerException ex) {
				ex.printStackTrace();
			}
			Display.getInstance().changeScreen(AboutScreen.getInstance());
			return;
		case 5:
			try {
				if (music != null)
					music.stop();
			} catch (MediaPlayerException ex) {
				ex.printStackTrace();
			}
			Display.requestStop();
			return;
		case 9:
			// Cases 9 and 8 choose locale 0 and 1, and 10 and 11 turn sound on and off; each then
			// passes this screen to changeScreen again.
			Localization.setLocale(0);
			Display.getInstance().changeScreen(getInstance());
			return;
		case 8:
			Localization.setLocale(1);
			Display.getInstance().changeScreen(getInstance());
			return;
		case 10:
			MusicPlayer.setSoundEnabled(true);
			Display.getInstance().changeScreen(getInstance());
			return;
		case 11:
			MusicPlayer.setSoundEnabled(false);
			Display.getInstance().changeScreen(getInstance());
			return;
		case 12:
			try {
				if (music != null)
					music.stop();
			} catch (MediaPlayerException ex) {
				ex.printStackTrace();
			}
			Display.getInstance().changeScreen(HighScoreScene.getInstance());
			return;
		case 14:
			// Cases 14 to 16 set the difficulty: level 0, 1 or 2 with 3, 5 or 10 words on a 6 by
			// 6, 8 by 8 or 10 by 10 grid.
			WordSearchScreen.level = 0;
			WordSearchScreen.wordCount = 3;
			WordSearchScreen.columns = 6;
			WordSearchScreen.rows = 6;
			Display.getInstance().changeScreen(getInstance());
			return;
		case 15:
			WordSearchScreen.level = 1;
			WordSearchScreen.wordCount = 5;
			WordSearchScreen.columns = 8;
			WordSearchScreen.rows = 8;
			Display.getInstance().changeScreen(getInstance());
			return;
		case 16:
			WordSearchScreen.level = 2;
			WordSearchScreen.wordCount = 10;
			WordSearchScreen.columns = 10;
			WordSearchScreen.rows = 10;
			Display.getInstance().changeScreen(getInstance());
			return;
		case 18:
			// Cases 18 to 22 set category 1 to 5 and open WordSearchScreen; case 22 runs on into
			// default, which only returns.
			WordSearchScreen.category = 1;
			Display.getInstance().changeScreen(WordSearchScreen.getInstance());
			return;
		case 19:
			WordSearchScreen.category = 2;
			Display.getInstance().changeScreen(WordSearchScreen.getInstance());
			return;
		case 20:
			WordSearchScreen.category = 3;
			Display.getInstance().changeScreen(WordSearchScreen.getInstance());
			return;
		case 21:
			WordSearchScreen.category = 4;
			Display.getInstance().changeScreen(WordSearchScreen.getInstance());
			return;
		case 22:
			WordSearchScreen.category = 5;
			Display.getInstance().changeScreen(WordSearchScreen.getInstance());
		default:
			return;
		}
	}

	public final boolean isTransparent() {
		return false;
	}

	/**
	 * Turns sound back on and replays the menu tune only when onHide found sound on.
	 */
	public final void onShow() {
		if (musicWasOn) {
			MusicPlayer.setSoundEnabled(true);
			if (music != null)
				music.play();
		}
	}

	/**
	 * Records whether sound was on, then turns it off. That stops the playing track and stores
	 * false in Preferences until onShow turns sound back on.
	 */
	public final void onHide() {
		if (MusicPlayer.isSoundEnabled()) {
			musicWasOn = true;
		} else {
			musicWasOn = false;
		}
		MusicPlayer.setSoundEnabled(false);
	}
}
