/*
 * Makes a rounded-corner view report taps as ad clicks. onTouchEvent stores the screen and
 * view-relative position of the last ACTION_UP. Android's click handling then calls onClick, which
 * builds an Analysis record from those four values and adds the view's area and jump parameters
 * from NativeManager. The record goes to the listener set through setOnADWidgetClickListener. When
 * no listener is set, the click is dropped.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

public class AdRoundCornerView extends RoundCornerView implements View.OnClickListener, S8View {

	private String primaryText;
    private String secondaryText;
    private String tertiaryText;

	public AdRoundCornerView(Context context) {
		super(context);
		primaryText = StringDecoder.timer(new byte[]{}, 233);
		secondaryText = StringDecoder2.client(new byte[]{34}, 17);
		tertiaryText = StringDecoder2.client(new byte[]{-64}, 245);
		// Only this constructor registers the view as its own click listener, so onClick below
		// runs for taps on instances created through it.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// An empty Analysis is prepared first, so if building the full record throws, the
		// exception is swallowed and the listener still receives a record.
		Analysis analysis = new Analysis();
		try {
			analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
					.setArea(NativeManager.from().getArea(view))
					.setStoreParam(NativeManager.from().handlerJump(view));
		} catch (Exception e) {
		}
		if (mOnADWidgetClickListener != null) {
			mOnADWidgetClickListener.onClick(view, analysis);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release point is kept, and it is truncated to whole pixels: a raw x of 540.7
		// becomes 540. All four values stay 0 until the first ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mRawX = (int) event.getRawX();
			mRawY = (int) event.getRawY();
			mX = (int) event.getX();
			mY = (int) event.getY();
		}
		// Handing the event to the parent keeps normal press and click handling, which is what
		// later triggers onClick.
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
		// Replaces any earlier listener; null turns click reporting off.
		this.mOnADWidgetClickListener = listener;
	}

	public AdRoundCornerView(Context context, AttributeSet set) {
		super(context, set);
		primaryText = StringDecoder.timer(new byte[]{}, 175);
		secondaryText = StringDecoder2.client(new byte[]{61}, 14);
		tertiaryText = StringDecoder2.client(new byte[]{-127}, 180);
	}

	public AdRoundCornerView(Context context, AttributeSet set, int defStyleAttr) {
		super(context, set, defStyleAttr);
		primaryText = StringDecoder.timer(new byte[]{}, 208);
		secondaryText = StringDecoder2.client(new byte[]{102}, 85);
		tertiaryText = StringDecoder2.client(new byte[]{28}, 41);
	}

	/**
	 * mX and mY are relative to this view, and mRawX and mRawY are relative to the screen, as
	 * taken from the last ACTION_UP.
	 */
	private int mX = 0;
	private int mY = 0;
	private int mRawX = 0;
	private int mRawY = 0;
	private OnADWidgetItemClickListener mOnADWidgetClickListener;
}
