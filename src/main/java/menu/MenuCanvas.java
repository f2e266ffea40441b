package menu;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.images.ImageCache;
import app.text.Labels;
import app.text.TextRenderer2;

/**
 * A vertical icon menu that pages through rows when they do not fit. Focus moves by keys, taps or
 * swipes, and the listener receives the focused item.
 */
public final class MenuCanvas extends Canvas {
    private int              left, top, right, bottom, gap;
    private MenuItem[]       items;
    private TextRenderer2    renderer;
    private ItemSelectListener listener;
    private ItemPainter      painter;

    // Cursor paint coordinates
    private int cursorX, cursorY; // x,y of cursor
    private int drawX, drawY;     // current painting position

    private int  focusIndex;        // current focused item index
    private int  pointerY;          // last pointer Y when pressed
    private boolean selectionPending;  // whether selection event should be fired after paint

    private short lastVisible;      // last painted item index during paint

    /*******************************************************************************************
     * Construct MenuCanvas with bounds and painter; initialize renderer and focus.
     *******************************************************************************************/
    public MenuCanvas(ItemSelectListener l, MenuItem[] items,
                      int left, int top, int right, int bottom, int gap, ItemPainter painter) {
        this.items    = items;
        this.left     = left;
        this.top      = top;
        this.right    = right;
        this.bottom   = bottom;
        this.gap      = gap;
        this.listener = l;
        this.painter  = painter;
        this.selectionPending = false;

        // Set before the defaults below, which read the canvas width and height.
        setFullScreenMode(true);

        // Start focus from the current selected row
        focusIndex = indexOfSelected();

        renderer = new TextRenderer2();
        renderer.initTables();
        renderer.resetSheet(1);

        // Defaults derived from header/footer heights or width/height if not provided
        if (this.gap == 0)    this.gap    = 10;
        if (this.top == 0)    this.top    = ImageCache.getInstance().getImage(Labels.header).getHeight() + this.gap;
        if (this.bottom == 0) this.bottom = getHeight() - ImageCache.getInstance().getImage(Labels.footer).getHeight() - this.gap;
        if (this.left == 0)   this.left   = this.gap;
        if (this.right == 0)  this.right  = getWidth() - this.gap;

        layoutCursor();
    }

    /*******************************************************************************************
     * Recompute cursor origin from right/top and current icon width.
     *******************************************************************************************/
    private void layoutCursor() {
        // Every row uses the x of the first item's icon, placed against the right bound, so items
        // must not be empty.
        cursorX = right - items[0].getIcon().getWidth();
        cursorY = top;
        drawX = cursorX;
        drawY = cursorY;
    }

    /*******************************************************************************************
     * Paint background, icons and labels; record on-screen positions for hit-testing.
     *******************************************************************************************/
    protected final void paint(Graphics g) {
        // Resets drawY to top. Without this, rows would keep moving down with each repaint.
        layoutCursor();

        // Let external painter fill background
        painter.paintContent(g, getWidth(), getHeight());

        // Clear viewport
        g.setColor(0xFFFFFF);
        g.fillRect(left, top, right - left, bottom - top);

        short i = 0;
        while (i < items.length) {
            g.setClip(left, top, right - left, bottom - top);

            // Draw selected or normal icon
            if (items[i].isSelected()) {
                // The selected icon is drawn 10 px further left, and its label moves a further 10
                // px.
                g.drawImage(items[i].getSelectedIcon(), drawX - 10, drawY, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(items[i].getIcon(), drawX, drawY, Graphics.TOP | Graphics.LEFT);
            }

            // Cache current row top for subsequent hit-testing
            items[i].setPosition(drawY);

            // Draw item label
            renderer.drawText(g, items[i].isSelected() ? drawX - 20 : drawX - 10, drawY, items[i].getLabel());

            // Move to next row
            drawY += items[i].getIcon().getHeight() + gap;
            // Ends as the last painted row, which bounds tap hit-testing.
            lastVisible = i;

            // Stop if next won't fit; if focus is after current window, restart from top
            if (i + 1 < items.length && drawY + items[i + 1].getIcon().getHeight() > bottom) {
                // Stops only when the focused row is already on this page.
                if (i >= focusIndex) break;

                // Restart from top so the focused item gets painted
                layoutCursor();
                g.setColor(0xFFFFFF);
                g.setClip(left, top, right - left, bottom - top);
                g.fillRect(left, top, right - left, bottom - top);
            }
            i++;
        }

        // A tap sets this, so the listener is called only after the new focus has been drawn.
        if (selectionPending) {
            selectionPending = false;
            fireSelection();
        }
    }

    /*******************************************************************************************
     * UP/DOWN move focus; fire key selects the focused item.
     *******************************************************************************************/
    protected final void keyPressed(int key) {
        int action = getGameAction(key);
        switch (action) {
            case UP:
                moveUp();
                return;
            case DOWN:
                moveDown();
                return;
            case FIRE:
                // FIRE selects immediately, without waiting for a repaint.
                fireSelection();
                break;
            default:
                break;
        }
    }

    /*******************************************************************************************
     * Continuous scroll on key repeat; UP/DOWN move focus.
     *******************************************************************************************/
    protected final void keyRepeated(int key) {
        // FIRE is not handled on repeat, so holding it selects only once.
        switch (getGameAction(key)) {
            case UP:
                moveUp();
                break;
            case DOWN:
                moveDown();
                return;
            default:
                break;
        }
    }

    // Move focus up (wrap-around at index 0)
    private void moveUp() {
        int prev = focusIndex;
        // Example with 5 items: moving up from 0 wraps focus to 4.
        if (--focusIndex < 0) focusIndex = items.length - 1;
        moveFocus(prev, focusIndex);
        layoutCursor();
        repaint();
    }

    // Move focus down (wrap-around at last)
    private void moveDown() {
        int prev = focusIndex;
        if (++focusIndex >= items.length) focusIndex = 0;
        moveFocus(prev, focusIndex);
        layoutCursor();
        repaint();
    }

    /*******************************************************************************************
     * Update selected flags to reflect the new focus index.
     *******************************************************************************************/
    private void moveFocus(int oldIndex, int newIndex) {
        // Clearing before setting keeps the item selected when both indices are equal, as with a
        // tap on the focused row.
        items[oldIndex].setSelected(false);
        items[newIndex].setSelected(true);
    }

    // Fire selection callback to parent listener
    private void fireSelection() {
        listener.onItemSelected(items[focusIndex]);
    }

    /*******************************************************************************************
     * Record pointer-down Y to detect click vs drag.
     *******************************************************************************************/
    protected final void pointerPressed(int x, int y) {
        pointerY = y;
    }

    /*******************************************************************************************
     * On pointer release: if same Y as press, treat as click and focus the tapped row;
     * otherwise, interpret move-up/move-down gestures.
     *******************************************************************************************/
    protected final void pointerReleased(int x, int y) {
        // Releases on or outside the viewport edges are ignored.
        if (x > left && x < right && y > top && y < bottom) {
            // Only an exactly equal press and release Y counts as a tap. Any vertical movement is
            // a swipe of one row.
            if (pointerY == y) {
                int mid = focusIndex;

                // Positions are row tops from the last paint. The search starts at the focused row
                // and walks toward the tap.
                if (items[focusIndex].getPosition() > y) {
                    // Step up until row's top is not below pointer Y
                    while (y < items[mid].getPosition() && mid > 0) {
                        mid--;
                    }
                    moveFocus(focusIndex, mid);
                    focusIndex = mid;
                    layoutCursor();
                    repaint();
                } else {
                    // Step down until row's bottom is not above pointer Y and index <= lastVisible
                    while (y > items[mid].getPosition() + items[mid].getIcon().getHeight() + gap
                           && mid < items.length - 1 && mid < lastVisible) {
                        mid++;
                    }
                    moveFocus(focusIndex, mid);
                    focusIndex = mid;
                    layoutCursor();
                    repaint();
                }
                selectionPending = true;
            } else {
                // Dragging upward, with the release above the press, moves focus up.
                if (pointerY > y) {
                    moveUp();
                } else {
                    moveDown();
                }
            }
        }
    }

    /*******************************************************************************************
     * Convenience: find index of the currently selected item; fallback to 0.
     *******************************************************************************************/
    private int indexOfSelected() {
        // The first selected item wins. The result is 0 when no item is selected.
        for (int i = 0; i < items.length; i++) {
            if (items[i].isSelected()) return i;
        }
        return 0;
    }
}
