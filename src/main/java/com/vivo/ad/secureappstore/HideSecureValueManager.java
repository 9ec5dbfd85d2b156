/*
 * Decides whether to return the stored secure value or create a new one by comparing the seconds
 * since its last use with the reuse time and update limit kept in shared preferences. The method
 * is synchronized on the class, so concurrent callers cannot both create and send a value.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import stringprotect.runtime.support.text.codec.StringDecoder;
import stringprotect.runtime.support.text.codec.StringDecoder2;

public class HideSecureValueManager
{
  private static final String TAG = null;
  
  /**
   * Turns on every HideVlog log call, which stay silent otherwise.
   */
  public static void enableDebug()
  {
    HideVlog.DEBUG = true;
  }
  
  public static synchronized String generate(Context context, SharedPreferences preferences)
  {
    // A null preferences argument selects the shared default store.
    HideSpUtilFunction spUtil = HideSpUtilFunction.newInstance(context, preferences);
    long currentTimeMillis = System.currentTimeMillis();
    String lastSecureValue = spUtil.getLastSecureValue();
    long lastUseTimestamp = spUtil.getLastUseTimestamp();
    // The absolute difference lets a clock moved backwards still count as elapsed time; a
    // never-saved timestamp of 0 gives a huge gap and forces a new value.
    long elapsedSeconds = Math.abs(currentTimeMillis - lastUseTimestamp) / 1000L;
    // Reuse the stored value while it is still within the reuse time
    if ((!TextUtils.isEmpty(lastSecureValue)) && (elapsedSeconds <= spUtil.getConfigReuseTime()))
    {
      // Within the reuse time but past the update limit, the value is kept and its timestamp moved
      // to now, starting a new reuse window; with defaults 28800 and 14400, a value last used 5
      // hours ago (18000 s) is refreshed, while one used 2 hours ago (7200 s) is not.
      if (elapsedSeconds > spUtil.getConfigUpdateLastUseTimestampLimit())
      {
        spUtil.updateLastUseTimestamp(currentTimeMillis);
        if (HideVlog.DEBUG) {
          HideVlog.i(StringDecoder.decode(new byte[] {}, 228), StringDecoder.decode(new byte[] {}, 18) + lastSecureValue + StringDecoder2.decode(new byte[] {}, 88) + lastUseTimestamp + StringDecoder.decode(new byte[] {}, 123) + spUtil.getConfigUpdateLastUseTimestampLimit());
        }
        return lastSecureValue;
      }
      if (HideVlog.DEBUG) {
        HideVlog.i(StringDecoder.decode(new byte[] {}, 251), StringDecoder.decode(new byte[] {}, 197) + lastSecureValue + StringDecoder2.decode(new byte[] {}, 72) + lastUseTimestamp + StringDecoder.decode(new byte[] {}, 214) + spUtil.getConfigUpdateLastUseTimestampLimit());
      }
      return lastSecureValue;
    }
    // Otherwise a new value is created, stamped with the current time, and sent off.
    String newValue = HideSecureValueConnect.generateAndTransferToAppStore(context, spUtil, currentTimeMillis);
    if (HideVlog.DEBUG) {
      HideVlog.i(StringDecoder.decode(new byte[] {}, 247), StringDecoder.decode(new byte[] {}, 155) + newValue + StringDecoder.decode(new byte[] {}, 187) + lastUseTimestamp + StringDecoder2.decode(new byte[] {}, 155) + spUtil.getConfigReuseTime());
    }
    return newValue;
  }
}
