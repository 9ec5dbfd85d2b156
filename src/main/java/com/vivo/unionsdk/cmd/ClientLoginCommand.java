/*
 * Command under key 10002 carrying the login params string and the relogin flag as "true" or
 * "false".
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public static final int KEY = 10002;

    public ClientLoginCommand() {
        super(KEY);
    }

    public void setCommandParams(String loginParams, boolean relogin) {
        addParam("loginParams", loginParams);
        addParam("relogin", String.valueOf(relogin));
    }
}
