package splash;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.text.AppConfig;
import app.text.StatusImages;

/**
 * Full-screen waiting screen that opens the main menu as soon as it is shown, with the item of
 * its state value preselected.
 */
public final class SplashScreen extends Canvas {

    private static SplashScreen instance;
    private int state;

    public SplashScreen() {
        setFullScreenMode(true);
    }

    public static SplashScreen getInstance() {
        if (instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }

    /**
     * The next getInstance builds a new screen.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * The menu item value the menu opens with; 0 selects the first item.
     */
    public final void setState(int state) {
        this.state = state;
    }

    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(StatusImages.getInstance().getPlsWaitWithoutOkImage(), getWidth() / 2, getHeight() / 2,
                Graphics.VCENTER | Graphics.HCENTER);
    }

    protected final void showNotify() {
        AppConfig.midlet.startGame(String.valueOf(state));
    }
}
