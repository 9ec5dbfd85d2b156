/*
 * IdInfo that adds an ouid, fixed at construction, alongside the vaid held by the parent.
 */
package com.vivo.unionsdk.ids;

import com.vivo.unionsdk.open.IdInfo;

// Ids that also carry the ouid.
public class ExtendedIdInfo extends IdInfo {
    private final String ouid;

    public ExtendedIdInfo(String vaid, String ouid) {
        super(vaid);
        this.ouid = ouid;
    }

    public String getOuid() {
        return ouid;
    }
}
