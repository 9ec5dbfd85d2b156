/*
 * Checks that a server certificate matches the host being contacted, as a javax.net.ssl
 * HostnameVerifier. verify takes the first peer certificate and routes to an IP check when the
 * address matches IP_ADDRESS_PATTERN, otherwise to a DNS-name check. Both read only subject
 * alternative names of the matching type, never the subject common name, and fail when none match.
 * DNS names may match a pattern with one leading wildcard covering exactly one label; strictMode
 * also demands at least two labels after the wildcard.
 */
package com.vivo.unionsdk.ssl;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import stringguard.runtime.core.decode.impl.StringDecoder;
import stringguard.runtime.core.decode.impl.StringDecoder2;

public final class CertHostnameVerifier implements HostnameVerifier {
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, 112));
    /**
     * When true, a wildcard pattern needs a dot after its first label: *.com is refused while
     * *.example.com is allowed.
     */
    private final boolean strictMode;

    public CertHostnameVerifier(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public static boolean isIpAddress(String address) {
        return IP_ADDRESS_PATTERN.matcher(address).matches();
    }

    /**
     * Addresses are compared as text, ignoring case, against each iPAddress entry, with no
     * normalization of how the address is written.
     */
    private boolean verifyIpAddress(String address, X509Certificate certificate) {
        // subject alternative name type 7 is iPAddress
        List<String> ipAltIt = getSubjectAltNames(certificate, 7);
        int size = ipAltIt.size();
        for (int i = 0; i < size; i++) {
            if (address.equalsIgnoreCase(ipAltIt.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyCertificate(String address, X509Certificate certificate) {
        if (isIpAddress(address)) {
            return verifyIpAddress(address, certificate);
        }
        return verifyHostname(address, certificate);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String address, SSLSession session) {
        try {
            // Index 0 is the peer's own certificate; a session without a verified peer throws
            // SSLException, which counts as a mismatch.
            X509Certificate certificates = (X509Certificate) session.getPeerCertificates()[0];
            return verifyCertificate(address, certificates);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Hosts with spaces, control or non-ASCII characters are refused before any comparison; the
     * host is lowercased once here, each pattern inside matchHostname.
     */
    private boolean verifyHostname(String hostname, X509Certificate certificate) {
        if (!isValidHost(hostname)) {
            return false;
        }
        String hostnameVal = hostname.toLowerCase(Locale.US);
        // subject alternative name type 2 is dNSName
        List<String> listAltNameDns = getSubjectAltNames(certificate, 2);
        int size = listAltNameDns.size();
        for (int i = 0; i < size; i++) {
            if (matchHostname(hostnameVal, listAltNameDns.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is a list of an Integer type and a value, which is a String for the dNSName and
     * iPAddress types requested here. Short, null or other-typed entries are skipped; a
     * certificate without the extension, or one that fails to parse, yields an empty list, so the
     * caller rejects it.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> subjectAlternativeValList = new ArrayList<>();
        try {
            Collection<List<?>> collection = certificate.getSubjectAlternativeNames();
            if (collection == null) {
                return Collections.emptyList();
            }
            for (List<?> item : collection) {
                if (item != null && item.size() >= 2) {
                    Integer itemType = (Integer) item.get(0);
                    if (itemType != null && itemType == type) {
                        String subjectAlternativeVal = (String) item.get(1);
                        if (subjectAlternativeVal != null) {
                            subjectAlternativeValList.add(subjectAlternativeVal);
                        }
                    }
                }
            }
            return subjectAlternativeValList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchHostname(String hostname, String pattern) {
        // Empty names and names with the decoded leading or trailing forms are rejected before any
        // further step.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(StringDecoder2.client(new byte[]{-22}, 196)) || hostname.endsWith(StringDecoder2.client(new byte[]{}, 80)) || pattern == null || pattern.length() == 0 || pattern.startsWith(StringDecoder2.client(new byte[]{117}, 91)) || pattern.endsWith(StringDecoder2.client(new byte[]{1, 47}, 47))) {
            return false;
        }
        // A dot is appended to each name lacking the decoded ending, so the slice and index steps
        // below can treat the last character as that dot.
        if (!hostname.endsWith(StringDecoder.decode(new byte[]{}, 127))) {
            hostname = hostname + ".";
        }
        if (!pattern.endsWith(StringDecoder.decode(new byte[]{}, 214))) {
            pattern = pattern + ".";
        }
        if (!isValidHost(pattern)) {
            return false;
        }
        String patternVal = pattern.toLowerCase(Locale.US);
        // Without the decoded wildcard marker the match is exact, against the lowercased pattern.
        if (!patternVal.contains(StringDecoder2.client(new byte[]{-76}, 158))) {
            return hostname.equals(patternVal);
        }
        // wildcard only allowed as the leading character
        if (!patternVal.startsWith(StringDecoder.decode(new byte[]{}, 113)) || patternVal.indexOf(42, 1) != -1) {
            return false;
        }
        // The wildcard must cover at least one character, so the host can be no shorter than the
        // pattern.
        if (hostname.length() < patternVal.length()) {
            return false;
        }
        if (StringDecoder.decode(new byte[]{}, 123).equals(patternVal)) {
            return false;
        }
        // 46 is '.'; the slice drops the leading two characters and the trailing dot, so
        // *.example.com. gives example.com and passes, while *.com. gives com and is refused.
        if (this.strictMode && patternVal.substring(2, patternVal.length() - 1).indexOf(46) < 0) {
            return false;
        }
        // The pattern minus its asterisk, e.g. .example.com. for *.example.com.
        String suffix = patternVal.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        // the wildcard must not span more than one label
        int suffixStartIndexInHostname = hostname.length() - suffix.length();
        // Accepts only when no dot lies before the suffix start: in a.example.com. the suffix
        // starts at 1 with nothing dotted before it, a match; in a.b.example.com. it starts at 3
        // with a dot at 1, a mismatch.
        if (suffixStartIndexInHostname <= 0 || hostname.lastIndexOf(46, suffixStartIndexInHostname - 1) == -1) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only printable ASCII other than space; an empty string passes and null fails.
     */
    public static boolean isValidHost(String hostname) {
        if (hostname == null) {
            return false;
        }
        for (char c : hostname.toCharArray()) {
            if (c <= ' ' || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }
}
