/*
 * Holds an IOException and lets a caller swap in a newer one while keeping the old one attached to
 * it as a suppressed exception. addSuppressed is looked up once, by reflection, when the class
 * loads. If the runtime has no such method, suppressing is skipped and only the replacement
 * happens.
 */
package app.http.body;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SuppressedIoException extends Exception {
    public static final Method addSuppressedMethod;

    static {
        Method method;
        try {
            // Any lookup failure leaves the method null, and suppressFailure then does nothing.
            method = Throwable.class.getDeclaredMethod("addSuppressed", new Class[]{Throwable.class});
        } catch (Exception e) {
            method = null;
        }
        addSuppressedMethod = method;
    }

    public IOException failure;

    public SuppressedIoException(IOException cause) {
        super(cause);
        this.failure = cause;
    }

    // Attaches the suppressed exception through reflection when the runtime offers addSuppressed.
    public final void suppressFailure(IOException target, IOException suppressed) {
        Method method = addSuppressedMethod;
        if (method != null) {
            try {
                // Failures of the reflective call are swallowed, so attaching never stops the
                // replacement that follows.
                method.invoke(target, new Object[]{suppressed});
            } catch (InvocationTargetException ignored) {
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public IOException getFailure() {
        return this.failure;
    }

    /**
     * Order matters: the current failure is attached to newFailure before the field is
     * overwritten. After failures A then B, getFailure returns B with A among its suppressed
     * exceptions.
     */
    public void replaceFailure(IOException newFailure) {
        suppressFailure(newFailure, this.failure);
        this.failure = newFailure;
    }
}
