/*
 * Builds a full URL from a caller's uri and url by inserting a base URI taken from mCacheBaseUri,
 * from a per-channel asset file, or from the static default mBaseUri. buildPath stores the given
 * Context in the static context field, which getChannel, assetExists and readAssetFileForRealName
 * read, so buildPath (or a direct assignment to context) must come before them. fetchConfig hashes
 * the channel to name an asset, reads and Base64-decodes it, parses JSON, derives an AES key from
 * one field plus the channel, and decrypts the other field. buildPathForMode picks mBaseUri by
 * mode, then delegates to buildPath.
 */
package app.assets.core.util.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import app.assets.config.AesCodec;
import app.assets.config.Base64Helper;
import app.assets.config.DeviceUtils;
import app.common.core.util.strings.StringDecoder;
import app.hook.SignUtil;
import com.vivo.secboxsdk.strings.StringDecryptor;

/*
URI路径构建管理器
根据当前渠道从assets中的配置文件解析出baseUri，再拼接出完整路径
*/
public class AssetConfigManager {
    public static Context context;
    /*
    mBaseUri为默认的baseUri
    mCacheBaseUri为缓存的baseUri，初始为空字符串，不为空时直接使用
    */
    public static String mBaseUri = StringDecoder.decode(new byte[]{}, 0);
    /**
     * Nothing in this class assigns it, so while it stays empty every buildPath call rereads and
     * decrypts the asset file.
     */
    public static String mCacheBaseUri = "";

    static {
        StringDecoder.decode(new byte[]{}, 231);
        StringDecryptor.decode(new byte[]{}, 23);
        StringDecoder.decode(new byte[]{}, 222);
    }

    /**
     * Tries one meta-data key, then a key built from xorDecode output plus a suffix, and falls
     * back to a fixed default when both lookups return empty.
     */
    public static String getChannel(){
        String channel = DeviceUtils.getMetaData(context, StringDecryptor.decode(new byte[]{}, 100));
        if(TextUtils.isEmpty(channel)){
            byte[] prefixBytes = {};
            xorDecode(prefixBytes, 112);
            String prefix = new String(prefixBytes);
            channel = DeviceUtils.getMetaData(context, prefix + StringDecryptor.decode(new byte[]{}, 190));
        }
        if(TextUtils.isEmpty(channel)){
            channel = StringDecoder.decode(new byte[]{}, 1);
        }
        return channel;
    }

    public static boolean assetExists(String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] fileNames = assetManager.list("");
            for (int i = 0; i < fileNames.length; i++) {
                // Only the top level of the assets directory is listed, and the trimmed name must
                // match an entry exactly.
                if (fileNames[i].equals(fileName.trim())) { // 比对数组中每一个元素
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }catch(Exception e) {
            return false;
        }
        return false;
    }
    // 构造完整的URL
    public static String buildPath(Context ct, String uri, String url) {
        context = ct;
        String configBaseUri = "";
        if (TextUtils.isEmpty(uri)) {
            Log.d(StringDecryptor.decode(new byte[]{}, 184),
                    StringDecoder.decode(new byte[]{}, 244));
            return "";
        }
        /*
        如果mCacheBaseUri不为空，那么直接使用其值作为mBaseUri。
        否则，从assets中的配置文件解析baseUri。
        */
        if (!TextUtils.isEmpty(mCacheBaseUri)){
            mBaseUri = mCacheBaseUri;
        }else{
            // configBaseUri stays empty when the cache is used, so the branch below then falls
            // back to mBaseUri.
            configBaseUri = fetchConfig();  // 读文件，失败返回空字符串
        }
        Log.d(StringDecoder.decode(new byte[]{}, 5),
                        StringDecoder.decode(new byte[]{}, 139)+ configBaseUri);
        // An empty url is left empty; a non-empty one gains the prefix unless it already starts
        // with the given marker.
        if (!TextUtils.isEmpty(url) && !url.startsWith(StringDecoder.decode(new byte[]{}, 131))) {
            url = StringDecryptor.decode(new byte[]{}, 126) + url;
        }
        if (!uri.endsWith(StringDecoder.decode(new byte[]{}, 60))) {
            uri += StringDecryptor.decode(new byte[]{}, 96);
        }
        // 未从配置中解析出baseUri，使用mBaseUri
        if (TextUtils.isEmpty(configBaseUri)) {
            url = StringDecryptor.decode(new byte[]{}, 36) + uri + mBaseUri + url;
        } else {
            // baseUri以特定后缀结尾时，去掉url的首字符
            if (configBaseUri.endsWith(StringDecoder.decode(new byte[]{}, 249))) {
                // Math.min keeps substring valid for an empty url: "" stays "", while "xab"
                // becomes "ab".
                url = StringDecryptor.decode(new byte[]{}, 13) + uri + configBaseUri + url.substring(Math.min(1, url.length()), url.length());
            } else {
                url = StringDecryptor.decode(new byte[]{}, 30) + uri + configBaseUri + url;
            }
        }
        Log.d(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 185) + url);
        return url;
    }

    public static String buildPathForMode(Context ct, boolean isVerify, String itemName, String itemUri) {
        if (isVerify) {
            mBaseUri = StringDecryptor.decode(new byte[]{}, 130);
        } else {
            mBaseUri = StringDecryptor.decode(new byte[]{}, 164);
        }
        return buildPath(ct, itemName, itemUri);
    }

    // 获得异或解之后的二进制数组
    public static byte[] xorDecode(byte[] array, Integer seed) {
        for(int index = array.length - 1; index > 0; index--) {
            array[index] = (byte) (array[index] ^ array[index - 1]);
        }
        array[0] = (byte) (array[0] ^ seed.byteValue());
        return array;
    }

    public static String readAssetFileForRealName(String fileName){
        String fileContent = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            // The stream's available() count sets the buffer size; any exception leaves
            // fileContent as "", which fetchConfig then sees after Base64 decoding.
            byte[] buffer = new byte[is.available()]; // 获取文件的字节数
            is.read(buffer); // 将文件中的数据到读取到buffer中
            fileContent = new String(buffer, StringDecoder.decode(new byte[]{}, 220));
            is.close(); // 关闭文件流
        } catch (Exception e) {
            e.printStackTrace(); // 捕获异常
        }
        return fileContent;
    }

    // 确定baseUri
    public static String fetchConfig(){
        String uriJsonStr;

        // The asset name is the hex digest of the channel plus a constant suffix, so each channel
        // maps to its own asset file.
        String md5ChannelNum = SignUtil.digestHex(getChannel() + StringDecoder.decode(new byte[]{}, 170));
        Log.d(StringDecryptor.decode(new byte[]{}, 248), StringDecryptor.decode(new byte[]{}, 180) + getChannel());
        Log.d(StringDecryptor.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 87) + md5ChannelNum);

        if(!assetExists(md5ChannelNum)){
            Log.d(StringDecoder.decode(new byte[]{}, 188),
                            StringDecoder.decode(new byte[]{}, 242));
            return  "";
        }
        Log.d(StringDecryptor.decode(new byte[]{}, 221),
                        StringDecryptor.decode(new byte[]{}, 87));

        uriJsonStr = readAssetFileForRealName(md5ChannelNum);
        uriJsonStr = Base64Helper.decodeString(uriJsonStr);
        if(TextUtils.isEmpty(uriJsonStr)){
            Log.d(StringDecryptor.decode(new byte[]{}, 171),
                            StringDecryptor.decode(new byte[]{}, 198));
            return "";
        }


        /* 解析Json数据 */
        try {
            /* 转化为Json对象 */
            JSONObject jsonObject = new JSONObject(uriJsonStr);
            /* 获取相关字段的值 */
            String front = jsonObject.optString(StringDecryptor.decode(new byte[]{}, 178), "");
            String last = jsonObject.optString(StringDecryptor.decode(new byte[]{}, 228), "");
            // The key depends on both the file's front field and the channel, so the same file
            // decrypts differently per channel; any JSON or decryption exception returns "",
            // making buildPath fall back to mBaseUri.
            String salt = front + StringDecoder.decode(new byte[]{}, 65) + getChannel();
            String key = SignUtil.digestHex(salt);
            return AesCodec.decryptString(last, key);
        } catch (Exception e) {
            Log.d(StringDecoder.decode(new byte[]{}, 25),StringDecoder.decode(new byte[]{}, 101));
            e.printStackTrace();
            return "";   // 返回空字符串
        }
    }
}
