/*
 * Runnable posted by SocialManager.updateUserInfo(int, int); it looks up the agent for agentType
 * and, if one is registered, asks it to update user info.
 */
package com.sdk.social.manager;

import com.sdk.social.base.SocialPlatformBase;

public class UpdateUserInfoTask implements  Runnable{
    public final int agentType;
    public final int updateType;

    public UpdateUserInfoTask(SocialManager socialManager,int agent, int updateType) {
        this.agentType = agent;
        this.updateType = updateType;
    }

    @Override
    public void run() {
        SocialPlatformBase agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            // updateType 0 calls the one-argument update with UpdateUserInfoCallback; any other
            // value, for example 2, is passed along with an UpdateUserInfoWithTypeCallback.
            if (updateType == 0)
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            else
                agent.updateUserInfo(new UpdateUserInfoWithTypeCallback(this),updateType);
        }

    }
}
