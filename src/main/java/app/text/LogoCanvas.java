/*
 * Shows the please-wait image from StatusImages, centered over either the ItemPainter's background
 * or a plain white fill. Instances are made only through the static create method, because the
 * constructor is private.
 */
package app.text;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import menu.ItemPainter;

/**
 * Full-screen canvas showing the waiting image over an optional painted background.
 */
public final class LogoCanvas extends Canvas {
	private ItemPainter painter;

	//---------------------------------------------------------------------------------------------
	public static LogoCanvas create(ItemPainter p) {
		return new LogoCanvas(p);
	}

	//---------------------------------------------------------------------------------------------
	private LogoCanvas(ItemPainter p) {
		// Full-screen mode is set once, at construction, so getWidth and getHeight in paint cover
		// the whole display.
		setFullScreenMode(true);
		painter = p;
	}

	//---------------------------------------------------------------------------------------------
	protected final void paint(Graphics g) {
		// A null painter, as StartupTask passes, leads to the white fill.
		if (painter != null) {
			painter.paintContent(g, getWidth(), getHeight());
		} else {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		g.drawImage(StatusImages.getInstance().getPlsWaitWithoutOkImage(), getWidth() / 2, getHeight() / 2,
				Graphics.VCENTER | Graphics.HCENTER);
	}
}
