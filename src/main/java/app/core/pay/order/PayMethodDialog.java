/*
 * Builds a pay-method dialog from one of three layouts inside its own constructor and passes the
 * user's choice between two pay options to listeners the caller sets. show reads a stored mode and
 * uses initLayout when its layout resource exists, otherwise initAltLayout, otherwise initWindow.
 * Each builder finds its views by resource name through getIdentifier, shows the amount divided by
 * 100 and the message, and wires the close and option clicks. The click handlers read
 * firstPayListener and secondPayListener through the static accessors when a click happens, so
 * listeners set after construction still take effect.
 */
package app.core.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;

import java.text.DecimalFormat;

import app.assets.config.SharedPrefs;
import app.ui.TextViewUtils;
import app.assets.config.Logger;
import app.lib.strings.codec.pool.StringPool;
import app.lib.strings.codec.pool.TextPool;

public class PayMethodDialog extends Dialog {
    /**
     * Run when the matching option is confirmed or tapped; setting one through setFirstPayListener
     * or setSecondPayListener also shows or hides that option's view.
     */
    public View.OnClickListener firstPayListener = null;
    public View.OnClickListener secondPayListener = null;

    /**
     * The option that the action button of the initLayout layout confirms: true for the first,
     * false for the second. It starts true, so a mode other than 0 or 1 leaves the first option
     * chosen without changing any background.
     */
    public boolean selected = true;
    /**
     * Set in show from SharedPrefs (default 0) before any builder runs. initLayout reads it to
     * preselect an option and initAltLayout reads it to order two blocks.
     */
    public int mode;

    /**
     * footerId and contentId are resource ids assigned only by initAltLayout.
     */
    public int footerId;

    public int contentId;
    /**
     * Assigned only by initWindow, so in the other two layouts it stays null and setTitle changes
     * nothing.
     */
    public TextView titleText;
    public LinearLayout container;

    public LinearLayout footerLayout;
    public LinearLayout headerLayout;

    /**
     * iconView is assigned only by initAltLayout; percentIcon, like percentText, only by
     * initWindow.
     */
    public ImageView iconView;
    public ImageView percentIcon;

    public TextView messageText;
    public TextView amountText;

    public ImageView closeButton;
    public ImageView actionButton;

    /**
     * Every builder assigns these. The listener setters use them directly, so call those setters
     * only after the constructor has returned.
     */
    public View firstPayOption;
    public View secondPayOption;

    public TextView percentText;

    /**
     * show runs after Dialog's constructor and this class's field initializers, so all views and
     * listeners are wired when construction returns. This show overload builds content only and
     * does not display the dialog.
     */
    public PayMethodDialog(Context context, int amount, String message)
    {
        super(context);

        show(context, amount, message);
    }

    /**
     * These static accessors are how the anonymous click handlers read the current field values at
     * click time rather than values captured when the handler was created.
     */
    public static boolean isSelected(PayMethodDialog dialog) {
        return dialog.selected;
    }

    public static View.OnClickListener getSecondPayListener(PayMethodDialog dialog) {
        return dialog.secondPayListener;
    }

    public static boolean setSelected(PayMethodDialog dialog, boolean value) {
        dialog.selected = value;
        return value;
    }

    public static TextView getMessageText(PayMethodDialog dialog) {
        return dialog.messageText;
    }

    public static View.OnClickListener getFirstPayListener(PayMethodDialog dialog) {
        return dialog.firstPayListener;
    }

    /**
     * An empty title is ignored, and so is any title while titleText is null, which is the case
     * for every layout except the one built by initWindow.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0)
        {
            if (titleText != null)
            {
                titleText.setText(title);
            }
        }
    }

    /**
     * The main layout: tapping an option only marks it as selected, and the separate action button
     * pays with the marked option. The window is full screen with a half dim behind it.
     */
    public final void initLayout(Context context, int amount, String message, int layout) {
        RelativeLayout containerLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layout, null);

        // Views are looked up by name. getIdentifier gives 0 for an unknown name and findViewById
        // then gives null. amountText and messageText are null-checked, but the close, action and
        // option views and both option buttons are used without a check, so this layout needs all
        // of them.
        container = containerLayout.findViewById(getContext().getResources().getIdentifier(StringPool.decode(new byte[]{}, 179), StringPool.decode(new byte[]{}, 101), getContext().getPackageName()));

        messageText = containerLayout.findViewById(getContext().getResources().getIdentifier(StringPool.decode(new byte[]{}, 228), StringPool.decode(new byte[]{}, 149), getContext().getPackageName()));
        amountText = containerLayout.findViewById(getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 79), TextPool.decode(new byte[]{}, 178), getContext().getPackageName()));

        firstPayOption = containerLayout.findViewById(getContext().getResources().getIdentifier(StringPool.decode(new byte[]{}, 163), TextPool.decode(new byte[]{}, 130), getContext().getPackageName()));
        secondPayOption = containerLayout.findViewById(getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 126), StringPool.decode(new byte[]{}, 117), getContext().getPackageName()));
        closeButton = containerLayout.findViewById(getContext().getResources().getIdentifier(StringPool.decode(new byte[]{}, 71), StringPool.decode(new byte[]{}, 79), getContext().getPackageName()));
        actionButton = containerLayout.findViewById(getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 214), StringPool.decode(new byte[]{}, 104), getContext().getPackageName()));

        // Two drawable ids: the first marks the selected option button, the second the other one.
        int selectedBackground = getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 59), StringPool.decode(new byte[]{}, 215), getContext().getPackageName());
        int unselectedBackground = getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 247), StringPool.decode(new byte[]{}, 7), getContext().getPackageName());

        int firstButtonId = getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 3), TextPool.decode(new byte[]{}, 28), getContext().getPackageName());
        int secondButtonId = getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 216), StringPool.decode(new byte[]{}, 161), getContext().getPackageName());

        LinearLayout firstButton = containerLayout.findViewById(firstButtonId);
        LinearLayout secondButton = containerLayout.findViewById(secondButtonId);

        // The stored mode picks the preselected option. Mode 0 marks the first button, mode 1 the
        // second, and `selected` is set to match so the action button agrees with what is shown.
        if (mode == 0)
        {
            selected = true;

            firstButton.setBackgroundResource(selectedBackground);

            secondButton.setBackgroundResource(unselectedBackground);
        }
        else if (mode == 1)
        {
            selected = false;

            secondButton.setBackgroundResource(selectedBackground);

            firstButton.setBackgroundResource(unselectedBackground);
        }

        // amount is divided by 100 before formatting, e.g. 1999 becomes 19.99 and is shown after a
        // fixed prefix. For 0 or less, the text keeps what the layout holds.
        if (amount > 0)
        {
            double price = (double) amount / 100;
            DecimalFormat formatter = new DecimalFormat(TextPool.decode(new byte[]{}, 69));

            if (amountText != null)
            {
                amountText.setText(TextPool.decode(new byte[]{}, 23) + formatter.format(price));
            }
        }

        // TextUtils.isEmpty accepts a null message here. Horizontal scrolling with a repeat limit
        // of -1 makes the marquee repeat without end, and focus is requested so the text can
        // scroll.
        if (!TextUtils.isEmpty(message) && (messageText != null)) {
            messageText.setText(message);

            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);

            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();

            // A click requests focus again, which restarts the marquee if another view took the
            // focus.
            messageText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getMessageText(PayMethodDialog.this).setClickable(true);
                    getMessageText(PayMethodDialog.this).setFocusableInTouchMode(true);
                    getMessageText(PayMethodDialog.this).requestFocus();
                }
            });
        }

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayMethodDialog.this.dismiss();
            }
        });

        // The option taps only move the selection and swap the two backgrounds; nothing is paid
        // until the action button is pressed.
        firstPayOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selected = true;

                firstButton.setBackgroundResource(selectedBackground);

                secondButton.setBackgroundResource(unselectedBackground);
            }
        });

        secondPayOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selected = false;

                secondButton.setBackgroundResource(selectedBackground);

                firstButton.setBackgroundResource(unselectedBackground);
            }
        });

        // Sends the click to the listener of the selected option. If that listener is null the
        // click does nothing, and it does not fall back to the other option.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log(StringPool.decode(new byte[]{}, 241), TextPool.decode(new byte[]{}, 254) + selected);

                if (selected)
                {
                    if (PayMethodDialog.getFirstPayListener(PayMethodDialog.this) == null)
                    {
                        return;
                    }

                    PayMethodDialog.getFirstPayListener(PayMethodDialog.this).onClick(v);
                }
                else
                {
                    if (PayMethodDialog.getSecondPayListener(PayMethodDialog.this) == null)
                    {
                        return;
                    }

                    PayMethodDialog.getSecondPayListener(PayMethodDialog.this).onClick(v);
                }
            }
        });

        // Screen size in pixels from the default display. Width greater than height counts as
        // landscape below.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int dp60 = TextViewUtils.dipToPx(getContext(),60);
        int dp350 = TextViewUtils.dipToPx(getContext(),350);

        Logger.log(TextPool.decode(new byte[]{}, 243), TextPool.decode(new byte[]{}, 101) + dp350 + TextPool.decode(new byte[]{}, 202) + screenHeight + StringPool.decode(new byte[]{}, 167) + screenWidth + TextPool.decode(new byte[]{}, 223) + dp60);

        // Landscape layout (width > height)
        if (screenWidth > screenHeight)
        {
            TextView firstLabel = containerLayout.findViewById(getContext().getResources().getIdentifier(StringPool.decode(new byte[]{}, 236), TextPool.decode(new byte[]{}, 75), getContext().getPackageName()));
            TextView secondLabel = containerLayout.findViewById(getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 82), StringPool.decode(new byte[]{}, 159), getContext().getPackageName()));
            // Set smaller text size for landscape mode
            if (firstLabel != null && secondLabel != null) {
                firstLabel.setTextSize(12);
                secondLabel.setTextSize(12);
                Logger.log(StringPool.decode(new byte[]{}, 111), TextPool.decode(new byte[]{}, 37));
            }
            
            int dynamicWidth = (int) (screenHeight * 0.7);
            int minWidth = TextViewUtils.dipToPx(getContext(),280);
            
            if (dynamicWidth < minWidth)
            {
                dynamicWidth = minWidth;
            }
            
            int preferredWidth = TextViewUtils.dipToPx(getContext(),320);
            Logger.log(StringPool.decode(new byte[]{}, 7), StringPool.decode(new byte[]{}, 181) + preferredWidth + StringPool.decode(new byte[]{}, 98) + dynamicWidth);
            
            // In landscape the container is 320dp wide, wraps its height and is centred. In
            // portrait it keeps the layout params it was inflated with.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(preferredWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setLayoutParams(params);
        }

        // requestWindowFeature must come before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(containerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null)
        {
            // Full screen with a dim of 0.5 behind, and a transparent, unpadded window background,
            // so only the inflated layout is drawn over the dimmed screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            window.setDimAmount(0.5f);
        }
    }

    public void setSecondPayListener(View.OnClickListener listener) {
        secondPayOption.setVisibility(listener == null ? View.GONE : View.VISIBLE);

        this.secondPayListener = listener;
    }

    public void setFirstPayListener(View.OnClickListener listener) {
        firstPayOption.setVisibility(listener == null ? View.GONE : View.VISIBLE);

        this.firstPayListener = listener;
    }

    /**
     * The second layout: tapping an option calls its listener at once, with no selection step and
     * no action button. The window is not dimmed.
     */
    public final void initAltLayout(Context context, int amount, String message, int layout) {
        RelativeLayout containerLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layout, null);

        int dialog_container = getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 5), TextPool.decode(new byte[]{}, 190), getContext().getPackageName());
        int dialog_icon = getContext().getResources().getIdentifier(StringPool.decode(new byte[]{}, 120), TextPool.decode(new byte[]{}, 151), getContext().getPackageName());

        container = containerLayout.findViewById(dialog_container);
        iconView = containerLayout.findViewById(dialog_icon);

        messageText = containerLayout.findViewById(getContext().getResources().getIdentifier(StringPool.decode(new byte[]{}, 7), StringPool.decode(new byte[]{}, 190), getContext().getPackageName()));
        amountText = containerLayout.findViewById(getContext().getResources().getIdentifier(StringPool.decode(new byte[]{}, 144), StringPool.decode(new byte[]{}, 97), getContext().getPackageName()));

        firstPayOption = containerLayout.findViewById(getContext().getResources().getIdentifier(StringPool.decode(new byte[]{}, 203), TextPool.decode(new byte[]{}, 162), getContext().getPackageName()));
        secondPayOption = containerLayout.findViewById(getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 153), StringPool.decode(new byte[]{}, 172), getContext().getPackageName()));
        closeButton = containerLayout.findViewById(getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 86), TextPool.decode(new byte[]{}, 108), getContext().getPackageName()));

        contentId = getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 20), TextPool.decode(new byte[]{}, 212), getContext().getPackageName());
        footerId = getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 31), TextPool.decode(new byte[]{}, 134), getContext().getPackageName());

        // footerLayout holds the view with contentId and headerLayout the view with footerId, so
        // the field names are crossed with the ids.
        footerLayout = containerLayout.findViewById(contentId);
        headerLayout = containerLayout.findViewById(footerId);

        // Mode 0 places the view of footerId below the view of contentId, and mode 1 places the
        // view of contentId below the view of footerId. The stored mode therefore decides which
        // block comes first, with a 10dp gap between them.
        if (mode == 0)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.BELOW, contentId);
            params.topMargin = TextViewUtils.dipToPx(context,10);

            headerLayout.setLayoutParams(params);
        }
        else if (mode == 1)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.BELOW, footerId);
            params.topMargin = TextViewUtils.dipToPx(context,10);

            footerLayout.setLayoutParams(params);
        }

        // As in initLayout, 1999 becomes 19.99, but here a fixed suffix follows the number instead
        // of a prefix.
        if (amount > 0)
        {
            double price = (double) amount / 100;
            DecimalFormat formatter = new DecimalFormat(StringPool.decode(new byte[]{}, 176));

            if (amountText != null)
            {
                amountText.setText(formatter.format(price) + StringPool.decode(new byte[]{}, 197));
            }
        }

        // Unlike initLayout, this check calls length() on message, so a null message is not
        // accepted here.
        if (message.length() > 0 && messageText != null) {
            messageText.setText(message);

            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);

            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();

            messageText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getMessageText(PayMethodDialog.this).setClickable(true);
                    getMessageText(PayMethodDialog.this).setFocusableInTouchMode(true);
                    getMessageText(PayMethodDialog.this).requestFocus();
                }
            });
        }

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayMethodDialog.this.dismiss();
            }
        });

        // The listener is read at tap time, so a listener set after construction still runs. While
        // it is null, the tap does nothing.
        firstPayOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getFirstPayListener(PayMethodDialog.this) != null) {
                    getFirstPayListener(PayMethodDialog.this).onClick(v);
                }
            }
        });

        secondPayOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getSecondPayListener(PayMethodDialog.this) != null) {
                    getSecondPayListener(PayMethodDialog.this).onClick(v);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int dp60 = TextViewUtils.dipToPx(getContext(),60);
        int dp350 = TextViewUtils.dipToPx(getContext(),350);

        Logger.trace(StringPool.decode(new byte[]{}, 225), StringPool.decode(new byte[]{}, 222) + dp350 + StringPool.decode(new byte[]{}, 168) + screenWidth + StringPool.decode(new byte[]{}, 251) + screenHeight);

        if (screenWidth > screenHeight)
        {
            // Sizes come from the shorter of 350dp and the screen height. Example at density 2
            // with a screen height of 720px: dp350 is 700, so minHeight is 700, the container is
            // 700−120=580px wide and 580−20=560px high, and its bottom margin of −120px shifts it
            // within the centred position.
            int minHeight = Math.min(dp350, screenHeight);

            int contentHeight = minHeight - dp60;

            int paddedHeight = contentHeight - TextViewUtils.dipToPx(getContext(),10);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentHeight, paddedHeight);

            params.bottomMargin = dp60 * -1;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            container.setLayoutParams(params);

            Logger.trace(StringPool.decode(new byte[]{}, 191), TextPool.decode(new byte[]{}, 144) + minHeight);
            Logger.trace(TextPool.decode(new byte[]{}, 33), TextPool.decode(new byte[]{}, 97) + dp60);
            int dp70 = TextViewUtils.dipToPx(getContext(),70);

            // The icon sits above the container, minHeight−140dp wide (700−280=420px in the
            // example) and 60dp high. Its −34dp bottom margin makes it overlap the container's top
            // edge.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(minHeight - dp70 * 2, dp60);
            params2.bottomMargin = TextViewUtils.dipToPx(getContext(),-34);
            params2.topMargin = TextViewUtils.dipToPx(getContext(),10);
            params2.addRule(RelativeLayout.ABOVE, dialog_container);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

            iconView.setLayoutParams(params2);

            int dp40 = TextViewUtils.dipToPx(getContext(),40);

            // In landscape the close button is a 40dp square to the right of the icon, 10dp to the
            // side and 18dp from the top.
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(dp40, dp40);
            params3.addRule(RelativeLayout.RIGHT_OF, dialog_icon);
            params3.leftMargin = TextViewUtils.dipToPx(getContext(),10);
            params3.topMargin = TextViewUtils.dipToPx(getContext(),18);

            closeButton.setLayoutParams(params3);
        }
        else
        {
            // In portrait the container spans the width less 30dp on each side, is 350dp high and
            // centred. The icon spans the width less 70dp on each side and overlaps the container
            // by 22dp.
            int dp30 = TextViewUtils.dipToPx(getContext(),30);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp350);
            params.rightMargin = dp30;
            params.leftMargin = dp30;

            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setLayoutParams(params);

            int dp70 = TextViewUtils.dipToPx(getContext(),70);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp60);
            params2.rightMargin = dp70;
            params2.leftMargin = dp70;
            params2.bottomMargin = TextViewUtils.dipToPx(getContext(),-22);
            params2.addRule(RelativeLayout.ABOVE, dialog_container);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

            iconView.setLayoutParams(params2);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(containerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null)
        {
            // Dim is cleared and set to 0, unlike initLayout, so the screen behind stays at full
            // brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            window.setDimAmount(0f);
        }
    }

    /**
     * Fallback used when neither layout resource resolves. It gives a centred window that wraps
     * its content, with both pay options hidden until a listener is set.
     */
    public final void initWindow(Context context, int amount, String message)
    {
        String packageName = context.getPackageName();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);

        // This layout is inflated by name without checking the id. The view R.id.txt_kfdh must
        // exist in it, because its text is set without a null check.
        View containerLayout = LayoutInflater.from(context).inflate(context.getResources().getIdentifier(TextPool.decode(new byte[]{},252), StringPool.decode(new byte[]{}, 106), context.getPackageName()), null);

        TextView kfdhText = containerLayout.findViewById(R.id.txt_kfdh);
        kfdhText.setText(TextPool.decode(new byte[]{},242));

        setContentView(containerLayout);

        // The window background is a drawable resource resolved by name, not the transparent
        // colour the other builders use.
        getWindow().setBackgroundDrawableResource(context.getResources().getIdentifier(StringPool.decode(new byte[]{}, 167), StringPool.decode(new byte[]{},238), packageName));

        if (amount > 0)
        {
            double price = (double) amount / 100;
            DecimalFormat formatter = new DecimalFormat(StringPool.decode(new byte[]{}, 110));

            TextView amountText = findViewById(context.getResources().getIdentifier(TextPool.decode(new byte[]{}, 80), StringPool.decode(new byte[]{}, 137), packageName));

            if (amountText != null)
            {
                amountText.setText(formatter.format(price) + StringPool.decode(new byte[]{},44));
            }
        }

        // The views below are found through the dialog's findViewById, which searches the content
        // view, so they are looked up only after setContentView above.
        if (message.length() > 0) {
            TextView contentText = findViewById(context.getResources().getIdentifier(StringPool.decode(new byte[]{}, 174), StringPool.decode(new byte[]{},193), packageName));
            if (contentText != null) {
                contentText.setHorizontallyScrolling(true);
                contentText.setMarqueeRepeatLimit(-1);
                contentText.setClickable(true);
                contentText.setFocusableInTouchMode(true);
                contentText.requestFocus();

                contentText.setText(message);
            }
        }

        // These are the only assignments of percentText and percentIcon, which setPercent uses.
        percentText = findViewById(context.getResources().getIdentifier(TextPool.decode(new byte[]{}, 231), TextPool.decode(new byte[]{},218), packageName));
        percentIcon = findViewById(context.getResources().getIdentifier(TextPool.decode(new byte[]{}, 166), TextPool.decode(new byte[]{}, 128), packageName));

        ImageView imageView = findViewById(context.getResources().getIdentifier(StringPool.decode(new byte[]{}, 20), StringPool.decode(new byte[]{}, 229), packageName));

        if (imageView != null)
        {
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PayMethodDialog.this.dismiss();
                }
            });
        }

        // Both options are hidden after wiring. setFirstPayListener or setSecondPayListener with a
        // non-null listener makes the matching option visible again.
        firstPayOption = findViewById(context.getResources().getIdentifier(StringPool.decode(new byte[]{}, 98), StringPool.decode(new byte[]{},207), packageName));

        if (firstPayOption != null)
        {
            firstPayOption.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getFirstPayListener(PayMethodDialog.this) != null) {
                        getFirstPayListener(PayMethodDialog.this).onClick(v);
                    }
                }
            });
        }

        firstPayOption.setVisibility(View.GONE);

        secondPayOption = findViewById(context.getResources().getIdentifier(StringPool.decode(new byte[]{}, 207), StringPool.decode(new byte[]{}, 103), packageName));

        if (secondPayOption != null)
        {
            secondPayOption.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getSecondPayListener(PayMethodDialog.this) != null) {
                        getSecondPayListener(PayMethodDialog.this).onClick(v);
                    }
                }
            });
        }

        secondPayOption.setVisibility(View.GONE);

        // Assigning titleText here is what lets setTitle work for this layout.
        titleText = findViewById(context.getResources().getIdentifier(TextPool.decode(new byte[]{}, 119), StringPool.decode(new byte[]{}, 141), packageName));
    }

    /**
     * Shows a percentage built from a fraction: 0.25 gives (int)(25.0)=25, placed between two
     * fixed strings. A value of 0 or less leaves both views as they were. Only the initWindow
     * layout assigns these views.
     */
    public void setPercent(float fraction)
    {
        if (fraction > 0) {
            percentText.setText(TextPool.decode(new byte[]{},54) + (int) (fraction * 100) + StringPool.decode(new byte[]{},224));

            percentText.setVisibility(View.VISIBLE);

            percentIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the builder. getIdentifier returns 0 for an unknown name, so the first layout that
     * resolves is used: layout2 with initLayout, then layout with initAltLayout, else initWindow.
     */
    public void show(Context context, int amount, String message) {
        int layout = getContext().getResources().getIdentifier(TextPool.decode(new byte[]{},210), StringPool.decode(new byte[]{}, 205), getContext().getPackageName());
        int layout2 = getContext().getResources().getIdentifier(TextPool.decode(new byte[]{}, 29), StringPool.decode(new byte[]{}, 253), getContext().getPackageName());

        // The mode comes from SharedPrefs with a default of 0, and it is read before the builder
        // so the builder can use it.
        mode = SharedPrefs.getInt(TextPool.decode(new byte[]{},115), TextPool.decode(new byte[]{},103),0);
        Logger.trace(StringPool.decode(new byte[]{}, 205), TextPool.decode(new byte[]{},50) + mode +StringPool.decode(new byte[]{},108)+amount+TextPool.decode(new byte[]{},29)+layout+ StringPool.decode(new byte[]{},155)+layout2);

        if (layout2 > 0)
        {
            initLayout(context, amount, message, layout2);
        }
        else
        {
            if (layout > 0)
            {
                initAltLayout(context, amount, message, layout);
            }
            else
            {
                initWindow(context, amount, message);
            }
        }
    }
}
