/*
 * Tests at runtime whether any name in classNames can be loaded, calling Class.forName on each in
 * list order. isSupported delegates to hasAnyClass; each ClassNotFoundException that carries a
 * message is logged through INSTANCE.log, which passes a decoded tag and the text to Logger.
 */
package app.cache.util;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import app.assets.config.Logger;
import app.shared.text.codec.impl.StringDecoder;
import app.shared.text.codec.impl.TextDecoder;

/**
 * 运行时类探测器
 *
 * 逻辑：
 * - 依次尝试加载候选类名，命中任一即返回 true；
 * - 加载失败时记录异常信息。
 */
public final class ClassProbe
{
    public static final ClassProbe INSTANCE = new ClassProbe();

    /**
     * 候选类名（按顺序逐个探测）。
     */
    public static final ArrayList<String> classNames = CollectionsKt.arrayListOf(new String[]{});

    /**
     * 是否有任一候选类可加载
     */
    public boolean isSupported()
    {
        return hasAnyClass();
    }

    public boolean hasAnyClass()
    {
        for (String className : classNames)
        {
            try
            {
                Class.forName(className);
                // Stops at the first name that loads, so later names are not tried.
                return true;
            }
            catch (ClassNotFoundException e)
            {
                String msg = e.getMessage();
                if (msg != null)
                {
                    INSTANCE.log(TextDecoder.decode(new byte[]{}, 43) + msg);
                }
            }
        }
        // Reached when no name loaded, including when the list is empty.
        return false;
    }

    /**
     * 输出一条日志
     */
    public void log(String data)
    {
        Logger.log(StringDecoder.decode(new byte[]{}, 50), data);
    }
}
