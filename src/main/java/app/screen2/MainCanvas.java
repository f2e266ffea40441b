package app.screen2;

import app.text.AppConfig;
import app.text.StatusImages;
import app.text.TextRenderer;
import app.screen.NetworkTask;
import app.images.ImageCache;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable table drawn right to left. Column 0 sits near the right edge and later columns move
 * left. Every x is devWidth + iterX and every y is devHeight + iterY, so startX and startY are
 * negative offsets from the bottom-right corner. Soft keys take the bottom 20 px, and status
 * dialogs are drawn over the table.
 */
public final class MainCanvas extends Canvas {

	/** Column labels. */
	private String[] columnLabels = new String[] { "RDIF", "TIM hA", "BAZI",
			"BRD", "MSAOI", "BAWT", "TFAzL", "AMTIAZ" };

	/** Row labels. */
	private String[] rowLabels = new String[] { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "01", "11", "21", "31", "41", "51", "61", "71", "81" };

	/** Text renderer. */
	private TextRenderer textRenderingEngine;

	/** Screen height. */
	private int devHeight;

	/** Screen width. */
	private int devWidth;

	/** Start Coordinates x, y. */
	private int startX;
	private int startY;

	/** Set once the screen and image sizes are read. */
	private boolean initialized = false;

	/** Iteration coordinates x, y. */
	private int iterX;
	private int iterY;

	/** Last label index that fit on screen. */
	private int lastFittingLabel = 0;

	/** First column index shown. */
	private int labelEndIndex = 0;

	/** Last row index that fit on screen. */
	private int rowValueEndIndex = 0;

	/** First row index shown. */
	private int rowValueStartIndex = 0;

	/** Hides the row labels while the column labels are scrolled. */
	private boolean hideData = false;

	/** Loading screen height. */
	private int loadscreenHeight;

	/** Loading screen width. */
	private int loadscreenWidth;

	/** Success image height. */
	private int successHeight;

	/** Success image width. */
	private int successWidth;

	/** Row builder object. */
	private RowBuilder rowBuilder;

	/** Shows the success screen. */
	public boolean infoShown = false;

	/** Retrieving messages. */
	public boolean loadscreen = false;

	/** Instance. */
	public static MainCanvas instance;

	/** pointerPressed event coordinate. */
	private int pointerPressDownX;

	/** pointerReleased event coordinate. */
	private int pointerPressUpX;

	/** pointerPressed event coordinate. */
	private int pointerPressDownY;

	/** pointerReleased event coordinate. */
	private int pointerPressUpY;

	/**
	 * Default constructor
	 */
	public MainCanvas() {

		startX = -4;
		// Placeholder only; the first paint replaces startY once the screen height is known.
		startY = -200;

		textRenderingEngine = new TextRenderer();
		textRenderingEngine.initialize();
		textRenderingEngine.activateFont(1);

		rowBuilder = new RowBuilder();

		this.setFullScreenMode(true);
	}

	/**
	 * Repaint content
	 * 
	 * @param gMain
	 *            Graphics object
	 */
	protected final void paint(Graphics gMain) {

		// Sizes are read once on the first paint, after full-screen mode is set. Later size
		// changes are not picked up.
		if (!initialized) {

			devHeight = getHeight();
			devWidth = getWidth();
			successHeight = StatusImages.getInstance().getSuccessImage()
					.getHeight();
			successWidth = StatusImages.getInstance().getSuccessImage()
					.getWidth();
			loadscreenHeight = StatusImages.getInstance().getPlsWaitImage()
					.getHeight();
			loadscreenWidth = StatusImages.getInstance().getPlsWaitImage()
					.getWidth();

			// Puts the header top at y = 10. For example, devHeight 320 gives startY -310, so the
			// header spans y 10 to 30.
			startY = -1 * ((devHeight) - 10);

			initialized = true;
		}

		// MAIN DRAW
		// Paint the background of the whole screen
		gMain.setColor(255, 255, 255);
		gMain.fillRect(0, 0, devWidth, devHeight);

		// Paint the header bar
		gMain.setColor(209, 202, 202);
		gMain.fillRect(0, devHeight + startY, devWidth, 20);

		// Draw the row separator lines
		gMain.setColor(209, 202, 202);
		iterX = startX;
		iterY = startY;

		// Row lines are drawn every 20 px. The first line that would fall within 40 px of the
		// bottom is replaced by the line at devHeight - 20, above the soft keys.
		for (int len = 0; len < rowLabels.length; len++) {

			iterY += 20;
			if ((devHeight - 40) <= (devHeight + iterY)) {
				gMain.drawLine(0, devHeight - 20, devWidth, devHeight - 20);
				break;
			}
			gMain.drawLine(0, devHeight + iterY, devWidth, devHeight + iterY);
		}

		// Draw all the columnLabels separator lines
		iterX = startX;
		iterY = startY;

		// Column lines start 110 px from the right edge, or 35 px when labels are scrolled. They
		// repeat every 40 px and run from the header bottom down to devHeight - 20.
		iterY += 20;
		if (hideData)
			iterX -= 35;
		else
			iterX -= 110;

		for (int len = 0; len < columnLabels.length; len++) {
			gMain.drawLine(devWidth + iterX, devHeight + iterY, devWidth
					+ iterX, devHeight - 20);
			iterX -= 40;
		}

		// Draw the softkeys
		Image imgSoft = ImageCache.getInstance().getImage("BackBtn");
		gMain.drawImage(imgSoft, devWidth - imgSoft.getWidth(), devHeight
				- imgSoft.getHeight() + 2, Graphics.TOP | Graphics.LEFT);

		gMain.drawImage(ImageCache.getInstance().getImage("UpdateBtn"), 0,
				devHeight - imgSoft.getHeight() + 2,
				Graphics.TOP | Graphics.LEFT);

		// Draw the columnLabels
		iterX = startX;
		iterY = startY;

		// Label 0 is drawn first unless a scroll is active; then drawing starts one past the saved
		// index.
		int curIteration = labelEndIndex == 0 ? labelEndIndex : labelEndIndex
				+ 1;

		for (int index = curIteration; index < columnLabels.length; index++) {

			// The first label whose x would be 10 or less does not fit. lastFittingLabel keeps the
			// index before it, and LEFT later scrolls to that index.
			if (10 >= devWidth + iterX) {
				lastFittingLabel = index - 1;
				break;
			} else {
				this.textRenderingEngine.drawText(gMain, devWidth + iterX,
						devHeight + iterY, columnLabels[index]);
				// Label 1 gets 70 px; every other label gets 40 px.
				if (index == 1)
					iterX -= 70;
				else
					iterX -= 40;
			}
		}

		// Draw the row ID labels
		iterX = startX;
		iterY = startY;

		int curLimitIteration = 0;

		// Finds the first row that would land within 40 px of the bottom. For example, with
		// devHeight 320 and a start of 0, the loop breaks at 14, so rowValueEndIndex is 13 and
		// rows 0 to 12 are drawn. If every remaining row fits, rowValueEndIndex keeps its old
		// value.
		for (int index = rowValueStartIndex; index < rowLabels.length; index++) {
			if ((devHeight - 40) <= (devHeight + iterY)) {
				rowValueEndIndex = index - 1;
				break;
			} else
				iterY += 20;
		}

		if (!hideData) {

			iterY = startY;

			curIteration = rowValueStartIndex;
			// When start equals end, all remaining rows are drawn. For example, after paging to 13
			// every row fits, end stays 13, and rows 13 to 17 are shown.
			curLimitIteration = rowValueStartIndex == rowValueEndIndex ? rowLabels.length
					: rowValueEndIndex;

			for (int index = curIteration; index < curLimitIteration; index++) {

				iterY += 20;

				this.textRenderingEngine.drawText(gMain, devWidth + iterX,
						devHeight + iterY, rowLabels[index]);
			}
		}

		// Draw the row values
		iterX = startX;
		iterY = startY;

		try {
			if (AppConfig.menuItems != null) {

				curIteration = rowValueStartIndex;
				curLimitIteration = rowValueStartIndex == rowValueEndIndex ? AppConfig.menuItems
						.size()
						: rowValueEndIndex;

				for (int index = curIteration; index < curLimitIteration; index++) {

					// Value cells sit 20 px left of the label columns, or 10 px when labels are
					// scrolled.
					if (hideData)
						iterX = startX - 10;
					else
						iterX = startX - 20;

					iterY += 20;

					Vector values = rowBuilder.buildRow(index);
					// Starting at labelEndIndex keeps the values in step with the scrolled header.
					// Cells that would be at x 10 or less are skipped.
					for (int rowId = labelEndIndex; rowId < values.size(); rowId++) {

						if (10 < devWidth + iterX) {

							this.textRenderingEngine.drawText(gMain, devWidth
									+ iterX, devHeight + iterY, values
									.elementAt(rowId).toString());

						} else
							continue;

						// Value column 0 is 100 px wide; the others are 40 px.
						if (rowId == 0)
							iterX -= 100;
						else
							iterX -= 40;
					}

				}
			}
		} catch (Exception e) {
			// Any failure, such as a null row or a malformed record, stops the remaining rows. The
			// dialogs below are still painted.
			e.printStackTrace();
		}

		// Only one dialog is drawn, in this priority: loading, GPRS (requestFailed), success
		// (infoShown), not active (noData). FIRE and touch dismiss infoShown first, ahead of
		// loadscreen.
		if (loadscreen) {
			// Paint load screen
			gMain.setClip(0, 0, devWidth, devHeight);
			Image imgLoading = StatusImages.getInstance().getPlsWaitImage();
			int tmpX = (devWidth - loadscreenWidth) / 2;
			int tmpY = (devHeight - loadscreenHeight) / 2;
			gMain.drawImage(imgLoading, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);

		} else if (AppConfig.requestFailed) {

			gMain.setClip(0, 0, devWidth, devHeight);
			Image imgError = StatusImages.getInstance().getGprsImage();
			int tmpX = (devWidth - (StatusImages.getInstance().getGprsImage()
					.getWidth())) / 2;
			int tmpY = (devHeight - (StatusImages.getInstance().getGprsImage()
					.getHeight())) / 2;
			gMain.drawImage(imgError, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);

		} else if (infoShown) {
			gMain.setClip(0, 0, devWidth, devHeight);
			Image imgSuccess = StatusImages.getInstance().getSuccessImage();
			int tmpX = (devWidth - successWidth) / 2;
			int tmpY = (devHeight - successHeight) / 2;
			gMain.drawImage(imgSuccess, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);

		} else if (AppConfig.noData) {

			gMain.setClip(0, 0, devWidth, devHeight);
			Image imgNotActive = StatusImages.getInstance()
					.getNotActiveImage();
			
			int tmpX = (devWidth - (StatusImages.getInstance().getNotActiveImage()
					.getWidth())) / 2;
			int tmpY = (devHeight - (StatusImages.getInstance().getNotActiveImage()
					.getHeight())) / 2;
			gMain.drawImage(imgNotActive, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Key pressed event
	 * 
	 * @param keyCode
	 *            Key Code
	 */
	protected final void keyPressed(int keyCode) {

		this.repaint();
	}

	/**
	 * Key released event
	 * 
	 * @param keyCode
	 *            Key code
	 */
	protected final void keyReleased(int keyCode) {

		// The game action is handled first and the raw key code second, so one key can trigger
		// both switches.
		int gamingKeys = getGameAction(keyCode);

		switch (gamingKeys) {
		case Canvas.LEFT:
			// LEFT scrolls only if the last paint cut off a label.
			if (lastFittingLabel > 0) {
				labelEndIndex = lastFittingLabel;
				hideData = true;
				this.repaint();
			}
			break;
		case Canvas.RIGHT:
			lastFittingLabel = 0;
			labelEndIndex = 0;
			hideData = false;
			this.repaint();
			break;
		case Canvas.DOWN:
			// DOWN pages only if the last paint found a row that did not fit.
			if (rowValueEndIndex > 0) {
				rowValueStartIndex = rowValueEndIndex;
				this.repaint();
			}
			break;
		case Canvas.UP:
			rowValueEndIndex = 0;
			rowValueStartIndex = 0;
			this.repaint();
			break;
		case Canvas.FIRE:

			if (infoShown) {
				infoShown = false;
				loadscreen = false;
				this.repaint();

			} else if (loadscreen) {
				loadscreen = false;
				this.repaint();

			}
			else if (AppConfig.requestFailed) {
				AppConfig.requestFailed = false;
				this.repaint();
			}
			else if (AppConfig.noData) {
				AppConfig.noData = false;
				this.repaint();
			}

			break;
		default:
			break;
		}

		switch (keyCode) {
		case -7: // Right soft key: Home
			returnHome();
			break;
		case -6: // Left soft key: Update
			showLoading();
			break;
		default:
			break;
		}
	}

	protected final void pointerPressed(int x, int y) {

		// Every press records a swipe start, so a tap that dismisses a dialog swipes nothing.
		pointerPressDownX = x;
		pointerPressDownY = y;

		// Handle Home button
		if (x > devWidth - 60 && y > devHeight - 30) {
			returnHome();

		}
		// Handle Update button
		else if (x > 0 && x < 60 && y > devHeight - 20 && y < devHeight) {
			showLoading();
		}
		// Hide dialogs on touch
		else if (infoShown) {
			infoShown = false;
			loadscreen = false;
			this.repaint();

		} else if (loadscreen) {
			loadscreen = false;
			this.repaint();

		}
		else if (AppConfig.requestFailed) {
			AppConfig.requestFailed = false;
			this.repaint();
		}
		else if (AppConfig.noData) {
			AppConfig.noData = false;
			this.repaint();
		}
	}

	protected final void pointerDragged(int x, int y) {

	}

	protected final void pointerReleased(int x, int y) {

		pointerPressUpX = x;
		pointerPressUpY = y;
		int xDifference = pointerPressDownX - pointerPressUpX;
		int yDifference = pointerPressDownY - pointerPressUpY;
		int xAbsoluteDifference = xDifference < 0 ? xDifference * -1
				: xDifference;
		int yAbsoluteDifference = yDifference < 0 ? yDifference * -1
				: yDifference;

		// A mostly vertical swipe pages rows and a mostly horizontal one scrolls labels: down and
		// right act as the DOWN and RIGHT keys, up and left as UP and LEFT.
		if (xAbsoluteDifference < yAbsoluteDifference) {
			if (pointerPressUpY > pointerPressDownY) {
				if (rowValueEndIndex > 0) {
					rowValueStartIndex = rowValueEndIndex;
					this.repaint();
				}
			} else if (pointerPressUpY < pointerPressDownY) {
				rowValueEndIndex = 0;
				rowValueStartIndex = 0;
				this.repaint();
			}

		} else {

			if (pointerPressUpX > pointerPressDownX) {
				lastFittingLabel = 0;
				labelEndIndex = 0;
				hideData = false;
				this.repaint();

			} else if (pointerPressUpX < pointerPressDownX) {
				if (lastFittingLabel > 0) {
					labelEndIndex = lastFittingLabel;
					hideData = true;
					this.repaint();
				}
			}
		}
	}

	private void showLoading() {

		// The wait image is requested before the network task starts.
		loadscreen = true;
		this.repaint();
		NetworkTask.getInstance().start(1);
		System.gc();
	}

	private static void returnHome() {

		AppConfig.midlet.startGame("5");
	}

	/** Returns the shared instance. */
	public static MainCanvas getInstance() {

		if (instance == null)
			instance = new MainCanvas();

		return instance;
	}

}
