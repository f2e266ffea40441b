/*
 * Draws a fixed message chosen by type over a background painter, or over plain yellow when none
 * is given. Any key or pointer release sends a MenuItem with id "0" to the listener. getState
 * exposes speed through StateSource. The create factory leaves speed at its default of 1, while
 * the public constructor sets it.
 */
package app.text;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import menu.ItemPainter;
import menu.ItemSelectListener;
import menu.MenuItem;
import splash.StateSource;

public final class MarqueeCanvas extends Canvas implements StateSource {

    private ItemPainter background;
    private ItemSelectListener listener;
    private int speed = 1;
    private int type;

    public static MarqueeCanvas create(ItemPainter background, int type, ItemSelectListener listener) {
        return new MarqueeCanvas(background, type, listener);
    }

    public MarqueeCanvas(ItemPainter background, int type, ItemSelectListener listener, int speed) {
        setFullScreenMode(true);
        this.background = background;
        this.type = type;
        this.listener = listener;
        this.speed = speed;
    }

    private MarqueeCanvas(ItemPainter background, int type, ItemSelectListener listener) {
        setFullScreenMode(true);
        this.background = background;
        this.type = type;
        this.listener = listener;
    }

    protected final void paint(Graphics g) {

        if(background != null){
            background.paintContent(g, getWidth(), getHeight());
        }else{
            g.setColor(0xFCFF00);
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        String message;
        // Types 0, 15 and 17 each have their own message; every other type gets the default one.
        switch (type) {
            case 0:
                message = " BRNAMH FUAL NMIBAYD. @";
                break;
            case 15:
                message = " WbA DR BAZIABI AbLAUAT @";
                break;
            case 17:
                message = " AIN NSWh FUAL NMI BAYD $LbFA BRAI DRIAFT NSWh FUAL Bh SAIT MRAJUh NMAID @";
                break;
            default:
                message = " WbA DR AJRAI UMLIAT @";
                break;
        }

        // A new renderer is built on every paint, so its tables and sheet 1 must be set up before
        // drawParagraph runs.
        TextRenderer2 textPainter = new TextRenderer2();
        textPainter.initTables();
        textPainter.resetSheet(1);

        // Text is clipped to start 10 px in from the left and top, with a height of h/2 + 25; on a
        // 240 px screen the clip is 145 px high.
        g.setClip(10, 10, getWidth() - 10, (getHeight() / 2) + 25);
        textPainter.drawParagraph(g, 10, 40, getWidth() - 10, getHeight() - 25, 1, message, 20);

    }

    protected final void keyReleased(int key) {
        returnToMain();
    }

    protected final void pointerReleased(int x, int y) {
        returnToMain();
    }

    private void returnToMain() {

        MenuItem item = new MenuItem("", "0", true, null, "", "");
        listener.onItemSelected(item);
    }

    public final int getState() {
        return speed;
    }
}
