/*
 * Runs a login-time action through the SafetyTask base: it opens a web page in the activity that
 * the given step's holder carries, then reports an event against that same activity, using decoded
 * strings for the page and event.
 */
package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.SafetyTask;

import com.vivo.secboxsdk.strings.StringDecoder3;
import com.vivo.secboxsdk.strings.StringDecoder4;

public class LoginTask extends SafetyTask {
    /**
     * Only the activity behind its holder is used, by both calls in doTask.
     */
    public final LoginStep step;

    public LoginTask(LoginStep step) {
        this.step = step;
    }

    @Override // com.vivo.unionsdk.utils.SafetyTask
    public void doTask() {
        AccountManager.getInstance().jumpToWebPage(this.step.holder.activity,
                StringDecoder3.decode(new byte[]{}, 13), 0);
        ReportUtils.reportEvent(this.step.holder.activity,
                StringDecoder4.decode(new byte[]{}, 234));
    }
}
