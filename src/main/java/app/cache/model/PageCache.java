package app.cache.model;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 页面缓存对象
 */
public class PageCache
{
    public int total;
    public JSONObject json;
    public String cacheKey;
    public List<Page> pages;

    /**
     * 设置缓存key：
     *
     * @param cacheKey 缓存key
     */
    public void setCacheKey(String cacheKey)
    {
        this.cacheKey = cacheKey;
    }

    /**
     * 设置总页数：
     *
     * @param total 总页数：
     */
    public void setTotal(int total)
    {
        this.total = total;
    }

    /**
     * 设置页面列表：
     *
     * @param pages 页面列表对象：
     */
    public void setPages(List<Page> pages)
    {
        this.pages = pages;
    }

    /**
     * 获取总页数：
     *
     * @return 总页数
     */
    public int getTotal()
    {
        return total;
    }

    /**
     * 获取页面列表：
     *
     * @return 页面列表：
     */
    public List<Page> getPages()
    {
        return pages;
    }

    /**
     * 设置JSON对象：
     *
     * @param json JSON对象：
     */
    public void setJson(JSONObject json)
    {
        this.json = json;
    }

    /**
     * 获取JSON对象：
     *
     * @return JSON对象：
     */
    public JSONObject getJson()
    {
        return json;
    }

    /**
     * 不保存传入的值：
     *
     * @param limit 限制条数：
     */
    public void setLimit(int limit)
    {

    }

    /**
     * 获取缓存key：
     *
     * @return 缓存key字符串：
     */
    public String getCacheKey()
    {
        return cacheKey;
    }

    /**
     * 页面对象：
     */
    public static class Page
    {
        public int index;
        public int level;
        public int depth;
        public int width;
        public int height;
        public int length;
        public String hash;
        public String key;
        public String url;
        public String path;
        public String title;
        public String label;
        public int position;
        public int offset;
        public int count;
        public HashMap<String, String> extras;
        public ConcurrentHashMap<String, Page> siblings;
        public ConcurrentHashMap<String, Page> parents;
        public ConcurrentHashMap<String, Page> ancestors;
        public ConcurrentHashMap<String, Page> children;

        /**
         * 设置父节点集合：
         *
         * @param parents 父节点集合
         */
        public void setParents(ConcurrentHashMap<String, Page> parents)
        {
            this.parents = parents;
        }

        /**
         * 设置祖先节点：
         *
         * @param ancestors 祖先节点对象：
         */
        public void setAncestors(ConcurrentHashMap<String, Page> ancestors)
        {
            this.ancestors = ancestors;
        }

        /**
         * 获取附加内容：
         *
         * @return 附加内容：
         */
        public HashMap<String, String> getExtras()
        {
            return extras;
        }

        /**
         * 获取标题：
         *
         * @return 标题内容：
         */
        public String getTitle()
        {
            return title;
        }

        /**
         * 获取路径内容：
         *
         * @return 路径内容：
         */
        public String getPath()
        {
            return path;
        }

        /**
         * 设置位置：
         *
         * @param position 位置内容：
         */
        public void setPosition(int position)
        {
            this.position = position;
        }

        /**
         * 获取顺序值：
         *
         * @return 顺序值
         */
        public int getIndex()
        {
            return index;
        }

        /**
         * 设置哈希：
         *
         * @param hash 哈希值
         */
        public void setHash(String hash)
        {
            this.hash = hash;
        }

        /**
         * 获取宽度值：
         *
         * @return 宽度值
         */
        public int getWidth()
        {
            return width;
        }

        /**
         * 获取长度值：
         *
         * @return 长度值
         */
        public int getLength()
        {
            return length;
        }

        /**
         * 设置顺序值：
         *
         * @param index 顺序值
         */
        public void setIndex(int index)
        {
            this.index = index;
        }

        /**
         * 设置同级目录：
         *
         * @param siblings 同级目录对象
         */
        public void setSiblings(ConcurrentHashMap<String, Page> siblings)
        {
            this.siblings = siblings;
        }

        /**
         * 获取跳转地址：
         *
         * @return 地址
         */
        public String getUrl()
        {
            return url;
        }

        /**
         * 设置路径：
         *
         * @param path 路径
         */
        public void setPath(String path)
        {
            this.path = path;
        }

        /**
         * 设置标题：
         *
         * @param title 标题
         */
        public void setTitle(String title)
        {
            this.title = title;
        }

        /**
         * 获取数量：
         *
         * @return 数量
         */
        public int getCount()
        {
            return count;
        }

        /**
         * 设置宽度值：
         *
         * @param width 宽度值
         */
        public void setWidth(int width)
        {
            this.width = width;
        }

        /**
         * 获取偏移值：
         *
         * @return 偏移值
         */
        public int getOffset()
        {
            return offset;
        }

        /**
         * 不保存传入的列表：
         *
         * @param list 列表
         */
        public void setSiblingList(CopyOnWriteArrayList<Page> list)
        {

        }

        /**
         * 获取同级目录列表：
         *
         * @return 列表
         */
        public ConcurrentHashMap<String, Page> getSiblings()
        {
            return siblings;
        }

        /**
         * 设置地址：
         *
         * @param url 地址
         */
        public void setUrl(String url)
        {
            this.url = url;
        }

        /**
         * 不保存传入的摘要：
         *
         * @param summary 摘要
         */
        public void setSummary(String summary)
        {

        }

        /**
         * 设置子层级：
         *
         * @param depth 层级
         */
        public void setDepth(int depth)
        {
            this.depth = depth;
        }

        /**
         * 获取标签：
         *
         * @return 标签
         */
        public String getLabel()
        {
            return label;
        }

        /**
         * 设置长度：
         *
         * @param length 长度
         */
        public void setLength(int length)
        {
            this.length = length;
        }

        /**
         * 设置层级：
         *
         * @param level 层级
         */
        public void setLevel(int level)
        {
            this.level = level;
        }

        /**
         * 获取子层级：
         *
         * @return 层级
         */
        public int getDepth()
        {
            return depth;
        }

        /**
         * 获取层级：
         *
         * @return 层级
         */
        public int getLevel()
        {
            return level;
        }

        /**
         * 删除子目录：
         *
         * @param key 子目录key
         */
        public void removeChild(String key)
        {
            if (children != null)
            {
                children.remove(key);
            }
        }

        /**
         * 删除同级目录：
         *
         * @param key 同级目录key
         */
        public void removeSibling(String key)
        {
            if (siblings != null)
            {
                siblings.remove(key);
            }
        }

        /**
         * 设置标签：
         *
         * @param label 标签
         */
        public void setLabel(String label)
        {
            this.label = label;
        }

        /**
         * 获取key：
         *
         * @return key
         */
        public String getKey()
        {
            return key;
        }

        /**
         * 设置数量：
         *
         * @param count 数量
         */
        public void setCount(int count)
        {
            this.count = count;
        }

        /**
         * 获取父节点列表：
         *
         * @return 列表
         */
        public ConcurrentHashMap<String, Page> getParents()
        {
            return parents;
        }

        /**
         * 为当前子目录添加元素：
         *
         * @param key  key
         * @param page 目录
         */
        public void putChild(String key, Page page)
        {
            children.put(key, page);
        }

        /**
         * 设置额外内容：
         *
         * @param extras 内容集合
         */
        public void setExtras(HashMap<String, String> extras)
        {
            this.extras = extras;
        }

        /**
         * 获取祖先节点列表：
         *
         * @return 列表
         */
        public ConcurrentHashMap<String, Page> getAncestors()
        {
            return ancestors;
        }

        /**
         * 设置子节点列表：
         *
         * @param children 列表
         */
        public void setChildren(ConcurrentHashMap<String, Page> children)
        {
            this.children = children;
        }

        /**
         * 获取位置偏移值：
         *
         * @return 位置偏移值：
         */
        public int getPosition()
        {
            return position;
        }

        /**
         * 获取子节点列表：
         *
         * @return 子节点集合
         */
        public ConcurrentHashMap<String, Page> getChildren()
        {
            return children;
        }

        /**
         * 设置高度值：
         *
         * @param height 高度值
         */
        public void setHeight(int height)
        {
            this.height = height;
        }

        /**
         * 添加同级目录：
         *
         * @param key  同级目录key
         * @param page 同级目录对象
         */
        public void putSibling(String key, Page page)
        {
            siblings.put(key, page);
        }

        /**
         * 获取高度值：
         *
         * @return 高度值
         */
        public int getHeight()
        {
            return height;
        }

        /**
         * 设置内部偏移值：
         *
         * @param offset 偏移值
         */
        public void setOffset(int offset)
        {
            this.offset = offset;
        }

        /**
         * 获取哈希：
         *
         * @return 哈希值
         */
        public String getHash()
        {
            return hash;
        }

        /**
         * 设置索引key：
         *
         * @param key 索引key
         */
        public void setKey(String key)
        {
            this.key = key;
        }
    }
}
