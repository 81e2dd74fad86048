/*
 * Keeps a tree of menus whose Button items can carry a submenu, and tracks the highlighted item
 * and which submenu is open. It also fills three command slots that every menu shares. Selection
 * calls go down the chain of open submenus to the one on screen, and each selection change
 * rebuilds the slots from the selected item through updateSlots. performAction reads slot 0: a
 * type 1 command activates, closing the deepest open submenu back to its opener, and any other
 * command is handed to the selected item.
 */
package unnamed;

import java.util.Vector;

public final class Menu
{
	/**
	 * Static, so whichever menu updated last defines the commands for all.
	 */
	private static MenuCommand[] commandSlots = new MenuCommand[3];
	private static int slotCount = 3;
	private String caption;
	private String menuId;
	private Vector items;
	private Menu openSubmenu;
	private Menu opener;	
	private int selected;
	private int previousSelected;
	private UpdateListener listener;
	private boolean wrap;
	
	public Menu(UpdateListener listener)
	{
		wrap = false;	
		items = new Vector();
		openSubmenu = null;
		opener = null;		
		selected = -1;
		previousSelected = -1;
		this.listener = listener; 
	}
	
	public final void setId(String id)
	{
		menuId = id;
	}
	
	/**
	 * Searches Button submenus depth first and returns the first whose id matches, else null; each
	 * comparison is also printed to System.err.
	 */
	public final Menu findById(String id)
	{
		if (id == null)
			return null;
		Menu result = null;
		for (int index = 0; index < items.size(); index++)
		{
			Widget widget;
			if ((widget = getItem(index)) instanceof Button)
			{
				Button button;
				if ((button = (Button)widget).getRenderer() != null)
				{
					System.err.println(id + " == " + button.getRenderer().menuId + "?");
					if (id.equals(button.getRenderer().menuId))
					{	
						return button.getRenderer();
					}
					result = button.getRenderer().findById(id);
				}
				if (result != null)
					return result;
			}	
		}
		return result;
	}
	
	public final void enableWrap(boolean z)
	{	
		wrap = true;
	}
	
	public final void addItem(Widget widget)
	{
		items.addElement(widget);
		widget.attachRenderer(this); 
	}
	
	public final void setOpener(Menu menu) 
	{	
		opener = menu;
		
		updateSlots();
	}
	
	public final Menu getOpener()
	{	
		return opener;
	}
	
	public final int getItemCount()
	{	
		return items.size();
	}
	
	public final Widget getItem(int i)
	{
		if (i >= 0)
		{
			if (i < items.size())
				return (Widget)items.elementAt(i);
		}
		// Out-of-range indexes throw here; getSelectedItem is the variant that returns null
		// instead.
		throw new IllegalArgumentException(new StringBuffer().append("index(").append(i).append(") should be greater than or equal to 0 and less than number of items").toString());
	}
	
	private Widget getSelectedItem()
	{
		if (selected >= 0)
		{
			if (selected < items.size())		
				return getItem(selected);
		}	
		return null;	
	}
	
	public final void setSelected(int i)
	{
		openSubmenu = null;
		changeSelection(i);

		updateSlots();
	}
	
	private void changeSelection(int i)
	{
		// Out-of-range indexes fall back to 0: with five items, 7 and -1 both select item 0.
		if (i >= 0)
		{    
			if (i >= items.size())
				i = 0;	
		}
		else
			i = 0;
		previousSelected = selected;
		Widget previous;
		if (previousSelected >= 0) {	
			if (previousSelected < items.size())
				previous = getItem(previousSelected);
			else
				previous = null;
		}
		else
			previous = null;
		 
		// Only Highlightable widgets show selection; for other widgets only the index changes.
		if (previous instanceof Highlightable)
			((Highlightable)previous).setHighlighted(false);

		selected = i;
		Widget current;	
		if ((current = getSelectedItem()) instanceof Highlightable)
			((Highlightable)current).setHighlighted(true);
	}
	
	/**
	 * Selection always moves on the menu open on screen, found by following the open submenus.
	 */
	public final void selectNext()
	{	  
		Menu menu;
		for (menu = this; menu.openSubmenu != null; menu = menu.openSubmenu)
			;

		menu.moveSelection(1);
	}
	
	public final void selectPrevious()
	{
		Menu menu;
		for (menu = this; menu.openSubmenu != null; menu = menu.openSubmenu)
			;

		menu.moveSelection(-1);
	}

	private void moveSelection(int deltaY)
	{
		// With four items, moving +1 from index 3 gives 4, which selects 0 when wrapping; without
		// wrap the call returns before updateSlots and nothing changes.
		int target = selected + deltaY;
		if (target >= 0 && target < items.size()) 
		{
			changeSelection(target);	
		} 
		else if (!wrap)
		{	
			return;
		} 
		else
		{
			if (target == -1)
				changeSelection(items.size() - 1);
			if (target == items.size())
				changeSelection(0);
		}

		updateSlots();
	}

	/**
	 * The menu open on screen: this one, or the submenu open from it, followed down.
	 */
	public final Menu getOpenMenu()
	{
		Menu menu;
		for (menu = this; menu.openSubmenu != null; menu = menu.openSubmenu);

		return menu;
	}
	
	/**
	 * The menu that opened this one, which Button.refresh links through setOpener.
	 */
	public final Menu getParent()
	{
		return opener;
	}

	/**
	 * Shows the menu that opened this one again.
	 */
	public final void back()
	{
		activate();
	}

	public final int getSelectedIndex()
	{	
		return selected;
	}
	
	/**
	 * Opening a submenu reselects the submenu's item when its index is from 1 to size-1, otherwise
	 * index 0.
	 */
	public final void setOpenSubmenu(Menu menu)
	{
		openSubmenu = menu;
		if (menu != null)
		{
			int index;
			if (menu.selected > 0 && menu.selected < menu.items.size())
				index = menu.selected;
			else
				index = 0;
			// setSelected also closes any submenu the opened menu had open and rebuilds the slots
			// from its item.
			menu.setSelected(index);
		} 
		else
		{	
			updateSlots();
		}
	}
	
	public final void activate()
	{
		// Goes down the open submenus to the one on screen; its opener then closes it and keeps
		// its own selection when that is from 1 to size-1, otherwise 0.
		if (openSubmenu != null)
		{
			openSubmenu.activate();
			if (listener != null)
				return;
		}
		else if (opener != null)
		{
			opener.setOpenSubmenu(null);
			opener.setSelected(opener.selected > 0 && opener.selected < opener.items.size() ? opener.selected : 0); 
		}
	}

	public final void performAction(int keyCode)
	{
		MenuCommand command;
		if ((command = commandSlots[0]) != null)
		{
			if (command.getType() == 1)
			{
				activate();
				return;
			}
			getSelectedItem().onItemChanged(command);
		}
	}
	
	public final void setCaption(String caption)
	{
		this.caption = caption;
	}

	public final String toString()
	{
		return new StringBuffer().append(getClass().getName()).append("[caption=").append(caption).append(", id=").append(menuId).append(", items=").append(items.size()).append("]").toString();
	}

	/**
	 * Rebuilds the shared slots from the selected item's commands. When an opener exists, slot 1
	 * gets a type 1 command if the item left it empty.
	 */
	final void updateSlots()
	{
		// With no selection or no items, every slot is cleared except the type 1 command added
		// below.
		MenuCommand[] commands = null;
		if (selected >= 0 && items.size() > 0)
		{
			commands = getSelectedItem().createItems(slotCount);
		}
		if (commands == null)
			commands = new MenuCommand[slotCount];
			
		if (opener != null && commands[1] == null)
			commands[1] = new MenuCommand(1);
			
		for (int index = 0; index < slotCount; index++)
		{
			// A slot is replaced when exactly one of old and new is null; when both exist, the old
			// object stays if its value is null or equals the new value, so "A" over "A" keeps the
			// old command.
			if (commandSlots[index] == null && commands[index] == null)
				continue;
			if (commandSlots[index] == null && commands[index] != null || commandSlots[index] != null && commands[index] == null)
			{
				commandSlots[index] = commands[index];
			}
			else
			{
				if (commandSlots[index].getValue() == null || commandSlots[index].getValue().equals(commands[index].getValue()))
					continue;
				commandSlots[index] = commands[index];
			}
		}
	}
}
