/*
 * Command under key 10005 carrying an open id, access token, type and icon url, each added as
 * given.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public static final int KEY = 10005;

    public RegisterLoginCommand() {
        super(KEY);
    }

    public void setCommandParams(String openId, String accessToken, String type, String iconUrl) {
        addParam("openId", openId);
        addParam("accessToken", accessToken);
        addParam("type", type);
        addParam("iconUrl", iconUrl);
    }
}
