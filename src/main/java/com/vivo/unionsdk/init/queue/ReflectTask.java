/*
 * Stores a reflective method and its arguments so the call can be replayed later on a target
 * object, and turns any failure into a log entry plus a crash report.
 */
package com.vivo.unionsdk.init.queue;

import secbox.runtime.strings.codec.decode.StringDecoder;
import secbox.runtime.strings.codec.decode.StringDecoder2;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class ReflectTask {
    private Method method;
    private Object[] args;

    public ReflectTask(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * Every Throwable from the call is caught here, including the target's own exception wrapped
     * by reflection, so callers never see a failure.
     */
    public void invoke(Object object) {
        try {
            method.invoke(object, args);
            String tag = StringDecoder2.client(new byte[]{}, 128);
            LOG.d(tag, StringDecoder2.client(new byte[]{}, 67) + method.getName());
        } catch (Throwable t) {
            String message = StringDecoder.decode(new byte[]{}, 214) + method.getName();
            LOG.d(StringDecoder.decode(new byte[]{}, 135), message);
            String name = method.getName();
            // Failures of the one method whose name equals this decoded constant are logged but
            // not passed to onCrash.
            if (StringDecoder.decode(new byte[]{}, 42).equals(name)) {
                return;
            }
            SdkInitializer.getInstance().getProxyClient().onCrash(t);
        }
    }
}
