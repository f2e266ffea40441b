/*
 * A MIDlet that sets up the app's screens, shows the logo canvas on each start, and turns menu
 * choices into screen switches or background tasks. The constructor makes each screen once and
 * keeps it in a field, so every later selection reuses the same canvas; only the help, input and
 * marquee screens are created fresh per call. startGame builds the menu with MenuBackground as its
 * painter and this object as its select listener, so picks come back to onItemSelected. Choice "0"
 * goes through resume, which either reopens the splash screen or calls shutdown to close storage,
 * clear static screens and end the MIDlet.
 */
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

	public SplashScreen splashScreen;
	private SplashCanvas logoScreen;
	private AboutCanvas aboutScreen;
	private MainCanvas tableScreen;
	private HistoryCanvas scheduleScreen;
	private ListScreen scorersScreen;
	private ResultListCanvas resultsScreen;
	private HomeCanvas newsScreen;
	private RecordStoreManager storeManager;
	public ErrorCanvas  errorCanvas;

	public main() {
		// Registering the MIDlet and loading settings come first, before anything reads AppConfig.
		AppConfig.setMidlet(this);
		AppConfig.loadSettings();
		
		storeManager = RecordStoreManager.getInstance();
		// The store is opened here, ahead of fillRecords, and stays open until shutdown closes it.
		storeManager.openStore();
		MessageStore.getInstance().fillRecords();
		errorCanvas  = new ErrorCanvas();
		logoScreen   = SplashCanvas.getInstance();
		splashScreen = SplashScreen.getInstance();
		aboutScreen  = new AboutCanvas();
		tableScreen  = MainCanvas.getInstance();
		scheduleScreen = HistoryCanvas.getInstance();
		scorersScreen = ListScreen.getInstance();
		resultsScreen = ResultListCanvas.getInstance();
		newsScreen   = HomeCanvas.getInstance();
	}

	/**
	 * This runs on every start or resume from pause, so the logo screen comes back each time.
	 */
	protected void startApp() {
		Display.getDisplay(this).setCurrent(logoScreen);
	}

	/**
	 * selectedValue must be a decimal integer string, e.g. "3" gives 3; anything else makes
	 * parseInt throw NumberFormatException.
	 */
	public final void startGame(String selectedValue) {
		// Asks for a garbage collection just before the menu and its background are built; the VM
		// may ignore the request.
		System.gc();
		MenuBackground bg = new MenuBackground();
		new MenuBuilder(bg).show(this, this,new ModuleConfig().getMenuSpec(
				
		), Integer.parseInt(selectedValue));
	}

	public final void onItemSelected(MenuItem item) {
		// Integer.valueOf throws NumberFormatException for a value that is not a decimal integer,
		// so such an item fails here, before any branch runs.
		System.out.println(Integer.valueOf(item.getValue()));
		// Values match as exact strings, so "05" never equals "5"; values with no branch, such as
		// "4", leave the current screen unchanged.
		if (item.getValue().equals("0")) {
			resume();
		} else if (item.getValue().equals("1")) {
			logoScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(logoScreen);
		} else if (item.getValue().equals("2")) {
			splashScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(splashScreen);
		} else if (item.getValue().equals("3")) {
			Display.getDisplay(this).setCurrent(errorCanvas);
		} else if (item.getValue().equals("5")) {
			tableScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(tableScreen);
			tableScreen.repaint();
		} else if (item.getValue().equals("6")) {
			scheduleScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(scheduleScreen);
			scheduleScreen.repaint();
		} else if (item.getValue().equals("7")) {
			scorersScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(scorersScreen);
		} else if (item.getValue().equals("8")) {
			resultsScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(resultsScreen);
		} else if (item.getValue().equals("9")) {
			newsScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(newsScreen);
		} else if (item.getValue().equals("10")) {
			// The tasks for "10" and "11" are started with this MIDlet and do not change the
			// display here.
			new PollingTask(this).start();
		} else if (item.getValue().equals("11")) {
			new StartupTask(this).start();
		} else if (item.getValue().equals("12")) {
			aboutScreen.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(aboutScreen);
		} else if (item.getValue().equals("13")) {
			Display.getDisplay(this).setCurrent(new HelpCanvas());
		} else if (item.getValue().equals("14")) {
			Display.getDisplay(this).setCurrent(new InputBox());
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean arg0) throws MIDletStateChangeException {
	}

	/**
	 * Both arguments go unread; every call shows a new MarqueeCanvas.
	 */
	public final void showDialog(int a, int b) {
		Display.getDisplay(this).setCurrent(
				new MarqueeCanvas(null, 17, this, 2));
	}

	public final void resume() {
		// With AppConfig.enabled off, choosing "0" ends the app instead of returning to the splash
		// screen.
		if (AppConfig.enabled) {
			splashScreen.setFullScreenMode(true);
			// The splash screen is put in state 2 before it is shown.
			splashScreen.setState(2);
			Display.getDisplay(this).setCurrent(splashScreen);
		} else {
			shutdown();
		}
	}

	public final void shutdown() {
		try {
			storeManager.closeStore();
			SplashScreen.reset();
			// MainCanvas has its static instance set to null directly, while the other screens are
			// cleared through their reset methods.
			MainCanvas.instance = null;
			HistoryCanvas.resetInstance();
			ListScreen.reset();
			ResultListCanvas.resetInstance();
			HomeCanvas.resetInstance();
			NetworkTask.reset();
			destroyApp(true);

		} catch (MIDletStateChangeException e) {
			// On MIDletStateChangeException the message goes into a TextBox, but notifyDestroyed
			// below still runs.
			Display.getDisplay(this).setCurrent(
					new TextBox("Error", e.getMessage().toString(), 200, 0));
		}
		notifyDestroyed();
	}
}
