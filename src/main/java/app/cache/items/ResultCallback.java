package app.cache.items;

import java.util.HashMap;

/**
 * 通用结果回调
 */
public interface ResultCallback
{
    /**
     * 返回结果回调方法：
     *
     * @param code       结果状态码
     * @param message    结果信息
     * @param methodName 执行的方法名称
     * @param extras     额外返回的数据
     */
    void onResult(int code, String message, String methodName, HashMap<String, Object> extras);
}
