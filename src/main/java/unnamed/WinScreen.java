/*
 * Shows the win screen: a background, a name image and the localized win text split on '|' into
 * centred lines, with a back label at the bottom left. load fetches the images and the win tune,
 * and starts the tune when sound is on. Key -6 stops the tune and returns to the main menu. onHide
 * saves the sound state and mutes it, and onShow restores it and replays the tune.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class WinScreen extends BaseScreen{

    private static WinScreen instance = null;
    private String[] textLines;
    private SpriteImage background;
    private SpriteImage nameImage;
    private static MusicPlayer music = null;
    private static boolean musicWasPlaying;

    public static WinScreen getInstance(){
        if(instance == null){
            instance = new WinScreen();
        }
        return instance;
    }

    public final void load() {
        try {
            background = SpriteImage.load("bg.png");
            nameImage = SpriteImage.load("name.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        textLines = ArabicText.explode('|',Localization.translate("ID_NORMAL_WIN"));
        try {
            music = MusicPlayer.create("wining.mid");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaPlayerException e) {
            e.printStackTrace();
        }
        // Plays only if sound is enabled at load time and the tune loaded.
        if(MusicPlayer.isSoundEnabled() && music != null){
            music.play();
        }
    }

    public final void unload(){
        music = null;
        background = null;
        nameImage = null;
    }

    public final long getDelay() {
        return 100L;
    }

    public final void render(Painter pen) {
        pen.setColor(ColorPalette.BACKGROUND);
        pen.fillRect(0, 0, Display.getScreenWidth(), Display.getScreenHeight());
        pen.drawImage(background, Display.getScreenWidth() >> 1, Display.getScreenHeight()>>1, Graphics.HCENTER | Graphics.VCENTER);
        // The name image's top-left corner sits 84 pixels left of and 118 pixels above the screen
        // centre, e.g. at (36, 42) on a 240x320 screen.
        pen.drawImage(nameImage, (Display.getScreenWidth()>>1) - 84, (Display.getScreenHeight()>>1) - 118, Graphics.TOP | Graphics.LEFT);
        pen.setColor(ColorPalette.TITLE);
        pen.setFont(Fonts.font);
        // Text starts 30 pixels below the centre and each line moves down one font height, e.g. y
        // 190, 206 and 222 for three lines with a 16-pixel font on a 320-pixel screen.
        int y = ( Display.getScreenHeight() >> 1 ) + 30;
        for (int i = 0; i < textLines.length; i++) {
            pen.drawText(textLines[i], Display.getScreenWidth()>>1, y, Graphics.HCENTER | Graphics.TOP);
            y += Fonts.font.getHeight();
        }
        String backString = Localization.translate("ID_BACK");
        pen.setColor(ColorPalette.TEXT);
        pen.drawText(backString, 1 , Display.getScreenHeight() - 1, Graphics.LEFT | Graphics.BOTTOM);
    }

    public final void keyPressed(int code) {
        Display.getInstance().getGameAction(code);
        switch (code) {
            case -6:
                // A missing tune is skipped; an error while stopping is printed and the screen
                // still changes.
                try{
                    if (music != null)
                        music.stop();
                }catch (MediaPlayerException e){
                    e.printStackTrace();
                }
                Display.getInstance().changeScreen(MainMenuScreen.getInstance());
                break;
        }
    }

    public final void onShow(){
        if (musicWasPlaying) {
            MusicPlayer.setSoundEnabled(true);
            if (music != null)
                music.play();
        }
    }

    public final void onHide(){
        // This static flag is written here and read by onShow to decide whether to re-enable sound
        // and replay the tune.
        if (MusicPlayer.isSoundEnabled()) {
            musicWasPlaying = true;
        }else{
            musicWasPlaying = false;
        }
        MusicPlayer.setSoundEnabled(false);
    }
}
