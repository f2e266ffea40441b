/*
 * Checks that showDialog(0, 0) brings up a MarqueeCanvas in state 2, and that FIRE on it ends the
 * MIDlet.
 */
package bravaTro;

import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.text.MarqueeCanvas;

public class DialogTest {

    @Test
    public void inactiveVersionMessageExitsOnAKey() throws Exception {
        final main midlet = start();
        midlet.showDialog(0, 0);
        await(MarqueeCanvas.class);
        assertEquals(2, ((MarqueeCanvas) current()).getState());
        press(Canvas.FIRE);
        // Exit shows as the emulator's current MIDlet no longer being this one, polled every 50 ms
        // for up to 10 s.
        await(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }
}
