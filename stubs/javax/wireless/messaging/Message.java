package javax.wireless.messaging;

/**
 * Stand-in for the JSR-120 Wireless Messaging API, which MicroEmulator 2.0.4 lacks: a message that
 * a MessageConnection sends.
 */
public interface Message {
}
