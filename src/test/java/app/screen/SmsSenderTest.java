/*
 * Checks that the feedback, the poll vote and the error report each reach the outbox as one line,
 * holding an address and the text separated by a tab.
 */
package app.screen;

import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;

import app.storage.MessageStore;
import app.text.ErrorCanvas;
import ui.input.InputBox;

public class SmsSenderTest {

    /**
     * The match includes the newline, so a longer line that only begins with the expected text
     * does not pass.
     */
    private static void awaitOutbox(final String line) throws Exception {
        await(new Condition() {
            public boolean holds() throws Exception {
                return outbox().contains(line + "\n");
            }
        });
    }

    @Test
    public void feedbackGoesToTheSupportNumber() throws Exception {
        startToMenu();
        press(Canvas.UP);
        press(Canvas.UP);
        press(Canvas.FIRE);
        InputBox box = (InputBox) await(InputBox.class);
        box.setString("KHUB BUD");
        command(new Command("", Command.OK, 1));
        awaitOutbox("+10000000000\t02#KHUB BUD");
        // After sending, the menu selection is item 14. A second send with the box left empty
        // still goes out as 02# alone.
        assertEquals("14", selected());

        press(Canvas.FIRE);
        await(InputBox.class);
        command(new Command("", Command.OK, 1));
        awaitOutbox("+10000000000\t02#");
    }

    @Test
    public void pollVoteGoesToTheChannel() throws Exception {
        startToMenu();
        write("p9.txt", "tok@3000@SUAL@BLH$1$$#NH$2$$#BAZGSHT$0$$");
        for (int i = 0; i < 5; i++) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
        assertEquals(3, items().length);
        press(Canvas.FIRE);
        // Address 3000 and token tok both appear in the notice written to p9.txt, and FIRE on the
        // first answer sends tok$1.
        awaitOutbox("3000\t01#tok$1");
    }

    @Test
    public void errorReportGoesToTheSupportNumber() throws Exception {
        startToMenu();
        // Reading record 99 raises the error screen. Its detail starts with that record id, and
        // RIGHT sends it.
        MessageStore.getInstance().readString(99);
        ErrorCanvas error = (ErrorCanvas) await(ErrorCanvas.class);
        press(Canvas.RIGHT);
        awaitOutbox("+10000000000\t" + error.detail + " Exception");
        assertTrue(SmsSender.getInstance().notified);
        assertTrue(error.detail.startsWith("99#10#"));
    }
}
