/*
 * Creates a fresh random secure value, saves it with the given timestamp, and queues a background
 * content provider call that hands the value to another app, returning the value without waiting.
 * The provider's JSON reply may carry a reuse time and an update limit in seconds. Those are
 * written back through the same HideSpUtilFunction, so later HideSecureValueManager.generate calls
 * use them. The value is saved locally before the transfer is queued, so it stays in use even when
 * the call fails.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import stringprotect.runtime.support.text.codec.StringDecoder;
import stringprotect.runtime.support.text.codec.StringDecoder2;

public class HideSecureValueConnect
{
  private static final String TAG = null;
  private static ExecutorService sExecutorService;
  private static final String UPDATE_VALUE_URI = null;
  private static final String METHOD = null;
  private static final String INPUT_VALUE = null;
  private static final String RESULT_JSON = null;
  private static final String OUTPUT_CODE = null;
  private static final String OUTPUT_MESSAGE = null;
  private static final String TTL_SECOND = null;
  private static final String UPDATE_TIMESTAMP_LIMIT = null;
  
  public static String generateAndTransferToAppStore(final Context context, final HideSpUtilFunction spUtil, long timestamp)
  {
    // The value is the absolute value of a random int written as decimal digits.
    final String newValue = Integer.toString(Math.abs(new SecureRandom().nextInt()));
    spUtil.saveSecureValueAndUpdateTimestamp(newValue, timestamp);
    // The executor has zero core threads, at most one thread and an unbounded queue, so transfers
    // run one at a time in submission order and the idle thread ends after three seconds.
    if (sExecutorService == null) {
      sExecutorService = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }
    Runnable task = new Runnable()
    {
      @Override
      public void run()
      {
        HideSecureValueConnect.transferToAppStore(context, newValue, spUtil);
      }
    };
    sExecutorService.submit(task);
    // The caller gets the value at once; the transfer outcome only changes stored reuse settings,
    // never this value.
    return newValue;
  }
  
  /**
   * Runs on the executor thread and reports nothing back to the caller; its only effects are log
   * lines and possibly updated reuse settings in spUtil.
   */
  private static void transferToAppStore(Context context, String value, HideSpUtilFunction spUtil)
  {
    // Starts true and is cleared on a null reply, an empty result string or any exception from the
    // call.
    boolean transferred = true;
    String result = null;
    try
    {
      Uri uri = Uri.parse(StringDecoder2.decode(new byte[] {}, 199));
      Bundle extras = new Bundle();
      extras.putString(StringDecoder.decode(new byte[] {}, 212), value);
      // Sends the value in the extras Bundle to the provider at the URI and method name given by
      // StringDecoder; a null reply means the provider returned nothing.
      Bundle reply = context.getContentResolver().call(uri, StringDecoder.decode(new byte[] {}, 168), null, extras);
      if (reply == null) {
        transferred = false;
      } else {
        result = reply.getString(StringDecoder2.decode(new byte[] {}, 55));
        HideVlog.i(StringDecoder.decode(new byte[] {}, 232), StringDecoder2.decode(new byte[] {}, 20) + result);
        if (TextUtils.isEmpty(result)) {
          transferred = false;
        }
      }
    }
    catch (Exception e)
    {
      transferred = false;
      HideVlog.e(StringDecoder2.decode(new byte[] {}, 73), StringDecoder2.decode(new byte[] {}, 238), e);
    }
    // The reply carries the store's result and optional reuse settings
    if (transferred)
    {
      // JSON parse errors are logged under their own tag by the inner catch, while any other
      // exception, such as one from setReuseTimeSecond, falls to the outer catch.
      try
      {
        try
        {
          JSONObject json = new JSONObject(result);
          int code = json.optInt(StringDecoder.decode(new byte[] {}, 135));
          String message = json.optString(StringDecoder2.decode(new byte[] {}, 255));
          // Missing fields default to -1, which setReuseTimeSecond ignores, so a reply without
          // them keeps the stored settings.
          long ttlSecond = json.optLong(StringDecoder2.decode(new byte[] {}, 221), -1L);
          long updateLimitSecond = json.optLong(StringDecoder.decode(new byte[] {}, 68), -1L);
          spUtil.setReuseTimeSecond(ttlSecond, updateLimitSecond);
          HideVlog.i(StringDecoder2.decode(new byte[] {}, 102), StringDecoder.decode(new byte[] {}, 89) + code + StringDecoder.decode(new byte[] {}, 150) + message + StringDecoder.decode(new byte[] {}, 68) + ttlSecond + StringDecoder.decode(new byte[] {}, 174) + updateLimitSecond);
        }
        catch (JSONException e)
        {
          HideVlog.e(StringDecoder2.decode(new byte[] { 65, 40, 76, 41, 122, 31, 124, 9, 123, 30, 72, 41, 69, 48, 85, 22, 121, 23, 121, 28, 127, 11 }, 9), StringDecoder2.decode(new byte[] {}, 19), e);
        }
      }
      catch (Exception e)
      {
        HideVlog.e(StringDecoder2.decode(new byte[] {}, 73), StringDecoder2.decode(new byte[] {}, 238), e);
      }
    }
    // Failure is only logged; there is no retry, and the value saved earlier stays in use.
    if (!transferred) {
      HideVlog.i(StringDecoder2.decode(new byte[] {}, 33), StringDecoder2.decode(new byte[] {}, 107));
    }
  }
}
