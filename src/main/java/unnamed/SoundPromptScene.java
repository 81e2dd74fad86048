/*
 * Runs the start-up sequence: a prompt asking whether to enable sound, a logo that drops in and
 * falls away, a short splash, and then the main menu. The state field drives both update and
 * render: 0 waits for a key, 1 animates the logo, 3 shows the splash, and 5 switches to the main
 * menu screen. keyPressed acts only in state 0, and update runs every 100 ms, which sets the pace
 * of the animation and of the frame counts.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

final public class SoundPromptScene extends BaseScreen implements Scene {

   /** The unique instance of the Sound Prompt Scene. */
   private static SoundPromptScene instance = null;
   
   /** Frames counter. */
   private int frameCounter = 0;

   /** Current state. */
   private int state;

   /** The logo image. */
   private SpriteImage logoImage = null;

   /** The background image. */
   private SpriteImage bgImage = null;

   /** The splash screen image. */
   private SpriteImage splashImage = null;

   /** The y-position of the logo. */
   private int logoY = 0;
   
   /**
    * Gets the unique instance of the sound prompt scene.
    * @return The scene instance.
    */
   public static SoundPromptScene getInstance() {
      if (instance == null) {
         instance = new SoundPromptScene();
      }
      return instance;
   }
   
   /**
    * @see Scene#load()
    */
   public void load() {
       try {
           logoImage = SpriteImage.load("logo.png");
       } catch (IOException e) {
           e.printStackTrace();
       }
       try {
           bgImage = SpriteImage.load("bg.png");
           splashImage = SpriteImage.load("splash.png");
       } catch (IOException e) {
           e.printStackTrace();
       }
       // The logo is drawn centred on logoY, so starting at minus its height puts it fully above
       // the screen.
       logoY = -logoImage.getHeight();
       // Every load restarts at the sound prompt.
       state = 0;
   }

   /**
    * @see Scene#unload()
    */
   public void unload() {
      logoImage = null;
      bgImage = null;
      splashImage = null;
   }

   /**
    * @see Scene#isTransparent()
    */
   public boolean isTransparent() {
      return false;
   }

   /**
    * @see Scene#getDelay()
    */
   public long getDelay() {
      return 100L;
   }

   /**
    * @see Scene#update()
    */
   public void update() {
       switch (state) {
           case 1:
               // Drop phase: the logo moves toward the vertical centre without overshooting. With
               // a screen height of 320 and a 40 pixel logo, logoY goes -40, -14, 8, and so on,
               // landing exactly on 160.
               if (logoY < (Display.getScreenHeight() >> 1)) {
                   logoY += logoNextLocation(logoY, Display.getScreenHeight() >> 1);
               } else {
                   if (logoY < (Display.getScreenHeight() + logoImage.getHeight())) {
                       // Holds the logo at the centre for 26 updates (frameCounter 0 to 25), about
                       // 2.6 s, then moves it down with growing steps until its centre is a full
                       // logo height below the bottom edge.
                       if (frameCounter > 25) {
                           logoY += logoExitStep(logoY, Display.getScreenHeight() >> 1, Display.getScreenHeight());
                       } else {
                           frameCounter++;
                       }
                   } else {
                       logoY = -bgImage.getHeight();
                       // frameCounter is reset here because state 3 reuses it to count splash
                       // updates.
                       frameCounter = 0;
                       state = 3;
                   }
               }
               break;
           case 3:
               // Shows the splash for ten counted updates plus the one that switches to state 5,
               // about 1.1 s.
               if (frameCounter < 10) {
                   frameCounter++;
               } else {
                   state = 5;
               }
               break;
           // State 5 requests the main menu on each update until the screen changes.
           case 5:
               Display.getInstance().changeScreen(
                       MainMenuScreen.getInstance());
               break;
       }
   }

   /**
    * @see Scene#render(Painter painter)
    */
   public void render(Painter painter) {
       // The white fill is drawn in every state; in state 5 it is all that is drawn.
       painter.setColor(0xffffff);
       painter.fillRect(0, 0, Display.getScreenWidth(), Display.getScreenHeight());
       painter.setFont(Fonts.font);
       switch (state) {
           case 0:
               painter.fillAlphaRect(0, 0, Display.getScreenWidth(),
                       Display.getScreenHeight(), 255, 0);
               painter.setColor(0xffffff);
               painter.drawRect(0, 0, Display.getScreenWidth() - 1,
                       Display.getScreenHeight() - 1);
               painter.drawText(
                       Localization.translate("ID_ASK_SOUND").toUpperCase(),
                       Display.getScreenWidth() >> 1, Display.getScreenHeight() >> 1,
                       (Graphics.HCENTER | Graphics.VCENTER));
               // YES sits over the left soft key and NO over the right, matching the actions
               // keyPressed accepts.
               painter.drawText(Localization.translate("ID_YES")
                       .toUpperCase(), 3, Display.getScreenHeight() - 3,
                       (Graphics.LEFT | Graphics.BOTTOM));
               painter.drawText(Localization.translate("ID_NO").toUpperCase(),
                       Display.getScreenWidth() - 3, Display.getScreenHeight() - 3, (Graphics.RIGHT | Graphics.BOTTOM));
               break;
           case 1:
               painter.fillTranslucentRect(0, 0, Display.getScreenWidth(), Display
                       .getScreenHeight(), ColorPalette.MENU_BACKGROUND);
               painter.drawImage(logoImage, Display.getScreenWidth() >> 1, logoY, (Graphics.HCENTER | Graphics.VCENTER));
               break;
           case 3:
               painter.fillTranslucentRect(0, 0, Display.getScreenWidth(), Display
                       .getScreenHeight(), ColorPalette.MENU_BACKGROUND);

               painter.drawImage(bgImage, Display.getScreenWidth() >> 1, Display
                       .getScreenHeight() >> 1, (Graphics.HCENTER | Graphics.VCENTER));

               painter.drawImage(splashImage, Display.getScreenWidth() >> 1, Display
                       .getScreenHeight() >> 1, (Graphics.HCENTER | Graphics.VCENTER));
               break;
       }
   }

   /**
    * @see Scene#keyPressed(int keyCode)
    */
   public void keyPressed(int keyCode) {
       int action = Display.getInstance().getGameAction(keyCode);
       // Only the prompt state reacts to keys; either answer sets the sound flag and starts the
       // logo animation, and other keys are ignored.
       if (state == 0) {
           // Right soft key: no sound.
           if ((action == -7)) {
               MusicPlayer.setSoundEnabled(false);
               state = 1;
           }
           // Left soft key or fire: sound on.
           if ((action == -6) || (action == -5)) {
               MusicPlayer.setSoundEnabled(true);
               state = 1;
           }
       }
   }

   /**
    * @see Scene#keyReleased(int keyCode)
    */
   public void keyReleased(int keyCode) {
   }

   /**
    * The step that moves the logo toward the final position, about an eighth
    * of the remaining distance.
    */
   private int logoNextLocation(int position, int finalPosition) {
      // Returns floor(distance / 8) + 1 toward the target, which is at least 1 and never more than
      // the distance, so the logo reaches the target exactly; for a distance of 200 the step is
      // 26.
      if (finalPosition == position) {
         return 0;
      }
      int step;
      if (finalPosition > position) {
         step = (finalPosition - position + 8) / 8;
      } else {
         step = -1 * ((position - finalPosition + 8) / 8);
      }
      if (step == 0 && finalPosition != position) {
         step = position > finalPosition ? -1 : 1;
      }
      return step;
   }

   /**
    * The step that moves the logo away from the center, growing with the
    * distance from it.
    */
   private int logoExitStep(int position, int center, int limit) {
      // At the centre the first step is 1 toward the limit; after that the step is floor(distance
      // / 8) + 1 away from the centre, so from 160 with centre 160 the positions go 161, 162 and
      // so on, with steps reaching 2 once the distance is 8.
      if (center == position) {
         return position < limit ? 1 : -1;
      }
      if (center > position) {
         return -1 * ((center - position + 8) / 8);
      }
      return (position - center + 8) / 8;
   }

    public void onShow() {

    }

    public void onHide() {

    }
}
