package unnamed;

/**
 * Marks the owner of a Menu, which the menu keeps as its listener.
 */
public interface UpdateListener {
}
