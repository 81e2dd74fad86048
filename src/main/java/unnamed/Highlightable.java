package unnamed;

/**
 * A menu item that shows whether it is the selected one.
 */
public interface Highlightable {

    /**
     * @param highlighted <code>true</code> when the item becomes the selected one.
     */
    void setHighlighted(boolean highlighted);
}
