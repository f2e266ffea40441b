/*
 * Serves four team names and ten results, opens the fourth menu item, runs the soft key -6 update,
 * and checks that the rows page as four, four and two.
 */
package ui.results;

import static bravaTro.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ResultListCanvasTest {

    @Test
    public void pagesKeepTheirRowsAndReachTheLastOnes() throws Exception {
        startToMenu();
        write("p6.txt", "ALF#BTA#GMA#DLT#");
        // A ":" head followed by ten '#'-terminated ten-digit entries.
        write("p4.txt", ":#2409150132#2409162311#2409170220#2409180312#2409190121#2409200330#"
                + "2409210201#2409220313#2409230100#2409240222#");
        // Three DOWNs from the default selection reach the fourth item.
        for (int i = 0; i < 3; i++) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
        final ResultListCanvas results = (ResultListCanvas) await(ResultListCanvas.class);
        key(-6);
        await(new Condition() {
            public boolean holds() {
                return results.infoShown && !results.updateShown;
            }
        });
        press(Canvas.FIRE);

        // Rows take 40 px from y 40.
        pagesOfFourFourAndTwo(40);
    }
}
