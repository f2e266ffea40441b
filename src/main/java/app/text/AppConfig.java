package app.text;

import java.util.Vector;

import app.storage.MessageStore;
import bravaTro.main;

/**
 * Central application config & feature flags.
 */
public final class AppConfig {
    //---------------------------------------------------------------------------------------------
    // Public runtime config
    public static String version = "2.01";
    public static String supportNumber = "+10000000000";

    //---------------------------------------------------------------------------------------------
    // Internal state
    public static String title;
    private static String customerCode;

    // Default menu spec, replaced by the stored one when present
    public static String menuSpec = "JDOL LIG$5$$#BRNAMh BAZI LIG$6$$#GLZNAN BRTR$7$$#NTAIJ LIG BRTR$8$$#AWBAR$9$$#NQR SNJI$10$$#UKS MNTWB$11$$#DRBARh$12$$#RAhNMA$13$$#ANTgAD O EIYNhAD$14$$#WROJ$0$$";

    // Misc
    public static String notice = "";

    //---------------------------------------------------------------------------------------------
    // Conditionals / flags
    public static boolean noData;
    /**
     * Polled once per second by SplashTimer and StartupTask. Setting it true ends both polls.
     */
    public static boolean splashChecked = false;
    public static boolean regOffer = false;
    /**
     * When false, route "0" (Exit) shuts the app down instead of resuming.
     */
    public static boolean enabled = false;
    /**
     * Set when the last network request failed. The list screens draw the GPRS image while it is
     * set, and the poll stops waiting on it.
     */
    public static boolean requestFailed = false;

    //---------------------------------------------------------------------------------------------
    // Cached resources
    public static byte[] splashImage;
    /**
     * Polled by both start-up timers. Any non-null value counts as arrived.
     */
    public static byte[] fetchedImage;

    //---------------------------------------------------------------------------------------------
    public static Vector menuItems;
    public static main midlet;

    //---------------------------------------------------------------------------------------------
    public static void loadSettings() {
        // Results are compared with equals, so the store must return "" rather than null for an
        // empty slot.
        title = MessageStore.getInstance().readString(9);

        String raw = MessageStore.getInstance().readString(10);
        // Stored values replace the defaults only when they are non-empty.
        if (!raw.equals("")) {
            supportNumber = raw;
        }

        raw = MessageStore.getInstance().readString(13); // Overrides default if provided
        if (!raw.equals("")) {
            menuSpec = raw;
        }

        menuItems = MessageStore.getInstance().loadFields(6);

        byte[] img = MessageStore.getInstance().readBytes(11);
        // Two bytes or fewer count as absent, and the previous splashImage is kept.
        if (img != null && img.length > 2) {
            splashImage = img;
        }
    }

    //---------------------------------------------------------------------------------------------
    public static boolean hasPendingCode() {
        // Also caches the code it read. Returns true only for a non-empty stored code.
        customerCode = MessageStore.getInstance().readString(12);
        return !customerCode.equals("");
    }

    //---------------------------------------------------------------------------------------------
    public static void setMidlet(main aMidlet) {
        // A null argument is ignored, so an earlier midlet stays set.
        if (aMidlet != null) midlet = aMidlet;
    }
}
