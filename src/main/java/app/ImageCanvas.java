/*
 * Paints a splash image centered on a white full-screen canvas, and hands any key press or pointer
 * release back to the owning StartupTask through skipSplash, which starts the game. The
 * constructor only stores the two references. Painting and input are driven by the platform.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//---------------------------------------------------------------------------------------------
/**
 * ImageCanvas
 * Displays a splash image in the center; any key/touch advances the app.
 */
public final class ImageCanvas extends Canvas {
    private StartupTask owner;
    private Image       banner;

    //---------------------------------------------------------------------------------------------
    public ImageCanvas(StartupTask owner, Image banner) {
        this.banner = banner;
        this.owner  = owner;
    }

    //---------------------------------------------------------------------------------------------
    protected final void paint(Graphics g) {
        // Full-screen mode is requested on every paint, before the size is read, so that getWidth
        // and getHeight cover the whole display.
        setFullScreenMode(true);

        // White background
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Center the banner
        int cx = getWidth()  / 2;
        int cy = getHeight() / 2;
        // With HCENTER|VCENTER, the anchor point is the image's center. For example, a 240x320
        // screen and a 100x50 image place the top-left corner at (70,135).
        g.drawImage(banner, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
    }

    //---------------------------------------------------------------------------------------------
    protected final void keyPressed(int keyCode) {
        // Every key code leads to the game. No key is filtered.
        owner.skipSplash();
    }

    //---------------------------------------------------------------------------------------------
    protected final void pointerReleased(int x, int y) {
        // A tap acts on release only, so a press alone does nothing.
        owner.skipSplash();
    }
}
