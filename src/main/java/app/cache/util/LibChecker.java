package app.cache.util;

import com.android.boot.LibUtil;

/**
 * 动态库可用性检测器（委托 com.android.boot.LibUtil）
 */
public final class LibChecker
{
    public static final LibChecker INSTANCE = new LibChecker();

    /**
     * 判断动态库是否可用
     *
     * @return true 表示可用；false 表示不可用
     */
    public boolean isAvailable()
    {
        return LibUtil.a.azvc();
    }
}
