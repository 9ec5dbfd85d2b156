/*
 * Has the same method as StringCallback but is a separate type, so instances don't interchange.
 */
package app.cache.items;

public interface StringConsumer {
    void accept(String value);
}
