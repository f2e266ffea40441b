/*
 * Holds the byte array from p5 and p10 results, stored by reference without copying.
 */
package app.league.soap;

public final class LeagueData {
    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }
}
