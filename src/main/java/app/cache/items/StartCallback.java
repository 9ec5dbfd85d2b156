/*
 * Declares one no-argument hook, onStart, for callers to implement.
 */
package app.cache.items;

public interface StartCallback
{
    /*
      开始回调方法：
     */
    void onStart();
}
