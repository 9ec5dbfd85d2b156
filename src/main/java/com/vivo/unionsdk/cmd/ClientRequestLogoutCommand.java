/*
 * Command under key 10003 with one param, type, sent as a decimal string, e.g. 2 becomes "2".
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public static final int KEY = 10003;

    public ClientRequestLogoutCommand() {
        super(KEY);
    }

    public void setCommandParams(int type) {
        addParam("type", String.valueOf(type));
    }
}
