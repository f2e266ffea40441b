package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the phone's SMS radio, a device MicroEmulator does not have. MicroEmulator's
 * Connector loads this class for "sms://" addresses. Sending appends one line, the address, a tab
 * and the text, to the outbox file named by the system property sms.outbox (default
 * sms-outbox.txt in the working folder).
 */
public final class Connection implements MessageConnection, ConnectionImplementation {

    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        Connection connection = new Connection();
        connection.address = name.substring("sms://".length());
        return connection;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        synchronized (Connection.class) {
            Writer out = new OutputStreamWriter(
                    new FileOutputStream(System.getProperty("sms.outbox", "sms-outbox.txt"), true), "UTF-8");
            out.write(address + "\t" + ((Text) message).text + "\n");
            out.close();
        }
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String text = "";

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
