package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Puts the game's canvas on the platform display of its MIDlet.
 */
public final class AppController {

    private final MIDlet midlet;

    private AppController(MIDlet midlet) {
        this.midlet = midlet;
    }

    public static AppController create(MIDlet midlet) {
        return new AppController(midlet);
    }

    /**
     * Makes the canvas the current displayable of the MIDlet.
     */
    public final void setDisplay(Display display) {
        javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(display);
    }
}
