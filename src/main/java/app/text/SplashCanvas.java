/*
 * A lazily created single instance that paints the cached logo centered on black. The FIRE action
 * or any pointer press sends a MenuItem with id "2" to the midlet; all other keys are ignored.
 */
package app.text;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.images.ImageCache;
import menu.MenuItem;

public final class SplashCanvas extends Canvas {

    public SplashCanvas() {
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.drawImage(ImageCache.getInstance().getImage("logo"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
    }

    private static SplashCanvas instance;

    public static SplashCanvas getInstance() {
        if (instance == null) {
            instance = new SplashCanvas();
        }
        return instance;
    }

    protected final void keyPressed(int key) {
        switch (getGameAction(key)) {
            case Canvas.FIRE: {
                openMainMenu();

            }
            break;
        }
    }

    protected final void pointerPressed(int x, int y) {
        openMainMenu();
    }

    private static void openMainMenu() {
        // Only the id "2" is set; the other string fields are empty and the fourth argument is
        // null.
        MenuItem item = new MenuItem("", "2", false, null, "", "");
        AppConfig.midlet.onItemSelected(item);
    }
}
