/*
 * Converts dp to pixels, and splits a text into rows that are each added as a styled
 * JustifyTextView to a LinearLayout parent.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.support.text.strings.StringDecoder;
import app.common.support.text.strings.StringDecoder2;
import app.assets.config.Logger;
import com.widget.JustifyTextView;

public class TextViewUtils {



	public static int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 6 dp at density
		// 2.75 gives 16.5 + 0.5, which becomes 17.
		return (int) (dipValue * scale + 0.5f);
	}


	/**
	 * 拆分文本，并将每段作为 TextView 添加到 parent 中
	 */
	public static void addText(String origin, View parent) {
		if (parent == null) {
			return;
		}

		if (!TextUtils.isEmpty(origin) && origin.contains(StringDecoder2.decode(new byte[] {}, 118))) {
			origin = origin.replace(StringDecoder.decode(new byte[] {}, 159), StringDecoder.decode(new byte[] {}, 18));
		}
		if (!origin.contains(StringDecoder2.decode(new byte[] {118}, 124))) {
			Logger.log(StringDecoder2.decode(new byte[] {}, 8),
				StringDecoder2.decode(new byte[] {}, 71));
			addTextView(origin, parent);
		} else {
			String[] rows = origin.split(StringDecoder2.decode(new byte[] {}, 118));
			// If the split yields no rows, the whole text is added as a single view.
			if (rows != null && rows.length > 0) {
				for (int i = 0; i < rows.length; i++) {
					addTextView(rows[i], parent);
				}
			} else {
				Logger.log(StringDecoder2.decode(new byte[] {}, 183),
					StringDecoder.decode(new byte[] {}, 197));
				addTextView(origin, parent);
			}

		}
	}

	public static JustifyTextView createTextView(Context context) {
		JustifyTextView tv = new JustifyTextView(context);
		// The line spacing is converted from 10 dp to pixels, but the top margin of 4 below is in
		// raw pixels.
		tv.setLineSpacing(dipToPx(context, 10), 1);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(16);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 4, 0, 0);
		tv.setLayoutParams(params);
		return tv;
	}

	public static void addTextView(String text, View parent) {
		// Parents that are not LinearLayouts get no view added.
		if (parent instanceof LinearLayout) {
			LinearLayout layout = (LinearLayout) parent;
			TextView tv = createTextView(layout.getContext());
			tv.setText(text);
			layout.addView(tv);
		}
	}
}
