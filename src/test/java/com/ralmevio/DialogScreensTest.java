/*
 * Tests of the consent, notice and ad screens and their widgets. The agreement dialog is opened
 * through SplashManager or DeeplinkConfig, and its outcome is read from the PrivacyConsent step
 * that setUp replaces. The tests also cover the auth notices, the password-locked debug settings,
 * the countdown ad with its CountdownView and banner, HalfHeightScrollView and LoginTipDialog.
 * setting writes app meta-data before a screen opens, and follow picks up the screen a click or
 * call started.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braratra.WebViewActivity;
import com.dorridor.AppStart;
import com.draneza.DraneZaDialogActivity;
import com.jh.xckp.vivo.R;
import com.lorvavik.AuthDialogActivity;
import com.obrora.CountdownView;
import com.talmetec.reyun.DebugSettingsActivity;
import com.welnonex.CountdownAdActivity;
import com.zalmerel.widget.HalfHeightScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.view.card.AdViewModel;
import app.ads.base.AdRequestParams;
import app.ads.base.NativeAdProxy;

import app.common.PrivacyConsent;
import app.core.bridge.DeeplinkConfig;
import app.core.bridge.debug.ReflectDialog;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.utils.sdk.splash.SplashManager;
import app.hook.LoginTipDialog;
import app.hook.login.LoginTipListener;
import app.ui.helper.DebugScreenLock;

@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

    /**
     * A plain activity serves as the host that starts each screen.
     */
    private Activity game;
    /**
     * Gathers the names of consent steps and listener calls in order; JUnit creates a new instance
     * per test, so it starts empty every time.
     */
    private final List<String> steps = new ArrayList<>();

    @Before
    public void setUp() {
        // DeeplinkConfig gets this host activity as context before it opens any screen.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        DeeplinkConfig.getInstance().initContext(game);
        // Replacing the waiting step makes the agreement dialog's end show up in steps instead of
        // continuing the app's start.
        PrivacyConsent.getInstance(game).waitingStep = new PrivacyConsent.StartStep() {
            @Override public void end() { steps.add("end"); }
            @Override public void endWithoutConsent() { steps.add("endWithoutConsent"); }
        };
    }

    /**
     * Puts a string into the application meta-data of Robolectric's package info, creating the
     * Bundle when there is none; it must run before the screen that reads it opens.
     */
    private void setting(String name, String value) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        if (info.applicationInfo.metaData == null) info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString(name, value);
    }

    /**
     * Gets the activity of the given type that AppStart.startedScreen returns for a start made
     * from from.
     */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        return AppStart.startedScreen(from, type).get();
    }

    @Test
    public void firstLaunchShowsTheAgreementAndAgreeRecordsConsent() {
        // With no consent recorded, showing the splash starts the agreement dialog.
        SplashManager.getInstance().showSplash(game);
        AgreementDialogActivity dialog = follow(game, AgreementDialogActivity.class);
        TextView text = dialog.findViewById(R.id.giy);
        // With no settings, giy shows the default agreement text, l5d is visible and the hbq
        // age-rating entry stays gone.
        assertEquals(dialog.getString(R.string.k2k), text.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.l5d).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.hbq).getVisibility());
        assertFalse(ContextHolder.getInstance().isAgreed());

        // coy is the agree button: it records consent, runs the end step and finishes the dialog.
        dialog.findViewById(R.id.coy).performClick();
        assertTrue(ContextHolder.getInstance().isAgreed());
        assertEquals("[end]", steps.toString());
        assertTrue(dialog.isFinishing());

        // Once consent is recorded, a second splash starts no screen.
        SplashManager.getInstance().showSplash(game);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void closingAsksAgainAndTheCancelDialogDecides() {
        DeeplinkConfig.getInstance().openUserAgreement();
        AgreementDialogActivity dialog = follow(game, AgreementDialogActivity.class);
        // The q7q close button does not close at once; it opens a cancel dialog and hides ked.
        dialog.findViewById(R.id.q7q).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(cancel.isShowing());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ked).getVisibility());
        assertEquals(dialog.getString(R.string.usa), ((TextView) cancel.findViewById(R.id.c_p)).getText().toString());

        // flag 6 (unset): disagreeing again closes without consent
        cancel.findViewById(R.id.btn_negative).performClick();
        // Declining in the cancel dialog records no consent.
        assertFalse(ContextHolder.getInstance().isAgreed());
        assertEquals("[endWithoutConsent]", steps.toString());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void settingsPickTheAgeRatingAndTheFlag() {
        // age_rating 2 makes the hbq entry visible, and agreement_flag 1 hides l5d and makes close
        // end without consent, with no cancel dialog.
        setting("age_rating", "2");
        setting("agreement_flag", "1");
        setting("age_rating_url", "http://127.0.0.1/rating.html");
        DeeplinkConfig.getInstance().openUserAgreement();
        AgreementDialogActivity dialog = follow(game, AgreementDialogActivity.class);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.hbq).getVisibility());
        dialog.findViewById(R.id.hbq).performClick();
        // Clicking the age-rating entry starts a screen whose extra carries the age_rating_url
        // value; the extra's key comes from StringDecoder.
        assertEquals("http://127.0.0.1/rating.html", shadowOf(dialog).getNextStartedActivity()
                .getStringExtra(app.common.text.codec.strings.StringDecoder.decode(new byte[] {}, 77)));
        assertEquals(View.GONE, dialog.findViewById(R.id.l5d).getVisibility());
        dialog.findViewById(R.id.q7q).performClick();
        assertEquals("[endWithoutConsent]", steps.toString());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theAgreementLinksOpenTheirPages() {
        DeeplinkConfig.getInstance().openUserAgreement();
        AgreementDialogActivity dialog = follow(game, AgreementDialogActivity.class);
        TextView text = dialog.findViewById(R.id.giy);
        ((Spanned) text.getText()).getSpans(7, 8, ClickableSpan.class)[0].onClick(text);
        Intent page = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String first = page.getStringExtra(app.common.text.codec.strings.StringDecoder.decode(new byte[] {}, 131));
        ((Spanned) text.getText()).getSpans(14, 15, ClickableSpan.class)[0].onClick(text);
        String second = shadowOf(dialog).getNextStartedActivity()
                .getStringExtra(app.common.text.codec.strings.StringDecoder.decode(new byte[] {}, 131));
        // Both links open a page, and the two pages differ.
        assertNotNull(first);
        assertFalse(first.equals(second));
    }

    @Test
    public void theAuthNoticesCloseOnlyByTheirButton() {
        DeeplinkConfig.getInstance().openAuth();
        DraneZaDialogActivity vivo = follow(game, DraneZaDialogActivity.class);
        // Back is ignored on the vivo notice; only vivo_auth_confirm finishes it.
        vivo.onBackPressed();
        assertFalse(vivo.isFinishing());
        vivo.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(vivo.isFinishing());

        // AuthDialogActivity keeps the same rule, with mqr as its button.
        AuthDialogActivity other = Robolectric.buildActivity(AuthDialogActivity.class).setup().get();
        other.onBackPressed();
        assertFalse(other.isFinishing());
        other.findViewById(R.id.mqr).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theGameDebugEntryOpensTheSettingsOnlyBehindTheirPassword() {
        // Showing the debug entry starts DebugSettingsActivity, which is then built from that very
        // intent.
        ReflectDialog.getInstance().init(game);
        ReflectDialog.getInstance().show();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(DebugSettingsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DebugSettingsActivity> screen = Robolectric.buildActivity(DebugSettingsActivity.class, next);
        DebugSettingsActivity debug = screen.get();
        // after its password prompt the screen fills its fields; one decrypts with AesCodec, whose charset name is
        // a hidden string that Charset refuses
        try {
            screen.setup();
            fail();
        } catch (LinkageError expected) {
        }
        // The password prompt is already showing by the time setup fails, and the lock view is
        // still invisible.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(View.INVISIBLE, debug.lockView.getVisibility());

        ((EditText) prompt.findViewById(R.id.unlock_password_input)).setText("wrong");
        // A wrong password leaves the lock view invisible and DebugScreenLock.unlocked false.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, debug.lockView.getVisibility());
        assertFalse(DebugScreenLock.unlocked);
    }

    @Test
    public void theCountdownAdClosesOnlyAfterItsCountdown() {
        // The ad model is stored under id 7, and the intent extra passes that id so the activity
        // can fetch the model.
        NativeAdProxy.getInstance().putNativeData(7, new AdViewModel(game, new AdRequestParams()));
        Intent intent = new Intent(game, CountdownAdActivity.class)
                .putExtra(app.support.base.text.strings.StringDecoder.decode(new byte[] {}, 205), 7);
        CountdownAdActivity ad = Robolectric.buildActivity(CountdownAdActivity.class, intent).setup().get();
        // While counting, only the countdown shows, the close button is gone and back is ignored.
        assertEquals(View.VISIBLE, ad.countdownView.getVisibility());
        assertEquals(View.GONE, ad.closeButton.getVisibility());
        ad.onBackPressed();
        assertFalse(ad.isFinishing());

        // 15 s of looper time runs out the countdown: it hides, the close button appears, and a
        // click finishes the ad.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.GONE, ad.countdownView.getVisibility());
        assertEquals(View.VISIBLE, ad.closeButton.getVisibility());
        ad.closeButton.performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void theCountdownAdsBannerShowsTheAdsTitleDescriptionAndButton() {
        // Title, description and button text set on the model appear in the banner's content
        // layout.
        AdViewModel model = new AdViewModel(game, new AdRequestParams());
        model.setTitle("Title");
        model.setDescription("Description");
        model.setButtonText("Open");
        model.setActionUrl("http://127.0.0.1/landing");
        NativeAdProxy.getInstance().putNativeData(8, model);
        Intent intent = new Intent(game, CountdownAdActivity.class)
                .putExtra(app.support.base.text.strings.StringDecoder.decode(new byte[] {}, 205), 8);
        CountdownAdActivity ad = Robolectric.buildActivity(CountdownAdActivity.class, intent).setup().get();
        View content = ad.bannerView.getContentLayout();
        assertEquals("Title", ((TextView) content.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals("Description", ((TextView) content.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("Open", ((TextView) content.findViewById(R.id.tv_btn)).getText().toString());
    }

    @Test
    public void aCountdownStartedPartWayShowsAndRunsTheTimeLeft() {
        CountdownView countdown = new CountdownView(game);
        final List<String> texts = new ArrayList<>();
        final List<Float> sweeps = new ArrayList<>();
        // This canvas only records what it is asked to draw: texts and arc sweeps.
        Canvas canvas = new Canvas() {
            @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
            @Override public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) { sweeps.add(sweep); }
        };
        countdown.setListener(new CountdownView.CountdownListener() {
            @Override public void onReset() { }
            @Override public void onFinish() { steps.add("finish"); }
        });
        // 3 of 5 seconds have passed: 2 are left
        countdown.setDurationMillis(5000);
        // Of 5000 ms, 3000 have passed: 2000 ms are left, so the text is "2", and the arc sweeps
        // the elapsed share, 360 × 3000 / 5000 = 216 degrees.
        countdown.startCountdown(3000);
        countdown.onDraw(canvas);
        assertEquals("[2]", texts.toString());
        assertEquals(216f, sweeps.get(0), 0.01f);
        // 1900 ms is short of the 2000 left; 200 more ms, 2100 in all, reaches the end and
        // onFinish runs.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(steps.isEmpty());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("[finish]", steps.toString());
    }

    @Test
    public void aHalfHeightScrollViewInAThemedContextIsNoTallerThanHalfTheScreen() {
        // A dialog-themed context is used, and content 10000 px tall under an AT_MOST 10000 spec
        // is still capped at half the display height.
        HalfHeightScrollView scroll = new HalfHeightScrollView(new ContextThemeWrapper(game, android.R.style.Theme_DeviceDefault_Dialog));
        View content = new View(game);
        content.setMinimumHeight(10000);
        scroll.addView(content);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        assertEquals(game.getResources().getDisplayMetrics().heightPixels / 2, scroll.getMeasuredHeight());
    }

    @Test
    public void theLoginTipConfirmsOrCancels() {
        LoginTipDialog tip = new LoginTipDialog(game);
        tip.setListener(new LoginTipListener() {
            @Override public void onConfirm() { steps.add("confirm"); }
            @Override public void onCancel() { steps.add("cancel"); }
        });
        tip.show();
        // i6y confirms and keeps the dialog showing; ygk cancels and dismisses it.
        tip.findViewById(R.id.i6y).performClick();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.ygk).performClick();
        assertFalse(tip.isShowing());
        assertEquals("[confirm, cancel]", steps.toString());
    }
}
