package unnamed;

/**
 * A command in a menu's slots. Type 0 acts on the selected item, type 1 activates the menu.
 */
public final class MenuCommand {

    private final int type;

    public MenuCommand(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    /**
     * The command's value is its type.
     */
    public final Object getValue() {
        return new Integer(type);
    }
}
