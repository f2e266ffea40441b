/*
 * Paints the question screen for a menu: a white background, a 30 px purple top band with the
 * QuestionHeader image centred across it, and, when footerText is not empty, that text drawn by a
 * new TextRenderer2 under a clip of x 10, y 10, width w - 10, height 25.
 */
package app.quiz;

import app.images.ImageCache;
import app.text.TextRenderer2;
import menu.ItemPainter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QuestionCanvas implements ItemPainter {
    private String footerText;


    public QuestionCanvas(String footerText) {
        this.footerText = footerText;

    }

    public final void paintContent(Graphics g, int w, int h) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, h);
        g.setColor(0x6145A7);
        g.fillRect(0, 0, w, 30);
        Image image = ImageCache.getInstance().getImage("QuestionHeader");
        g.drawImage(image, (w - image.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
        if (!footerText.equals("")) {
            TextRenderer2 textCanvas = new TextRenderer2();
            textCanvas.initTables();
            textCanvas.resetSheet(1);
            g.setClip(10, 10, w - 10, 25);
            textCanvas.drawText(g, w - 10, 40, footerText);
        }
    }
}
