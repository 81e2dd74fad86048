package unnamed;

/**
 * Builds menus from the configuration's menu elements.
 */
public final class MenuFactory {

    private MenuFactory() {
    }

    /**
     * Creates a Menu for the element, with its id and caption, and a Button for each child item,
     * with its index and title ID. An item with items of its own gets its submenu.
     */
    public static Menu create(XmlNode node, CanvasListener host, UpdateListener listener) {
        Menu menu = new Menu(listener);
        menu.setId(node.getAttribute("id"));
        menu.setCaption(node.getAttribute("caption"));
        for (int i = 0; i < node.getChildCount(); i++) {
            XmlNode child = node.getChild(i);
            Button button = new Button(host, Integer.parseInt(child.getAttribute("index")),
                    child.getAttribute("title"));
            menu.addItem(button);
            if (child.getChildCount() > 0) {
                button.setMenu(create(child, host, listener));
            }
        }
        return menu;
    }
}
