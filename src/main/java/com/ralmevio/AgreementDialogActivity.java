/*
 * Shows a privacy-agreement screen as a centered, dialog-sized window and turns the user's choice
 * into a consent result through PrivacyConsent. onCreate builds the layout and fills the
 * description rows from SplashManager texts. It renders the agreement text with link spans from
 * createSpannableString and tags the three buttons so one onClick routes every press. Declining
 * either records a decline at once or, depending on getAgreementFlag, first opens a confirmation
 * dialog from createMyDialog that hides rootView while open. rootView, companyIndex and ageRating
 * are set in onCreate and read later by click handlers, so onCreate must run before any of them.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.xckp.vivo.R;

import app.assets.config.DeviceUtils;
import app.assets.config.Logger;
import app.common.PrivacyConsent;
import app.config.loader.ConfigLoader;
import app.core.sdk.init.bootstrap.StatsReporter;
import app.core.utils.sdk.splash.SplashManager;
import app.common.dialog.CustomDialog;
import app.lib.text.codec.strings.StringDecoder2;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class AgreementDialogActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = StringDecoder2.client(new byte[]{}, 88);
    /**
     * Null until onCreate; showCancelDialog and its listeners toggle its visibility, so they
     * depend on onCreate having run.
     */
    private View rootView = null;
    /**
     * Assigned in showCancelDialog; its own button listeners cancel it through this field, which
     * works because they can only fire after the assignment has completed.
     */
    private Dialog cancelDialog;
    /**
     * Copied from SplashManager's mode in onCreate; chooses the age badge image and is passed to
     * getUrl when the badge is tapped.
     */
    public int ageRating = 0;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Read from the launching intent in onCreate, default 0, and handed to every ConfigLoader page
     * opener behind the link spans.
     */
    public int companyIndex = 0;

    /**
     * Builds the confirmation dialog; its body is always the type 1 spannable text, so it carries
     * the same kind of clickable links as the main screen, and a null listener leaves that control
     * with no handler.
     */
    private Dialog createMyDialog(Context context, String title, String positivestr, String negativestr, View.OnClickListener positiveClick, View.OnClickListener negativeClick, View.OnClickListener closeClick) {
        Dialog dialog = new CustomDialog(context, 330.0F, -2.0F, R.layout.boh, R.style.yhk);
        dialog.setContentView(R.layout.boh);
        TextView content = (TextView) dialog.findViewById(R.id.c_p);
        Button positiveButton = (Button) dialog.findViewById(R.id.btn_positive);
        Button negtiveButton = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView closeBtn = (AppCompatImageView) dialog.findViewById(R.id.jhv);
        // Without LinkMovementMethod the ClickableSpans in the body text would never receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveButton.setText(positivestr);
        negtiveButton.setText(negativestr);
        if (positiveClick != null) {
            positiveButton.setOnClickListener(positiveClick);
        }
        if (negativeClick != null) {
            negtiveButton.setOnClickListener(negativeClick);
        }
        if (closeClick != null) {
            closeBtn.setOnClickListener(closeClick);
        }
        return dialog;
    }

    /**
     * Chooses the text resource by type and by whether the SplashManager tag is empty, then colors
     * and links fixed character ranges; the offsets must match the resource text, because
     * SpannableStringBuilder throws IndexOutOfBoundsException for a range past the end.
     */
    private SpannableStringBuilder createSpannableString(final int type) {
        String pkgtag = SplashManager.getInstance().getTag();
        String okString;
        if (TextUtils.isEmpty(pkgtag)) {
            okString = getResources().getString(R.string.k2k);
        } else {
            okString = getResources().getString(R.string.tmd);
        }
        // link offsets and lengths; type 1 is the text of the cancel dialog
        int p1Len = 6;
        int p2Len = 6;
        int p3Len = 8;
        int s1 = 14;
        int s2 = 21;
        int s3 = 7;
        // Example for type 1: links cover 2 to 6 (s3 plus p1Len 4), 7 to 11 and 12 to 18; for type
        // 0 they cover 7 to 13, 14 to 20 and 21 to 29.
        if(type == 1){
            if (TextUtils.isEmpty(pkgtag)) {
                okString = getResources().getString(R.string.usa);
            } else {
                okString = getResources().getString(R.string.psh);
            }

            s1 = 7;
            s2 = 12;
            s3 = 2;

            p1Len = 4;
            p2Len = 4;
            p3Len = 6;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(okString);

        // With an empty tag only the first two ranges are colored and clickable; the third range
        // stays plain because its click span is added only when the tag is present.
        if (TextUtils.isEmpty(pkgtag)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 135))), s3, s3 + p1Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.client(new byte[]{}, 73))), s1, s1 + p2Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.client(new byte[]{}, 101))), s3, s3 + p1Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 18))), s1, s1 + p2Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 34))), s2, s2 + p3Len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // First link: reports an event, then opens the alt page for companyIndex.
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        StatsReporter.reportEvent(StringDecoder2.client(new byte[]{}, 18));
                        ConfigLoader.create().openAltPage(AgreementDialogActivity.this, companyIndex);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 103)));
                        ds.setUnderlineText(false);
                    }
                },
                s3, s3 + p1Len, 0
        );
        // Second link opens the main page; unlike the first, the page is opened before the event
        // is reported.
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ConfigLoader.create().openMain(AgreementDialogActivity.this, companyIndex);
                        StatsReporter.reportEvent(StringDecoder2.client(new byte[]{}, 37));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 167)));
                        ds.setUnderlineText(false);
                    }
                },
                s1, s1 + p2Len, 0
        );


        // Third link opens the remaining page and exists only when the tag is non-empty.
        if (!TextUtils.isEmpty(pkgtag)) {
            spannableStringBuilder.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ConfigLoader.create().openPage(AgreementDialogActivity.this, companyIndex);
                            StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 118));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 11)));
                            ds.setUnderlineText(false);
                        }
                    },
                    s2, s2 + p3Len, 0
            );
        }
        return spannableStringBuilder;
    }

    /**
     * Agreement flag from the config; 6 when it is unset (-1).
     */
    private int getAgreementFlag() {
        // An unset flag of -1 is treated as 6, which both shows the negative button in onCreate
        // and sends either decline path through the confirmation dialog.
        int flag = ConfigLoader.create().getFlag();
        if (flag == -1) {
            flag = 6;
        }
        return flag;
    }

    /**
     * 显示取消弹窗
     */
    private void showCancelDialog(final int firstPressedFlag) {
        // Confirmation after a first decline: its positive button agrees exactly as case 2 of
        // onClick does. Its negative button declines for good only for flags 3 and 6; for 2 and 5
        // it returns to the main screen. The close icon always returns.
        StatsReporter.reportEvent(StringDecoder2.client(new byte[]{}, 253));
        cancelDialog = createMyDialog(this, "", getString(R.string.c8n), getString(R.string.cjj),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(StringDecoder2.client(new byte[]{}, 113));
                        cancelDialog.cancel();
                        PrivacyConsent.getInstance(AgreementDialogActivity.this).agree();
                        if (PrivacyConsent.getInstance(AgreementDialogActivity.this).waitingStep != null) {
                            PrivacyConsent.getInstance(AgreementDialogActivity.this).waitingStep.end();
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 170));

                        // Example: flag 5 from the close button returns to the agreement; flag 6
                        // declines and finishes.
                        if (firstPressedFlag == 3 || firstPressedFlag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 134));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
        );
        // Not cancelable by back or an outside touch, so the dialog closes only through one of its
        // three controls, each of which also restores or finishes the screen.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // INVISIBLE keeps the main layout's space while hiding it behind the confirmation.
        rootView.setVisibility(View.INVISIBLE);
    }


    private void closeDialog() {
        // Records the decline, ends any waiting step without consent, then closes the screen.
        PrivacyConsent.getInstance(AgreementDialogActivity.this).decline();
        if (PrivacyConsent.getInstance(this).waitingStep != null) {
            PrivacyConsent.getInstance(this).waitingStep.endWithoutConsent();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Button tags set in onCreate select the branch: 1 close, 2 agree, 3 negative; an untagged
        // view is handled only if it is the age badge.
        if (v.getTag() != null) {
            int type = (int) v.getTag();
            switch (type) {
                case 1: {
                    StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 142));
                    int firstPressedFlag = getAgreementFlag();
                    // The close button asks for confirmation on flags 2, 3, 5 and 6; any other
                    // flag declines immediately.
                    if (firstPressedFlag == 2 || firstPressedFlag == 3 || firstPressedFlag == 5 || firstPressedFlag == 6) {
                        showCancelDialog(firstPressedFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                }
                case 2: {
                    StatsReporter.reportEvent(StringDecoder2.client(new byte[]{}, 10));
                    // Agreement is recorded before the waiting step is ended, so the step sees the
                    // consent when it resumes.
                    PrivacyConsent.getInstance(AgreementDialogActivity.this).agree();
                    if (PrivacyConsent.getInstance(this).waitingStep != null) {
                        PrivacyConsent.getInstance(this).waitingStep.end();
                    }
                    finish();
                    break;
                }
                case 3: {
                    StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 109));
                    int firstPressedFlag = getAgreementFlag();
                    // The negative button asks for confirmation only on flags 5 and 6; since it is
                    // visible only for 4, 5 and 6, flag 4 declines directly.
                    if (firstPressedFlag == 5 || firstPressedFlag == 6) {
                        showCancelDialog(firstPressedFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                }

            }
        } else {
            if (v.getId() == R.id.hbq) {
                // The badge link depends on ageRating; an empty URL makes the tap do nothing.
                String url = SplashManager.getInstance().getUrl(this, ageRating);
                if (!TextUtils.isEmpty(url)) {
                    SplashManager.getInstance().open(this, url);

                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it never closes the agreement screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Bypassing Activity's default handling means a touch outside this floating window does
        // not finish it.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On devices at API 26 or 27 with a target of 28 or higher, orientation is not requested
        // and only a log line is written; otherwise SplashManager supplies the orientation.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P)) {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 31), StringDecoder2.client(new byte[]{}, 119));
        } else {
            setRequestedOrientation(SplashManager.getInstance().getOrientation());
        }
        SplashManager.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.ked);

        // Full width and wrapped height, centered, make the activity look like a dialog over the
        // previous screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView xuqiuDes = (TextView) findViewById(R.id.qyi);
        TextView guizeDes = (TextView) findViewById(R.id.s53);
        TextView anquanDes = (TextView) findViewById(R.id.wim);

        // All three rows start hidden; each is shown only if some text contains its marker, so one
        // text can reveal several rows. With no texts, only the guize row is shown.
        xuqiuDes.setVisibility(View.GONE);
        guizeDes.setVisibility(View.GONE);
        anquanDes.setVisibility(View.GONE);

        String[] texts = SplashManager.getInstance().getTexts();
        if (texts != null && texts.length > 0) {
            for (int i = 0; i < SplashManager.getInstance().getTexts().length; i++) {
                String text = SplashManager.getInstance().getTexts()[i];
                if (text.contains(StringDecoder2.client(new byte[]{}, 171))) {
                    guizeDes.setVisibility(View.VISIBLE);
                    guizeDes.setText(getResources().getString(R.string.zzh) + getResources().getString(R.string.bwa));
                }
                if (text.contains(StringDecoder2.client(new byte[]{}, 35))) {
                    xuqiuDes.setVisibility(View.VISIBLE);
                    xuqiuDes.setText(getResources().getString(R.string.qmx) + getResources().getString(R.string.a9s));
                }
                if (text.contains(StringDecryptor.decode(new byte[]{}, 67))) {
                    anquanDes.setVisibility(View.VISIBLE);
                    anquanDes.setText(getResources().getString(R.string.h0n) + getResources().getString(R.string.u0x));
                }
            }
        } else {
            guizeDes.setVisibility(View.VISIBLE);
            guizeDes.setText(getResources().getString(R.string.zzh) + getResources().getString(R.string.bwa));
        }

        // The link spans read this field when tapped, so its value at click time is what they use.
        companyIndex = getIntent().getIntExtra(StringDecryptor.decode(new byte[]{}, 172), 0);

        TextView textView = (TextView) findViewById(R.id.giy);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //为TextView设置SpannableStringBuilder对象
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        // These tags drive the switch in onClick; changing a tag changes which decline or agree
        // path a button takes.
        closeBtn = (Button) findViewById(R.id.q7q);
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(R.id.l5d);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.coy);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) findViewById(R.id.hbq);

        Logger.debug(StringDecoder2.client(new byte[]{}, 187), StringDecryptor.decode(new byte[]{}, 189) + SplashManager.getInstance().getMode());

        ageRating = SplashManager.getInstance().getMode();

        // Modes 1 to 3 choose a badge image; any other mode hides the badge, and a hidden badge
        // receives no taps.
        switch (ageRating) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.gto));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.oo3));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.nfc));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);

        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int firstPressedFlag = getAgreementFlag();
        // Example: a config flag of -1 becomes 6, so the negative button is shown; flag 2 or 3
        // hides it, leaving only close and agree.
        if (firstPressedFlag == 4 || firstPressedFlag == 5 || firstPressedFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        // Immersive mode is applied after the content and window layout have been set.
        DeviceUtils.setImmersiveMode(this);
        StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 193));
    }
}
