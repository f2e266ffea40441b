/*
 * Shows the cached "help" image centered on a purple background and switches to full-screen mode
 * on each paint; any key press or pointer release hands control to the midlet with "13".
 */
package app.text;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.images.ImageCache;

public final class HelpCanvas extends Canvas {

    protected final void paint(Graphics g) {
        setFullScreenMode(true);
        g.setColor(0x450A66);
        g.fillRect(0, 0, getWidth(), getHeight());

        int w = getWidth() / 2;
        int h = getHeight() / 2;
        g.drawImage(ImageCache.getInstance().getImage("help"), w, h, Graphics.VCENTER | Graphics.HCENTER);
    }

    protected final void keyPressed(int key) {
        AppConfig.midlet.startGame("13");
    }

    protected final void pointerReleased(int x, int y) {
        AppConfig.midlet.startGame("13");
    }
}
