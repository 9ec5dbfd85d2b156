/*
 * Wraps a Lottie animation view as a virtual-view node that acts as an interactive ad button
 * reacting to clicks, slides or shakes. Layout attributes arrive through the setAttribute
 * overloads, keyed by string ids resolved in the constructor. onParseValueFinished then packs them
 * into an ActiveButton and TriggerThreshold, starts a one-off background fetch of the button style
 * and, for shake types, builds a ShakeManager. setAnimationRes runs after that: it loads the local
 * animation, installs the touch handler and, for slide types, attaches a DynamicSlideManager to a
 * companion view. setInteractionListener should come before setAnimationRes, because the shake and
 * slide handlers are given the listener held at that moment.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.CustomLottieAnimationView;
import com.vivo.ad.view.ShakeListenerImpl;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.ActiveButtonStyleRequest;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicSlideManager;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import encrypted.strings.runtime.decode.impl.StringCodec;
import encrypted.strings.runtime.decode.impl.StringDecoder;

public class NAnim extends NativeViewBase {
   public static final String TAG = null;
   private CustomLottieAnimationView mAnimationView;
   private ADItemData mADItemData;
   /**
    * Stays -1 until an integer type attribute arrives, and the allowClick, isShakeType,
    * isSlideType and isHandType checks all test this value.
    */
   private int mAnimType = -1;
   /**
    * Each field ending in Id holds a StringLoader id that the setAttribute overloads compare
    * incoming keys against.
    */
   private int mAnimTypeId;
   private long mAngleSamplingInterval = 500;
   private int mAngleSamplingIntervalId;
   private float mSpeedThreshold = 10f;
   private float mAngleThreshold = 15f;
   /**
    * Kept in pixels: each setter that writes it converts first, from dp, rp or an already-pixel
    * value.
    */
   private float mDistance = 10f;
   private int mUrlId;
   private int mSpeedSamplingIntervalId;
   private long mSpeedSamplingInterval = 500;
   private int mSpeedThresholdId;
   private int mAngleThresholdId;
   private int mDistanceId;
   private int mClickZoneId;
   /**
    * Parsed from a string attribute and scaled by mScaleFactor in onParseValueFinished; when null,
    * clicks anywhere in the view are accepted.
    */
   private AreaSize mClickZone;
   private int mAngleBackId;
   private float mAngleBack = 5f;
   private int mSpeedBackId;
   private float mSpeedBack = 5f;
   private String mUrl;
   /**
    * Makes the background style fetch start only on the first onParseValueFinished, even if
    * parsing finishes again later.
    */
   private boolean mDownloaded;
   private ShakeManager mShakeManager;
   private DynamicSlideManager mSlideManager;
   /**
    * Rebuilt on every onParseValueFinished; the worker task and setAnimationRes read the current
    * instance at run time, not a captured copy.
    */
   private ActiveButton mActiveButton;
   private DynamicInteractionListener mInteractionListener;

   private int getAnimType() {
       return this.mAnimType;
   }

   /**
    * Only the click branch of the touch handler consults this; slides are gated separately by
    * isSlideType.
    */
   public boolean allowClick() {
       return ActiveButton.allowClick(mAnimType);
   }

   public NAnim(VafContext context, ViewCache viewCache) {
      super(context, viewCache);
      this.mAnimationView = new CustomLottieAnimationView(context.forViewConstruction());
      this.__mNative = this.mAnimationView;
      StringLoader stringLoader = context.getStringLoader();
      this.mAnimTypeId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 229), false);
      this.mUrlId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 40), false);
      this.mAngleSamplingIntervalId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 107), false);
      this.mSpeedSamplingIntervalId = stringLoader.getStringId(StringCodec.decode(new byte[]{}, 179), false);
      this.mSpeedThresholdId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 229), false);
      this.mAngleThresholdId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 24), false);
      this.mDistanceId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 6), false);
      this.mClickZoneId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 232), false);
      this.mAngleBackId = stringLoader.getStringId(StringCodec.decode(new byte[]{}, 20), false);
      this.mSpeedBackId = stringLoader.getStringId(StringCodec.decode(new byte[]{}, 106), false);
   }

   public String getUrl() {
      return this.mUrl;
   }

   /**
    * Turns the parsed attributes into an ActiveButton with a TriggerThreshold; setAnimationRes
    * relies on the button and shake manager built here.
    */
   public void onParseValueFinished(float scaleFactor) {
      super.onParseValueFinished(scaleFactor);
      ActiveButton btn = new ActiveButton();
      btn.setType(this.mAnimType);
      btn.setUrl(this.mUrl);
      if (this.mClickZone != null) {
         // Scales the zone by the same factor as the thresholds, so touch coordinates can be
         // compared with its converted position and size.
         this.mClickZone.setModules(this.mScaleFactor);
         btn.setClickArea(this.mClickZone);
      }

      TriggerThreshold th = new TriggerThreshold();
      th.setModulus(this.mScaleFactor);
      th.setAngle(this.mAngleThreshold);
      th.setAngleSamplingInterval(this.mAngleSamplingInterval);
      th.setSpeed(this.mSpeedThreshold);
      th.setSpeedSamplingInterval(this.mSpeedSamplingInterval);
      th.setDistance(this.mDistance);
      th.setAngleBack(this.mAngleBack);
      th.setSpeedBack(this.mSpeedBack);
      btn.setTriggerThreshold(th);
      this.mActiveButton = btn;
      if (!this.mDownloaded) {
         this.mDownloaded = true;
         // The style lookup and network request run off the calling thread; if the url is empty or
         // MaterialHelper already reports it downloaded, no request is sent.
         WorkerThread.runOnWorkerThread(new SafeRunnable() {
            public void safelyRun() {
               ActiveButton button = NAnim.this.mActiveButton;
               if (button == null) {
                  return;
               }
               String url = button.getUrl();
               if (!TextUtils.isEmpty(url)) {
                  boolean isDownload = MaterialHelper.from().isActionButtonDownload(url);
                  if (!isDownload) {
                     ActiveButtonStyleRequest request = new ActiveButtonStyleRequest(url, null);
                     AdHttpExecutor executor = new AdHttpExecutor(request);

                     try {
                        // A DataLoadError is swallowed, so a failed fetch only leaves the style
                        // unavailable; setAnimationRes still proceeds and hides the views if
                        // loading fails.
                        executor.doRequest();
                     } catch (DataLoadError e) {
                     }
                  }
               }

            }
         });
      }

      this.mAnimationView.setType(btn.getType());
      // Only shake types get a ShakeManager, so getMaxAngle and getMaxSpeed return 0 for every
      // other type.
      if (this.isShakeType()) {
         this.mShakeManager = new ShakeManager(this.mContext.forViewConstruction());
         this.mShakeManager.setAngleSamplingInterval(th.getAngleSamplingInterval());
         this.mShakeManager.setSpeedSamplingInterval(th.getSpeedSamplingInterval());
         // The speed threshold passes through the threshold's converted value, while angle and
         // both back thresholds are copied unchanged.
         this.mShakeManager.setSpeedThreshold(th.getConvertedSpeed());
         this.mShakeManager.setAngleThreshold(th.getAngle());
         this.mShakeManager.setBackAngleThreshold(th.getAngleBack());
         this.mShakeManager.setBackSpeedThreshold(th.getSpeedBack());
         this.mAnimationView.setShakeManager(this.mShakeManager);
      }

   }

   public boolean isShakeType() {
      return ActiveButton.isShakeType(this.mAnimType);
   }

   /**
    * Loads the animation, then wires touch, shake and slide handling. A null ad returns before
    * anything is set up. Any exception hides this view and the companion, and setNewActiveButton
    * is reached only when every step succeeds.
    */
   public void setAnimationRes(final ADItemData adItemData, ViewBase slideNView) {
      try {
         this.mADItemData = adItemData;
         if (this.mADItemData == null) {
            return;
         }

         String activeButtonPath = MaterialHelper.from().getActiveButtonPath(this.mContext.forViewConstruction(), this.mUrl);
         String url = this.mUrl;
         this.mAnimationView.setAnimationFromLocal(activeButtonPath, url);
         // Type 7 plays once; every other type, including when no button was built, loops.
         if (this.mActiveButton != null && this.mActiveButton.getType() == 7) {
            this.mAnimationView.loop(false);
         } else {
            this.mAnimationView.loop(true);
         }

         if (this.mShakeManager != null) {
            // Registered only when onParseValueFinished created a shake manager; it receives
            // mInteractionListener as it stands now.
            this.mShakeManager.setOnShakeListener(new ShakeListenerImpl(this.mContext.forViewConstruction(), this.mShakeManager, this.mAnimationView, (String)null, this, this.mInteractionListener, false));
         }

         TextDelegate textDelegate = new TextDelegate(this.mAnimationView);
         this.mAnimationView.setTextDelegate(textDelegate);
         textDelegate.setCacheText(true);
         // Records the gesture path in the slide manager and decides at finger-up whether the
         // touch was a slide or a click.
         this.mAnimationView.setOnTouchListener(new View.OnTouchListener() {
            public float startRawX;
            public float startRawY;

            public boolean onTouch(View view, MotionEvent event) {
               // Returning false leaves the event unhandled for type 5, and for type 3 unless the
               // ad type is 2; every other case consumes the event.
               if (NAnim.this.getAnimType() != 5 && (NAnim.this.getAnimType() != 3 || adItemData.getAdType() == 2)) {
                  // ACTION_DOWN starts a new gesture, so the slide manager's coordinate trail is
                  // cleared before the first point is stored.
                  if (event.getAction() == 0) {
                     this.startRawX = event.getRawX();
                     this.startRawY = event.getRawY();
                     if (NAnim.this.mSlideManager != null) {
                        NAnim.this.mSlideManager.clearCoordinateArray();
                        NAnim.this.mSlideManager.addCoordinateArray(new Pair<>(this.startRawX, this.startRawY));
                     }
                  }

                  // On ACTION_UP the straight-line distance from the down point decides the
                  // branch, e.g. (0,0) to (20,15) gives 25 and is a slide, while (0,0) to (10,10)
                  // gives about 14.1 and is a click.
                  if (event.getAction() == 1) {
                     float rawX = event.getRawX();
                     float rawY = event.getRawY();
                     if (NAnim.this.mSlideManager != null) {
                        NAnim.this.mSlideManager.addCoordinateArray(new Pair<>(rawX, rawY));
                     }

                     // a move longer than 24 px counts as a slide, anything shorter as a click
                     if (Math.sqrt(Math.pow((double)(rawX - this.startRawX), 2.0D) + Math.pow((double)(rawY - this.startRawY), 2.0D)) > 24.0D) {
                        // A long move on a non-slide button is swallowed, so it is never turned
                        // into a click.
                        if (!NAnim.this.isSlideType()) {
                           return true;
                        }

                        int direction;
                        if (NAnim.this.mSlideManager != null) {
                           double currentMaxSlideDistance = NAnim.this.mSlideManager.getCurrentMaxSlideDistance();
                           // When there is no slide manager, or the slide falls short of its
                           // distance threshold, nothing is reported and the event is still
                           // consumed.
                           if (NAnim.this.mSlideManager.isSlideDistanceReached(currentMaxSlideDistance)) {
                              direction = -1;
                              // Types 1 and 2 report direction 1 and every other slide type
                              // reports -1.
                              if (NAnim.this.getAnimType() == 1 || NAnim.this.getAnimType() == 2) {
                                 direction = 1;
                              }

                              if (NAnim.this.mInteractionListener != null) {
                                 NAnim.this.mInteractionListener.onSlide(NAnim.this, NAnim.this.isAutoDL(), DynamicStyleUtil.getClickArea(NAnim.this), direction, currentMaxSlideDistance, (int)event.getRawX(), (int)event.getRawY(), (int)event.getX(), (int)event.getY());
                              }

                              return true;
                           }
                        }
                     } else {
                        if (!NAnim.this.allowClick()) {
                           return true;
                        }

                        if (NAnim.this.mClickZone != null) {
                           float eventX = event.getX();
                           float eventY = event.getY();
                           // Positions are view-local, so the touch must lie inside both the zone
                           // rectangle and the measured view, e.g. with a zone posX 10 and width
                           // 50, x = 5 and x = 70 are both rejected.
                           if (eventY < NAnim.this.mClickZone.getConvertedPosY() || eventY > NAnim.this.getComMeasuredHeight() || eventY > NAnim.this.mClickZone.getConvertedHeight() + NAnim.this.mClickZone.getConvertedPosY() || eventX < NAnim.this.mClickZone.getConvertedPosX() || eventX > NAnim.this.getComMeasuredWidth() || eventX > NAnim.this.mClickZone.getConvertedWidth() + NAnim.this.mClickZone.getConvertedPosX()) {
                              return true;
                           }
                        }

                        if (NAnim.this.mInteractionListener != null) {
                           NAnim.this.mInteractionListener.onClick(NAnim.this, NAnim.this.isAutoDL(), DynamicStyleUtil.getClickArea(NAnim.this), (int)event.getRawX(), (int)event.getRawY(), (int)event.getX(), (int)event.getY());
                        }
                     }
                  } else if (event.getAction() == 2) {
                     float rawX = event.getRawX();
                     float rawY = event.getRawY();
                     if (NAnim.this.mSlideManager != null) {
                        NAnim.this.mSlideManager.addCoordinateArray(new Pair<>(rawX, rawY));
                     }
                  }

                  return true;
               } else {
                  return false;
               }
            }
         });
         // Slide types need a companion view to receive slide gestures; without one this view sets
         // visibility 2, the same value the failure path uses.
         if (this.isSlideType()) {
            if (slideNView != null) {
               View nativeView = slideNView.getNativeView();
               DynamicSlideManager manager = new DynamicSlideManager(this, nativeView, adItemData);
               manager.setAutoDownload(this.isAutoDL());
               manager.setClickArea(DynamicStyleUtil.getClickArea(this));
               manager.setType(this.mAnimType);
               if (this.mActiveButton != null) {
                  TriggerThreshold triggerThreshold = this.mActiveButton.getTriggerThreshold();
                  if (triggerThreshold != null) {
                     // The stored distance is multiplied by the scale factor, e.g. 10 px at scale
                     // 2 gives a threshold of 20.
                     manager.setDistanceThreshold(triggerThreshold.getDistance() * this.mScaleFactor);
                  }
               }

               if (nativeView != null) {
                  nativeView.setOnTouchListener(manager);
               }

               manager.setInteractionListener(this.mInteractionListener);
               this.mSlideManager = manager;
            } else {
               this.setVisibility(2);
            }
         }

         // For non-slide types the companion slide view has no role and gets visibility 2.
         if (!this.isSlideType() && slideNView != null) {
            slideNView.setVisibility(2);
         }

         adItemData.setNewActiveButton(true);
      } catch (Exception e) {
         if (slideNView != null) {
            slideNView.setVisibility(2);
         }

         this.setVisibility(2);
      }

   }

   public boolean isSlideType() {
      return ActiveButton.isSlideType(this.mAnimType);
   }

   /**
    * Casting truncates the manager's value, e.g. 37.9 is reported as 37.
    */
   public int getMaxAngle() {
      if (this.mShakeManager != null) {
         return (int) this.mShakeManager.getMaxAngle();
      }
      return 0;
   }

   public int getMaxSpeed() {
      if (this.mShakeManager != null) {
         return (int) this.mShakeManager.getMaxSpeed();
      }
      return 0;
   }

   /**
    * Reports 0 when no slide manager exists, meaning the type is not a slide type or
    * setAnimationRes found no companion view.
    */
   public double getMaxSlideDistance() {
      return this.mSlideManager != null ? this.mSlideManager.getCurrentMaxSlideDistance() : (double)0.0F;
   }

   public void setInteractionListener(DynamicInteractionListener interactionListener) {
      this.mInteractionListener = interactionListener;
   }

   public void release() {
      this.mAnimationView.release();
   }

   public void pauseAnimation() {
      this.mAnimationView.pauseAnimation();
   }

   public void resumeAnimation() {
      this.mAnimationView.resumeAnimation();
   }

   public boolean isHandType() {
      return ActiveButton.isHandType(this.mAnimType);
   }

   private AreaSize toAreaZone(String zoon) {
      return DynamicStyleUtil.toAreaSize(this.mContext, zoon);
   }

   /**
    * For string values, an expression (Utils.isEL) is cached in mViewCache with a type code (0, 1
    * or 2 here) to be bound later. Only the url keeps a plain literal; plain literals for the
    * other keys are accepted but dropped.
    */
   public boolean setAttribute(int key, String value) {
      boolean result = super.setAttribute(key, value);
      if (result) {
         return result;
      } else {
         if (key == this.mAnimTypeId) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, this.mAnimTypeId, value, 0);
            }

            result = true;
         } else if (key == this.mUrlId) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, this.mUrlId, value, 2);
            } else {
               this.mUrl = value;
            }

            result = true;
         } else if (key == this.mAngleSamplingIntervalId) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, this.mAngleSamplingIntervalId, value, 0);
            }

            result = true;
         } else if (key == this.mSpeedSamplingIntervalId) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, this.mSpeedSamplingIntervalId, value, 0);
            }

            result = true;
         } else if (key == this.mSpeedThresholdId) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, this.mSpeedThresholdId, value, 1);
            }

            result = true;
         } else if (key == this.mAngleThresholdId) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, this.mAngleThresholdId, value, 1);
            }

            result = true;
         } else if (key == this.mClickZoneId) {
            // the click zone is stored but the attribute is still reported as unhandled
            this.mClickZone = this.toAreaZone(value);
         } else if (key == this.mAngleBackId) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, this.mAngleBackId, value, 1);
            }

            result = true;
         } else if (key == this.mSpeedBackId) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, this.mSpeedBackId, value, 1);
            }

            result = true;
         }

         return result;
      }
   }

   /**
    * Integer values are assigned directly for the type and both sampling intervals; other keys are
    * left to the other overloads and report false.
    */
   public boolean setAttribute(int key, int value) {
      boolean result = super.setAttribute(key, value);
      if (result) {
         return result;
      } else {
         if (key == this.mAnimTypeId) {
            this.mAnimType = value;
            result = true;
         } else if (key == this.mAngleSamplingIntervalId) {
            this.mAngleSamplingInterval = (long)value;
            result = true;
         } else if (key == this.mSpeedSamplingIntervalId) {
            this.mSpeedSamplingInterval = (long)value;
            result = true;
         }

         return result;
      }
   }

   /**
    * Pixel values are taken as-is for the distance.
    */
   public boolean setPXAttribute(int key, int value) {
      boolean result = super.setPXAttribute(key, value);
      if (result) {
         return result;
      } else {
         if (key == this.mDistanceId) {
            this.mDistance = (float)value;
            result = true;
         }

         return result;
      }
   }

   /**
    * Converts rp units to pixels with rp2px before storing the distance.
    */
   public boolean setRPAttribute(int key, int value) {
      boolean result = super.setRPAttribute(key, value);
      if (result) {
         return result;
      } else {
         if (key == this.mDistanceId) {
            this.mDistance = this.rp2px(value);
            result = true;
         }

         return result;
      }
   }

   public boolean setRPAttribute(int key, float value) {
      boolean result = super.setRPAttribute(key, value);
      if (result) {
         return result;
      } else {
         if (key == this.mDistanceId) {
            this.mDistance = this.rp2px(value);
            result = true;
         }

         return result;
      }
   }

   /**
    * Float thresholds are stored unchanged except the distance, which is converted from dp with
    * Utils.dp2px so mDistance stays in pixels.
    */
   public boolean setAttribute(int key, float value) {
      boolean result = super.setAttribute(key, value);
      if (result) {
         return result;
      } else {
         if (key == this.mSpeedThresholdId) {
            this.mSpeedThreshold = value;
            result = true;
         } else if (key == this.mAngleThresholdId) {
            this.mAngleThreshold = value;
            result = true;
         } else if (key == this.mDistanceId) {
            this.mDistance = Utils.dp2px(value);
            result = true;
         } else if (key == this.mSpeedBackId) {
            this.mSpeedBack = value;
            result = true;
         } else if (key == this.mAngleBackId) {
            this.mAngleBack = value;
            result = true;
         }

         return result;
      }
   }

   /**
    * Factory used by the virtual-view framework; each build call returns a new NAnim bound to the
    * given context and cache.
    */
   public static class Builder implements IBuilder {
      public static final int VIEW_ID = 8006;

      public ViewBase build(VafContext context, ViewCache viewCache) {
         return new NAnim(context, viewCache);
      }
   }
}
