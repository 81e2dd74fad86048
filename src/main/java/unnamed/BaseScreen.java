/*
 * Supplies do-nothing defaults for the Scene callbacks so a screen overrides only what it needs.
 * Key presses other than the filtered codes are turned into game actions by the Display. Actions
 * -7 and -6 are routed to backAction and fireAction, and their boolean results are ignored here.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class BaseScreen implements Scene {

    public void load() {
    }

    public boolean isTransparent() {
        return false;
    }

    public void onShow() {
    }

    public void update() {
    }

    public void reset() {
    }

    public void keyPressed(int keyCode) {
        // Key -8, pound and star are dropped before they are mapped to a game action.
        switch (keyCode) {
            case -8:
                return;
            case Canvas.KEY_POUND:
                return;
            case Canvas.KEY_STAR:
                return;
        }
        // Only actions -7 and -6 have an effect and any other action is ignored; for example, if
        // getGameAction returns -6, fireAction runs and the method returns.
        int action = Display.getInstance().getGameAction(keyCode);
        switch (action) {
            case -7:
                backAction();
                break;
            case -6:
                fireAction();
                return;
        }
    }

    public void keyReleased(int keyCode) {
        switch (keyCode) {
            case -8:
                return;
            case -7:
                return;
            case -6:
                return;
            case Canvas.KEY_POUND:
                return;
            case Canvas.KEY_STAR:
                return;
        }
        Display.getInstance().getGameAction(keyCode);
    }

    public boolean fireAction() {
        return false;
    }

    public boolean backAction() {
        return false;
    }

    public void onHide() {
    }

    public void unload() {
    }
}
