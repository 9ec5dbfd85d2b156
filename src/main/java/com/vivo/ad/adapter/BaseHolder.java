package com.vivo.ad.adapter;

import android.content.Context;
import android.view.View;

/**
 * A list row: builds its view once and binds each item's data to it.
 */
public abstract class BaseHolder<T> {
    protected Context mContext;
    private T data;
    private final View rootView;

    public BaseHolder(Context context) {
        mContext = context;
        rootView = initView();
        if (rootView != null) {
            rootView.setTag(this);
        }
    }

    public abstract View initView();

    public abstract void bindData();

    public View getRootView() {
        return rootView;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        bindData();
    }
}
