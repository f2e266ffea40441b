/*
 * Shows an about screen: a light background, a corner ornament loaded through ResourceLoader and
 * copied into all four corners, and an about image centered on screen. The constructor builds the
 * four corner images once. paint recomputes their positions from the current canvas size each
 * time. Any key or pointer press hands control to the midlet with "12".
 */
package app.text;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AboutCanvas extends Canvas {

    private String leftImagePath = "/left.bin";
    private Image topLeftImg;
    private Image topRightImg;
    private Image bottomRightImg;
    private Image bottomLeftImg;

    private int right;
    private int bottom;
    private int width;
    private int height;

    private String aboutImagePath = "/about.bin";
    private Image aboutImg;

    private ResourceLoader loader;

    public AboutCanvas() {
        setFullScreenMode(true);
        loader = new ResourceLoader();
        Image img = loader.loadImage(leftImagePath);

        // Each corner image comes from the one before it. Mirroring gives the top-right copy.
        // Rotating that copy by 180 degrees flips the original vertically for bottom-left.
        // Mirroring again gives the original turned 180 degrees for bottom-right.
        topLeftImg = Image.createImage(img);
        topRightImg = Image.createImage(topLeftImg, 0, 0, topLeftImg.getWidth(), topLeftImg.getHeight(), Sprite.TRANS_MIRROR);
        bottomLeftImg = Image.createImage(topRightImg, 0, 0, topRightImg.getWidth(), topRightImg.getHeight(), Sprite.TRANS_ROT180);
        bottomRightImg = Image.createImage(bottomLeftImg, 0, 0, bottomLeftImg.getWidth(), bottomLeftImg.getHeight(), Sprite.TRANS_MIRROR);

        aboutImg = loader.loadImage(aboutImagePath);
    }

    protected final void paint(Graphics g) {

        height = getHeight();
        width = getWidth();

        g.setColor(0xF7F6EE);
        g.fillRect(0, 0, width, height);

        // Corners sit 2 px from each edge; on a 176 px wide screen with a 30 px ornament, right is
        // 176 - 30 - 2 = 144.
        right = width - topLeftImg.getWidth() - 2;
        bottom = height - topLeftImg.getHeight() - 2;

        g.drawImage(topLeftImg, 2, 2, 0);
        g.drawImage(topRightImg, right, 2, 0);
        g.drawImage(bottomLeftImg, 2, bottom, 0);
        g.drawImage(bottomRightImg, right, bottom, 0);

        g.drawImage(aboutImg, (width - aboutImg.getWidth()) / 2, (height - aboutImg.getHeight()) / 2, 0);

    }

    protected final void keyPressed(int key) {

        AppConfig.midlet.startGame("12");
    }

    protected final void pointerPressed(int x, int y) {

        AppConfig.midlet.startGame("12");
    }

}
