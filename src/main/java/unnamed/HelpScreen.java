/*
 * Shows the localized help text as a slow vertical scroll inside a translucent panel over a
 * background image, with back and pause/continue labels along the bottom. load wraps the text into
 * lines and resets the scroll. update moves the text up one pixel per tick unless paused, and
 * render both draws the text and advances the line the scroll starts from. onHide remembers
 * whether sound was on and mutes it; onShow turns it back on and restarts the main menu music.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends BaseScreen {

    private static HelpScreen instance;
    // flags
    private boolean paused;
    // text storage
    private Vector lines;
    // borrowed images
    private SpriteImage background;
    private static boolean soundWasOn;
    // scrolling information
    // line index offset of the scroll position
    private int visibleFirst = 4;
    /**
     * First line that render considers. It advances each time the line at this index scrolls above
     * the panel top, and a modulo keeps it below lines.size() minus visibleCount.
     */
    private int scrollIndex = 0;
    // number of visible lines
    private int visibleCount = 10;
    // y position of the scrolling text
    private int scrollY =  Display.getScreenHeight() / 2;

    public static HelpScreen getInstance() {
        if (instance == null) {
            instance = new HelpScreen();
        }
        return instance;
    }

    public final void load() {
        this.paused = false;
        try {
            background = SpriteImage.load("bg.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        scrollY = Display.getScreenHeight() / 2;
        lines = new Vector();
        // Lines are wrapped to half the screen width, e.g. 120 pixels on a 240-pixel-wide screen,
        // so they fit inside the centred panel.
        ArabicText.wrapText(lines,
                Localization.translate("ID_HELP_TEXT"),
                Display.getScreenWidth() - ( Display.getScreenWidth() / 2 ),
                Fonts.font);
    }

    public final long getDelay() {
        return 100L;
    }

    public final void update() {
        if (!paused) {
            scrollY -= 1;
        }
    }

    public final void render(Painter pen) {
        pen.drawImage(background, Display.getScreenWidth() >> 1, Display.getScreenHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        pen.setColor(ColorPalette.PANEL);
        pen.setFont(Fonts.font);
        // On a 240x320 screen with a 16-pixel font, the panel and clip are at x 30, y 80 with
        // width 180 and height 224, and text outside them is cut.
        pen.setClip(Display.getScreenWidth()/8, Display.getScreenHeight()/4, Display.getScreenWidth() - (Display.getScreenWidth()/4),
                Display.getScreenHeight() - (Display.getScreenHeight()/4) - Fonts.font.getHeight());
        pen.fillAlphaRect(Display.getScreenWidth()/8, Display.getScreenHeight()/4, Display.getScreenWidth() - (Display.getScreenWidth()/4),
                Display.getScreenHeight() - (Display.getScreenHeight()/4) - Fonts.font.getHeight(), 191, ColorPalette.PANEL);
        for (int i = scrollIndex; i < lines.size(); i++) {
            if (scrollY + (i - visibleFirst) * Fonts.font.getHeight() < Display.getScreenHeight() / 4) {
                scrollIndex = (1 + scrollIndex) % (lines.size() - visibleCount);
                if (scrollIndex == 0) {
                    scrollY = Display.getScreenHeight() / 2;
                }
            } else if (scrollY + (i - visibleFirst) * Fonts.font.getHeight() <= Display.getScreenHeight() - Display.getScreenHeight()/8 + Fonts.font.getHeight() ) {
                // Only lines whose top is at most the height minus an eighth plus one font height
                // are drawn, e.g. 296 for a 320-pixel screen with a 16-pixel font.
                pen.setColor(ColorPalette.TEXT);
                pen.drawText(lines.elementAt(i).toString().toUpperCase(),
                        Display.getScreenWidth()/2 - Fonts.font.stringWidth(lines.elementAt(i).toString().toUpperCase()) / 2,
                        scrollY + (i - visibleFirst) * Fonts.font.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }
        Display.clearScreen(pen);

        pen.setColor(ColorPalette.BACKGROUND);
        pen.fillRect(0, Display.getScreenHeight() - 20, Display.getScreenWidth(), Display.getScreenHeight());

        String backString = Localization.translate("ID_BACK");
        pen.setColor(ColorPalette.TEXT);
        pen.drawText(backString,
                Display.getScreenWidth() -1, Display.getScreenHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);

        String pauseString ;
        if(!paused){
            pauseString = Localization.translate("ID_PAUSE");
        }else{
            pauseString = Localization.translate("ID_CONTINUE");
        }

        pen.setColor(ColorPalette.TEXT);
        pen.drawText(pauseString, 1 , Display.getScreenHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
    }

    public final void keyPressed(int code) {
        Display.getInstance().getGameAction(code);
        switch (code) {
            case -7:
                Display.getInstance().changeScreen(MainMenuScreen.getInstance());
                return;
            case -6:
                paused = !paused;
                break;
        }
    }

    public final void keyReleased(int code) {
    }

    public final void onShow(){
        if (soundWasOn) {
            MusicPlayer.setSoundEnabled(true);
            MainMenuScreen.music.play();
        }
    }

    public final void onHide(){
        if (MusicPlayer.isSoundEnabled()) {
            soundWasOn = true;
        }else{
            soundWasOn = false;
        }
        MusicPlayer.setSoundEnabled(false);
    }

    public final void unload() {
        background = null;
    }
}
