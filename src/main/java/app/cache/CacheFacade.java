/*
 * Wraps a LocalizedStringCache, built from the context in ContextHolder, in a singleton that
 * getCache returns. It forwards load, lookup and get calls to that cache, and each returns an
 * empty string while the wrapped cache is null.
 */
package app.cache;

import android.content.Context;

import app.assets.config.LocalizedStringCache;
import app.cache.instance.InstanceCache;
import app.core.sdk.init.bootstrap.ContextHolder;

public class CacheFacade extends InstanceCache {
	public LocalizedStringCache cache = null;
	public static CacheFacade getCache() {
		return (CacheFacade)getInstance(CacheFacade.class);
	}
	
public CacheFacade() {
	super();
	
	Context context = ContextHolder.get().getContext();
	
	this.cache = LocalizedStringCache.create(context);
}

	public String load(String key, boolean resetCache) {
		if (null == this.cache) {
			return "";
		}
		
		return this.cache.load(key, resetCache);
	}
	
	public String lookup(String table, String columnKey) {
		if (null == this.cache) {
			return "";
		}
		
		return this.cache.lookup(table, columnKey);
	}
	
	public String get(String key) {
		if (null == this.cache) {
			return "";
		}
		
		return this.cache.get(key);
	}
}
