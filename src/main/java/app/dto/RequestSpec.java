/*
 * Describes one request by priority, url, cacheability, tag and name, assembled through a chained
 * builder whose build copies every field into a new spec. Priority defaults to -1 and cacheable to
 * false in both classes, so a spec built without those setters keeps those values. After build
 * only tag and name have setters on the spec.
 */
package app.dto;

import app.common.util.text.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class RequestSpec {
    public int priority = -1;
    public boolean cacheable = false;
    public String url;
    public String tag;
    public String name;

    /**
     * Copies all five builder fields through its static readers; because each is read once here,
     * later edits to the builder leave this spec unchanged.
     */
    public RequestSpec(RequestSpecBuilder builder) {
        priority = RequestSpecBuilder.readPriority(builder);
        url = RequestSpecBuilder.readUrl(builder);
        cacheable = RequestSpecBuilder.readCacheable(builder);
        tag = RequestSpecBuilder.readTag(builder);
        name = RequestSpecBuilder.readName(builder);
    }

    public static class RequestSpecBuilder {
        public String tag;
        /**
         * The builder has no setName, so name reaches a built spec only when this public field is
         * assigned before build; otherwise it starts null and can be set later with setName.
         */
        public String name;
        public String url;
        public int priority = -1;
        public boolean cacheable = false;

        public static String readName(RequestSpecBuilder builder) {
            return builder.name;
        }

        public static boolean readCacheable(RequestSpecBuilder builder) {
            return builder.cacheable;
        }

        public static String readTag(RequestSpecBuilder builder) {
            return builder.tag;
        }

        public static int readPriority(RequestSpecBuilder builder) {
            return builder.priority;
        }

        public static String readUrl(RequestSpecBuilder builder) {
            return builder.url;
        }

        public RequestSpecBuilder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public RequestSpecBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public RequestSpec build() {
            return new RequestSpec(this);
        }

        public RequestSpecBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public RequestSpecBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Priority and cacheable are appended without quotes while url, tag and name are quoted, and a
     * null url, tag or name prints as null.
     */
    @Override
    public String toString() {
        // Field labels are decoded at runtime
        return StringDecoder.decode(new byte[]{}, 149) + priority +
               StringDecryptor.decode(new byte[]{}, 113) + url + "'" +
               StringDecryptor.decode(new byte[]{}, 3) + cacheable +
               StringDecoder.decode(new byte[]{}, 150) + tag + "'" +
               StringDecryptor.decode(new byte[]{}, 121) + name + "'}";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }
}
