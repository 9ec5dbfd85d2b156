/*
 * Shows a dialog-style activity, full width and centered, that closes only through its confirm
 * button. Orientation from ScreenConfig is applied on every API level but 26, and the activity
 * registers with ScreenConfig before the base onCreate runs.
 */
package com.draneza;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jh.xckp.vivo.R;

import sdk.platform.core.ui.screen.ScreenConfig;

public class DraneZaDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vivo_auth_confirm) {
            finish();
        }
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ScreenConfig.getInstance().getOrientation());
        }
        ScreenConfig.getInstance().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vo_auth_dialog);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returning false without calling super skips the base handling that may finish the activity
     * on a touch outside its window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
