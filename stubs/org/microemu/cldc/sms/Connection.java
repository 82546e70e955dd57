/*
 * Sends nothing: it throws IOException unless delivering is set, and then only prints, unlike a
 * phone's connection.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the phone's SMS service and the operator's SMS billing, which are not rebuilt:
 * MicroEmulator opens it for sms:// addresses. It answers unpaid, so every send is refused.
 */
public class Connection implements ConnectionImplementation, MessageConnection {
    /**
     * False, so sends are refused; only code among the tests sets it.
     */
    public static boolean delivering = false;
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    /**
     * Ignores type, always giving a text message.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        if (!delivering) {
            throw new IOException("SMS refused: no SMS service");
        }
        System.out.println("SMS to " + address + ": " + ((Text) message).text);
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        String text;

        public void setPayloadText(String payloadText) {
            text = payloadText;
        }
    }
}
