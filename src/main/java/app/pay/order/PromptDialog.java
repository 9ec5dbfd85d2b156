/*
 * Builds a full-screen, transparent, title-less dialog from a layout resource whose view IDs are
 * looked up by name at runtime, then sizes its content, header image and close button for
 * landscape or portrait. The constructor runs setupLayout, which finds the views and wires fixed
 * click handlers to them. Those handlers read the three listener fields at click time through the
 * static getters, so listeners assigned after construction still take effect. A stored layout mode
 * picks the vertical order of two rows inside the content.
 */
package app.pay.order;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.ui.TextViewUtils;
import app.assets.config.Logger;
import app.assets.config.SharedPrefs;

public class PromptDialog extends Dialog {
    /**
     * Run when positiveButton is clicked (see setupLayout); setCloseListener also shows or hides
     * that button.
     */
    public View.OnClickListener closeListener;
    public LinearLayout contentLayout;
    public LinearLayout firstRow;
    /**
     * Resource ID of firstRow, kept so the other row can be placed BELOW it in layout mode 1.
     */
    public int firstRowId;
    public ImageView headerImage;
    /**
     * Read from SharedPrefs with default 0; only 0 and 1 change row order, and any other value
     * leaves the inflated layout as it is.
     */
    public int layoutMode;
    public View negativeButton;
    public View.OnClickListener negativeListener;
    public View positiveButton;
    /**
     * Run by the close button's click handler just before the dialog dismisses; it has no button
     * visibility tied to it.
     */
    public View.OnClickListener positiveListener;
    public LinearLayout secondRow;
    /**
     * Resource ID of secondRow, used as the BELOW anchor for firstRow in layout mode 0.
     */
    public int secondRowId;
    public ImageView closeButton;

    public PromptDialog(Context context) {
        super(context);
        this.closeListener = null;
        this.negativeListener = null;
        this.positiveListener = null;
        // setupLayout must run here so the button views exist before any setter below changes
        // their visibility.
        setupLayout(context);
    }

    /**
     * Static accessors read by the anonymous click handlers in setupLayout, so each click sees the
     * listener current at that moment rather than the one set at construction.
     */
    public static View.OnClickListener getCloseListener(PromptDialog dialog) {
        return dialog.closeListener;
    }

    public static View.OnClickListener getNegativeListener(PromptDialog dialog) {
        return dialog.negativeListener;
    }

    public static View.OnClickListener getPositiveListener(PromptDialog dialog) {
        return dialog.positiveListener;
    }

    /**
     * Passing null hides positiveButton with GONE, and a non-null listener shows it; the listener
     * then runs from positiveButton's click handler.
     */
    public void setCloseListener(View.OnClickListener listener) {
        byte b;
        if (listener != null) {
            b = View.VISIBLE;
        } else {
            b = View.GONE;
        }
        this.positiveButton.setVisibility(b);
        this.closeListener = listener;
    }

    /**
     * Same visibility rule as above but for negativeButton, whose click handler calls this
     * listener if set.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        byte b;
        if (listener != null) {
            b = View.VISIBLE;
        } else {
            b = View.GONE;
        }
        this.negativeButton.setVisibility(b);
        this.negativeListener = listener;
    }

    /**
     * Changes no visibility, because the close button is always shown; the listener runs when the
     * close button is clicked.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setupLayout(Context context) {
        // Layout and view IDs are resolved by name via getIdentifier against this app's package,
        // so renaming a resource silently breaks the lookup.
        int layoutId = context.getResources().getIdentifier(StringDecryptor.decode(new byte[0], 36), StringDecryptor.decode(new byte[0], 66), context.getPackageName());
        this.layoutMode = SharedPrefs.getInt(StringDecoder.decode(new byte[0], 219), StringDecryptor.decode(new byte[0], 238), 0);
        if (layoutId != -1) {
            RelativeLayout.LayoutParams layoutParams;
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int contentLayoutId = context.getResources().getIdentifier(StringDecryptor.decode(new byte[0], 178), StringDecoder.decode(new byte[0], 2), context.getPackageName());
            int headerImageId = context.getResources().getIdentifier(StringDecoder.decode(new byte[0], 51), StringDecoder.decode(new byte[0], 134), context.getPackageName());
            this.contentLayout = (LinearLayout) relativeLayout.findViewById(contentLayoutId);
            this.headerImage = (ImageView) relativeLayout.findViewById(headerImageId);
            this.positiveButton = relativeLayout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[0], 81), StringDecryptor.decode(new byte[0], 20), context.getPackageName()));
            this.negativeButton = relativeLayout.findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[0], 98), StringDecryptor.decode(new byte[0], 247), context.getPackageName()));
            this.closeButton = (ImageView) relativeLayout.findViewById(context.getResources().getIdentifier(StringDecryptor.decode(new byte[0], 201), StringDecoder.decode(new byte[0], 220), context.getPackageName()));
            this.secondRowId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[0], 219), StringDecryptor.decode(new byte[0], 246), getContext().getPackageName());
            this.firstRowId = getContext().getResources().getIdentifier(StringDecryptor.decode(new byte[0], 167), StringDecoder.decode(new byte[0], 182), getContext().getPackageName());
            this.secondRow = (LinearLayout) relativeLayout.findViewById(this.secondRowId);
            this.firstRow = (LinearLayout) relativeLayout.findViewById(this.firstRowId);
            // The layout mode decides which row is placed below the other
            if (this.layoutMode == 0) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, this.secondRowId);
                layoutParams.topMargin = TextViewUtils.dipToPx(context, 20.0F);
                this.firstRow.setLayoutParams(layoutParams);
            } else if (this.layoutMode == 1) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, this.firstRowId);
                layoutParams.topMargin = TextViewUtils.dipToPx(context, 20.0F);
                this.secondRow.setLayoutParams(layoutParams);
            }
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Fades the tapped view from transparent to opaque over 300 ms, then runs the
                    // listener and dismisses, so the fade may not be seen once the dialog closes.
                    ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0F, 1.0F}).setDuration(300L).start();
                    if (PromptDialog.getPositiveListener(PromptDialog.this) != null)
                        PromptDialog.getPositiveListener(PromptDialog.this).onClick(view);
                    PromptDialog.this.dismiss();
                }
            });
            // Clicking positiveButton or negativeButton only runs the matching listener; neither
            // dismisses the dialog.
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (PromptDialog.getCloseListener(PromptDialog.this) != null)
                        PromptDialog.getCloseListener(PromptDialog.this).onClick(view);
                }
            });
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (PromptDialog.getNegativeListener(PromptDialog.this) != null)
                        PromptDialog.getNegativeListener(PromptDialog.this).onClick(view);
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Uses the raw display metrics, so the landscape test below compares full screen pixel
            // width and height.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int headerHeight = TextViewUtils.dipToPx(context, 60.0F);
            int contentSize = TextViewUtils.dipToPx(context, 340.0F);
            // Logs the content size and the screen width and height in pixels.
            Logger.log(StringDecryptor.decode(new byte[0], 198), StringDecoder.decode(new byte[0], 99) + contentSize + StringDecryptor.decode(new byte[0], 68) + screenWidth + StringDecryptor.decode(new byte[0], 76) + screenHeight);
            // Worked example at density 2 in landscape with height 720 px: contentSize 680,
            // headerHeight 120, size = min(680, 720) = 680, content 560 wide by 540 high.
            if (screenWidth > screenHeight) {
                // Landscape: the content is limited by the screen height
                int size;
                if (contentSize > screenHeight) {
                    size = screenHeight;
                } else {
                    size = contentSize;
                }
                int contentWidth = size - headerHeight;
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(contentWidth, contentWidth - TextViewUtils.dipToPx(context, 10.0F));
                // A negative bottom margin equal to headerHeight (−120 px in the example) shifts
                // the centred content to make room for the header above it.
                layoutParams2.bottomMargin = -1 * headerHeight;
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.contentLayout.setLayoutParams(layoutParams2);
                Logger.log(StringDecryptor.decode(new byte[0], 222), StringDecoder.decode(new byte[0], 248) + size);
                Logger.log(StringDecoder.decode(new byte[0], 136), StringDecoder.decode(new byte[0], 233) + headerHeight);
                int headerInset = TextViewUtils.dipToPx(context, 70.0F);
                // Header width is size minus 70dp on each side, e.g. 680 − 2·140 = 400 px, with
                // headerHeight as its height.
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(size - headerInset * 2, headerHeight);
                // The −34dp bottom margin makes the header overlap the top of the content it sits
                // ABOVE.
                layoutParams3.bottomMargin = TextViewUtils.dipToPx(context, -34.0F);
                layoutParams3.topMargin = TextViewUtils.dipToPx(context, 10.0F);
                layoutParams3.addRule(RelativeLayout.ABOVE, contentLayoutId);
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.headerImage.setLayoutParams(layoutParams3);
                // In landscape only, the close button becomes a 40dp square placed right of the
                // header image; in portrait it keeps its position from the layout file.
                int closeSize = TextViewUtils.dipToPx(context, 40.0F);
                layoutParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, headerImageId);
                layoutParams.leftMargin = TextViewUtils.dipToPx(context, 10.0F);
                layoutParams.topMargin = TextViewUtils.dipToPx(context, 18.0F);
                this.closeButton.setLayoutParams(layoutParams);
            } else {
                // Portrait: content fills the width less 30dp on each side and is contentSize high
                // (680 px at density 2), centred in the parent.
                int contentMargin = TextViewUtils.dipToPx(context, 30.0F);
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentSize);
                layoutParams5.rightMargin = contentMargin;
                layoutParams5.leftMargin = contentMargin;
                layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.contentLayout.setLayoutParams(layoutParams5);
                int headerInset = TextViewUtils.dipToPx(context, 70.0F);
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
                layoutParams4.rightMargin = headerInset;
                layoutParams4.leftMargin = headerInset;
                // The −22dp bottom margin pulls the header down to overlap the top of the content.
                layoutParams4.bottomMargin = TextViewUtils.dipToPx(context, -22.0F);
                layoutParams4.addRule(RelativeLayout.ABOVE, contentLayoutId);
                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.headerImage.setLayoutParams(layoutParams4);
            }
            // requestWindowFeature has to come before setContentView, or Android throws an
            // AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Turning off the dim, clearing the decor padding and using a transparent
                // background, together with MATCH_PARENT sizing, make the dialog's own layout
                // cover the whole screen with no system frame.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0F);
            }
        }
    }
}
