/*
 * Checks that swipes on the table screen act like the arrow keys, and that a tap which clears the
 * notActive overlay keeps the page.
 */
package app.screen2;

import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.text.AppConfig;

public class MainCanvasTest {

    @Test
    public void swipesActAsTheArrowsAndATapThatDismissesKeepsThePage() throws Exception {
        startToMenu();
        press(Canvas.FIRE);
        final MainCanvas table = (MainCanvas) await(MainCanvas.class);
        int[] first = page();
        // DOWN pages the rows and LEFT scrolls the labels. RIGHT and UP below return to the first
        // page.
        press(Canvas.DOWN);
        int[] second = page();
        press(Canvas.LEFT);
        int[] scrolled = page();
        press(Canvas.RIGHT);
        press(Canvas.UP);

        // Straight down pages the rows; straight left scrolls the labels.
        swipe(88, 60, 88, 150);
        assertArrayEquals(second, page());
        press(Canvas.UP);
        swipe(150, 100, 40, 100);
        assertArrayEquals(scrolled, page());
        press(Canvas.RIGHT);
        assertArrayEquals(first, page());

        // The data folder is empty: the update ends on notActive, which a tap clears.
        swipe(88, 60, 88, 150);
        key(-6);
        await(new Condition() {
            public boolean holds() {
                return AppConfig.noData && !table.loadscreen;
            }
        });
        // The tap only clears noData. The page stays where the earlier downward swipe left it.
        tap(88, 150);
        assertFalse(AppConfig.noData);
        assertArrayEquals(second, page());
    }
}
