/*
 * Opens the main menu, moves to the item of value "0" and checks that FIRE on it ends the MIDlet
 * and leaves MainCanvas.instance null.
 */
package bravaTro;

import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.screen2.MainCanvas;

/**
 * Exiting ends the MIDlet, so each exit has a JVM of its own.
 */
public class ExitTest {

    @Test
    public void exitItemDestroysTheMidlet() throws Exception {
        startToMenu();
        // Taken before FIRE so that the wait below has this MIDlet to compare the emulator's
        // current one against.
        final main midlet = app.text.AppConfig.midlet;
        // One UP from the menu's starting selection reaches the item of value "0".
        press(Canvas.UP);
        assertEquals("0", selected());
        press(Canvas.FIRE);
        await(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
        assertNull(MainCanvas.instance);
    }
}
