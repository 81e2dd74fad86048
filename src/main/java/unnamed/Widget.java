/*
 * Base for menu entries: it keeps a host listener, an index, a title key and one MenuCommand, and
 * reports changes to the host. refresh passes the widget to the host's handleCommand, and repaint
 * asks an attached Menu renderer to rebuild its slots.
 */
package unnamed;

public class Widget {

    protected CanvasListener host;
    private int index;
    private String title;
    protected Menu renderer;
    public MenuCommand item;

    public Widget() {
    }

    public Widget(CanvasListener host, int index, String title) {
        this.host = host;
        this.item = new MenuCommand(0);
        if (title == null || title == "") {
            this.title = null;
        } else {
            this.title = title;
        }
        this.index = index;
    }

    public final void attachRenderer(Menu renderer) {
        this.renderer = renderer;
    }

    public final String getTitle() {
        // Translates the stored title on every call, so the text follows the current locale.
        return Localization.translate(this.title);
    }

    public final int getIndex() {
        return index;
    }

    public void refresh() {
        if (this.host != null) {
            host.handleCommand(this);
        }
    }

    public final void repaint() {
        if (renderer != null) {
            renderer.updateSlots();
        }
    }

    public MenuCommand[] createItems(int len) {
        // Only slot 0 is filled, with this widget's item, and the others stay null; len must be at
        // least 1.
        MenuCommand[] list = new MenuCommand[len];
        list[0] = this.item;
        return list;
    }

    public void onItemChanged(MenuCommand item) {
        if (item.getType() == 0 || item.getType() == 4) {
            refresh();
        }
    }
}
