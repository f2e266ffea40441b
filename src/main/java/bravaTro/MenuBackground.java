package bravaTro;

import app.images.ImageCache;
import app.text.Labels;
import menu.ItemPainter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// --- Custom background painter for the menu ---
public final class MenuBackground implements ItemPainter {
	/**
	 * Later fills paint over earlier ones, so the bands must come after the background and each
	 * image after its band.
	 */
	public final void paintContent(Graphics g, int w, int h) {
		// background
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);
		// footer band
		g.setColor(0xA01818);
		g.fillRect(0, h - 26, w, 26);
		// footer image
		Image img = ImageCache.getInstance().getImage(Labels.footer);
		// With w=240 and a 200-wide image, x=20; y puts the image's bottom edge on the screen's
		// bottom edge.
		g.drawImage(img, (w - img.getWidth()) / 2, h - img.getHeight(), Graphics.TOP | Graphics.LEFT);
		// header band
		g.setColor(0x0C6E05);
		g.fillRect(0, 0, w, 30);
		// header image
		Image topImg = ImageCache.getInstance().getImage(Labels.header);
		g.drawImage(topImg, (w - topImg.getWidth()) / 2, 1, Graphics.TOP | Graphics.LEFT);
	}
}
