/*
 * Command under key 10015 that carries no params of its own.
 */
package com.vivo.unionsdk.cmd;

public class ShowSecretaryCommand extends BaseCommand {
    public static final int KEY = 10015;

    public ShowSecretaryCommand() {
        super(KEY);
    }
}
