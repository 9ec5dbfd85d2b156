/*
 * Command under key 10008 whose params are the role info's own map, handed whole to setParams.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {
    public static final int KEY = 10008;

    public RoleInfoReportCommand() {
        super(KEY);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        setParams(roleInfo.toMapParams());
    }
}
