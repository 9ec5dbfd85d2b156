/*
 * Builds one vertical row that shows a permission's title above its description, then fills it
 * from the bound item. initView must run before bindData, because initView creates the two
 * TextViews that bindData writes into. initView returns null when no context is set, and the text
 * fields then stay unset.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

import guard.strings.runtime.text.codec.StringDecoder;
import guard.strings.runtime.text.codec.StringDecoder2;

public class PermissionHolder extends BaseHolder<Permission> {
    private LinearLayout mItemView;
    private TextView mTvTitle;
    private TextView mTvDes;

    public PermissionHolder(Context context) {
        super(context);
    }

    @Override
    public void bindData() {
        Permission permission = getData();

        // A null item writes nothing, so both TextViews keep whatever text they held before.
        if (permission != null) {
            mTvTitle.setText(permission.getTitle());
            // A fixed suffix string is appended to the description text.
            mTvDes.setText(permission.getDescribe() + StringDecoder2.decode(new byte[]{}, 190));
        }
    }

    @Override
    public View initView() {
        if (mContext == null) {
            return null;
        }

        mTvTitle = new TextView(mContext);
        // Sizes are in dip units, so they scale with screen density but not with the user's
        // font-size setting.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 84)));

        mTvDes = new TextView(mContext);
        mTvDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvDes.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 71)));

        mItemView = new LinearLayout(mContext);
        // The vertical orientation stacks the children in the order they are added below: title
        // first, then description.
        mItemView.setOrientation(LinearLayout.VERTICAL);

        mItemView.addView(mTvTitle);
        mItemView.addView(mTvDes);

        int padLeft = DensityUtils.dp2px(mContext, 20);
        int padTop = DensityUtils.dp2px(mContext, 10);
        int padRight = DensityUtils.dp2px(mContext, 38.33f);
        int padBottom = DensityUtils.dp2px(mContext, 23);
        // The row gets left and top padding only, and none on the right or bottom.
        mItemView.setPadding(padLeft, padTop, 0, 0);
        return mItemView;
    }
}
