package bravaTro;

import app.StartupTask;
import app.home.HomeCanvas;
import app.quiz.PollingTask;
import app.screen.NetworkTask;
import app.screen2.MainCanvas;
import app.storage.MessageStore;
import app.storage.RecordStoreManager;
import app.text.AboutCanvas;
import app.text.AppConfig;
import app.text.ErrorCanvas;
import app.text.HelpCanvas;
import app.text.MarqueeCanvas;
import app.text.SplashCanvas;
import history.HistoryCanvas;
import list.ListScreen;
import menu.ItemSelectListener;
import menu.MenuBuilder;
import menu.MenuItem;
import splash.SplashScreen;
import ui.input.InputBox;
import ui.results.ResultListCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class main extends MIDlet implements ItemSelectListener {

	public SplashScreen gameCanvas;
	private SplashCanvas splashScreen;
	private AboutCanvas creditsScreen;
	private MainCanvas aboutScreen;
	private HistoryCanvas helpScreen;
	private ListScreen settingsScreen;
	private ResultListCanvas scoreScreen;
	private HomeCanvas gallery;
	private RecordStoreManager audioManager;
	public ErrorCanvas  errorCanvas;

	public main() {
		// The MIDlet is registered before loadSettings runs; keep that order.
		AppConfig.setMidlet(this);
		AppConfig.loadSettings();
		
		audioManager = RecordStoreManager.getInstance();
		// The record store is opened before the message records are filled.
		audioManager.openStore();
		MessageStore.getInstance().fillRecords();
		errorCanvas  = new ErrorCanvas();
		splashScreen = SplashCanvas.getInstance();
		gameCanvas   = SplashScreen.getInstance();
		creditsScreen= new AboutCanvas();
		aboutScreen  = MainCanvas.getInstance();
		helpScreen   = HistoryCanvas.getInstance();
		settingsScreen = ListScreen.getInstance();
		scoreScreen  = ResultListCanvas.getInstance();
		gallery      = HomeCanvas.getInstance();
	}

	/**
	 * This runs on every start or resume from pause, so the logo screen comes back each time.
	 */
	protected void startApp() {
		Display.getDisplay(this).setCurrent(splashScreen);
	}

	/**
	 * level must be a decimal integer string, e.g. "3" gives 3; anything else makes parseInt throw
	 * NumberFormatException.
	 */
	public final void startGame(String level) {
		System.gc();
		MenuBackground bg = new MenuBackground();
		new MenuBuilder(bg).show(this, this,new ModuleConfig().getTitle(
				
		), Integer.parseInt(level));
	}

	public final void onItemSelected(MenuItem item) {
		// This throws NumberFormatException on a non-numeric value, so such items stop here before
		// any branch runs. Values "4" and above "14" match nothing and leave the display
		// unchanged.
		System.out.println(Integer.valueOf(item.getValue()));
		if (item.getValue().equals("0")) {
			resume();
		} else if (item.getValue().equals("1")) {
			splashScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(splashScreen);
		} else if (item.getValue().equals("2")) {
			gameCanvas.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(gameCanvas);
		} else if (item.getValue().equals("3")) {
			Display.getDisplay(this).setCurrent(errorCanvas);
		} else if (item.getValue().equals("5")) {
			aboutScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(aboutScreen);
			aboutScreen.repaint();
		} else if (item.getValue().equals("6")) {
			helpScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(helpScreen);
			helpScreen.repaint();
		} else if (item.getValue().equals("7")) {
			settingsScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(settingsScreen);
		} else if (item.getValue().equals("8")) {
			scoreScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(scoreScreen);
		} else if (item.getValue().equals("9")) {
			gallery.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(gallery);
		} else if (item.getValue().equals("10")) {
			new PollingTask(this).start();
		} else if (item.getValue().equals("11")) {
			new StartupTask(this).start();
		} else if (item.getValue().equals("12")) {
			creditsScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(creditsScreen);
		} else if (item.getValue().equals("13")) {
			// Unlike the cached screens above, "13" and "14" build a new screen on each selection.
			Display.getDisplay(this).setCurrent(new HelpCanvas());
		} else if (item.getValue().equals("14")) {
			Display.getDisplay(this).setCurrent(new InputBox());
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean arg0) throws MIDletStateChangeException {
	}

	public final void showDialog(int a, int b) {
		Display.getDisplay(this).setCurrent(
				new MarqueeCanvas(null, 17, this, 2));
	}

	/**
	 * When AppConfig.enabled is false, this exits the application instead of resuming.
	 */
	public final void resume() {
		if (AppConfig.enabled) {
			gameCanvas.setFullScreenMode(true);
			gameCanvas.setState(2);
			Display.getDisplay(this).setCurrent(gameCanvas);
		} else {
			shutdown();
		}
	}

	/**
	 * Closes the store and resets the static screens and tasks. notifyDestroyed sits outside the
	 * try, so it runs even if destroyApp throws.
	 */
	public final void shutdown() {
		try {
			audioManager.closeStore();
			SplashScreen.reset();
			MainCanvas.instance = null;
			HistoryCanvas.resetInstance();
			ListScreen.reset();
			ResultListCanvas.resetInstance();
			HomeCanvas.resetInstance();
			NetworkTask.reset();
			destroyApp(true);

		} catch (MIDletStateChangeException e) {
			Display.getDisplay(this).setCurrent(
					new TextBox("Error", e.getMessage().toString(), 200, 0));
		}
		notifyDestroyed();
	}
}
