/*
 * Callback that receives the menu item the user chose. MenuBuilder and StartupTask implement it.
 */
package menu;

public interface ItemSelectListener {
    void onItemSelected(MenuItem selectedItem);
}
