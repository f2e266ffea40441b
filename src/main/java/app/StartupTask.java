/*
 * Drives startup by showing the waiting LogoCanvas, creating a SplashTimer (which requests the
 * splash resource), and scheduling this task once per second. Each tick asks SplashTimer.getImage
 * for the bytes now in AppConfig.fetchedImage. The waiting stops when an image decodes, when
 * AppConfig.splashChecked is set, or after 60 ticks. At that point the task shows either the
 * ImageCanvas or a MarqueeCanvas and cancels its timer. Both screens lead to app.startGame("11"):
 * the splash through skipSplash, and the marquee through onItemSelected with value "0".
 */
package app;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import app.text.AppConfig;
import app.text.LogoCanvas;
import app.text.MarqueeCanvas;
import menu.ItemSelectListener;
import menu.MenuItem;
import bravaTro.main;

public final class StartupTask extends TimerTask implements ItemSelectListener {
    private main        app;
    private Timer       timer;
    private Image       splashImage;
    private SplashTimer splashTimer;
    /**
     * Counts ticks. With a 1 s delay and a 1 s period, 60 ticks is about one minute.
     */
    private short       elapsed;

    //-------------------------------------------------------------------------
    public StartupTask(main app) {
        this.app = app;
    }

    //-------------------------------------------------------------------------
    public final void start() {
        splashImage = null;
        elapsed = 0;

        // Show the waiting screen immediately
        Display.getDisplay(app).setCurrent(LogoCanvas.create(null));

        timer = new Timer();
        splashTimer = new SplashTimer();
        // A TimerTask can be scheduled only once, so start must be called at most once per
        // instance.
        timer.schedule(this, 1000, 1000);
    }

    //-------------------------------------------------------------------------
    public final void skipSplash() {
        app.startGame("11");
    }

    //-------------------------------------------------------------------------
    public final void run() {
        elapsed++;
        System.out.println("-->" + String.valueOf(elapsed));

        // Poll splash timer for an image
        splashImage = splashTimer.getImage();

        // terminate loop when timeout, or image ready, or checked
        if (elapsed == 60 || splashImage != null || AppConfig.splashChecked) {
            // A null image here means the wait ended through the 60-tick timeout or the
            // splashChecked flag.
            if (splashImage == null) {
                // No splash: go to the marquee
                Display.getDisplay(app).setCurrent(MarqueeCanvas.create(null, 16, this));
                System.out.println("ok2");
            } else {
                // Show splash until user press:
                Display.getDisplay(app).setCurrent(new ImageCanvas(this, splashImage));
            }
            // Cancelling after the screen switch stops later ticks from replacing the screen
            // again.
            timer.cancel();
        }
    }

    //-------------------------------------------------------------------------
    public final void onItemSelected(MenuItem item) {
        // Only the item whose value is "0" starts the game. Other selections are ignored.
        if (item.getValue().equals("0")) {
            app.startGame("11");
        }
    }
}
