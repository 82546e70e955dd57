package javax.wireless.messaging;

/**
 * Stand-in for the phone's JSR-120 messaging API, which no registry here serves: a message.
 */
public interface Message {
}
