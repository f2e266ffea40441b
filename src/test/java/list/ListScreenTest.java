/*
 * Opens the list screen for the third menu item and checks it is blank until soft key -6 fetches
 * the scorers into record 3. It then checks paging by which rows carry ink, and that soft key -7
 * returns to the menu with "7" selected.
 */
package list;

import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import app.storage.MessageStore;
import menu.MenuCanvas;

public class ListScreenTest {

    /**
     * A "12#" head followed by nine '#'-terminated records.
     */
    private static final String SCORERS = "12#0501ALI#0400BABK#0402JWAD#0303RZA#0201MHDI#0200NIMA#0103SINA#0102KAUH#0101DAUD#";

    /**
     * Rows are 20 px from y 40: row n (from 1) lies between 20 + 20n and 40 + 20n.
     */
    private static boolean row(Image page, int n) {
        // For example, row 1 spans y 40 to 60 and row 7 spans y 160 to 180.
        return ink(page, 20 + 20 * n, 40 + 20 * n) > 0;
    }

    @Test
    public void updateFillsTheScreenAndTheArrowsPageIt() throws Exception {
        startToMenu();
        write("p6.txt", "ALF#BTA#GMA#DLT#");
        write("p3.txt", SCORERS);
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        final ListScreen scorers = (ListScreen) await(ListScreen.class);
        // Before the update, nothing has been fetched, so row 1 is blank.
        assertFalse(row(paint(), 1));

        key(-6);
        await(new Condition() {
            public boolean holds() {
                return scorers.infoShown && !scorers.updateShown;
            }
        });
        // The served text is stored unchanged in record 3.
        assertEquals(SCORERS, MessageStore.getInstance().readString(3));
        press(Canvas.FIRE);
        assertFalse(scorers.infoShown);
        Image page = paint();
        // The first page holds seven rows and row 8 is blank, which leaves two of the nine records
        // for the second page.
        assertTrue(row(page, 1) && row(page, 7));
        assertFalse(row(page, 8));

        press(Canvas.DOWN);
        page = paint();
        assertTrue(row(page, 1) && row(page, 2));
        assertFalse(row(page, 3));
        // A further DOWN on the last page keeps it, so row 3 stays blank.
        press(Canvas.DOWN);
        assertFalse(row(paint(), 3));

        // UP goes back to the full first page.
        press(Canvas.UP);
        assertTrue(row(paint(), 7));
    }

    @Test
    public void backReopensTheMenuAtTopScorers() throws Exception {
        startToMenu();
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        await(ListScreen.class);
        key(-7);
        await(MenuCanvas.class);
        assertEquals("7", selected());
    }
}
