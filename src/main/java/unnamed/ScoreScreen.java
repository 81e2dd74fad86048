/*
 * Runs an online high-score exchange as a small state machine driven by update. An intro dialog
 * waits for the fire action, then a request is submitted through ScoreClient and the screen polls
 * until a reply arrives. The reply is parsed into up to ten name and score pairs for the subclass,
 * and the screen returns to the back screen. Mode 0 sends only the game and player ids, while mode
 * 1 adds the player name and score. Subclasses supply the painting and player data, and the screen
 * set with setNextScreen is drawn underneath.
 */
package unnamed;

public abstract class ScoreScreen extends BaseScreen {

    private int mode = 0;
    private final String gameId;
    private static final int STATE_INTRO = 0, STATE_CONNECT = 1, STATE_WAITING = 2, STATE_EXIT = 3,
            STATE_TIMEOUT = 4;
    private int state = STATE_INTRO;
    private Scene nextScreen = null;
    private Scene backScreen = null;
    private int pauseTicks = 0;
    private int tickCount = 0;

    private ScoreScreen(String gameId, int mode) {
        this.gameId = gameId;
        this.mode = mode;
    }

    public ScoreScreen(String host, String gameId, int mode) {
        this(gameId, mode);
        ScoreClient.setUrl(host);
    }

    public final boolean fireAction() {
        switch (state) {
            case STATE_INTRO:
                state = STATE_CONNECT;
                break;

        }
        return true;
    }

    public final boolean backAction() {
        Display.getInstance().changeScreen(backScreen);
        return true;
    }

    public final boolean isTransparent() {
        // Calling it also resets pauseTicks to zero.
        pauseTicks = 0;
        return false;
    }

    public final void update() {
        ScoreClient client = ScoreClient.getInstance();
        switch (state) {
            case STATE_INTRO:
                break;
            case STATE_CONNECT:
                boolean success = false;
                switch (mode) {
                    case 0:
                        success = client.submit("a=22" + "&gid=" + gameId + "&uph=" + getPlayerId());
                        break;
                    case 1:
                        success = client.submit("a=21" + "&gid=" + gameId + "&un=" + getPlayerName() + "&uph=" + getPlayerId() + "&sc=" + getScore());
                        break;
                }
                // A failed submit leaves the state at STATE_CONNECT, so the next update tries
                // again.
                if (success) {
                    state = STATE_WAITING;
                }
                break;
            case STATE_WAITING:
                if (client.isBusy()) {
                    // pauseTicks grows on every sixth busy tick: tickCount values 0, 6 and 12 each
                    // add one.
                    if (tickCount % 6 == 0) {
                        pauseTicks++;
                    }
                    tickCount++;
                    return;
                }

                if (client.hasResponse()) {
                    // Status 1 is parsed as ten sections, PLAYER1 to PLAYER10, each with NAME and
                    // SCORE, and a section that fails to parse becomes a null name and score 0.
                    // Statuses -1, 0 and 2 go to STATE_TIMEOUT and any other leaves the state
                    // unchanged. The client is closed either way.
                    switch (client.status) {
                        case 1:
                            String body = client.body;
                            String[] names = new String[10];
                            int[] scores = new int[10];
                            for (int i = 0; i < names.length; i++) {
                                String player = "PLAYER" + (i + 1);
                                String section = ScoreClient.extract(player, body);
                                try {
                                    names[i] = ScoreClient.extract("NAME", section);
                                    scores[i] = Integer.parseInt(ScoreClient.extract("SCORE", section));
                                } catch (Exception exception) {
                                    names[i] = null;
                                    scores[i] = 0;
                                }
                            }
                            onScoresReceived(names, scores);
                            state = STATE_EXIT;
                            break;
                        case -1:
                        case 0:
                        case 2:
                            state = STATE_TIMEOUT;
                            break;
                    }
                    client.close();
                    return;
                }
                // Not busy and no response yet, so the state stays STATE_WAITING and polls again
                // on the next update.
                break;
            case STATE_EXIT:
                backAction();
                return;
            case STATE_TIMEOUT:
                // After a failure, mode 0 leaves for the back screen, while mode 1 returns to the
                // intro dialog so the upload can be retried with fire.
                switch (mode) {
                    case 0:
                        backAction();
                        return;
                    case 1:
                        state = STATE_INTRO;
                        return;
                }
                break;
        }
    }

    public final void render(Painter pen) {
        if (nextScreen != null) {
            nextScreen.render(pen);
        }
        paintPanel(pen);
        // The intro dialog and the connecting indicator are drawn over the panel, while STATE_EXIT
        // and STATE_TIMEOUT show the panel alone.
        switch (state) {
            case STATE_INTRO:
                paintUploadDialog(pen);
                return;
            case STATE_CONNECT:
            case STATE_WAITING:
                paintConnecting(pen);
                break;
        }
    }

    protected abstract void paintPanel(Painter pen);

    protected abstract void paintUploadDialog(Painter pen);

    protected abstract void paintConnecting(Painter pen);

    public final void setNextScreen(Scene screen) {
        nextScreen = screen;
    }

    public final void setBackScreen(Scene screen) {
        backScreen = screen;
    }

    public final void startRound(int mode) {
        state = STATE_CONNECT;
    }

    public abstract String getPlayerId();

    public abstract String getPlayerName();

    public abstract int getScore();

    public abstract void onScoresReceived(String[] names, int[] scores);
}
