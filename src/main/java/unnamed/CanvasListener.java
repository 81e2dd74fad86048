package unnamed;

/**
 * Receives the widget whose command was performed.
 */
public interface CanvasListener {

    /**
     * Called by Widget.refresh when the widget is activated.
     * 
     * @param widget The activated widget.
     */
    void handleCommand(Widget widget);
}
