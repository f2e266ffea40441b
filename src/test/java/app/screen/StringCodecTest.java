/*
 * Pins the StringCodec helpers to worked values, including empty input.
 */
package app.screen;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringCodecTest {

    @Test
    public void reverseTurnsTheCharactersAround() {
        assertEquals("0381", StringCodec.reverse("1830"));
        assertEquals("", StringCodec.reverse(""));
    }

    @Test
    public void encodeFirstCharCountsTheFirstCharacterFromZero() {
        assertEquals("7", StringCodec.encodeFirstChar("7"));
        assertEquals("10", StringCodec.encodeFirstChar(":"));
        // '<' is twelve past '0', and characters after the first are ignored.
        assertEquals("12", StringCodec.encodeFirstChar("<x"));
    }

    @Test
    public void encodeFlipsTheLowestBitOfEveryByte() {
        // '3' flips to '2', '-' to ',' and '0' to '1'.
        assertEquals("2,10,6,-3", StringCodec.getInstance().encode("3-01-7-,2"));
        assertEquals("", StringCodec.getInstance().encode(""));
    }
}
