/*
 * Callback that canvases call to paint their full background, given the graphics and the canvas
 * size.
 */
package menu;

import javax.microedition.lcdui.Graphics;

public interface ItemPainter {
    void paintContent(Graphics g, int width, int height);
}
