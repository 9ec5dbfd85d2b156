/*
 * Pairs a key string with a value string, filled through a chained builder: setKey and setValue
 * return the builder, and build copies both fields into a new pair.
 */
package app.dto;

import app.common.util.text.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class KeyValuePair {
    public String key;
    public String value;

    /**
     * Copies both fields through the builder's static readers at construction, so later changes to
     * the builder do not reach this pair; a null builder throws NullPointerException.
     */
    public KeyValuePair(KeyValueBuilder builder) {
        this.key = KeyValueBuilder.readKey(builder);
        this.value = KeyValueBuilder.readValue(builder);
    }

    @Override
    public String toString() {
        // Field labels are decoded at runtime
        return StringDecoder.decode(new byte[]{}, 243) + key + '\'' +
                StringDecryptor.decode(new byte[]{}, 186) + value + '\'' +
                '}';
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public static class KeyValueBuilder {
        public String key;
        public String value;

        public KeyValueBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        public KeyValueBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public KeyValuePair build() {
            return new KeyValuePair(this);
        }

        /**
         * These static readers let the outer constructor copy the builder's fields; either may be
         * null when its setter was never called.
         */
        public static String readKey(KeyValueBuilder builder) {
            return builder.key;
        }

        public static String readValue(KeyValueBuilder builder) {
            return builder.value;
        }
    }
}
