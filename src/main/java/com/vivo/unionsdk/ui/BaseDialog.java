/*
 * Base for SDK pages that live inside a host activity. The host calls the lifecycle hooks, which
 * do nothing by default, and subclasses override the ones they need. onCreate leads to
 * createDialog, and onDestroy leads to onDismiss.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

// A page of the SDK shown inside a host activity; the host forwards its lifecycle to it.
public abstract class BaseDialog {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String packageName;

    public BaseDialog(Activity activity, Map<String, String> params) {
        this.activity = activity;
        // A null map becomes an empty one, so subclasses can read params without a null check.
        this.params = params == null ? new HashMap<String, String>() : params;
        // The activity must not be null, because its package name is read here.
        this.packageName = activity.getPackageName();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    // Pages that need it keep the host in portrait.
    public void forcePortrait() {
    }

    public void onCreate() {
        createDialog();
    }

    public void createDialog() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public boolean shouldIntercept() {
        return false;
    }

    public int getDialogType() {
        return 0;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
        onDismiss();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void finish() {
        // Skipped when the host is already finishing, so repeated calls finish it only once.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
