/*
 * Parses a menu spec into MenuItems, preselects one item by value, and displays a MenuCanvas with
 * the stored bounds and painter. The spec splits on "#" into items and each item on "$" into
 * label, value, icon and selected icon. The builder registers itself as the canvas listener and
 * passes only items without children on to the listener given to show.
 */
package menu;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.text2.StringSplitter;

/**
 * MenuBuilder parses a compact menu spec and shows a MenuCanvas.
 * "$" segments define label/value/icons, "#" separates items.
 */
public final class MenuBuilder implements ItemSelectListener {
	private MenuItem[] items;
	private int left, top, right, bottom;
	private ItemSelectListener listener;
	private ItemPainter painter;

	//---------------------------------------------------------------------------------------------
	public final void show(MIDlet midlet, ItemSelectListener l, String src, int selectedValue) {
		// Must be stored before the canvas appears, because onItemSelected forwards to it.
		listener = l;
		String segments[] = StringSplitter.split(src, "#");

		// At least one segment is required, since items[0] is selected as the fallback.
		items = new MenuItem[segments.length];

		// Build items
		for (int i = 0; i < segments.length; i++) {
			// Each segment must yield at least four fields, because indexes 0 to 3 are read. Empty
			// icon names make MenuItem use the default images.
			String fields[] = StringSplitter.split(segments[i], "$");
			// label, value, icon, iconSelected
			items[i] = new MenuItem(fields[0], fields[1], false, null, fields[2], fields[3]);
		}

		// Preselect by value when requested
		if (selectedValue == 0) {
			// A selectedValue of 0 always picks the first item, even if another item's value is
			// "0".
			items[0].setSelected(true);
		} else {
			boolean found = false;
			// Matching compares value strings: selectedValue 7 selects the item whose value is
			// "7". The loop stops at the first match, so a duplicate value selects only the
			// earliest item.
			for (int i = 0; !found && i < items.length; i++) {
				if (items[i].getValue().equals(String.valueOf(selectedValue))) {
					found = true;
					items[i].setSelected(true);
				}
			}
			if (!found) {
				items[0].setSelected(true);
			}
		}

		// Show canvas (gap=0 selects the canvas default)
		Display.getDisplay(midlet).setCurrent(
				new MenuCanvas(this, items, left, top, right, bottom, 0, painter));
	}

	//---------------------------------------------------------------------------------------------
	public MenuBuilder(int left, int top, int right, int bottom, ItemPainter painter) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.painter = painter;
	}

	//---------------------------------------------------------------------------------------------
	public MenuBuilder(ItemPainter painter) {
		// The bounds stay 0, so MenuCanvas derives them from its gap and the header and footer
		// image heights.
		this.painter = painter;
	}

	//---------------------------------------------------------------------------------------------
	public final void onItemSelected(MenuItem selected) {
		// Every item built by show passes this test, because MenuItem's constructor sets children
		// to null.
		if (selected.getChildren() == null) {
			listener.onItemSelected(selected);
		}
	}
}
