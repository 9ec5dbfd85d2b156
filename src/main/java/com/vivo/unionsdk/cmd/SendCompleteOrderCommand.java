/*
 * Command under key 10023 carrying the transaction numbers as one string under transNos.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {
    public static final int KEY = 10023;

    public SendCompleteOrderCommand() {
        super(KEY);
    }

    public void setParams(String transNos) {
        addParam("transNos", transNos);
    }
}
