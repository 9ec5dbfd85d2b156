package app.cache.items;

public interface ErrorCallback
{
    /**
     * 错误回调方法：
     *
     * @param errorMsg 错误信息
     */
    void onError(String errorMsg);
}
