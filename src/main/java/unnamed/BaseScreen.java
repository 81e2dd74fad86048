package unnamed;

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
        // Keys -8, 35 (pound) and 42 (star) are dropped before they are mapped to a game action.
        switch (keyCode) {
            case -8:
                return;
            case 35:
                return;
            case 42:
                return;
        }
        int action = Display.getInstance().getGameAction(keyCode);
        // Action -7 calls backAction and -6 calls fireAction. Their return values are ignored.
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
            case 35:
                return;
            case 42:
                return;
        }
        // Released keys are mapped but have no further effect.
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
