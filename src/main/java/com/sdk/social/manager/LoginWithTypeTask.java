/*
 * Runnable that SocialManager.login(int, int) posts to the main thread; it finds the agent for
 * agentType and calls its typed login with loginType and a LoginWithTypeCallback, doing nothing if
 * that agent is absent.
 */
package com.sdk.social.manager;

import com.sdk.social.base.SocialPlatformBase;

public class LoginWithTypeTask implements Runnable {
    public final int agentType;
    public final int loginType;

    public LoginWithTypeTask(SocialManager socialManager,int agent, int type) {
        this.agentType = agent;
        this.loginType = type;
    }

    @Override
    public void run() {
        SocialPlatformBase agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.login(loginType,new LoginWithTypeCallback(this));
        }

    }
}
