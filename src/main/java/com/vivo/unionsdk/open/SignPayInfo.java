/*
 * Carries the agreement number and optional uid of a sign-pay order and turns them into a string
 * map. check passes only when the agreement number is non-empty.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

// A withholding-agreement order for paySign.
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean check() {
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("cpAgreementNo", cpAgreementNo);
        // uid is left out of the map when it is null. cpAgreementNo is always put, even as null.
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }

    @Override
    public String toString() {
        return toMapParams().toString();
    }
}
