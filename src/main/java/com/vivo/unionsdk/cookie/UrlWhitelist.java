/*
 * Decides whether a URL may carry these cookies. The URL must be non-empty and start with one of
 * two decoded prefixes, and its host must end with one of two decoded host suffixes. Before
 * java.net.URI parses the URL, characters it rejects are swapped for replacement strings from a
 * static map. Any exception raised during matching is logged and treated as a rejection.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import textguard.runtime.core.codec.util.StringDecoder;
import textguard.runtime.core.codec.util.StringDecoder2;

public final class UrlWhitelist {

    // Replacements for characters that java.net.URI does not accept unescaped
    private static final HashMap<Character, String> escapeMap = new HashMap();

    static {
        // Every '%' is replaced too, including one that already starts an escape sequence.
        // Characters not in the map pass through unchanged.
        escapeMap.put('|', StringDecoder2.decode(new byte[]{}, 87));
        escapeMap.put('>', StringDecoder2.decode(new byte[]{}, 44));
        escapeMap.put('<', StringDecoder2.decode(new byte[]{}, 58));
        escapeMap.put('%', StringDecoder.decode(new byte[]{}, 149));
        escapeMap.put(Character.valueOf('{'), StringDecoder.decode(new byte[]{}, 136));
        escapeMap.put(Character.valueOf('}'), StringDecoder.decode(new byte[]{}, 149));
        escapeMap.put(Character.valueOf('^'), StringDecoder.decode(new byte[]{}, 199));
        escapeMap.put(Character.valueOf('`'), StringDecoder2.decode(new byte[]{}, 167));
        escapeMap.put(Character.valueOf(' '), StringDecoder2.decode(new byte[]{}, 139));
        escapeMap.put(Character.valueOf('"'), StringDecoder2.decode(new byte[]{}, 84));
    }

    // True when the URL's host ends with one of the given host suffixes
    public static boolean matchesHostList(String url, ArrayList<String> allowHosts) throws URISyntaxException {
        // A null url or allowHosts throws NullPointerException. A URL that is still malformed
        // after escaping throws URISyntaxException to the caller.
        if (!url.startsWith(StringDecoder2.decode(new byte[]{}, 21))) {
            return false;
        } else {
            String uriString = escapeUrl(url);
            String host = (new URI(uriString)).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            } else {
                // The host gets a decoded prefix, and each list entry lacking its decoded leading
                // marker gets one too. The suffix test below then compares the two in that
                // prefixed form.
                host = StringDecoder2.decode(new byte[]{}, 151) + host;

                for (String exclude : allowHosts) {
                    if (!exclude.startsWith(StringDecoder2.decode(new byte[]{}, 64))) {
                        exclude = StringDecoder.decode(new byte[]{}, 159) + exclude;
                    }

                    // Returns on the first entry that matches. An entry shorter than two
                    // characters after prefixing never counts.
                    if (host.endsWith(exclude) && exclude.length() >= 2) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    /**
     * Builds a new string one char at a time. Each char found in escapeMap is replaced by its
     * mapped string, so input with no mapped chars comes back identical.
     */
    private static String escapeUrl(String urlStr) {
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < urlStr.length(); ++i) {
            char c = urlStr.charAt(i);
            if (escapeMap.containsKey(c)) {
                sb.append((String)escapeMap.get(c));
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Rejects an empty URL, or one that starts with neither decoded prefix, before any host
     * parsing happens.
     */
    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (!url.startsWith(StringDecoder.decode(new byte[]{}, 225))
                && !url.startsWith(StringDecoder2.decode(new byte[]{}, 1))) {
            return false;
        } else {
            // The allowed host suffixes are rebuilt on every call from two decoded constants.
            ArrayList<String> allowHosts = new ArrayList<>();
            allowHosts.add(StringDecoder.decode(new byte[]{}, 242));
            allowHosts.add(StringDecoder.decode(new byte[]{}, 185));

            // Any exception from matchesHostList, such as URISyntaxException, is logged and the
            // URL is rejected rather than the error being rethrown.
            try {
                return matchesHostList(url, allowHosts);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 81), e);
                return false;
            }
        }
    }
}
