package app;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

import app.screen.NetworkTask;
import app.text.AppConfig;

/**
 * Tick-based timer that waits for the splash image bytes.
 */

//---------------------------------------------------------------------------------------------
public final class SplashTimer extends TimerTask {
    private short	ticks = 0;
    private Timer	timer;
    private byte	imageData[];

    //---------------------------------------------------------------------------------------------
    public final Image getImage() {
        byte data[] = AppConfig.fetchedImage; // current splash bytes
        imageData = data;

        if (data != null) {
            return Image.createImage(data, 0, data.length);
        }

        return null;
    }

    //---------------------------------------------------------------------------------------------
    public SplashTimer() {
        imageData = null;

        this.timer = new Timer();
        timer.schedule(this, 1000, 1000); // poll once per second

        // Request the splash resource
        NetworkTask.getInstance().start(16);
    }

    //---------------------------------------------------------------------------------------------
    public final void run() {
        ticks++;

        // Check if bytes have become available
        byte data[] = AppConfig.fetchedImage;
        imageData = data;

        System.out.println(String.valueOf(ticks));

        // Stop when timeout, or bytes arrived, or external flag says we're done
        if (ticks == 60 || data != null || AppConfig.splashChecked) {
            timer.cancel();
        }
    }
}
