/*
 * Wraps a SharedPreferences store holding the last secure value, its last-use time in
 * milliseconds, and two limits in seconds: the reuse time (default 28800, eight hours) and the
 * last-use update limit (default 14400, four hours). An instance keeps no state besides the store,
 * so instances over the same store see each other's writes. Every write uses apply, which updates
 * memory at once and saves to disk later.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import stringprotect.runtime.support.text.codec.StringDecoder;
import stringprotect.runtime.support.text.codec.StringDecoder2;

public class HideSpUtilFunction
{
  private static final String LAST_SECURE_VALUE = null;
  private static final String LAST_USE_TIMESTAMP = null;
  private static final String UPDATE_TIME_LIMIT_SECOND = null;
  private static final String REUSE_TIME_SECOND = null;
  private static final long DEFAULT_UPDATE_TIME_LIMIT_SECOND = 14400L;
  private static final long DEFAULT_REUSE_TIME_SECOND = 28800L;
  private static final String SP_KEY_PRE = null;
  @NonNull
  private SharedPreferences mSharedPreferences;
  
  private HideSpUtilFunction(@NonNull SharedPreferences sharedPreferences)
  {
    this.mSharedPreferences = sharedPreferences;
  }
  
  private SharedPreferences getSharedPreferences()
  {
    return this.mSharedPreferences;
  }
  
  /**
   * Null preferences fall back to the process-wide default store.
   */
  public static HideSpUtilFunction newInstance(Context context, @Nullable SharedPreferences preferences)
  {
    SharedPreferences sharedPreferences = preferences;
    if (preferences == null) {
      sharedPreferences = HideSpUtilDefault.getDefaultSharedPreferences(context);
    }
    return new HideSpUtilFunction(sharedPreferences);
  }
  
  public long getConfigReuseTime()
  {
    // 28800 seconds, eight hours, applies until a reply stores a positive value.
    return getSharedPreferences().getLong(StringDecoder.decode(new byte[] {}, 126), 28800L);
  }
  
  public long getConfigUpdateLastUseTimestampLimit()
  {
    // 14400 seconds, four hours, applies until a reply stores a positive value.
    return getSharedPreferences().getLong(StringDecoder.decode(new byte[] {}, 218), 14400L);
  }
  
  @Nullable
  public String getLastSecureValue()
  {
    // Returns null when nothing is stored; generate treats null or empty as no value.
    return getSharedPreferences().getString(StringDecoder.decode(new byte[] {}, 95), null);
  }
  
  public long getLastUseTimestamp()
  {
    // 0 when never stored, which makes the elapsed time far exceed any reuse time.
    return getSharedPreferences().getLong(StringDecoder2.decode(new byte[] {}, 127), 0L);
  }
  
  public void saveSecureValueAndUpdateTimestamp(String value, long timestamp)
  {
    // Both entries go in one edit, so a single apply stores them together.
    getSharedPreferences().edit().putString(StringDecoder2.decode(new byte[] {}, 106), value).putLong(StringDecoder.decode(new byte[] {}, 76), timestamp).apply();
  }
  
  public void setReuseTimeSecond(long reuseTimeSecond, long updateTimeLimitSecond)
  {
    // Non-positive values, including the -1 default for a missing JSON field, leave that setting
    // unchanged, and when both are non-positive no edit is opened; for example (3600, -1) updates
    // only the reuse time.
    if ((reuseTimeSecond > 0L) || (updateTimeLimitSecond > 0L))
    {
      SharedPreferences.Editor editor = getSharedPreferences().edit();
      if (reuseTimeSecond > 0L) {
        editor.putLong(StringDecoder2.decode(new byte[] {}, 39), reuseTimeSecond);
      }
      if (updateTimeLimitSecond > 0L) {
        editor.putLong(StringDecoder.decode(new byte[] {}, 22), updateTimeLimitSecond);
      }
      editor.apply();
    }
  }
  
  public void updateLastUseTimestamp(long timestamp)
  {
    getSharedPreferences().edit().putLong(StringDecoder2.decode(new byte[] {}, 201), timestamp).apply();
  }
}
