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
            byte[] tmp = new byte[in.available()];
            byte[] tmp2 = new byte[in.available()];
            in.read(tmp, 0, tmp.length);
            in.close();
            for (int i = 0; i < tmp.length; i++) {
                tmp2[i] = ((byte) (tmp[i] ^ 0x01));
            }
            img = Image.createImage(tmp2, 0, tmp2.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when reading threw an IOException.
        return img;
    }

    /**
     * Flips the lowest bit of every byte of data in the platform default encoding, so applying it
     * twice restores the text. Empty input returns an empty string.
     */
    public static String xorString(String data) {
        String ks = "";
        if (!(data.equals(""))) {
            byte[] bt = data.getBytes();
            byte[] bt2 = new byte[bt.length];
            for (int i = 0; i < bt.length; i++) {
                bt2[i] = ((byte) (bt[i] ^ 0x01));
            }
            if (bt2.length > 0) {
                ks = new String(bt2);
            }
        }

        return ks;
    }

    /**
     * Same bit flip on raw bytes, but a zero-length array gives null rather than an empty array.
     */
    public static byte[] xorBytes(byte[] data) {
        byte[] bt = null;
        byte[] bt2 = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bt2[i] = ((byte) (data[i] ^ 0x01));
        }
        if (bt2.length > 0) {
            bt = bt2;
        }
        return bt;
    }
}
