package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.SafetyTask;

import com.vivo.secboxsdk.strings.u8975u8070u77d8u8070u8975_2;
import com.vivo.secboxsdk.strings.u8975u8975u6b1au8975u6b1a_2;

public class LoginTask extends SafetyTask {
    public final LoginStep step;

    public LoginTask(LoginStep step) {
        this.step = step;
    }

    @Override // com.vivo.unionsdk.utils.SafetyTask
    public void doTask() {
        AccountManager.getInstance().jumpToWebPage(this.step.holder.activity,
                u8975u8070u77d8u8070u8975_2.襵聰矘聰襵(new byte[]{}, 13), 0);
        ReportUtils.reportEvent(this.step.holder.activity,
                u8975u8975u6b1au8975u6b1a_2.襵聰矘聰襵(new byte[]{}, 234));
    }
}
