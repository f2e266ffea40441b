package app.screen;

import javax.xml.rpc.Stub;

import app.home.HomeCanvas;
import app.league.soap.GameServiceStub;
import app.league.soap.LeagueData;
import app.screen2.MainCanvas;
import app.storage.RecordStoreManager;
import app.text.AppConfig;
import history.HistoryCanvas;
import list.ListScreen;
import ui.results.ResultListCanvas;

/**
 * Runs the league web service requests. Tasks 1 to 5 fill records 1 to 5 for the list screens,
 * 15 fetches the poll notice and 16 the picture.
 */
public final class NetworkTask {

    private static NetworkTask instance;

    public static NetworkTask getInstance() {
        if (instance == null) {
            instance = new NetworkTask();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * The request runs on a new thread, so the screen goes on painting. The poll and the picture
     * wait on their value and end flag, so both are cleared before the request goes out.
     */
    public final void start(final int task) {
        if (task == 15) {
            AppConfig.notice = "";
            AppConfig.requestFailed = false;
        } else if (task == 16) {
            AppConfig.fetchedImage = null;
            AppConfig.splashChecked = false;
        }
        new Thread() {
            public void run() {
                request(task);
            }
        }.start();
    }

    private void request(int task) {
        boolean arrived = false;
        try {
            GameServiceStub stub = new GameServiceStub();
            String url = AppConfig.midlet.getAppProperty("GameService-URL");
            if (url != null) {
                stub._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, url);
            }
            // The schedule and results index the team names, so they are fetched first.
            if (task <= 4) {
                store(6, stub.invokeP6());
                AppConfig.loadSettings();
            }
            switch (task) {
                case 1:
                    arrived = store(1, stub.invokeP1());
                    break;
                case 2:
                    arrived = store(2, stub.invokeP2());
                    break;
                case 3:
                    arrived = store(3, stub.invokeP3(AppConfig.version));
                    break;
                case 4:
                    arrived = store(4, stub.invokeP4(AppConfig.version));
                    break;
                case 5:
                    LeagueData news = stub.invokeP5();
                    if (news != null) {
                        RecordStoreManager.getInstance().setRecordBytes(5, news.getData());
                        arrived = true;
                    }
                    break;
                case 15:
                    String notice = stub.invokeP9();
                    if (notice != null) {
                        AppConfig.notice = notice;
                        arrived = true;
                    }
                    break;
                case 16:
                    LeagueData image = stub.invokeP10();
                    if (image != null) {
                        AppConfig.fetchedImage = image.getData();
                        arrived = true;
                    }
                    break;
            }
            // The service answered without a Result element.
            if (!arrived) {
                AppConfig.noData = true;
            }
        } catch (Exception e) {
            // A RemoteException rethrown unchecked by the stub, or a JAXRPCException.
            e.printStackTrace();
            AppConfig.requestFailed = true;
        }
        finish(task, arrived);
    }

    /**
     * Stores text in a record; false when the service sent none.
     */
    private static boolean store(int recordId, String data) {
        if (data == null) {
            return false;
        }
        RecordStoreManager.getInstance().setRecord(recordId, data);
        return true;
    }

    /**
     * Clears the screen's wait flag, sets its success flag when data came, and repaints. The poll
     * and the picture get their end flag when nothing came, so they stop waiting at once.
     */
    private static void finish(int task, boolean arrived) {
        switch (task) {
            case 1:
                MainCanvas table = MainCanvas.getInstance();
                table.loadscreen = false;
                table.infoShown = arrived;
                table.repaint();
                break;
            case 2:
                HistoryCanvas schedule = HistoryCanvas.getInstance();
                schedule.showingDialog = false;
                schedule.showingOverlay = arrived;
                schedule.repaint();
                break;
            case 3:
                ListScreen scorers = ListScreen.getInstance();
                scorers.updateShown = false;
                scorers.infoShown = arrived;
                scorers.repaint();
                break;
            case 4:
                ResultListCanvas results = ResultListCanvas.getInstance();
                results.updateShown = false;
                results.infoShown = arrived;
                results.repaint();
                break;
            case 5:
                HomeCanvas home = HomeCanvas.getInstance();
                home.updateShown = false;
                home.infoShown = arrived;
                home.repaint();
                break;
            case 15:
                if (!arrived) {
                    AppConfig.requestFailed = true;
                }
                break;
            case 16:
                if (!arrived) {
                    AppConfig.splashChecked = true;
                }
                break;
        }
    }
}
