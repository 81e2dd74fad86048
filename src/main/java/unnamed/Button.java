package unnamed;

public class Button extends Widget {

    private Menu menu;

    public Button() {
    }

    public Button(CanvasListener host, int index, String title) {
        super(host, index, title);
    }

    public final Menu getRenderer() {
        return this.renderer;
    }

    public final Menu getMenu() {
        return this.menu;
    }

    /**
     * menu must not be null, because its slots are updated right away.
     */
    public final void setMenu(Menu menu) {
        this.menu = menu;
        this.menu.updateSlots();
    }

    public final void refresh() {
        super.refresh();
        // Links both ways: the menu takes the renderer as its opener, and the renderer takes the
        // menu as the submenu open from it.
        if (renderer != null && menu != null) {
            menu.setOpener(renderer);
            renderer.setOpenSubmenu(menu);
        }
    }
}
