/*
 * Holds one app ad: the image, click target, package and app name come from the constructor, and
 * the id, title, content and position come later through setDetails. toJson serialises all eight
 * fields into a JSON object.
 */
package app.ads.base;

import org.json.JSONException;
import org.json.JSONObject;
import app.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * 广告信息类
 * 用于存储和管理广告相关信息
 */
public class AppAdItem {
  /**
   * Set only through setDetails and null until then, like title and content.
   */
  public String adId;
  public String title;
  public String content;
  public String imageUrl;
  public String clickUrl;
  public String packageName;
  public String appName;
  /**
   * 0 until setDetails runs.
   */
  public int position;

  public void setDetails(String adId, String title, String content, int position) {
    this.adId = adId;
    this.title = title;
    this.content = content;
    this.position = position;
  }

  /**
   * Leaves adId, title and content null until setDetails is called.
   */
  public AppAdItem(String imgUrl, String url, String pkgName, String name) {
    this.imageUrl = imgUrl;
    this.clickUrl = url;
    this.packageName = pkgName;
    this.appName = name;
  }

  public String getClickUrl() {
    return this.clickUrl;
  }

  public String toJson() {

    // Each field goes under a decoded key. Any JSONException stops the method with an empty string
    // instead of returning partial JSON.
    JSONObject json = new JSONObject();
    try {
      json
              .put(StringDecoder.decode(new byte[] {}, 201), this.position);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    try {
      // Null fields such as an unset adId are left out, because JSONObject.put with a null value
      // removes the key.
      json.put(StringDecoder.decode(new byte[] {}, 152), this.adId);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    try {
      json
              .put(StringDecoder.decode(new byte[] {},
                      61), this.title);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    try {
      json.put(
              StringDecryptor.decode(new byte[] {},
                      150), this.content);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    try {
      json.put(
              StringDecoder.decode(new byte[] {},
                      220), this.imageUrl);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    try {
      json.put(
              StringDecryptor.decode(new byte[] {}, 34),
              this.clickUrl);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    try {
      json.put(
              StringDecryptor.decode(new byte[] {}, 21),
              this.packageName);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    try {
      json.put(
              StringDecryptor.decode(new byte[] {}, 154), this.appName);
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
    return json.toString();
  }
}
