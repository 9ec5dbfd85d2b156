/*
 * Command under key 10014 that carries no params of its own.
 */
package com.vivo.unionsdk.cmd;

public class RegisterSecretaryCommand extends BaseCommand {
    public static final int KEY = 10014;

    public RegisterSecretaryCommand() {
        super(KEY);
    }
}
