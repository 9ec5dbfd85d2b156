/*
 * A single-method callback that receives one message string to write.
 */
package app.logging.core;

public interface MessageSink {
    void write(String message);
}
