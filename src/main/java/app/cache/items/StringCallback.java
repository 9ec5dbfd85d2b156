/*
 * Takes one String and returns nothing; having a single method lets lambdas implement it.
 */
package app.cache.items;

public interface StringCallback {
    void accept(String value);
}
