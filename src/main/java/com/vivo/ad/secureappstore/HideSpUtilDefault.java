/*
 * Supplies one process-wide SharedPreferences, opened in private mode (0) on the first request and
 * shared by every later caller.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import stringprotect.runtime.support.text.codec.StringDecoder2;

public class HideSpUtilDefault
{
  private static final String DEFAULT_NAME = null;
  private static volatile SharedPreferences mSharedPreferences;
  
  @NonNull
  public static SharedPreferences getDefaultSharedPreferences(Context context)
  {
    // Double-checked locking: the volatile field lets other threads see the finished reference
    // without taking the lock.
    if (mSharedPreferences == null) {
      synchronized (HideSpUtilDefault.class)
      {
        if (mSharedPreferences == null) {
          mSharedPreferences = context.getSharedPreferences(StringDecoder2.decode(new byte[] {}, 175), 0);
        }
      }
    }
    return mSharedPreferences;
  }
}
