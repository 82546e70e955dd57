/*
 * Lacks receive and setMessageListener, which JSR-120's MessageConnection declares.
 */
package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

/**
 * Stand-in for the phone's JSR-120 messaging API, which no registry here serves: a connection
 * that makes and sends messages.
 */
public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
