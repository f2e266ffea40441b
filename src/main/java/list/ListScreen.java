package list;

import app.images.ImageCache;
import app.screen.NetworkTask;
import app.screen.StringCodec;
import app.storage.MessageStore;
import app.text.AppConfig;
import app.text.StatusImages;
import app.text.TextRenderer;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen top scorers list built from the fields of record 3. Field 0 goes in the header band,
 * and each later field is one row, paged by page.
 */
public final class ListScreen extends Canvas {
    private static ListScreen instance;

    private int screenHeight;
    private int screenWidth;
    private int rowsPerPage;
    private int rowCount;
    private int page;
    private int pressEndY;
    private int pressStartY;
    public boolean updateShown = false;
    public boolean infoShown = false;
    private MessageStore dataStore;
    private TextRenderer renderer;

    private boolean imgSet = false;
    private int successHeight, successWidth;
    private int waitHeight, waitWidth;

    public ListScreen() {
        renderer = new TextRenderer();
        renderer.initialize();
        renderer.activateFont(1);
        dataStore = MessageStore.getInstance();
        this.setFullScreenMode(true);
    }

    protected final void paint(Graphics g2d) {
        // Sizes are read once, on the first paint.
        if (!imgSet) {
            screenHeight = getHeight();
            screenWidth = getWidth();
            successHeight = StatusImages.getInstance().getSuccessImage().getHeight();
            successWidth = StatusImages.getInstance().getSuccessImage().getWidth();
            waitHeight = StatusImages.getInstance().getPlsWaitImage().getHeight();
            waitWidth = StatusImages.getInstance().getPlsWaitImage().getWidth();
            // Rows are 20 px from y 40 and stop 40 px above the bottom, clear of the buttons.
            rowsPerPage = (screenHeight - 80) / 20;

            imgSet = true;
        }

        // Draw white background
        g2d.setColor(255, 255, 255);
        g2d.fillRect(0, 0, screenWidth, screenHeight);

        // Header band
        g2d.setColor(229, 229, 229);
        g2d.fillRect(0, 20, screenWidth, 20);

        // Draw menu options
        Image backIcon = ImageCache.getInstance().getImage("BackBtn");
        g2d.drawImage(backIcon,
                screenWidth - backIcon.getWidth(),
                screenHeight - backIcon.getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);
        g2d.drawImage(ImageCache.getInstance().getImage("UpdateBtn"),
                0,
                screenHeight - backIcon.getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);

        // Draw header text
        final String headerText = "GLZNAN BRTR";
        renderer.drawText(g2d,
                (screenWidth / 2 + (headerText.length() << 1)) + 2,
                0,
                headerText);

        Vector copyData = null;
        int count = 0;
        // A null from the store counts as zero fields, so only the frame and overlays are drawn.
        if ((copyData = dataStore.loadFields(3)) != null) {
            count = copyData.size();
        }
        rowCount = count - 1;

        if (count > 0) {
            // Field 0 is drawn in the grey band at y 20, after "hFTh".
            renderer.drawText(g2d, (screenWidth / 2 + 10), 20, "hFTh"
                    + copyData.elementAt(0).toString());

            int drawLimit = 40;
            // Field 0 is the header, so page 0 starts at field 1.
            int index = 1 + page * rowsPerPage;
            while (index < count && index <= (page + 1) * rowsPerPage) {
                // A field needs at least 4 characters: 0-1 the goals, 2-3 a menuItems index, and
                // the rest the player's name.
                String rawData = copyData.elementAt(index).toString();
                String goals = rawData.substring(0, 2);
                int team = Integer.parseInt(rawData.substring(2, 4));
                String player = rawData.substring(4);

                renderer.drawText(g2d, screenWidth - 2, drawLimit, player);
                renderer.drawText(g2d, screenWidth / 2, drawLimit,
                        AppConfig.menuItems.elementAt(team).toString());
                renderer.drawText(g2d, 30, drawLimit, StringCodec.reverse(goals));

                drawLimit += 20;
                index++;
            }
        }

        // Only one overlay is drawn, in the priority wait, GPRS, success, not-active. The clip
        // is widened to the full screen first.
        if (updateShown) {
            g2d.setClip(0, 0, screenWidth, screenHeight);
            g2d.drawImage(StatusImages.getInstance().getPlsWaitImage(),
                    (screenWidth - waitWidth) / 2,
                    (screenHeight - waitHeight) / 2, Graphics.LEFT | Graphics.TOP);
        } else if (AppConfig.requestFailed) {
            g2d.setClip(0, 0, screenWidth, screenHeight);
            g2d.drawImage(StatusImages.getInstance().getGprsImage(),
                    (screenWidth - StatusImages.getInstance().getGprsImage().getWidth()) / 2,
                    (screenHeight - StatusImages.getInstance().getGprsImage().getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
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
     * Key presses only repaint; every action runs in keyReleased.
     */
    protected final void keyPressed(int keyCode) {
        repaint();
    }

    protected final void keyReleased(int keyCode) {
        // Game actions are handled first, then raw codes -7 and -6, so a key matching both does
        // both.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                previousPage();
                break;

            case Canvas.DOWN:
                nextPage();
                break;

            case Canvas.FIRE:
                dismissOverlay();
                break;
        }

        switch (keyCode) {
            case -7:
                goBack();
                break;

            case -6:
                requestUpdate();
                break;
        }
    }

    /**
     * Touch zones mirror the keys: bottom-right 60 by 30 closes, bottom-left 60 by 20 requests an
     * update.
     */
    protected final void pointerPressed(int startX, int startY) {
        if ((startX > (screenWidth - 60)) && (startY > (screenHeight - 30))) {
            goBack();
            return;
        }
        if (startX > 0 && startX < 60
                && startY > ((screenHeight - 20)) && startY < screenHeight) {
            requestUpdate();
            return;
        }
        // Other taps dismiss one overlay. The press y is recorded for a swipe only when none is
        // showing.
        if (!dismissOverlay()) {
            pressStartY = startY;
            pressEndY = startY;
        }
    }

    protected final void pointerDragged(int x, int y) {
        pressEndY = y;
    }

    /**
     * Dragging down from the press point goes to the next page and up to the previous one.
     */
    protected final void pointerReleased(int x, int y) {
        if (pressEndY > pressStartY) {
            nextPage();
        } else if (pressEndY < pressStartY) {
            previousPage();
        }
        pressStartY = pressEndY;
    }

    private void nextPage() {
        // The last page is the one that holds the last row.
        if ((page + 1) * rowsPerPage < rowCount) {
            page++;
        }
        repaint();
    }

    private void previousPage() {
        if (page != 0) {
            page--;
        }
        repaint();
    }

    /**
     * Clears one overlay, in the order success (clearing wait too), wait, GPRS, not-active.
     * Returns false when none was showing.
     */
    private boolean dismissOverlay() {
        if (infoShown) {
            updateShown = false;
            infoShown = false;
        } else if (updateShown) {
            updateShown = false;
        } else if (AppConfig.requestFailed) {
            AppConfig.requestFailed = false;
        } else if (AppConfig.noData) {
            AppConfig.noData = false;
        } else {
            return false;
        }
        repaint();
        return true;
    }

    /**
     * Returns to the menu with item "7" selected.
     */
    private static void goBack() {
        AppConfig.midlet.startGame("7");
    }

    /**
     * The wait overlay is flagged and a repaint queued before network task 3 starts.
     */
    private void requestUpdate() {
        updateShown = true;
        repaint();
        NetworkTask.getInstance().start(3);
        System.gc();
    }

    /**
     * Created on the first call; not synchronized.
     */
    public static ListScreen getInstance() {
        if (instance == null) {
            instance = new ListScreen();
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh screen, which reads sizes and the store again.
     */
    public static void reset() {
        instance = null;
    }
}
