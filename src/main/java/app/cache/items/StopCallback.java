/*
 * Declares one no-argument hook, onStop, for callers to implement.
 */
package app.cache.items;

public interface StopCallback
{
    /*
      结束回调方法：
     */
    void onStop();
}
