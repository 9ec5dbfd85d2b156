/*
 * Keeps one shared IdUtil that collects an OAID, a VAID, an OAID status code and a support flag,
 * and hands them out through getters. init stores a Context, which initVivo reads later, so init
 * has to run before update on the isVivoPhone path. update picks a path by the manufacturer
 * string: the isVivoPhone branch reads every value synchronously from IdentifierManager, while
 * other devices register a proxy listener with MdidSdkHelper and also call DeviceID. Both of those
 * fill the fields later through callbacks, so the getters can return null or a status of -1 until
 * a path has finished.
 */
package com.vivo.mobilead.id.union;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.id.third.DeviceID;
import com.vivo.mobilead.id.third.IGetter;
import com.vivo.mobilead.id.vivo.IdentifierManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.assets.config.Logger;
import protect.support.runtime.strings.codec.StringDecoder;
import protect.support.runtime.strings.codec.StringDecoder2;

/**
 * @desc 获取OAID和Vaid的工具类
 */

public class IdUtil {
    private static volatile IdUtil instance;
    private Context context;
    private String oaid;
    private String vaid;
    /**
     * -1 means no status has been read yet; updateOaidStatus replaces it with 1, 0 or 2, and only
     * the isVivoPhone path calls it.
     */
    private int oaidStatus = -1;//oaid是否可用的状态
    private boolean isSupport = false;//是否支持oaid

    /**
     * 是否支持oaid,是一种异步方式获取oaid
     */
    private IGetter iGetter = new IGetter() {
        @Override
        public void onOAIDGetComplete(String result) {
            // Callback for DeviceID.getOAID: a result sets the flag and overwrites oaid, while an
            // error only clears the flag and leaves any earlier oaid in place.
            isSupport = true;
            oaid = result;
        }

        @Override
        public void onOAIDGetError(Exception exception) {
            isSupport = false;
        }
    };

    private IdUtil() {
    }

    /**
     * Double-checked locking: because the field is volatile, the unlocked check sees a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static IdUtil from() {
        if (instance == null) {
            synchronized (IdUtil.class) {
                if (instance == null) {
                    instance = new IdUtil();
                }
            }
        }
        return instance;
    }

    //获取VIVO的方式同步返回的
    private void initVivo() {
        // Relies on the context that init stored; any exception thrown here is swallowed by the
        // catch in update.
        isSupport = IdentifierManager.isSupported(context);
        oaid = IdentifierManager.getOAID(context);
        vaid = IdentifierManager.getVAID(context);
        oaidStatus = updateOaidStatus(context);
    }

    private static boolean isVivoPhone() {
        String manufacturer = Build.MANUFACTURER;
        // A null or empty manufacturer counts as no match, so such devices take the MdidSdkHelper
        // and DeviceID path.
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return manufacturer.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 165)) ||
                manufacturer.toLowerCase().startsWith(StringDecoder2.client(new byte[]{}, 23));
    }

    private int updateOaidStatus(Context context) {
        try {
            String oaidstatus = IdentifierManager.getOAIDStatus(context);
            // Compares the status string with two decoded constants, giving 1 or 0; any other
            // value, including null, or an exception ends up as 2.
            if (StringDecoder2.client(new byte[]{}, 144).equals(oaidstatus)) {
                return 1;
            } else if (StringDecoder2.client(new byte[]{}, 121).equals(oaidstatus)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }


    public String getOaid() {
        return oaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public String getVaid() {
        return vaid;
    }


    public void init(Context pContext) {
        // A null context, or one without an application context, is ignored and the previous
        // context is kept; the context passed in is stored, not its application context.
        if (pContext == null || pContext.getApplicationContext() == null) {
            return;
        }
        context = pContext;
    }

    /**
     * 机型是否支持获取oaid
     */
    public boolean isSupport() {
        return isSupport;
    }

    //获取oaid和vaid
    public void update(final Context pContext) {
        try {
            if (isVivoPhone()) {
                initVivo();
            } else {
                try {
                    // If any of the three classes is missing, these lookups throw before
                    // MdidSdkHelper is touched; the catch logs it, and DeviceID still runs
                    // afterwards.
                    Class.forName(StringDecoder.decode(new byte[]{}, 21));
                    Class.forName(StringDecoder2.client(new byte[]{}, 44));
                    Class.forName(StringDecoder.decode(new byte[]{}, 35));
                    MdidSdkHelper.InitSdk(pContext, true,
                            (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                                private void getData(Object arg) {
                                    if (arg instanceof IdSupplier) {
                                        IdSupplier idSupplier = (IdSupplier) arg;
                                        try {
                                            oaid = idSupplier.getOAID();
                                            vaid = idSupplier.getVAID();
                                        } catch (Throwable t) {
                                        }
                                    }
                                }

                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    // The proxy accepts any listener method: a single argument is
                                    // taken as the supplier, and with two arguments the second one
                                    // is. Any other shape is ignored, and null is returned in
                                    // every case.
                                    if (args != null && args.length == 1) {
                                        getData(args[0]);
                                    } else if (args != null && args.length == 2) {
                                        getData(args[1]);
                                    }
                                    return null;
                                }
                            }));
                } catch (Throwable e) {
                    Logger.logError(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 96));
                }
                // Runs whether or not the SDK call succeeded, so oaid may be written by both
                // callbacks, and the last one to arrive wins.
                DeviceID.getOAID(pContext, iGetter);
            }

        } catch (Exception e) {
        }
    }
}
