/*
 * Abstract base for a social platform integration. Subclasses must supply login, sharing, session
 * state, user-info lookups, permission requests and activity-result handling. Optional features
 * such as invites, mini programs, customer chat and app launch, and the Activity lifecycle hooks,
 * default to empty bodies. Defaults report nothing available: getBaseInfo and getAppid return
 * null, and inviteEnable returns false.
 */
package com.sdk.social.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.core.sdk.init.bootstrap.ContextHolder;
import app.tracker.core.callback.SocialCallback;
import app.tracker.core.callback.SocialResult;

public abstract class SocialPlatformBase {
    public abstract void login(SocialCallback callback);

    /**
     * The typed overload does nothing by default and never invokes the callback, so a caller
     * waiting on it gets no result unless a subclass overrides it.
     */
    public void login(int type, SocialCallback callback){}
    public abstract void    share(HashMap<String, String> baseInfo, SocialCallback callback);

    public abstract boolean isLogined();

    public abstract boolean isSupport();

    public abstract boolean isInited();

    public abstract void    logout();

    public abstract void    updateUserInfo(SocialCallback callback);

    public abstract void    updateUserInfo(SocialCallback callback,int type);

    public abstract SocialResult getLoginResult();

    public abstract SocialResult getUserInfo();

    public abstract int getType();
    public void openApplication(){}
    public void showText(String msg){
        // Uses the context held by ContextHolder rather than an Activity; Toast.show needs a
        // thread with a Looper, normally the main thread.
        Toast.makeText(ContextHolder.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    public void invite(HashMap<String,String> args){}
    /**
     * Default never calls the callback, so a caller relying on it gets no answer unless a subclass
     * overrides it.
     */
    public void invite(HashMap<String,String> args,SocialCallback callback){}

    public HashMap<String,String> getBaseInfo(){
        return null;
    }

    public void setUserInfo(HashMap<String,String> userInfo){}

    public abstract void askPeopleForSomething(int actionId, String[] permission, String title, String content, SocialCallback callback);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onCreate(Activity activity){}

    public void onRestart(Activity activity){}

    public void onPause(Activity activity){}

    public void onStart(Activity activity){}

    public void onResume(Activity activity){}

    public void onStop(Activity activity){}

    public void onDestroy(Activity activity){}

    public void onNewIntent(Activity activity, Intent intent){}

    public void onConfigurationChanged(Activity activity, Configuration newConfig){}

    public void onSaveInstanceState(Activity activity, Bundle outState){}

    public String getAppid(){return null;}

    /**
     * Returns a boxed Boolean; the default false unboxes without trouble, but an override
     * returning null would throw when a caller unboxes it.
     */
    public Boolean inviteEnable(){
        return false;
    }

    /**
     * The default never runs callback, so code that continues only inside it stalls unless a
     * subclass calls it.
     */
    public void init(Context context, Runnable callback){

    }

    /**
     * Default ignores its arguments and never invokes callback.
     */
    public void openWxCustomer(String corpId, String url, final SocialCallback callback){

    }

    public void launchMiniProgram(final String username, final String path){

    }


 }
