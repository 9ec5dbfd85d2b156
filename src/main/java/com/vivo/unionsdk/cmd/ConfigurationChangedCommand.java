/*
 * Command under key 10011 that carries no params of its own.
 */
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {
    public static final int KEY = 10011;

    public ConfigurationChangedCommand() {
        super(KEY);
    }
}
