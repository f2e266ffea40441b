/*
 * Shows stored history records page by page over grid lines, with back and update buttons.
 * drawRecords pulls a Vector from MessageStore field set 2, prints element 0 as a header and lays
 * out each later record over two 20 px rows. Paging moves pageOffset with UP and DOWN or a
 * vertical drag, and recordsPerPage and maxPage are learned when a page runs out of room. Status
 * images for the wait dialog, the requestFailed flag, success and the noData flag are drawn over
 * the list, and a FIRE press or a tap dismisses them. The update button shows the wait image and
 * starts NetworkTask; one instance is shared until resetInstance.
 */
package history;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import java.util.Vector;

import app.images.ImageCache;
import app.screen.NetworkTask;
import app.storage.MessageStore;
import app.text.AppConfig;
import app.text.StatusImages;
import app.text.TextRenderer;

public final class HistoryCanvas extends Canvas {

    private TextRenderer textPainter;
    private boolean initialized = false;

    /**
     * Indexed by the single weekday digit at position 8 of each record, so that digit must be 0 to
     * 6.
     */
    private final String[] weekdayLabels = {"YNBh", "IKYNBh", "DOYNBh", "Sh YNBh", "ChARYNBh", "ENJ YNBh", "JMUh"};

    private int screenHeight;
    private int screenWidth;

    private int overlayHeight;
    private int overlayWidth;

    private int dialogHeight;
    private int dialogWidth;

    private static HistoryCanvas instance;
    private int recordsPerPage = 0;
    private MessageStore recordStore;
    private int maxPage = 0;

    public boolean showingOverlay = false;
    public boolean showingDialog = false;
    private int pageOffset;

    private int pressStartY;
    private int pressEndY;

    public HistoryCanvas() {
        textPainter = new TextRenderer();
        textPainter.initialize();
        textPainter.activateFont(1);
        recordStore = MessageStore.getInstance();
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
        // The first paint caches the screen size and the sizes of the success and wait images.
        // Later paints reuse these values, so a size change after that is not picked up.
        if (!initialized) {
            screenHeight = getHeight();
            screenWidth = getWidth();
            overlayHeight = StatusImages.getInstance().getSuccessImage().getHeight();
            overlayWidth = StatusImages.getInstance().getSuccessImage().getWidth();
            dialogHeight = StatusImages.getInstance().getPlsWaitImage().getHeight();
            dialogWidth = StatusImages.getInstance().getPlsWaitImage().getWidth();
            drawGridLines(g);
            drawButtons(g);
            drawRecords(g);

            initialized = true;
        }
        drawGridLines(g);
        drawButtons(g);
        drawRecords(g);

        // Only one status image is drawn, chosen in this order: wait dialog, request failure,
        // success overlay, no data.
        if (showingDialog) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(StatusImages.getInstance().getPlsWaitImage(),
                    (screenWidth - dialogWidth) / 2,
                    (screenHeight - dialogHeight) / 2,
                    0);
        } else if (AppConfig.requestFailed) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(StatusImages.getInstance().getGprsImage(),
                    (screenWidth - StatusImages.getInstance().getGprsImage().getWidth()) / 2,
                    (screenHeight - StatusImages.getInstance().getGprsImage().getHeight()) / 2,
                    0);
        } else if (showingOverlay) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(StatusImages.getInstance().getSuccessImage(),
                    (screenWidth - overlayWidth) / 2,
                    (screenHeight - overlayHeight) / 2,
                    0);
        } else if (AppConfig.noData) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(StatusImages.getInstance().getNotActiveImage(),
                    (screenWidth - StatusImages.getInstance().getNotActiveImage().getWidth()) / 2,
                    (screenHeight - StatusImages.getInstance().getNotActiveImage().getHeight()) / 2,
                    0);
        }

    }

    private void drawGridLines(Graphics g) {

        // The grid is a white fill, a grey 20 px band at the top, then lines every 40 px from y 60
        // while more than 40 px remain. On a 240 px screen the lines fall at 60, 100, 140 and 180.
        int lineY = 20;

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(229, 229, 229);
        g.fillRect(0, 0, screenWidth, lineY);

        for (int i = 0; i < 15; i++) {
            lineY += 40;
            if (lineY >= screenHeight - 40) {
                break;
            }
            g.drawLine(0, lineY, screenWidth, lineY);
        }
    }

    private void drawRecords(Graphics g) {
        String record;
        int size = 0;
        int y = 20;
        Vector recordsBuf;
        if ((recordsBuf = recordStore.loadFields(2)) != null) {
            size = recordsBuf.size();
        }
        if (size > 0) {
            // Element 0 is the header, drawn after a fixed prefix starting 10 px right of center;
            // records start at element 1.
            textPainter.drawText(g, screenWidth / 2 + 10, 0, "hFTh" + recordsBuf.elementAt(0).toString());
            int start = 0;
            // Page 0 starts after the header. Other pages start at recordsPerPage * pageOffset + 1,
            // where recordsPerPage is the number of records that fit on a page. With
            // recordsPerPage 4 and pageOffset 1, drawing starts at record 5.
            start = pageOffset == 0 ? start + 1 : recordsPerPage * pageOffset + 1;
            for (int i = start; i < size; i++) {
                // Each record needs 40 px, and drawing stops once y reaches screenHeight - 60. On
                // a 240 px screen records fit at y 20, 60, 100 and 140, so recordsPerPage becomes
                // 4.
                if (y < screenHeight - 60) {
                    record = recordsBuf.elementAt(i).toString();
                    // Record layout: chars 0-1 are a menuItems index, 2-3 a second menuItems
                    // index, 4-7 the date, 8 a weekday digit (0-6 for weekdayLabels), and the rest
                    // the time, which needs at least 4 chars.
                    int firstTeam = Integer.parseInt(record.substring(0, 2));
                    int secondTeam = Integer.parseInt(record.substring(2, 4));
                    String date = record.substring(4, 8);
                    int weekday = Integer.parseInt(record.substring(8, 9));
                    String time = record.substring(9);

                    textPainter.drawText(g, screenWidth, y, "TARIW");
                    // Each two-char part is reversed before drawing: time "1230" is drawn as "03 -
                    // 21 - 88" and date "0512" as "21-50".
                    textPainter.drawText(g, screenWidth - 23, y, reverse(time.substring(2, 4)) + " - " + reverse(time.substring(0, 2)) + " - 88");

                    textPainter.drawText(g, 60, y, "SAUT");
                    textPainter.drawText(g, 30, y, reverse(date.substring(2, 4)) + "-" + reverse(date.substring(0, 2)));

                    y += 20;
                    textPainter.drawText(g, screenWidth, y, weekdayLabels[weekday]);
                    // The two team indices pick entries from AppConfig.menuItems, so both must be
                    // in range.
                    textPainter.drawText(g, screenWidth - 40, y, String.valueOf(AppConfig.menuItems.elementAt(firstTeam)) + " - " + String.valueOf(AppConfig.menuItems.elementAt(secondTeam)));

                    y += 20;

                } else {
                    // maxPage is set only once: 4 records fitting out of 20 gives 5.
                    recordsPerPage = i - start;
                    if (maxPage == 0) {
                        maxPage = size / recordsPerPage;
                    }
                    break;
                }
            }
        }
    }

    private void drawButtons(Graphics g) {

        Image img = ImageCache.getInstance().getImage("BackBtn");
        // Both buttons sit at the bottom, placed using the back button's height: back at the right
        // edge, update at the left.
        g.drawImage(img,
                screenWidth - img.getWidth(),
                (screenHeight - img.getHeight()) + 2,
                Graphics.TOP | Graphics.LEFT);

        g.drawImage(ImageCache.getInstance().getImage("UpdateBtn"),
                0,
                (screenHeight - img.getHeight()) + 2,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Every key press triggers a repaint; the actions themselves run on release.
     */
    protected final void keyPressed(int key) {

        switch (key) {
            case -7: {
                repaint();
            }
            break;
            case -6: {
                repaint();
            }
            break;
        }

        repaint();
    }

    protected final void keyReleased(int key) {

        // UP and DOWN move one page; DOWN keeps increasing while pageOffset is at most maxPage.
        // FIRE clears one status in this order: success (also clearing the dialog), dialog,
        // request failure, no data.
        switch (getGameAction(key)) {
            case Canvas.UP: {
                if (pageOffset != 0) {
                    pageOffset--;
                }
                repaint();
            }
            break;
            case Canvas.DOWN: {
                if (pageOffset <= maxPage) {
                    pageOffset++;
                }
                repaint();
            }
            break;
            case Canvas.FIRE: {
                if (showingOverlay) {
                    showingOverlay = false;
                    showingDialog = false;
                    repaint();
                } else if (showingDialog) {
                    showingDialog = false;
                    repaint();
                } else if (AppConfig.requestFailed) {
                    AppConfig.requestFailed = false;
                    repaint();
                } else if (AppConfig.noData) {
                    AppConfig.noData = false;
                    repaint();
                }
            }
            break;
        }

        // Raw codes are checked after the game action, so -7 goes back and -6 starts an update.
        switch (key) {
            case -7: {
                goBack();
            }
            break;
            case -6: {
                requestUpdate();
            }
            break;
        }
    }

    protected final void pointerPressed(int x, int y) {

        // Every press starts a new drag, so a tap without one changes no page.
        pressStartY = y;
        pressEndY = y;

        // The back zone is the right 60 px of the bottom 30 px, and the update zone is the left 60
        // px of the bottom 20 px. Taps elsewhere dismiss one status image, as FIRE does.
        if ((x > screenWidth - 60) && (y > screenHeight - 30)) {
            goBack();
            return;
        }

        if ((x > 0) && (x < 60) && (y > screenHeight - 20) && (y < screenHeight)) {
            requestUpdate();
            return;
        }

        if (showingOverlay) {
            showingOverlay = false;
            showingDialog = false;
            repaint();
        } else if (showingDialog) {
            showingDialog = false;
            repaint();
        } else if (AppConfig.requestFailed) {
            AppConfig.requestFailed = false;
            repaint();
        } else if (AppConfig.noData) {
            AppConfig.noData = false;
            repaint();
        }
    }

    protected final void pointerDragged(int x, int y) {
        pressEndY = y;
    }

    protected final void pointerReleased(int x, int y) {

        // Dragging down moves to the next page and dragging up to the previous one; equal start
        // and end values change nothing.
        if (pressEndY > pressStartY) {
            if (pageOffset <= maxPage) {
                pageOffset++;
            }
            repaint();
        } else if (pressEndY < pressStartY) {
            if (pageOffset != 0) {
                pageOffset--;
            }
            repaint();
        }
    }

    private static void goBack() {
        AppConfig.midlet.startGame("6");
    }

    private void requestUpdate() {
        // The wait image is requested before the task starts; it stays up until the user dismisses
        // it.
        showingDialog = true;
        repaint();
        NetworkTask.getInstance().start(2);
        System.gc();
    }

    public static HistoryCanvas getInstance() {
        if (instance == null) {
            instance = new HistoryCanvas();
        }
        return instance;
    }

    /**
     * Dropping the instance makes the next getInstance build a new canvas, with pageOffset,
     * maxPage and the overlay flags back at their defaults.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Builds the reversed string one char at a time; "12" becomes "21", and an empty string stays
     * empty.
     */
    private static String reverse(String source) {
        String rev = "";
        char[] ch = source.toCharArray();
        for (int i = ch.length - 1; i >= 0; i--) {
            rev += ch[i];
        }
        return rev;
    }
}
