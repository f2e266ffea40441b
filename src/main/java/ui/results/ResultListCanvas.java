/*
 * Draws a paged result list from record 4 and handles keys and touch for paging, overlay
 * dismissal, going back and requesting an update. paint both draws and measures. The first page
 * that runs out of room sets itemsPerPage and, only while it is still 0, maxScroll. keyReleased
 * and pointerReleased then use these values to bound page. The public flags updateShown and
 * infoShown, together with AppConfig.requestFailed and AppConfig.noData, are cleared one per FIRE
 * or tap. getInstance hands out one shared canvas, and resetInstance drops it so that the next
 * call builds a fresh one.
 */
package ui.results;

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
 * Full-screen result list built from the fields of record 4. Field 0 goes in the header band, and
 * each later field is one two-line row, paged by page.
 */
public final class ResultListCanvas extends Canvas {
    /**
     * Created on the first getInstance call and cleared by resetInstance.
     */
    private static ResultListCanvas instance;

    /**
     * Read from the canvas on the first paint and kept from then on, together with the width
     * below.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Number of two-line rows that fit on one page. It is set by paint only when a page fills, so
     * it stays 0 until then.
     */
    private int itemsPerPage;
    /**
     * Highest page that DOWN or a downward drag may step past. It is computed once, as count /
     * itemsPerPage.
     */
    private int maxScroll;
    /**
     * Last y seen while dragging. pointerReleased compares it with pressStartY to choose the
     * paging direction.
     */
    private int pressEndY;
    public boolean updateShown = false;
    public boolean infoShown = false;
    private MessageStore dataStore;
    private TextRenderer renderer;
    private StringCodec decoder;
    /**
     * Zero-based page index. It is used by paint to choose the first field drawn.
     */
    private int page;
    private int pressStartY;

    /**
     * Guards the one-time reading of the screen size and overlay image sizes.
     */
    private boolean imgSet = false;
    private int successHeight, successWidth;
    private int waitHeight, waitWidth;

    /**
     * The renderer is set up and font 1 is activated once here. Every paint reuses it.
     */
    public ResultListCanvas() {
        renderer = new TextRenderer();
        renderer.initialize();
        renderer.activateFont(1);
        dataStore = MessageStore.getInstance();
        decoder = StringCodec.getInstance();
        this.setFullScreenMode(true);
    }

    protected final void paint(Graphics g2d) {
        if (!imgSet) {
            screenHeight = getHeight();
            screenWidth = getWidth();
            successHeight = StatusImages.getInstance().getSuccessImage().getHeight();
            successWidth = StatusImages.getInstance().getSuccessImage().getWidth();
            waitHeight = StatusImages.getInstance().getPlsWaitImage().getHeight();
            waitWidth = StatusImages.getInstance().getPlsWaitImage().getWidth();

            imgSet = true;
        }

        // Draw white background
        g2d.setColor(255, 255, 255);
        g2d.fillRect(0, 0, screenWidth, screenHeight);

        // Header band
        g2d.setColor(229, 229, 229);
        g2d.fillRect(0, 20, screenWidth, 20);

        // Grid lines sit 40 px apart, one per two-line row, starting at y 80. At most 10 are
        // drawn, and drawing stops once a line would come within 30 px of the bottom. At height
        // 320 that gives lines at 80, 120, 160, 200, 240 and 280, and 320 stops the loop.
        int yLimit = 40;
        //Draw grids
        for (int i = 0; i < 10; i++) {
            yLimit += 40;
            if (yLimit >= screenHeight - 30)
                break;
            g2d.drawLine(0, yLimit, screenWidth, yLimit);
        }

        // Draw menu options
        Image backIcon = ImageCache.getInstance().getImage("BackBtn");
        // The back icon sits at the bottom-right and the update icon at the bottom-left. Both use
        // the back icon's height and sit 2 px lower than flush.
        g2d.drawImage(backIcon,
                screenWidth - backIcon.getWidth(),
                screenHeight - backIcon.getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);
        g2d.drawImage(ImageCache.getInstance().getImage("UpdateBtn"),
                0,
                screenHeight - backIcon.getHeight() + 2,
                Graphics.TOP | Graphics.LEFT);

        // Draw header text
        final String headerText = "NTAIJ LIG BRTR";
        // At width 240 the 14-character header is placed at x 120 + 28 + 2 = 150.
        renderer.drawText(g2d,
                (screenWidth / 2 + (headerText.length() << 1)) + 2,
                0,
                headerText);

        // Y of the current text line. It is advanced 20 px before each line, so the first row's
        // two lines land at y 40 and 60.
        int drawLimit = 20;
        Vector copyData = null;
        int count = 0;
        // A null result leaves count at 0, so only the header, grid, buttons and overlay are
        // drawn.
        if ((copyData = dataStore.loadFields(4)) != null) {
            count = copyData.size();
        }

        if (count > 0) {
            // Field 0 goes into the grey band at y 20, after encodeFirstChar and reverse, behind a
            // fixed label.
            renderer.drawText(g2d, (screenWidth / 2 + 10), 20, "hFTh"
                    + StringCodec.reverse(StringCodec
                    .encodeFirstChar(copyData.elementAt(0).toString())));
            String score = "";
            int index = 0;
            // Page 0 starts at 1 because field 0 is the header. Other pages start after
            // itemsPerPage rows for each page before them.
            if (page != 0)
                index = itemsPerPage * page + 1;
            else
                index = 1;
            // Kept so that the number of rows drawn on this page can be counted when it fills.
            final int first = index;

            while (index < count) {
                // Each row takes 40 px, and rows are drawn while drawLimit < screenHeight - 70. At
                // height 320 the limit is 250, and rows start at 20, 60, 100, 140, 180 and 220. At
                // 260 the loop stops, so itemsPerPage becomes 6 and page 1 starts at field 7.
                if (drawLimit < (screenHeight - 70)) {
                    int secondX = 0;
                    String dateLabel = "TARIW";
                    // The row label goes at the right edge, and the date is drawn 25 px to its
                    // left.
                    int xLimit = screenWidth - 2;
                    // A field needs at least 10 characters: 0-5 date, 6 and 7 menuItems indexes, 8
                    // and 9 the two scores. An index that does not parse to an int, or lies past
                    // menuItems, throws.
                    String rawData = copyData.elementAt(index).toString();
                    String datePart = rawData.substring(0, 6);
                    // The two digits at positions 6 and 7 pick the left and right names from
                    // AppConfig.menuItems.
                    int firstIndex = Integer.parseInt(StringCodec
                            .encodeFirstChar(rawData.substring(6, 7)));
                    int secondIndex = Integer.parseInt(StringCodec
                            .encodeFirstChar(rawData.substring(7, 8)));
                    final String firstScore = StringCodec
                            .encodeFirstChar(rawData.substring(8, 9));
                    final String secondScore = StringCodec
                            .encodeFirstChar(rawData.substring(9, 10));

                    // Example: scores "2" and "1" give "2 - 1" after each is reversed.
                    score = StringCodec.reverse(firstScore) + " - "
                            + StringCodec.reverse(secondScore);

                    drawLimit += 20;
                    renderer.drawText(g2d, xLimit, drawLimit, dateLabel);
                    xLimit -= 25;
                    // The six date characters are shown as pairs 4-5, 2-3, then 0-1, each
                    // reversed, joined by " - ".
                    renderer.drawText(g2d, (xLimit), drawLimit, StringCodec
                            .reverse(datePart.substring(4)) + " - "
                            + StringCodec.reverse(datePart.substring(2, 4)) + " - "
                            + StringCodec.reverse(datePart.substring(0, 2)));

                    // On the second line the first name goes at the right edge, the score near the
                    // centre and the second name at secondX.
                    xLimit = screenWidth - 2;
                    drawLimit += 20;
                    renderer.drawText(g2d, xLimit,
                            drawLimit, AppConfig.menuItems.elementAt(firstIndex).toString());

                    // The score text is nudged 30 px right on screens under 240 px and 13
                    // px otherwise. At width 240 with length 5: 120 - 10 + 13 = 123.
                    if (screenWidth < 240)
                        renderer
                                .drawText(g2d, (screenWidth / 2
                                        - (score.length() << 1) + 30), drawLimit, score);
                    else
                        renderer
                                .drawText(g2d, (screenWidth / 2
                                        - (score.length() << 1) + 13), drawLimit, score);

                    // Names longer than 12 characters are placed at 5 px per character, and
                    // shorter ones at 6 px per character plus 4. A 10-character name lands at x 64
                    // and a 15-character name at x 75.
                    secondX = (AppConfig.menuItems.elementAt(secondIndex).toString()
                            .length() > 12) ? ((AppConfig.menuItems
                            .elementAt(secondIndex).toString().length()) * 5)
                            : ((AppConfig.menuItems.elementAt(secondIndex)
                            .toString().length() * 6) + 4);

                    renderer.drawText(g2d, secondX, drawLimit,
                            AppConfig.menuItems.elementAt(secondIndex).toString());
                    index++;
                } else {
                    // itemsPerPage is the number of rows that fit on this page.
                    itemsPerPage = index - first;
                    // With count 13 (header field included) and 6 rows per page, maxScroll becomes
                    // 2. Because it is only set while still 0, later pages never change it.
                    if (maxScroll == 0)
                        maxScroll = count / itemsPerPage;
                    break;
                }
            }
        }


        // Only one overlay is drawn. The priority here is wait, GPRS, success, not-active, which
        // differs from HomeCanvas. The clip is widened to the full screen first.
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
     * Presses only repaint. Paging, dismissal, going back and updating all happen in keyReleased.
     */
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                repaint();
                break;

            case -6:
                repaint();
                break;

        }

        repaint();
    }

    /**
     * The game action is handled first and the raw key code second, so a key that maps to both
     * does both.
     */
    protected final void keyReleased(int keyCode) {
        int action = getGameAction(keyCode);

        switch (action) {
            case Canvas.UP:
                if (page != 0)
                    page--;
                repaint();
                break;

            case Canvas.DOWN:
                // DOWN moves on while page <= maxScroll, so it can reach maxScroll + 1. UP
                // stops at page 0.
                if (page <= maxScroll)
                    page++;
                repaint();
                break;

            case Canvas.FIRE:
                // Same dismissal order as HomeCanvas: success (clearing wait too), wait, GPRS,
                // not-active.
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

        // Raw code -7 goes back and -6 requests an update, whatever game action the key also had.
        switch (keyCode) {
            case -7:
                goBack();
                break;

            case -6:
                requestUpdate();
                break;

        }
    }

    protected final void pointerPressed(int startX, int startY) {
        // Every press starts a new drag, so a tap without one changes no page.
        pressStartY = startY;
        pressEndY = startY;
        // The back area is the rightmost 60 px within the bottom 30 px.
        if ((startX > (screenWidth - 60)) && (startY > (screenHeight - 30))) {
            goBack();
            return;
        }
        // The update area is x 1 to 59 within the bottom 20 px, with y = screenHeight itself
        // excluded.
        if (startX > 0 && startX < 60
                && startY > ((screenHeight - 20)) && startY < screenHeight) {
            requestUpdate();
            return;
        }
        // Other taps dismiss one overlay.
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
     * A drag whose last y is below its start pages forward, and one ending above pages back, with
     * the same bounds as DOWN and UP.
     */
    protected final void pointerReleased(int x, int y) {
        if (pressEndY > pressStartY) {
            if (page <= maxScroll)
                page++;
            repaint();

        } else if (pressEndY < pressStartY) {
            if (page != 0)
                page--;
            repaint();

        }

    }

    /**
     * Returns to the menu with item "8" selected.
     */
    private static void goBack() {
        AppConfig.midlet.startGame("8");
    }

    /**
     * updateShown is set and a repaint requested before the fetch starts, so the wait overlay is
     * queued first. The code passed to NetworkTask is 4, the same number paint passes to
     * loadFields.
     */
    private void requestUpdate() {
        updateShown = true;
        repaint();
        NetworkTask.getInstance().start(4);
        System.gc();
    }


    public static ResultListCanvas getInstance() {
        if (instance == null) {
            instance = new ResultListCanvas();
        }
        return instance;
    }

    /**
     * After this the next getInstance builds a new canvas, with page, itemsPerPage and maxScroll
     * back at 0 and the sizes read again on its first paint.
     */
    public static void resetInstance() {
        instance = null;
    }
}
