/*
 * Lacks getPayloadText, which JSR-120 declares.
 */
package javax.wireless.messaging;

/**
 * Stand-in for the phone's JSR-120 messaging API, which no registry here serves: a text message.
 */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}
