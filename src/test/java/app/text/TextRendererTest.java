/*
 * Checks that the news renderer breaks an over-long word across lines and still draws lines made
 * only of digits.
 */
package app.text;

import static app.home.HomeCanvasTest.*;
import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import app.home.HomeCanvas;

public class TextRendererTest {

    /**
     * News lines are 30 px from y 50.
     */
    @Test(timeout = 60000)
    public void aLongWordIsBrokenAndDigitsOnlyLinesAreDrawn() throws Exception {
        startToMenu();
        HomeCanvas news = open();
        update(news, "BRAIDRIAFTNSWhFUALBhSAITMRAJUhNMAIDAINNSWhFUALNMIBAYDLbFABRAIDRIAFT NSWh FUAL");
        Image page = paint();
        // The one long word plus two short ones must ink three successive line bands.
        assertTrue(ink(page, 50, 80) > 0 && ink(page, 80, 110) > 0 && ink(page, 110, 140) > 0);

        update(news, "1111 2222 3333 4444 5555 6666 7777 8888 9999 1111 2222 3333 4444 5555 6666 7777");
        page = paint();
        // Digit-only words must fill at least two lines.
        assertTrue(ink(page, 50, 80) > 0 && ink(page, 80, 110) > 0);
    }
}
