/*
 * Drives the MIDlet from its logo screen: the default menu's size, selection and first label; the
 * return from About and Help to their own items; a tap that picks a row; and the error screen that
 * a failed record read brings up.
 */
package bravaTro;

import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.storage.MessageStore;
import app.text.AboutCanvas;
import app.text.ErrorCanvas;
import app.text.HelpCanvas;
import app.text.SplashCanvas;
import menu.MenuCanvas;

public class StartTest {

    @Test
    public void logoThenFireOpensTheDefaultMenu() throws Exception {
        start();
        assertTrue(current() instanceof SplashCanvas);
        press(Canvas.FIRE);
        assertEquals(11, items().length);
        assertEquals("5", selected());
        assertEquals("JDOL LIG", items()[0].getLabel());
    }

    @Test
    public void aboutAndHelpReturnToTheMenuAtTheirItem() throws Exception {
        startToMenu();
        // Seven DOWNs from the default selection reach the item that opens About, which the test
        // expects to have value "12".
        for (int i = 0; i < 7; i++) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
        await(AboutCanvas.class);
        press(Canvas.FIRE);
        assertEquals("12", selected());

        press(Canvas.DOWN);
        press(Canvas.FIRE);
        await(HelpCanvas.class);
        // A tap leaves Help, and the selection is expected to be "13", the item after About.
        tap(10, 10);
        assertEquals("13", selected());
    }

    @Test
    public void menuTapSelectsTheTappedRowAfterItIsDrawn() throws Exception {
        Canvas menu = startToMenu();
        // The menu is painted before the tap, so the tap lands on rows that have been drawn.
        paint();
        // Rows are 26 px from y 38; the second row is the schedule (value 6).
        tap(menu.getWidth() / 2, 38 + 26 + 5);
        paint();
        await(history.HistoryCanvas.class);
    }

    @Test
    public void failedRecordReadShowsTheErrorScreen() throws Exception {
        main midlet = start();
        // Reading record 99 gives "" and brings up the error screen, whose detail begins with 99
        // and 10.
        assertEquals("", MessageStore.getInstance().readString(99));
        await(ErrorCanvas.class);
        assertTrue(midlet.errorCanvas.detail.startsWith("99#10#"));
        // LEFT on the error screen leads on to the main menu.
        press(Canvas.LEFT);
        await(MenuCanvas.class);
    }
}
