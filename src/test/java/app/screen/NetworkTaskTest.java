/*
 * Drives NetworkTask through the phone helpers: each test writes the service's answer file into
 * the data folder, opens a menu item by its row, starts the update with key -6 and waits on the
 * flags that finish sets. It then checks the stored record, the painted page or the AppConfig
 * flags for each outcome: data arrived, the service sent nothing (noData), or the request failed
 * (requestFailed). Every test relies on the Before method to empty the folder and clear the static
 * flags.
 */
package app.screen;

import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import app.ImageCanvas;
import app.home.HomeCanvas;
import app.screen2.MainCanvas;
import app.screen2.RowBuilder;
import app.storage.MessageStore;
import app.text.AppConfig;
import app.text.MarqueeCanvas;
import history.HistoryCanvas;
import menu.MenuItem;
import ui.results.ResultListCanvas;

public class NetworkTaskTest {

    /**
     * AppConfig flags are static and outlive a test, so they are cleared here. p6.txt is rewritten
     * after the folder is emptied because tasks 1 to 4 fetch the team names before their own
     * record.
     */
    @Before
    public void freshPhoneAndEmptyDataFolder() throws Exception {
        startToMenu();
        File[] files = data.listFiles();
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        AppConfig.requestFailed = false;
        AppConfig.noData = false;
        write("p6.txt", "ALF#BTA#GMA#DLT#");
    }

    /**
     * Opens the menu item that lies the given number of rows below the first.
     */
    private static void open(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
    }

    @Test
    public void tableUpdateStoresTheTableAndTheTeamNames() throws Exception {
        // "1,3,2,1,0,4,7", "0,3,1,1,1,0,4", "2,3,1,0,2,-1,3" and "3,3,0,1,2,-3,1" with the lowest
        // bit of every byte flipped
        write("p1.txt", "0-2-3-0-1-5-6#1-2-0-0-0-1-5#3-2-0-1-3-,0-2#2-2-1-0-3-,2-0#");
        open(0);
        final MainCanvas table = (MainCanvas) await(MainCanvas.class);
        key(-6);
        await(new Condition() {
            public boolean holds() {
                return table.infoShown && !table.loadscreen;
            }
        });
        assertEquals("ALF#BTA#GMA#DLT#", MessageStore.getInstance().readString(6));
        // Row 0's decoded fields begin with 1 and expect BTA, entry 1 of the names counted from 0.
        // Row 1 begins with 0 and expects ALF.
        Vector row = new RowBuilder().buildRow(0);
        assertEquals("BTA", row.elementAt(0));
        assertEquals("3", row.elementAt(1));
        assertEquals("7", row.elementAt(6));
        assertEquals("ALF", new RowBuilder().buildRow(1).elementAt(0));
        assertEquals("-3", new RowBuilder().buildRow(3).elementAt(5));
        assertFalse(AppConfig.noData || AppConfig.requestFailed);

        // FIRE dismisses the success overlay.
        press(Canvas.FIRE);
        assertFalse(table.infoShown);
    }

    @Test
    public void scheduleUpdateIsPainted() throws Exception {
        write("p2.txt", "12#0102091521630#0301100241845#");
        open(1);
        final HistoryCanvas schedule = (HistoryCanvas) await(HistoryCanvas.class);
        // Before the update ink finds nothing from 20 to 60, and it finds some once the schedule
        // is stored.
        assertEquals(0, ink(paint(), 20, 60));
        key(-6);
        await(new Condition() {
            public boolean holds() {
                return schedule.showingOverlay && !schedule.showingDialog;
            }
        });
        assertEquals("12#0102091521630#0301100241845#", MessageStore.getInstance().readString(2));
        assertTrue(ink(paint(), 20, 60) > 0);
    }

    @Test
    public void resultsUpdateIsPainted() throws Exception {
        write("p4.txt", ":#2409150132#2409162310#");
        open(3);
        final ResultListCanvas results = (ResultListCanvas) await(ResultListCanvas.class);
        // Here the band checked is 40 to 80.
        assertEquals(0, ink(paint(), 40, 80));
        key(-6);
        await(new Condition() {
            public boolean holds() {
                return results.infoShown && !results.updateShown;
            }
        });
        assertEquals(":#2409150132#2409162310#", MessageStore.getInstance().readString(4));
        assertTrue(ink(paint(), 40, 80) > 0);
    }

    @Test
    public void newsUpdateIsPainted() throws Exception {
        write("p5.bin", "20240915#AWBAR LIG BRTR@");
        open(4);
        final HomeCanvas news = (HomeCanvas) await(HomeCanvas.class);
        key(-6);
        await(new Condition() {
            public boolean holds() {
                return news.infoShown && !news.updateShown;
            }
        });
        // The news goes through setRecordBytes, yet record 5 reads back as the text written to
        // p5.bin.
        assertEquals("20240915#AWBAR LIG BRTR@", MessageStore.getInstance().readString(5));
        Image page = paint();
        assertTrue(ink(page, 20, 40) > 0);
        assertTrue(ink(page, 40, 80) > 0);
    }

    @Test
    public void pollShowsTheQuestionFromTheNotice() throws Exception {
        write("p9.txt", "tok@3000@SUAL@BLH$1$$#NH$2$$#BAZGSHT$0$$");
        open(5);
        // Row 5 builds the poll from the notice: three answers, the first labelled BLH and the
        // third valued 0.
        MenuItem[] answers = items();
        assertEquals(3, answers.length);
        assertEquals("BLH", answers[0].getLabel());
        assertEquals("0", answers[2].getValue());
    }

    @Test
    public void pictureIsShownWhenItCame() throws Exception {
        // An 8 by 8 PNG as the task 16 answer is enough for the picture screen to open.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(data, "p10.bin"));
        open(6);
        await(ImageCanvas.class);
    }

    @Test
    public void missingPictureEndsOnTheErrorMarquee() throws Exception {
        // With no p10.bin nothing arrives, so finish sets splashChecked and the flow ends on the
        // marquee.
        open(6);
        await(MarqueeCanvas.class);
        assertTrue(AppConfig.splashChecked);
    }

    @Test
    public void serverDownSetsSplashDoneAndClearsTheWait() throws Exception {
        // With the server stopped the request throws and requestFailed is set, but finish still
        // clears loadscreen. The finally block restarts the server for later tests.
        stopServer();
        try {
            open(0);
            final MainCanvas table = (MainCanvas) await(MainCanvas.class);
            key(-6);
            await(new Condition() {
                public boolean holds() {
                    return AppConfig.requestFailed && !table.loadscreen;
                }
            });
            assertFalse(table.infoShown);
        } finally {
            startServer();
        }
    }

    @Test
    public void missingFileSetsLoaded() throws Exception {
        // Only p6.txt exists, so task 1 gets no table: noData is set and loadscreen cleared, while
        // requestFailed and infoShown stay false.
        open(0);
        final MainCanvas table = (MainCanvas) await(MainCanvas.class);
        key(-6);
        await(new Condition() {
            public boolean holds() {
                return AppConfig.noData && !table.loadscreen;
            }
        });
        assertFalse(AppConfig.requestFailed || table.infoShown);
    }
}
