/*
 * Holds one menu row: a label, a value string, a selection flag, two images looked up in
 * ImageCache at construction, and a cached y position. MenuCanvas writes that position while
 * painting and reads it for pointer hit tests. Children are always null, so each item is a leaf.
 */
package menu;

import javax.microedition.lcdui.Image;

import app.images.ComponentConfig;
import app.images.ImageCache;

public final class MenuItem {
    /**
     * Picks which icon, and which label offset, MenuCanvas uses for this row.
     */
    private   boolean    selected;      // selection state
    private   String     label;
    private   Image      icon;
    private   Image      selectedIcon;
    private   String     value;
    private   MenuItem[] children;

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean s) {
        selected = s;
    }

    public MenuItem(String label, String value, boolean selected, MenuItem[] children,
                    String icon, String selectedIcon) {
        this.label = label;

        // Empty icon names fall back to the default images
        if (icon.equals("")) {
            // An empty name uses ComponentConfig.defaultIcon. A null name would throw at equals.
            this.icon = ImageCache.getInstance().getImage(ComponentConfig.defaultIcon);
        } else {
            this.icon = ImageCache.getInstance().getImage(icon);
        }

        // The selected icon falls back to ComponentConfig.defaultSelectedIcon in the same way.
        if (selectedIcon.equals("")) {
            this.selectedIcon = ImageCache.getInstance().getImage(ComponentConfig.defaultSelectedIcon);
        } else {
            this.selectedIcon = ImageCache.getInstance().getImage(selectedIcon);
        }

        this.value    = value;
        // The children argument is ignored.
        this.children = null; // leaf node
        this.selected = selected;
    }

    public final String getLabel()               { return label; }
    public final Image  getIcon()                { return icon; }
    public final Image  getSelectedIcon()        { return selectedIcon; }
    public final String getValue()               { return value; }
    public final MenuItem[] getChildren()        { return children; }

    // Position cache (used for pointer hit-testing inside MenuCanvas)
    private int position;

    /**
     * Returns the row's top y from the last paint, and 0 before the first paint.
     */
    public final int getPosition()               { return position; }
    public final void setPosition(int pos)       { position = pos; }
}
