package bravaTro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import app.text.AppConfig;
import menu.MenuItem;
import server.GameServiceServer;

/**
 * Test helper: the MIDlet under MicroEmulator's headless emulator with an in-memory record store,
 * the GameService stand-in on a free port with a temporary data folder, and the SMS outbox in a
 * temporary file. Surefire gives every test class its own JVM.
 */
public final class Phone {
    public static File data;
    public static File outbox;
    private static HttpServer server;
    private static int port;

    /**
     * Starts the MIDlet (the emulator on the first call, a new MIDlet on the same record store
     * later) and returns it on its logo screen.
     */
    public static main start() throws Exception {
        if (server == null) {
            data = Files.createTempDirectory("gameservice").toFile();
            outbox = File.createTempFile("sms", ".txt");
            System.setProperty("sms.outbox", outbox.getPath());
            startServer();
            File jad = File.createTempFile("bravaTro", ".jad");
            String settings = new String(Files.readAllBytes(new File("bravaTro.jad").toPath()), StandardCharsets.UTF_8);
            Files.write(jad.toPath(), settings.replace("localhost:8080", "localhost:" + port).getBytes(StandardCharsets.UTF_8));
            Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(), "bravaTro.main"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        await(app.text.SplashCanvas.class);
        return AppConfig.midlet;
    }

    /**
     * The logo's FIRE, then the main menu.
     */
    public static Canvas startToMenu() throws Exception {
        start();
        press(Canvas.FIRE);
        return (Canvas) await(menu.MenuCanvas.class);
    }

    public static void startServer() throws IOException {
        server = GameServiceServer.start(data, port);
        port = server.getAddress().getPort();
    }

    public static void stopServer() {
        server.stop(0);
    }

    public static void write(String file, String content) throws IOException {
        Files.write(new File(data, file).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(AppConfig.midlet).getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /**
     * Waits until every event queued so far has been handled, and the screen changes that they
     * queued in turn, or 5 s when the app has exited.
     */
    public static void sync() throws InterruptedException {
        sync(Display.getDisplay(AppConfig.midlet));
    }

    private static void sync(Display display) throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            display.callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            if (!done.await(5, TimeUnit.SECONDS)) {
                return;
            }
        }
    }

    /**
     * Presses and releases the key of a game action, such as Canvas.FIRE.
     */
    public static void press(int gameAction) throws InterruptedException {
        key(((Canvas) current()).getKeyCode(gameAction));
    }

    /**
     * Presses and releases a raw key code, such as the soft keys -6 and -7, on the display looked
     * up once: a key that ends the MIDlet leaves no display to look up again.
     */
    public static void key(int code) throws InterruptedException {
        DisplayAccess display = display();
        display.keyPressed(code);
        display.keyReleased(code);
        sync(display.getDisplay());
    }

    public static void command(Command command) throws InterruptedException {
        display().commandAction(command, current());
        sync();
    }

    public static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        sync();
    }

    /**
     * Presses at the first point, drags to the second and releases there.
     */
    public static void swipe(int x0, int y0, int x1, int y1) throws InterruptedException {
        display().pointerPressed(x0, y0);
        display().pointerDragged(x1, y1);
        display().pointerReleased(x1, y1);
        sync();
    }

    /**
     * Waits up to 10 s for a screen of the given type.
     */
    public static Displayable await(Class type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected " + type.getName() + " but was " + current(), type.isInstance(current()));
        return current();
    }

    /**
     * Waits up to 10 s for a condition that a request sets.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void await(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.holds());
    }

    /**
     * The current screen painted into a new image.
     */
    public static Image paint() throws InterruptedException {
        sync();
        Image image = Image.createImage(176, 220);
        display().paint(image.getGraphics());
        return image;
    }

    /**
     * The current screen's pixels, to tell one page from another.
     */
    public static int[] page() throws InterruptedException {
        Image image = paint();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    /**
     * On a list screen with ten rows of 40 px from y top, four to a page: DOWN shows the second
     * page, which a repaint keeps, and DOWN again the last two rows.
     */
    public static void pagesOfFourFourAndTwo(int top) throws InterruptedException {
        press(Canvas.DOWN);
        assertArrayEquals(page(), page());

        press(Canvas.DOWN);
        Image last = paint();
        assertTrue(ink(last, top + 40, top + 80) > 0);
        assertFalse(ink(last, top + 80, top + 120) > 0);
    }

    /**
     * Pixels of the glyph sheet's colour between rows y0 and y1: drawn text.
     */
    public static int ink(Image image, int y0, int y1) {
        int[] pixels = new int[image.getWidth() * (y1 - y0)];
        image.getRGB(pixels, 0, image.getWidth(), 0, y0, image.getWidth(), y1 - y0);
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xFFFFFF) == 0x202040) {
                count++;
            }
        }
        return count;
    }

    /**
     * The items of the menu on screen.
     */
    public static MenuItem[] items() throws Exception {
        Field field = menu.MenuCanvas.class.getDeclaredField("items");
        field.setAccessible(true);
        return (MenuItem[]) field.get(await(menu.MenuCanvas.class));
    }

    public static String selected() throws Exception {
        MenuItem[] items = items();
        for (int i = 0; i < items.length; i++) {
            if (items[i].isSelected()) {
                return items[i].getValue();
            }
        }
        return null;
    }

    public static String outbox() throws IOException {
        return new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
    }
}
