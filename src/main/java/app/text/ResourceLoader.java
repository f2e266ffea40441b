/*
 * Reads image resources from the classpath and flips the lowest bit of every byte before creating
 * the image. Static helpers apply the same flip to strings and byte arrays.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {

    // Resource bytes are stored XOR-ed with 0x01.
    public final Image loadImage(String path) {
        Image img = null;
        InputStream in = getClass().getResourceAsStream(path);
        try {
            // The buffer size comes from available(), and a single read fills it. On an
            // IOException the stack trace is printed and null is returned.
            byte[] stored = new byte[in.available()];
            byte[] flipped = new byte[in.available()];
            in.read(stored, 0, stored.length);
            in.close();
            for (int i = 0; i < stored.length; i++) {
                flipped[i] = ((byte) (stored[i] ^ 0x01));
            }
            img = Image.createImage(flipped, 0, flipped.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }

    public static String xorString(String data) {
        String result = "";
        if (!(data.equals(""))) {
            // getBytes and new String use the platform default encoding; an empty input returns an
            // empty string.
            byte[] bytes = data.getBytes();
            byte[] flipped = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                flipped[i] = ((byte) (bytes[i] ^ 0x01));
            }
            if (flipped.length > 0) {
                result = new String(flipped);
            }
        }

        return result;
    }

    public static byte[] xorBytes(byte[] data) {
        byte[] result = null;
        byte[] flipped = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            flipped[i] = ((byte) (data[i] ^ 0x01));
        }
        // An empty input array yields null rather than an empty array.
        if (flipped.length > 0) {
            result = flipped;
        }
        return result;
    }
}
