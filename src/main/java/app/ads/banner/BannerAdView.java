/*
 * Shows a banner ad built from an AdViewModel. When the view is ready, animate either mounts the
 * model's own content view or fetches a cover image and stores it on the model. Once content is in
 * place, loadPage settles the ad config and hands the view to a provider or to the shared
 * AdManager. The attached flag is set on each animate path that starts showing content, and
 * bindData does nothing until it is set. Errors go to adConfig when it has an ad id, and to
 * AdRequestParams when the id is -1.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.xckp.vivo.R;

import java.util.List;

import app.ads.common.util.image.ImageLoader;
import app.assets.config.Logger;
import app.ads.base.ActivityProvider;
import app.ads.base.AdManager;
import app.ads.base.AdRequestParams;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ui.TextViewUtils;
import app.common.core.text.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * Abstract, and relies on fields it inherits, such as adItem, adConfig, childViews, fallbackView
 * and attached.
 */
public abstract class BannerAdView extends BaseAdView {

	public BannerAdView(@NonNull Context context, AdViewModel item) {
		this(context, null, item);
	}

	public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdViewModel item) {
		this(context, attrs, 0, item);
	}

	public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdViewModel item) {
		super(context, attrs, defStyleAttr, item);
		// Passing a null provider means the later loadPage call places the view through AdManager.
		if (isReady()){
			animate(null);
		}

	}

	@Override
	public void loadPage(ActivityProvider provider, String query) {
		// Commits and then resets the config before checking its ad id. With an id of -1,
		// LOAD_ERROR is reported and fallback is never reached. Otherwise fallback runs only when
		// neither string comparison matches. Placement below still runs even when adConfig is
		// null.
		if (adConfig != null) {
			adConfig.commit();
			adConfig.reset();
			if (adConfig.getAdId() != -1) {
				if (!(StringDecoder.decode(new byte[]{}, 99).equalsIgnoreCase(adConfig.getString(StringDecoder.decode(new byte[]{}, 165))))) {
					if (!(StringDecryptor.decode(new byte[]{}, 205).equalsIgnoreCase(adConfig.getString(StringDecoder.decode(new byte[]{}, 87))))) {
						adConfig.fallback();
					}

				}
			} else {
				AdRequestParams.reportError(adConfig.getString(StringDecoder.decode(new byte[]{}, 16)), AdRequestParams.AdConstants.LOAD_ERROR, adConfig.getCallback());
			}

		}
		try {
			// Uses the given loader, or the shared manager when none is given
			if (provider != null) {
				provider.addView(this, query);
			} else {
				AdManager.getInstance().addToContainer(this, query);
			}

		} catch (Exception e) {
			Logger.error(StringDecoder.decode(new byte[]{}, 21), StringDecryptor.decode(new byte[]{}, 241), e);

		}

	}

	public ImageView createImageView(Context context, Bitmap bitmap) {
		// With a null bitmap, the view still gets a solid background colour instead of an image,
		// so its slot is not left empty.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setTag(StringDecryptor.decode(new byte[]{}, 80));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 252)));
		}

		return imageView;
	}

	/** 按地址加载广告图，成功后绘制并放上屏幕 */
	public void loadImage(String url) {
		// Failure reports with empty code fields and keeps the loader's message and trace id.
		// Success is ignored when adConfig is null.
		fetchImage(url, new ImageLoader.ImageCallback() {
			@Override
			public void onFailure(String message, String traceId) {
				if (adConfig != null) {
					adConfig.reportError("", message, "", traceId);
				}
			}

			@Override
			public void onSuccess(String query, Bitmap bitmap) {
				if (adConfig == null) {
					return;
				}
				adItem.setCoverBitmap(bitmap);
				setBitmap(bitmap);
				// Always uses a null provider, so this path places the view through AdManager.
				loadPage(null, getTitle());
			}
		});
	}

	public void fetchImage(String url, ImageLoader.ImageCallback callback) {
		// Builds a new ImageLoader for every fetch.
		ImageLoader.create().loadImage(getContext(), url, callback);

	}

	@Override
	public void setEventListener(AdViewHolder holder) {

		// The two layout steps sit in separate try blocks, so a failure in the first, such as a
		// ClassCastException from the FrameLayout cast, still lets the second run.
		try {
			adItem.layoutWithHolder(holder, childViews, (FrameLayout.LayoutParams) holder.getView().getLayoutParams());
		} catch (Exception e) {
			Logger.error(StringDecryptor.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 189), e);
		}

		try {

			adItem.layoutAd2((ViewGroup) holder.getView(), childViews, holder.getView().getLayoutParams());
		} catch (Exception e) {
			Logger.error(StringDecoder.decode(new byte[]{}, 49), StringDecryptor.decode(new byte[]{}, 122), e);

		}

	}


	public String getTitle() {

		// For keywords ["", "sale"] this returns "sale". For an empty or all-empty list it returns
		// the model's title. Without a model it returns null.
		if (adItem != null) {
			// The first non-empty keyword wins over the title
			List<String> keyword = adItem.getKeywords();
			if (keyword != null && keyword.size()>0){
				for (String title:keyword){
					if (!TextUtils.isEmpty(title)){
						return title;
					}
				}
			}
			return adItem.getTitle();
		} else {
			return null;
		}
	}

	@Override
	public void bindData(ActivityProvider provider) {
		// Skips everything until animate has attached content. A built fallback holder then gets
		// its layout before the page loads.
		if (!attached) {
			return;

		}
		if (fallbackView != null) {
			setEventListener(fallbackView.build());

		}

		loadPage(provider, getTitle());

	}

	public void addSourceAndIcon(LinearLayout contentLayout) {
		if (adItem == null) {
			return;
		}
		// The label's text is the image URL.
		if (!TextUtils.isEmpty(adItem.getImageUrl())) {
			TextView tvSource = new TextView(getContext());
			tvSource.setId(R.id.tv_source);
			tvSource.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 176)));
			tvSource.setText(adItem.getImageUrl());
			tvSource.setPadding(TextViewUtils.dipToPx(getContext(), 5.0F), 0, TextViewUtils.dipToPx(getContext(), 5.0F), 0);
			tvSource.setGravity(Gravity.CENTER);
			tvSource.setTextColor(Color.WHITE);
			tvSource.setTextSize(10);
			tvSource.setText(adItem.getImageUrl());
			contentLayout.addView(tvSource, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		}
		int iconHeight = TextViewUtils.dipToPx(getContext(), 15.0F);
		int iconWidth;
		ImageView coverIv = new ImageView(getContext());
		if (adItem.getCoverBitmap() != null) {
			// Keep the cover's aspect ratio at the icon height
			iconWidth = iconHeight * adItem.getCoverBitmap().getWidth() / adItem.getCoverBitmap().getHeight();
			coverIv.setImageBitmap(adItem.getCoverBitmap());

		} else {
			// With no cover, a fixed 30dp width and the bundled drawable are used.
			iconWidth = TextViewUtils.dipToPx(getContext(), 30.0F);
			coverIv.setImageResource(R.drawable.rj3);

		}

		coverIv.setId(R.id.icj);
		LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(iconWidth, TextViewUtils.dipToPx(getContext(), 15.0F));

		coverParams.leftMargin = TextViewUtils.dipToPx(getContext(), 10.0F);
		contentLayout.addView(coverIv, coverParams);
	}

	public void bindTextClick(TextView tagTv) {
		adItem.setBuilder(new AdViewModel.AdBuilder() {

		});

	}

	@Override
	public void animate(ActivityProvider provider) {
		// A View may have only one parent, so it is detached from any old parent before
		// setContentView.
		View view = adItem.getContentView();
		if (view != null) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);

			}
			attached = true;
			setContentView(view);
		} else {
			String query = getTitle();
			// A click URL takes precedence over the title. An empty title with no click URL
			// reports an error and returns with attached still false.
			if (adItem.getClickUrl() != null) {
				attached = true;
				loadImage(adItem.getClickUrl());

			} else if (TextUtils.isEmpty(query)) {
				if (adConfig.getAdId() != -1) {
					adConfig.reportError(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 245), "", "");
				} else {
					AdRequestParams.reportError(adConfig.getString(StringDecryptor.decode(new byte[]{}, 223)), AdRequestParams.AdConstants.IMAGE_ERROR, adConfig.getCallback());
				}
				return;
			} else {
				// The title or keyword itself is passed to the loader as the image address.
				fetchImage(query, new ImageLoader.ImageCallback() {
					@Override
					public void onFailure(String message, String traceId) {
						if (adConfig == null) {
							Logger.warn(StringDecoder.decode(new byte[]{}, 140), StringDecryptor.decode(new byte[]{}, 42));

							return;
						}

						if (adConfig.getAdId() != -1) {
							adConfig.reportError(StringDecoder.decode(new byte[]{}, 138), traceId, "", "");
						} else {
							AdRequestParams.reportError(adConfig.getString(StringDecoder.decode(new byte[]{}, 195)), AdRequestParams.AdConstants.IMAGE_ERROR, adConfig.getCallback());

						}

					}

					@Override
					public void onSuccess(String query, Bitmap bitmap) {
						if (adConfig == null) {
							Logger.warn(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 80));
							return;

						}
						// A null bitmap and a recycled bitmap are each reported and stop the flow
						// before anything is drawn.
						if (bitmap == null) {
							adConfig.reportError(StringDecoder.decode(new byte[]{}, 186), StringDecryptor.decode(new byte[]{}, 207), "", "");
							return;

						}

						if (bitmap.isRecycled()) {
							adConfig.reportError(StringDecryptor.decode(new byte[]{}, 21), StringDecryptor.decode(new byte[]{}, 101), "", "");

							return;

						}
						adItem.setCoverBitmap(bitmap);
						// Set before loadPage so that a later bindData call is not skipped. Unlike
						// loadImage, this path forwards the provider given to animate.
						attached = true;

						setBitmap(bitmap);
						if (fallbackView != null) {
							setEventListener(fallbackView.build());

						}
						loadPage(provider, getTitle());

					}
				});
			}

		}
	}

	public int getTimeout(AdRequestParams config) {
		// Zero and positive values pass through unchanged. For example, -5 becomes 1000 while 0
		// stays 0.
		int timeout = config.getInt(StringDecoder.decode(new byte[]{}, 19));
		// A negative value falls back to 1000
		if (timeout < 0) {
			timeout = 1000;

		}
		return timeout;

	}

}
