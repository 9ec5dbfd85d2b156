/*
 * Runnable that SocialManager.login(int) posts to the main thread; it finds the agent for
 * agentType and starts its login with a LoginCallback, doing nothing if none is registered.
 */
package com.sdk.social.manager;

import com.sdk.social.base.SocialPlatformBase;

public class LoginTask implements Runnable {
    public final int agentType;

    public LoginTask(SocialManager socialManager,int agent) {
        this.agentType = agent;
    }

    @Override
    public void run() {
        SocialPlatformBase agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }

    }
}
