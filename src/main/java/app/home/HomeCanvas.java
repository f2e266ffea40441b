package app.home;

import app.images.ImageCache;
import app.screen.NetworkTask;
import app.screen.StringCodec;
import app.storage.MessageStore;
import app.text.AppConfig;
import app.text.StatusImages;
import app.text.TextRenderer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen news screen: a header, the news date and paged text (both read from record 5 of the
 * message store), and at most one centred status overlay. Shared through getInstance.
 */
public final class HomeCanvas extends Canvas {
    private TextRenderer renderer;
    private StringCodec decoder;

    private int screenHeight;
    private int screenWidth;
    public boolean updateShown = false;
    public boolean infoShown = false;
    private MessageStore dataStore;

    private boolean scrollNext = false;
    private boolean scrollPrev = false;
    private int pressEndY;

    private int pressStartY;

    private static HomeCanvas instance;
    private boolean imgSet = false;
    private int successHeight, successWidth;
    private int waitHeight, waitWidth;

    /**
     * The renderer is set up with font 1 before any paint can use it.
     */
    public HomeCanvas() {
        renderer = new TextRenderer();
        renderer.initialize();
        renderer.activateFont(1);
        dataStore = MessageStore.getInstance();
        decoder = StringCodec.getInstance();
        this.setFullScreenMode(true);
    }

    protected final void paint(Graphics g2d) {
        // Screen and overlay sizes are read once, on the first paint, and never refreshed
        // afterwards.
        if (!imgSet) {
            screenHeight = getHeight();
            screenWidth = getWidth();
            successHeight = StatusImages.getInstance().getSuccessImage().getHeight();
            successWidth = StatusImages.getInstance().getSuccessImage().getWidth();
            waitHeight = StatusImages.getInstance().getPlsWaitImage().getHeight();
            waitWidth = StatusImages.getInstance().getPlsWaitImage().getWidth();
            StatusImages.getInstance().getGprsImage().getHeight();
            StatusImages.getInstance().getGprsImage().getWidth();

            imgSet = true;
        }

        // Draw white background
        g2d.setColor(255, 255, 255);
        g2d.fillRect(0, 0, screenWidth, screenHeight);

        // Header band
        g2d.setColor(229, 229, 229);
        // The grey band covers y 20 to 40, behind the date row. Page text starts below it
        // at y 40.
        g2d.fillRect(0, 20, screenWidth, 20);

        // Draw menu options
        Image backIcon = ImageCache.getInstance().getImage("BackBtn");
        // The back icon sits bottom right. The update icon goes bottom left on the same row,
        // placed using the back icon's height.
        g2d.drawImage(backIcon,
                screenWidth - backIcon.getWidth(),
                screenHeight - backIcon.getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);
        g2d.drawImage(ImageCache.getInstance().getImage("UpdateBtn"),
                0,
                screenHeight - backIcon.getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);

        final String headerText = "AWBAR";
        // With a 240 px screen and this 5 letter header, x = 120 + 10 + 2 = 132.
        renderer.drawText(g2d,
                (screenWidth / 2 + (headerText.length() << 1)) + 2,
                0,
                headerText);


        String newsDate = "";
        // Only the first 8 characters are used, so a non-empty record shorter than 8 throws. If
        // the reversed 8 characters are "abcdefgh", the row shows "ab - cd - efgh".
        if (!(newsDate = dataStore.readString(5)).equals(""))
            newsDate = StringCodec.reverse(newsDate.substring(0, 8))
                    .substring(0, 2) + " - " + StringCodec.reverse(newsDate.substring(0, 8))
                    .substring(2, 4) + " - " + StringCodec.reverse(newsDate.substring(0, 8))
                    .substring(4);
        renderer.drawText(g2d,
                (screenWidth / 2 + (newsDate.length() << 1)) + 2,
                20,
                newsDate);

        // Scroll flags are one-shot: the next paint uses one and clears it. A scroll reuses the
        // text already in the renderer instead of rereading the store.
        if (scrollNext) {
            scrollNextPage(g2d);
            scrollNext = false;
        } else if (scrollPrev) {
            scrollPrevPage(g2d);
            scrollPrev = false;
        } else {
            // Otherwise the text is reloaded from record 5, keeping only what follows the first
            // '#', and the page shown is drawn again. With no '#', indexOf gives -1 and the whole
            // record is kept.
            String latestData = "";
            if (!(latestData = dataStore.readString(5))
                    .equals(" ")) {
                latestData = latestData.substring(latestData.indexOf("#") + 1);
                renderer.text = latestData;
                renderer.navigatePage(g2d, 0, 40, screenWidth, screenHeight - 40, 0);
            }
        }


        // Only one overlay is drawn, in this priority: GPRS, update wait, success, then
        // not-active. The clip is widened to the whole screen so any clip left by the drawing
        // above cannot crop it.
        if (AppConfig.requestFailed) {
            g2d.setClip(0, 0, screenWidth, screenHeight);
            g2d.drawImage(StatusImages.getInstance().getGprsImage(),
                    (screenWidth - StatusImages.getInstance().getGprsImage().getWidth()) / 2,
                    (screenHeight - StatusImages.getInstance().getGprsImage().getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
        } else if (updateShown) {
            g2d.setClip(0, 0, screenWidth, screenHeight);
            g2d.drawImage(StatusImages.getInstance().getPlsWaitImage(),
                    (screenWidth - waitWidth) / 2,
                    (screenHeight - waitHeight) / 2, Graphics.LEFT | Graphics.TOP);
        } else if (infoShown) {
            g2d.setClip(0, 0, screenWidth, screenHeight);
            g2d.drawImage(StatusImages.getInstance().getSuccessImage(),
                    (screenWidth - successWidth) / 2,
                    (screenHeight - successHeight) / 2, Graphics.LEFT | Graphics.TOP);
        } else if (AppConfig.noData) {
            g2d.setClip(0, 0, screenWidth, screenHeight);
            g2d.drawImage(StatusImages.getInstance().getNotActiveImage(),
                    (screenWidth - StatusImages.getInstance().getNotActiveImage().getWidth()) / 2,
                    (screenHeight - StatusImages.getInstance().getNotActiveImage().getHeight()) / 2,
                    Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Keys -7 and -6 only repaint on press; their actions run in keyReleased.
     */
    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (keyCode) {
            case -7:
                repaint();
                break;

            case -6:
                repaint();
                break;

        }

        switch (action) {
            case Canvas.UP:
                scrollPrev = true;
                repaint();
                break;

            case Canvas.DOWN:
                scrollNext = true;
                repaint();
                break;

            // FIRE dismisses one overlay per press, in this order: success (also clearing the wait
            // flag), wait, GPRS, not-active.
            case Canvas.FIRE:
                if (infoShown) {
                    updateShown = false;
                    infoShown = false;
                    repaint();
                } else if (updateShown) {
                    updateShown = false;
                    repaint();
                } else if (AppConfig.requestFailed) {
                    AppConfig.requestFailed = false;
                    repaint();
                } else if (AppConfig.noData) {
                    AppConfig.noData = false;
                    repaint();
                }
                break;

        }

        repaint();
    }

    protected final void keyReleased(int keyCode) {
        switch (keyCode) {
            case -7:
                goBack();
                repaint();
                break;

            case -6:
                requestUpdate();
                repaint();
                break;

        }
    }

    /**
     * Touch zones: bottom-right 60 by 30 is back, and bottom-left 60 by 20 is update (x = 0 falls
     * outside it).
     */
    protected final void pointerPressed(int startX, int startY) {
        // Every press starts a new drag, so a tap without one changes no page.
        pressStartY = startY;
        pressEndY = startY;
        if ((startX > (screenWidth - 60)) && (startY > (screenHeight - 30))) {
            goBack();
            return;
        }
        if (startX > 0 && startX < 60
                && startY > ((screenHeight - 20)) && startY < screenHeight) {
            requestUpdate();
            return;
        }
        // Any other tap only dismisses an overlay, in the same order as FIRE.
        if (infoShown) {
            updateShown = false;
            infoShown = false;
            repaint();
            return;
        } else if (updateShown) {
            updateShown = false;
            repaint();
            return;
        } else if (AppConfig.requestFailed) {
            AppConfig.requestFailed = false;
            repaint();
            return;
        } else if (AppConfig.noData) {
            AppConfig.noData = false;
            repaint();
            return;
        }
    }

    protected final void pointerDragged(int x, int y) {
        pressEndY = y;
    }

    /**
     * Compares the last dragged y with the press y: down pages forward and up back, as DOWN and
     * UP do; equal values change nothing.
     */
    protected final void pointerReleased(int x, int y) {
        if (pressEndY > pressStartY) {
            scrollNext = true;
            repaint();

        } else if (pressEndY < pressStartY) {
            scrollPrev = true;
            repaint();

        }

    }

    /**
     * Returns to the menu with item "9" selected.
     */
    private static void goBack() {
        AppConfig.midlet.startGame("9");
    }

    /**
     * The wait overlay is flagged and a repaint queued before the network task starts.
     */
    private void requestUpdate() {
        updateShown = true;
        repaint();
        NetworkTask.getInstance().start(5);
        System.gc();
    }

    private void scrollNextPage(Graphics p) {
        // The text area is everything below the 40 px header. The last argument, 1 here and -1 in
        // scrollPrevPage, is the only difference between the two.
        renderer.navigatePage(p, 0, 40, screenWidth, screenHeight - 40, 1);
    }

    private void scrollPrevPage(Graphics p) {
        renderer.navigatePage(p, 0, 40, screenWidth, screenHeight - 40, -1);
    }


    /**
     * Created on the first call; not synchronized.
     */
    public static HomeCanvas getInstance() {
        if (instance == null) {
            instance = new HomeCanvas();
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh canvas, which reads sizes and the store again.
     * References to the old one still work.
     */
    public static void resetInstance() {
        instance = null;
    }
}
