/*
 * Wraps one shared OkHttp client that makes blocking POST and GET calls and asynchronous GET
 * calls, and reports each result in an HttpResponse. The instance is created lazily by getInstance
 * under a static lock. The POST helpers wrap text or bytes in a RequestBody with a decoded media
 * type. They then hand it to postForString, which reads the reply as text, or to postForBytes,
 * which keeps the raw bytes. The GET methods first pass the URL through buildUrl. Failures are
 * caught and logged rather than thrown, so callers get back whatever fields were set before the
 * failure.
 */
package app.http.client;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.assets.config.Logger;
import app.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class HttpClientManager {
  /**
   * Status reported to async callbacks when a call fails with no response; -1 is never a real HTTP
   * status.
   */
  public static int errorCode = -1;
  public static HttpClientManager instance;
  /**
   * Guards creation in getInstance so that concurrent first callers share one instance.
   */
  public static ReentrantLock lock = new ReentrantLock();
  public static String TAG = "HttpClientManager";
  public OkHttpClient client;
  /**
   * Source of the connect, read and write timeouts, in seconds, read once in the constructor.
   */
  public RequestConfig config;

  /**
   * Builds the client with the configured timeouts and Proxy.NO_PROXY, so any system proxy is
   * bypassed; if building throws, the exception is dropped and client stays null.
   */
  public HttpClientManager() {
    try {
      config = new RequestConfig();
      client =
          new OkHttpClient.Builder()
              .connectTimeout(config.connectTimeoutSeconds, TimeUnit.SECONDS)
              .readTimeout(config.readTimeoutSeconds, TimeUnit.SECONDS)
              .writeTimeout(config.writeTimeoutSeconds, TimeUnit.SECONDS)
              .proxy(Proxy.NO_PROXY)
              .build();
    } catch (Exception ignored) {

    }
  }

  /**
   * The outer null check skips locking once the instance exists; the inner check stops a thread
   * that waited on the lock from building a second instance.
   */
  public static HttpClientManager getInstance() {
    if (instance == null) {
      lock.lock();
      if (instance == null) {
        instance = new HttpClientManager();
      }
      lock.unlock();
    }
    return instance;
  }

  public static String getTag() {
    return TAG;
  }

  /**
   * Sends the text as a body with a decoded media type; the reply is read as text through
   * postForString.
   */
  public HttpResponse postString(String url, String data) {
    return postForString(
        url, RequestBody.create(MediaType.parse(StringDecryptor.decrypt(new byte[] {}, 241)), data));
  }

  /**
   * Copies the code, the message and the raw body bytes into the result. Any exception, including
   * a missing body, is logged by message only and returns the partly filled result, so callers
   * must check the code.
   */
  public HttpResponse postForBytes(String url, RequestBody body) {
    Logger.debug(
        TAG,
        StringDecoder.decode(new byte[] {}, 70)
            + url
            + StringDecoder.decode(new byte[] {}, 214)
            + body.toString());
    Request request = new Request.Builder().url(url).post(body).build();
    HttpResponse httpResponse = new HttpResponse();
    try {
      Response response = client.newCall(request).execute();
      httpResponse.setCode(response.code());
      httpResponse.setMessage(response.message());
      httpResponse.setBody(response.body().bytes());
    } catch (Exception e) {
      Logger.log(TAG, e.getMessage());
    }
    return httpResponse;
  }

  /**
   * Byte request, byte reply: both directions stay binary through postForBytes.
   */
  public HttpResponse postBytesForBytes(String url, byte[] bytes) {
    return postForBytes(
        url, RequestBody.create(MediaType.parse(StringDecryptor.decrypt(new byte[] {}, 85)), bytes));
  }

  /**
   * Sends bytes but reads the reply as text, because it delegates to postForString.
   */
  public HttpResponse postBytes(String url, byte[] bytes) {
    return postForString(
        url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[] {}, 5)), bytes));
  }

  /**
   * A null map makes buildUrl return the URL unchanged.
   */
  public HttpResponse get(String url) {
    return this.getWithParams(url, null);
  }

  /**
   * Blocks until the whole body is read as a string; exceptions are printed, not rethrown.
   */
  public HttpResponse getWithParams(String url, Map<String, String> params) {
    Request request = new Request.Builder().url(buildUrl(url, params)).get().build();
    HttpResponse httpResponse = new HttpResponse();
    try {
      Response response = client.newCall(request).execute();
      httpResponse.setCode(response.code());
      httpResponse.setMessage(response.message());
      httpResponse.setBodyText(response.body().string());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return httpResponse;
  }

  /**
   * Returns at once; OkHttp's dispatcher runs one of the two handlers later on its own thread, and
   * both fill the same HttpResponse. The tag is attached to the request.
   */
  public void getAsync(
      String url, Map<String, String> params, HttpClient.Callback2 callback, String tag) {
    try {
      Request request =
          new Request.Builder().url(buildUrl(url, params)).tag(tag).get().build();
      HttpResponse httpResponse = new HttpResponse();
      client
          .newCall(request)
          .enqueue(
              new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  Logger.debug(
                      HttpClientManager.getTag(),
                      StringDecoder.decode(new byte[] {}, 237) + e.toString());
                  if (callback != null) {
                    // No response exists here, so errorCode stands in for the status.
                    httpResponse.setCode(
                        HttpClientManager.errorCode);
                    httpResponse.setMessage(e.getMessage());
                    callback.onResponse(httpResponse);
                  }
                }

                @Override
                public void onResponse(Call call, Response response)
                    throws IOException {
                  Logger.debug(
                      HttpClientManager.getTag(),
                      StringDecryptor.decrypt(new byte[] {}, 74) + response.toString());
                  if (callback != null) {
                    httpResponse.setCode(response.code());
                    httpResponse.setMessage(response.message());
                    // Reads the full body before invoking the callback, so the callback gets
                    // finished text.
                    httpResponse.setBodyText(response.body().string());
                    callback.onResponse(httpResponse);
                  }
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same flow as postForBytes, but the body is stored as text.
   */
  public HttpResponse postForString(String url, RequestBody body) {
    Logger.debug(
        TAG,
        StringDecoder.decode(new byte[] {}, 42)
            + url
            + StringDecoder.decode(new byte[] {}, 171)
            + body.toString());
    Request request = new Request.Builder().url(url).post(body).build();
    HttpResponse httpResponse = new HttpResponse();
    try {
      Response response = client.newCall(request).execute();
      httpResponse.setCode(response.code());
      httpResponse.setMessage(response.message());
      httpResponse.setBodyText(response.body().string());
    } catch (Exception e) {
      Logger.log(TAG, e.getMessage());
    }
    return httpResponse;
  }

  // Appends the given parameters to the url as a query string
  public final String buildUrl(String url, Map<String, String> params) {
    if (null == params) {
      return url;
    } else {
      StringBuilder stringBuilder;
      boolean isFirst;
      isFirst = true;
      stringBuilder = new StringBuilder(url);

      // The first entry gets the first separator pair unless the URL already contains the decoded
      // marker; every later entry gets the second pair. For example, two entries on a URL without
      // the marker produce one prefix of each kind. Keys and values are appended as given, and an
      // empty map leaves the URL unchanged.
      for (Map.Entry<String, String> entry : params.entrySet()) {
        if (isFirst && !url.contains(StringDecryptor.decrypt(new byte[] {}, 130))) {
          stringBuilder.append(StringDecoder.decode(new byte[] {}, 103));
          stringBuilder.append(entry.getKey());
          stringBuilder.append(StringDecryptor.decrypt(new byte[] {}, 123));
          stringBuilder.append(entry.getValue());
          isFirst = false;
          continue;
        }
        stringBuilder.append(StringDecoder.decode(new byte[] {}, 219));
        stringBuilder.append(entry.getKey());
        stringBuilder.append(StringDecryptor.decrypt(new byte[] {}, 56));
        stringBuilder.append(entry.getValue());
      }

      return stringBuilder.toString();
    }
  }
}
