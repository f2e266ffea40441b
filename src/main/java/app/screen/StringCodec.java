package app.screen;

import app.text.ResourceLoader;

/**
 * Text helpers for the list screens, which draw right to left.
 */
public final class StringCodec {

    private static StringCodec instance;

    public static StringCodec getInstance() {
        if (instance == null) {
            instance = new StringCodec();
        }
        return instance;
    }

    /**
     * The characters in reverse order, so "12" gives "21".
     */
    public static String reverse(String source) {
        StringBuffer rev = new StringBuffer(source);
        return rev.reverse().toString();
    }

    /**
     * The first character read as a number counted from '0', as decimal text: "7" gives "7", ":"
     * gives "10".
     */
    public static String encodeFirstChar(String source) {
        return String.valueOf(source.charAt(0) - '0');
    }

    /**
     * League table fields arrive with the lowest bit of every byte flipped, like the images, and
     * flipping it again restores them.
     */
    public final String encode(String source) {
        return ResourceLoader.xorString(source);
    }
}
