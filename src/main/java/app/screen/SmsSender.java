package app.screen;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the feedback, the poll vote and the error report as text SMS.
 */
public final class SmsSender {

    private static SmsSender instance;

    /**
     * Set by the error screen before it sends its report.
     */
    public boolean notified = false;

    public static SmsSender getInstance() {
        if (instance == null) {
            instance = new SmsSender();
        }
        return instance;
    }

    /**
     * Sends on a new thread, so the screen goes on while the radio works. A failure is printed.
     */
    public final void send(final String address, final String text) {
        new Thread() {
            public void run() {
                try {
                    MessageConnection connection = (MessageConnection) Connector.open("sms://" + address);
                    TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                    message.setPayloadText(text);
                    connection.send(message);
                    connection.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
