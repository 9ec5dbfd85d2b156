/*
 * Forwards native and embedded ad calls to a NativeAdManager, usually through one shared instance.
 * Each forwarding method catches any Throwable, so manager failures reach callers only as null or
 * false results.
 */
package app.ads.base;

import app.ads.nativead.manager.NativeAdManager;
import app.ad.view.card.NativeAdData;
import app.assets.config.Logger;
import app.strings.StringDecoder;

/**
 * 原生广告代理类
 * 将原生广告相关的调用转发给原生广告管理器
 */
public class NativeAdProxy {
	public static String tag = "NativeDispachProxy";
    public NativeAdManager bridge = null;

	public static NativeAdProxy instance = null;

	/**
	 * 获取单例实例
	 * @return NativeAdProxy实例
	 */
	public static NativeAdProxy getInstance() {
		// Created on first call, and later calls return the same object.
		if (instance == null)
			instance = new NativeAdProxy();
		return instance;
	}

	public NativeAdProxy() {

        // If this throws an Exception, bridge stays null and every method below does nothing or
        // returns null or false.
        try {
            this.bridge = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null can mean the manager returned null, bridge is null, or the call threw.
     */
    public Object getNativeData(int key) {
    	if (bridge != null) {
    		try {
    			return bridge.getNativeDataById(key);
    		} catch (Throwable e) {
    			e.printStackTrace();
    		}
    	}
    	return null;
    }
    
    public void sendEvent(int key) {
    	if (bridge != null) {
    		try {
    			// Passes the key with a fixed 1 and a null third argument.
    			bridge.eventCallBack(key, 1, null);
    		} catch (Throwable e) {
    		}
    	}
    }
    
    public void putNativeData(int key, Object value) {
    	if (bridge != null) {
    		try {
    			bridge.putNativeData(key, value);
    		} catch (Throwable e) {
    		}
    	}
    }
    
    public void closeNativeAd(int key) {
    	if (bridge != null) {
    		try {
    			bridge.closeNativeAdById(key);
    		} catch (Throwable e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    // 始终返回 false
    public boolean dispatchNativeAd(AdRequestParams adRequestParams, ActivityProvider adListener) {
    	if (bridge != null) {
    		try {
    			bridge.dispatchNativeAd(adRequestParams, adListener);
    		} catch (Throwable e) {
    			// Logs the exception message under tag before printing the stack trace.
    			Logger.log(tag, StringDecoder.decode(new byte[] {},
                        222) + e.getMessage());
    			e.printStackTrace();
    		}
    	}
    	return false;
    }

    
    public boolean closeEmbeddedAd(AdRequestParams adRequestParams) {
    	if (bridge != null) {
    		try {
    			// False here can also mean bridge is null or the call threw.
    			return bridge.closeEmbeddedAd(adRequestParams);
    		} catch (Throwable e) {
    			e.printStackTrace();
    		}
    	}
    	return false;
    }
    
    public void removeNativeData(int key) {
    	// Logs before the null check, so the message appears even without a bridge.
    	Logger.log(tag, StringDecoder.decode(new byte[] {}, 185));
    	if (bridge != null) {
    		try {
    			bridge.removeNativeData(key);
    		} catch (Throwable e) {
    		}
    	}
    }

    public boolean openEmbeddedAd(NativeAdData adData, ActivityProvider adListener) {
    	if (bridge != null) {
    		try {
    			return bridge.openEmbeddedAd(adData, adListener);
    		} catch (Throwable e) {
    		}
    	}
    	return false;
    }
    
    public void closeNativeAdByKey(String key) {
    	if (bridge != null) {
    		try {
    			// Closes by string key, unlike closeNativeAd, which passes an int.
    			bridge.closeNativeAD(key);
    		} catch (Throwable e) {
    		}
    	}
    }

}
