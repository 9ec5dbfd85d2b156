/*
 * Writes to Android's Log only while the static DEBUG flag is set, as
 * HideSecureValueManager.enableDebug does; each tag gets a fixed prefix.
 */
package com.vivo.ad.secureappstore;

import android.util.Log;

import stringprotect.runtime.support.text.codec.StringDecoder;
import stringprotect.runtime.support.text.codec.StringDecoder2;

public class HideVlog
{
  public static boolean DEBUG = false;
  
  public static void e(String tag, String message, Throwable throwable)
  {
    if (DEBUG) {
      Log.e(StringDecoder.decode(new byte[] {}, 104) + tag, message, throwable);
    }
  }
  
  public static void i(String tag, String message)
  {
    if (DEBUG) {
      Log.i(StringDecoder2.decode(new byte[] {}, 214) + tag, message);
    }
  }
}
