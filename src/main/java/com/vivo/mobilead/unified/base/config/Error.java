/*
 * Holds the SDK's numeric error codes and message constants, and converts codes between sources.
 * Both vivoServerMsgConvert overloads map a server code to text through a static SparseArray that
 * is filled on first use. Each CodeConvert method builds a new code by putting a decoded prefix
 * before the decimal digits of the incoming code and parsing the result, falling back to the
 * unchanged code when parsing fails. The prefix constants are computed once, when the class is
 * initialised.
 */
package com.vivo.mobilead.unified.base.config;

import android.text.TextUtils;
import android.util.SparseArray;

import obfuscated.strings.runtime.cipher.decoder.StringDecoder;
import obfuscated.strings.runtime.cipher.decoder.StringDecoder2;

public class Error {
    /**
     * Server code to message table; empty until the first vivoServerMsgConvert call runs
     * initServerMsg, after which it holds the nine entries that method puts.
     */
    private static SparseArray<String> serverMsg = new SparseArray<>();

    // 前缀
    public static final String VIVO_PRE            = StringDecoder2.client(new byte[]{}, 46);
    public static final String TT_PRE              = StringDecoder2.client(new byte[]{}, 135);
    public static final String GDT_PRE             = StringDecoder.decode(new byte[]{}, 0);
    public static final String KS_PRE              = StringDecoder2.client(new byte[]{}, 199);
    public static final String VIVO_SERVER_PRE     = StringDecoder2.client(new byte[]{}, 140);
    public static final String VIVO_CLIENT_PRE     = StringDecoder2.client(new byte[]{}, 44);
    public static final String VIVO_CLIENT_AD_PRE  = StringDecoder2.client(new byte[]{}, 181);
    public static final String VIVO_CLIENT_VIDEO_PRE = StringDecoder2.client(new byte[]{}, 78);

    /**
     * Client-side ad error codes: 40211 to 40219 are five-digit base values, and the six-digit
     * values are listed out of order but currently fill 402110 through 402140 with no gaps or
     * repeats, so check the whole list before adding one.
     */
    public interface ClientAdErrorCode {
        int INIT_ERROR                = 40211;     // 初始化错误
        int INIT_FAILED               = 402131;
        int INIT_SUCCESS              = 402132;
        int INIT_TIMEOUT              = 402133;
        int CONFIG_ERROR              = 40212;     // sdk配置错误
        int REQUEST_TIMEOUT           = 40213;     // 请求超时
        int MATERIAL_DOWNLOAD_ERROR   = 40214;     // 素材下载错误
        int MATERIAL_REQUEST_TIMEOUT  = 402110;
        int UNKNOWN_ERROR             = 40215;     // 未知错误,缺省错误
        int NET_ERROR                 = 40216;     // 网络错误
        int FETCH_AD_FREQUENT         = 40217;     // 请求频繁
        int NO_AD                     = 40218;     // 无广告数据
        int NO_MATERIAL               = 40219;     // 广告素材错误
        int WEBVIEW_SSL_ERROR         = 402139;    // webview ssl 错误

        int SDK_NOT_INIT              = 402111;    // sdk 未初始化
        int GDT_AD_EXPIRE             = 402113;    // 广点通广告过期
        int GDT_NO_AD                 = 402116;    // 广点通广告无广告
        int TT_NO_AD                  = 402114;    // 头条广告无广告
        int TT_NO_INIT                = 402118;    // 头条广告未初始化
        int TT_TIMEOUT                = 402117;    // 广告获取超时
        int TT_VIDEO_ERROR            = 402119;
        int DATA_PARSE_ERROR          = 402120;    // 广告数据解析异常
        int DATA_PARSE_EXCEPTION      = 402121;    // 广告数据解析异常
        int NO_LOGO                   = 402122;    // 没有可显示的logo
        int NO_DATA                   = 402123;    // 无广告数据返回
        int HOT_SPLASH_ERROR          = 402124;    // 广告热启动异常
        int ICON_FREQUENCY            = 402125;    // 广告Icon频繁
        int RENDER_ERROR              = 402126;    // 渲染失败
        int CIPER_ERROR               = 402127;    // 加解密异常
        int UNION_VIDEO_ERROR         = 402128;    // 聚合广告关联视频广告异常
        int VIVO_VIDEO_ERROR          = 402129;    // 聚合广告无关联视频广告
        int KS_NO_AD                  = 402130;    // kuaishou广告无广告
        int SHOW_AD_TIMEOUT           = 402134;    // 广告展示超时
        int VIVO_AD_UNABLE            = 402137;    // 当前vivo广告不可用
        int REWARD_SHOW_ERROR         = 402140;    // 激励视频广告展示错误
        int BIDDING_PRICE_INVALID     = 402136;    // 竞价无效
        int APP_STATUS_ERROR          = 402112;
        int KS_VIDEO_ERROR            = 402138;    // 快手广告播放异常
        int INTERACTIVE_LOAD_ERROR    = 402135;    // 交互广告加载错误
        int GATHER_TIMEOUT            = 402115;    // 请求聚合超时
    }

    public interface ClientAdErrorMsg {
        String INIT_ERROR                = null;
        String INIT_FAILED               = null;
        String INIT_SUCCESS              = null;
        String INIT_TIMEOUT              = null;
        String CONFIG_ERROR              = null;
        String REQUEST_TIMEOUT           = null;
        String MATERIAL_DOWNLOAD_ERROR   = null;
        String MATERIAL_REQUEST_TIMEOUT  = null;
        String UNKNOWN_ERROR             = null;
        String NET_ERROR                 = null;
        String FETCH_AD_FREQUENT         = null;
        String NO_AD                     = null;
        String NO_MATERIAL               = null;
        String GDT_AD_EXPIRE             = null;
        String TT_NO_AD                  = null;
        String TT_NO_INIT                = null;
        String TT_TIMEOUT                = null;
        String TT_VIDEO_ERROR            = null;
        String GDT_NO_AD                 = null;
        String DATA_PASE_ERROR           = null;
        String DATA_PARSE_EXCEPTION      = null;
        String NO_LOGO                   = null;
        String NO_DATA                   = null;
        String HOT_SPLASH_ERROR          = null;
        String ICON_FREQUENCY            = null;
        String RENDER_ERROR              = null;
        String CIPER_ERROR               = null;
        String VIVO_AD_UNABLE            = null;
        String WEBVIEW_SSL_ERROR         = null;
        String UNION_VIDEO_ERROR         = null;
        String VIVO_VIDEO_ERROR          = null;
        String REWARD_SHOW_ERROR         = null;
        String KS_NO_AD                  = null;
        String SDK_NOT_INIT              = null;
        String SHOW_AD_TIMEOUT           = null;
        String BIDDING_PRICE_INVALID     = null;
        String APP_STATUS_ERROR          = null;
        String KS_VIDEO_ERROR            = null;
        String INTERACTIVE_LOAD_ERROR    = null;
        String GATHER_TIMEOUT            = null;
        String VIDEO_PLAY_STUCK_ERROR    = null;
    }

    /**
     * Raw server codes; initServerMsg gives messages only to the first nine, so CODE_20240401
     * always takes the fallback text in vivoServerMsgConvert.
     */
    public interface ServerErrorCode {
        int CODE_2       = 2;
        int CODE_4       = 4;
        int CODE_5       = 5;
        int CODE_20001   = 20001;
        int CODE_20002   = 20002;
        int CODE_20003   = 20003;
        int CODE_20005   = 20005;
        int CODE_20006   = 20006;
        int CODE_20007   = 20007;
        int CODE_20240401 = 20240401;
    }

    public interface ServerErrorMsg {
        String CODE_2       = null;
        String CODE_4       = null;
        String CODE_5       = null;
        String CODE_20001   = null;
        String CODE_20002   = null;
        String CODE_20003   = null;
        String CODE_20005   = null;
        String CODE_20006   = null;
        String CODE_20007   = null;
    }

    /**
     * Video playback codes sit in their own 4022x range, apart from the 4021x ad codes.
     */
    public interface ClientVideoErrorCode {
        int PLAY_ERROR  = 40221;
    }

    public interface ClientVideoErrorMsg {
        String PLAY_ERROR  = null;
    }

    /**
     * Looks up a server code's text, filling the table on the first call; an unknown code, for
     * which SparseArray.get returns null, and an empty stored message both yield a fixed decoded
     * fallback message instead.
     */
    public static String vivoServerMsgConvert(int error) {
        // An empty table means initServerMsg has not run yet; the same check would also refill it
        // if the table were ever emptied.
        if (serverMsg.size() == 0) {
            initServerMsg();
        }

        String msg = serverMsg.get(error);
        if (TextUtils.isEmpty(msg)) {
            msg = StringDecoder2.client(new byte[]{}, 218);
        }
        return msg;
    }

    /**
     * Same lookup as the one-argument overload, but the caller picks the fallback; defaultMsg is
     * returned as given, so a null or empty default comes back null or empty.
     */
    public static String vivoServerMsgConvert(int error, String defaultMsg) {
        if (serverMsg.size() == 0) {
            initServerMsg();
        }

        String msg = serverMsg.get(error);
        if (TextUtils.isEmpty(msg)) {
            msg = defaultMsg;
        }
        return msg;
    }

    /**
     * Puts one message per listed server code; calling it again overwrites the same nine keys
     * rather than adding entries.
     */
    private static void initServerMsg() {
        serverMsg.put(ServerErrorCode.CODE_2, StringDecoder2.client(new byte[]{}, 59));
        serverMsg.put(ServerErrorCode.CODE_4, StringDecoder.decode(new byte[]{}, 117));
        serverMsg.put(ServerErrorCode.CODE_5, StringDecoder2.client(new byte[]{}, 109));
        serverMsg.put(ServerErrorCode.CODE_20001, StringDecoder2.client(new byte[]{}, 189));
        serverMsg.put(ServerErrorCode.CODE_20002, StringDecoder2.client(new byte[]{}, 41));
        serverMsg.put(ServerErrorCode.CODE_20003, StringDecoder2.client(new byte[]{}, 197));
        serverMsg.put(ServerErrorCode.CODE_20005, StringDecoder2.client(new byte[]{}, 138));
        serverMsg.put(ServerErrorCode.CODE_20006, StringDecoder2.client(new byte[]{}, 23));
        serverMsg.put(ServerErrorCode.CODE_20007, StringDecoder.decode(new byte[]{}, 151));
    }

    /**
     * Builds the converted code as text, prefix first and then the decimal digits of error, and
     * parses it. For example, error 5 yields the prefix digits followed by 5, while error -1 puts
     * its minus sign after a non-empty prefix, fails to parse and comes back as -1. A result above
     * Integer.MAX_VALUE also fails and returns the input unchanged.
     */
    public static int ttCodeConvert(int error) {
        try {
            return Integer.valueOf(StringDecoder2.client(new byte[]{}, 60) + error);
        } catch (Exception e) {
        }
        // Reached only when parsing threw for a non-numeric or overflowing string; the exception
        // is dropped without any log entry.
        return error;
    }

    /**
     * Same prefix-and-parse scheme as ttCodeConvert with its own prefix, including the unchanged
     * return when parsing fails.
     */
    public static int gdtCodeConvert(int error) {
        try {
            return Integer.valueOf(StringDecoder2.client(new byte[]{}, 51) + error);
        } catch (Exception e) {
        }
        return error;
    }

    /**
     * Same prefix-and-parse scheme as ttCodeConvert, here for video error codes, returning the
     * input unchanged on failure.
     */
    public static int vivoVideoCodeConvert(int error) {
        try {
            return Integer.valueOf(
                    StringDecoder.decode(new byte[]{}, 139) + error);
        } catch (Exception e) {
        }
        return error;
    }

    /**
     * Same prefix-and-parse scheme as ttCodeConvert, here for server codes, returning the input
     * unchanged on failure.
     */
    public static int vivoServerCodeConvert(int error) {
        try {
            return Integer.valueOf(StringDecoder.decode(new byte[]{}, 209) + error);
        } catch (Exception e) {
        }
        return error;
    }

    /**
     * Same prefix-and-parse scheme as ttCodeConvert with its own prefix, returning the input
     * unchanged when parsing fails.
     */
    public static int kwaiCodeConvert(int error) {
        try {
            return Integer.valueOf(StringDecoder2.client(new byte[]{}, 119) + error);
        } catch (Exception e) {
        }
        return error;
    }


}
