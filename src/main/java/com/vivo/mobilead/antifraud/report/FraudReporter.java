/*
 * Builds error reports for the anti-fraud SDK and returns them as a JSON string. A singleton,
 * created on first use through a holder class, copies the global option when it is constructed.
 * buildErrorJson fills a ReportInfo with decoded SDK constants, the OS release, the device model,
 * the app id and key when an option exists, the identifiers from DeviceIdManager and a capped
 * stack trace. That entity is serialized with Codec.toJson and encoded with Codec.encode, then
 * placed with other fields into a JSON body. Because the option is read only once,
 * VivoAntiFraud.option must be set before the first getInstance call, or no report from this
 * instance will carry the app id or key.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.util.Codec;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import encrypted.encrypted.encrypted.strings.strings.StringDecoder;
import encrypted.encrypted.encrypted.strings.strings.StringDecoder2;

public final class FraudReporter {
    /**
     * The static option is copied once here, so later changes to VivoAntiFraud.option are not seen
     * by this instance.
     */
    private FraudReporter() {
        this.option = VivoAntiFraud.option;
    }

    public static FraudReporter getInstance() {
        return FraudReporterHolder.getInstance();
    }

    private VivoAntiFraud.VivoOption option;

    public static final class FraudReporterHolder {
        /**
         * The JVM runs holder-class initialization once, under its class-initialization lock, so
         * concurrent first calls to getInstance all receive the same instance.
         */
        private static final FraudReporter instance = new FraudReporter();

        public static FraudReporter getInstance() {
            return instance;
        }

        private FraudReporterHolder() {
        }
    }

    /**
     * 工具方法，创建上报消息实体<br>
     * @return 上报消息实体
     */
    private ReportInfo buildReport() {
        // Fills the same descriptive fields as buildErrorJson, but with its own decoded constants
        // and no stack trace.
        ReportInfo ri = new ReportInfo();
        ri.setSdkName(StringDecoder.decode(new byte[]{}, 23));
        ri.setSdkVersion(StringDecoder.decode(new byte[]{}, 47));
        ri.setPlatform(StringDecoder.decode(new byte[]{}, 7));
        ri.setOsVersion(Build.VERSION.RELEASE);
        ri.setModel(Build.MODEL);
        if (option != null) {
            ri.setAppId(option.getAppId());
            ri.setAppKey(option.getAppKey());
        }
        ri.setPackageId(DeviceIdManager.getInstance().getPackageId());
        ri.setExternalId(DeviceIdManager.getInstance().getExternalId());
        ri.setAvailableId(DeviceIdManager.getInstance().getAvailableId());

        return ri;
    }

    /**
     * A null throwable or any exception while formatting yields an empty string, so callers never
     * have to handle a failure here.
     */
    private static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        try {
            Throwable cause;
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // Prints each throwable in the getCause chain in turn, ending when a throwable has no
            // cause.
            do {
                throwable.printStackTrace(printWriter);
                cause = throwable.getCause();
                throwable = cause;
            } while (cause != null);
            printWriter.close();
            String stacktraceString = writer.toString();
            // The trace is capped at 4096 characters; a 6000-character trace keeps only its first
            // 4096.
            if (stacktraceString.length() > 4096){
                stacktraceString = stacktraceString.substring(0, 4096);
            }
            return stacktraceString;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 工具方法，拼接join的内容<br>
     * @return join的内容
     */
    public final String buildErrorJson(Throwable throwable) {
        // Any failure, including one from JSON building or encoding, returns t.toString() instead
        // of a report, so callers get a string in every case.
        try {
            ReportInfo errorReport = new ReportInfo();
            errorReport.setSdkName(StringDecoder.decode(new byte[]{}, 168));
            errorReport.setSdkVersion(StringDecoder2.decode(new byte[]{}, 172));
            errorReport.setPlatform(StringDecoder.decode(new byte[]{}, 174));
            errorReport.setOsVersion(Build.VERSION.RELEASE);
            errorReport.setModel(Build.MODEL);
            if (option != null) {
                errorReport.setAppId(option.getAppId());
                errorReport.setAppKey(option.getAppKey());
            }
            errorReport.setPackageId(DeviceIdManager.getInstance().getPackageId());
            errorReport.setExternalId(DeviceIdManager.getInstance().getExternalId());
            errorReport.setAvailableId(DeviceIdManager.getInstance().getAvailableId());
            // The stack trace is set before serialization so that it ends up inside the encoded
            // value.
            errorReport.setStackTrace(getStackTrace(throwable));

            String json = Codec.toJson(errorReport).toString();
            // getBytes uses the platform default charset, and Codec turns the resulting bytes into
            // the string stored in the body.
            String encrypted = Codec.encode(json.getBytes());

            JSONObject body = new JSONObject();
            // Body keys and one value come from decoder lookups by index; only the order of the
            // put calls decides which value a repeated key keeps.
            body.put(StringDecoder.decode(new byte[]{}, 62), errorReport.getPayload());
            body.put(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 202));
            if (option != null)
                body.put(StringDecoder2.decode(new byte[]{}, 187), option.getAppKey());
            body.put(StringDecoder2.decode(new byte[]{}, 187), 1);
            body.put(StringDecoder.decode(new byte[]{}, 3), encrypted);
            body.put(StringDecoder2.decode(new byte[]{}, 190), "");
            body.put(StringDecoder2.decode(new byte[]{}, 44), "");

            return body.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }
}
