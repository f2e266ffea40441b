/*
 * Serves four team names and a ten-record schedule, opens the second menu item, runs soft key -6,
 * and checks that the records page as four, four and two.
 */
package history;

import static bravaTro.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HistoryCanvasTest {

    @Test
    public void pagesKeepTheirRecordsAndReachTheLastOnes() throws Exception {
        startToMenu();
        write("p6.txt", "ALF#BTA#GMA#DLT#");
        // A "12#" head followed by ten '#'-terminated 13-digit records; ten records are what give
        // the four, four and two split.
        write("p2.txt", "12#0102091521630#0301091531800#0203092341700#0100092451900#0302092562000#"
                + "0001092611500#0203092721600#0103092831700#0200092941800#0301093052000#");
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        final HistoryCanvas schedule = (HistoryCanvas) await(HistoryCanvas.class);
        // After soft key -6, the test waits until the overlay shows and the dialog has gone, then
        // presses FIRE.
        key(-6);
        await(new Condition() {
            public boolean holds() {
                return schedule.showingOverlay && !schedule.showingDialog;
            }
        });
        press(Canvas.FIRE);

        // Records take 40 px from y 20.
        pagesOfFourFourAndTwo(20);
    }
}
