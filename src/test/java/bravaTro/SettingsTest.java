/*
 * Stores a menu spec in record 13 and team names in record 6, restarts the MIDlet, and checks that
 * the menu and AppConfig.menuItems are built from those records.
 */
package bravaTro;

import static bravaTro.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.storage.RecordStoreManager;
import app.text.AppConfig;

public class SettingsTest {

    @Test
    public void storedMenuSpecAndTeamNamesReplaceTheDefaultsAtStart() throws Exception {
        start();
        // With nothing stored yet, the first start leaves AppConfig.menuItems null.
        assertNull(AppConfig.menuItems);
        // The spec has two '#'-separated items with '$'-separated fields, and the test expects
        // value "8" for the first.
        RecordStoreManager.getInstance().setRecord(13, "NTAIJ$8$Def$DefSel#WROJ$0$Def$DefSel");
        RecordStoreManager.getInstance().setRecord(6, "ALF#BTA#");

        // The second start makes a new MIDlet on the same record store, so it reads the records
        // just written.
        start();
        press(Canvas.FIRE);
        assertEquals(2, items().length);
        assertEquals("8", items()[0].getValue());
        // Icons named in the spec are loaded once and then served from the cache.
        assertSame(items()[0].getIcon(), items()[1].getIcon());
        assertEquals("ALF", AppConfig.menuItems.elementAt(0));
        assertEquals("BTA", AppConfig.menuItems.elementAt(1));
    }
}
