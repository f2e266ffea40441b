/*
 * Shows an error image centered on yellow and lets the user either leave or send an SMS error
 * report. Keys are matched first by game action, then by raw key code. Pointer taps hit two zones
 * just below the screen center. reportError marks SmsSender as notified and sends detail plus
 * errorMessage to AppConfig.supportNumber.
 */
package app.text;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.images.ImageCache;
import app.screen.SmsSender;

public final class ErrorCanvas extends Canvas {

    private Image errorImage;
    private String errorMessage = "";
    /**
     * Public field; its value goes in front of errorMessage in the report text.
     */
    public String detail;

    public ErrorCanvas() {
        setFullScreenMode(true);
        errorMessage = "Exception";
        detail = "";
        errorImage = ImageCache.getInstance().getImage("Error");
        if (errorMessage.equals("")) {
            try {
                System.getProperty("microedition.platform");
            } catch (NullPointerException ee) {
            }
        }
    }

    protected final void paint(Graphics g) {

        g.setColor(0xFCFF00);
        g.fillRect(0, 0, getWidth(), getHeight());

        int w = getWidth() / 2;
        int h = getHeight() / 2;

        g.drawImage(errorImage, w, h, Graphics.VCENTER | Graphics.HCENTER);
    }

    protected final void keyReleased(int key) {

        switch (getGameAction(key)) {

            case Canvas.LEFT: {
                AppConfig.midlet.startGame("0");
            }
            return;

            case Canvas.RIGHT: {
                reportError();
                AppConfig.midlet.startGame("0");
            }
            return;

            default: {
                // Keys with no LEFT or RIGHT game action fall back to raw codes: -7 acts like
                // RIGHT (report, then leave) and -6 acts like LEFT.
                switch (key) {

                    case -7: {
                        reportError();
                        AppConfig.midlet.startGame("0");
                    }
                    return;

                    case -6: {
                        AppConfig.midlet.startGame("0");
                    }
                    return;
                }
            }
        }
    }

    protected final void pointerReleased(int x, int y) {

        // The tap band is 18 px tall, from 27 to 45 px below the center; on a 320 px screen that
        // is y 187 to 205. A tap in the left 50 px of the image width leaves with "0". A tap in
        // the right 50 px only sends the report.
        int top = (getHeight() / 2) + 27;
        int bottom = (getHeight() / 2) + 45;
        int left = (getWidth() - errorImage.getWidth()) / 2;
        int leftEnd = left + 50;
        int rightStart = ((getWidth() + errorImage.getWidth()) / 2) - 50;
        int right = (getWidth() + errorImage.getWidth()) / 2;

        if (y >= top && y <= bottom) {
            if (x >= left && x <= leftEnd) {
                AppConfig.midlet.startGame("0");
            } else if (x >= rightStart && x <= right) {
                reportError();
            }
        }
    }

    /**
     * notified is set before sending. The text is detail, a space, then the message, sent to
     * the support number.
     */
    private void reportError() {
        SmsSender.getInstance().notified = true;
        SmsSender.getInstance().send(AppConfig.supportNumber, detail + " " + errorMessage);
    }

}
