package app.home;

import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HomeCanvasTest {

    private static final String LINE = "AIN NSWh FUAL NMI BAYD LbFA BRAI DRIAFT NSWh FUAL Bh SAIT MRAJUh NMAID ";

    /**
     * Opens the news from the menu, with the menu's first item selected.
     */
    public static HomeCanvas open() throws Exception {
        for (int i = 0; i < 4; i++) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
        return (HomeCanvas) await(HomeCanvas.class);
    }

    /**
     * Updates the news to the given text and clears the Success image.
     */
    public static void update(final HomeCanvas news, String text) throws Exception {
        write("p5.bin", "20240915#" + text + "@");
        key(-6);
        await(new Condition() {
            public boolean holds() {
                return news.infoShown && !news.updateShown;
            }
        });
        press(Canvas.FIRE);
    }

    @Test
    public void aRepaintKeepsThePageAndDragsPageLikeTheArrows() throws Exception {
        startToMenu();
        update(open(), LINE + LINE + LINE + LINE);
        int[] first = page();
        assertArrayEquals(first, page());

        // Lines are 30 px from y 50 on a 176 px wide screen: the next page begins with the line
        // after the last one shown.
        press(Canvas.DOWN);
        int[] second = page();
        assertFalse(Arrays.equals(first, second));
        assertFalse(Arrays.equals(Arrays.copyOfRange(first, 140 * 176, 170 * 176),
                Arrays.copyOfRange(second, 50 * 176, 80 * 176)));

        swipe(88, 150, 88, 60);
        assertArrayEquals(first, page());
        swipe(88, 60, 88, 150);
        assertArrayEquals(second, page());
    }
}
