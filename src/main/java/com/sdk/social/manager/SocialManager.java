/*
 * Registry and dispatcher for social platform agents, reached through a lazily created single
 * instance. The first activityOnCreate runs init, which reads agent XML entries from the cached
 * configuration, loads each named class and adds an agent to the list only when that agent's init
 * calls back. Init then reads an asset XML to pick the default agent type. Lifecycle hooks are
 * forwarded to every registered agent, and public operations find an agent by its getType value,
 * most of them posting the work to the main thread. A separate path holds wxAppid and delivers it
 * to WxConfigCallback listeners, either at once or when setWxAppid is called.
 */
package com.sdk.social.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.social.base.SocialPlatformBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.assets.config.ConfigReader;
import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.cache.CacheFacade;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.tracker.core.callback.SocialCallback;
import app.tracker.core.callback.WxConfigCallback;
import app.tracker.core.callback.SocialResult;
import app.protect.shield.strings.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * Instance fields hold the per-manager state, but the agent-class list above is static and shared
 * by all instances.
 */
public class SocialManager {

    // Agent class names read from the XML configuration entries
    private static final List<String> xmlAgentClasses = new ArrayList<String>() {
        {
        }
    };

    /**
     * Created on first use by getInstance and then reused.
     */
    private static SocialManager instance = null;
    /**
     * Agents are appended only from each agent's init-complete Runnable in loadAgentClass.
     * getAgent scans this list in order and returns the first type match, so a later agent with a
     * duplicate type is never found.
     */
    private List<SocialPlatformBase> agents = new ArrayList<>();
    /**
     * Set at the start of init, under the instance lock, so loading runs at most once and is not
     * retried if it fails.
     */
    private boolean inited = false;

    /**
     * Stays 0 until init runs. Init sets it to 1 and may change it to 2, 3 or 4 from the asset
     * XML.
     */
    private int defaultAgentType = 0;
    /**
     * Created by the first registerWxConfigCallback call; while it is null,
     * notifyWxConfigCallbacks only logs a warning.
     */
    private CopyOnWriteArrayList<WxConfigCallback> wxConfigCallbacks;
    /**
     * Volatile so that a value written by setWxAppid is seen by registerWxConfigCallback on
     * another thread; a null or empty value counts as not yet known.
     */
    private volatile String wxAppid;

    // Hands the current appid to every waiting callback and removes it
    private void notifyWxConfigCallbacks() {
        // Locks on the class object rather than on this, so it does not serialize with init.
        synchronized (SocialManager.class) {
            // With no waiting listeners nothing is delivered, but the value stays in wxAppid for
            // callbacks registered later.
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger.warn(StringDecryptor.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 253));
                return;
            }
            for (WxConfigCallback wxConfigCallback : wxConfigCallbacks) {
                wxConfigCallback.onResult(wxAppid);
                // Removing inside the loop works because a CopyOnWriteArrayList iterator walks a
                // snapshot, so each callback present at the start is called exactly once and then
                // dropped.
                wxConfigCallbacks.remove(wxConfigCallback);
            }
        }
    }

    /**
     * Rebuilds xmlAgentClasses from the XML strings that ConfigReader returns for the cached
     * config value. Each string is parsed as a whole document, and the text of the first element
     * with one tag name becomes a class name. A null context returns before the clear, so earlier
     * entries are kept.
     */
    private void loadAgentConfig(Context context) {
        Logger.log(StringDecryptor.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 101));
        if (context == null) {
            return;
        }
        // Cleared before refilling so that a repeated call does not add duplicate class names.
        xmlAgentClasses.clear();
        try {
            String config = CacheFacade.getCache().get(StringDecryptor.decode(new byte[]{}, 253));
            Logger.log(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 137) + config);
            List<String> xmls = ConfigReader.readAgents(context, config);
            Logger.log(StringDecoder.decode(new byte[]{}, 176), StringDecryptor.decode(new byte[]{}, 220) + xmls);
            // An empty or null list means no agent classes will be loaded; the finally block still
            // logs.
            if (xmls == null || xmls.size() == 0) {
                return;
            }
            Iterator<String> itr = xmls.iterator();
            while (itr.hasNext()) {
                String xml = itr.next();
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // The try encloses the whole loop, so a parse error in one entry skips all the
                // remaining entries and keeps only the names added so far. getBytes uses the
                // platform default charset.
                Document document = db.parse(new ByteArrayInputStream(xml.getBytes()));
                Element root = document.getDocumentElement();
                if (root != null) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 71), StringDecryptor.decode(new byte[]{}, 47));
                    // Only the first matching element is used; item(0) gives null when the tag is
                    // absent, and the check below skips that entry.
                    Element classNode = (Element) root.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 192)).item(0);
                    if (classNode != null) {
                        xmlAgentClasses.add(classNode.getTextContent());
                        Logger.log(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 26) + classNode.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            Logger.log(StringDecryptor.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 245));
        }

    }

    // Instantiates the named agent class and registers it once its init has finished
    private void loadAgentClass(final String agentClass) {
        Logger.log(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 223) + agentClass);
        if (agentClass == null) {
            return;
        }
        final Class<SocialPlatformBase> cSocial = SocialPlatformBase.class;
        final ClassLoader cl = getClass().getClassLoader();
        try {
            // Loaded through this class's own class loader, so the agent class must be visible to
            // it.
            final Class<?> c = cl.loadClass(agentClass);
            // Classes that are not SocialPlatformBase subtypes are ignored without any log entry.
            if (cSocial.isAssignableFrom(c)) {
                // newInstance needs an accessible no-argument constructor. Any failure in loading
                // or construction lands in the empty catch, and that class is skipped.
                final SocialPlatformBase socialAgentNew = (SocialPlatformBase) c.newInstance();
                Logger.log(StringDecoder.decode(new byte[]{}, 7), StringDecryptor.decode(new byte[]{}, 248));
                // Registration waits for the agent to run this Runnable. Until then getAgent
                // cannot find it, so calls for its type act as if it were missing, and an agent
                // that never calls back is never registered.
                socialAgentNew.init(ContextHolder.getInstance().getContext(), new Runnable() {
                    public void run() {
                        Logger.log(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 225) + agentClass);
                        // Appends through getAgents to the plain ArrayList, on whatever thread the
                        // agent runs the Runnable.
                        getAgents(SocialManager.this).add(socialAgentNew);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * No lock is taken here. The other methods call getInstance().getAgent rather than this, so
     * they always read the single instance's agents.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }


    /**
     * Like every lifecycle hook below, this forwards to the registered agents in registration
     * order; agents whose init has not yet called back receive nothing.
     */
    public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onActivityResult(activity,requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(final Activity activity, final Configuration newConfig) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onConfigurationChanged(activity,newConfig);
        }
    }

    /**
     * This is the only lifecycle hook that triggers init. Agents registered only after init
     * returns miss this onCreate call.
     */
    public void activityOnCreate(final Activity activity) {
        init();
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onCreate(activity);
        }
    }

    public void activityOnDestroy(final Activity activity) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(final Activity activity, final Intent intent) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onNewIntent(activity,intent);
        }
    }

    public void activityOnPause(final Activity activity) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onPause(activity);
        }
    }

    public void activityOnRestart(final Activity activity) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onRestart(activity);
        }
    }

    public void activityOnResume(final Activity activity) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(final Activity activity, final Bundle outState) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onSaveInstanceState(activity,outState);
        }
    }

    public void activityOnStop(final Activity activity) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onStop(activity);
        }
    }

    public void activityonStart(final Activity activity) {
        for (SocialPlatformBase socialAgent : agents) {
            socialAgent.onStart(activity);
        }
    }


    /**
     * Runs on the caller's thread, unlike login or share, and does nothing when no agent matches
     * social. The callback given to the agent hands a new empty map to the result's setResult.
     */
    public void askPeopleForSomething(final int type, final String[] people,
                                      String content, String loginType,final int social) {
        final SocialPlatformBase agent = SocialManager.getInstance().getAgent(social);
        if (agent != null) {
            agent.askPeopleForSomething(type, people, content, loginType, new SocialCallback() {
                @Override
                public void onResult(final SocialResult result) {
                    HashMap<String, String> res = new HashMap<>();
                    result.setResult(res);
                    throw null;
                }
            });
        }
    }


    /**
     * Synchronous. It converts the agent's SocialResult into a new map through setResult. It
     * returns null, not an empty map, when the agent is missing or has no result.
     */
    public HashMap<String, String> getLoginResult(int social) {
        SocialPlatformBase agent = SocialManager.getInstance().getAgent(social);
        if (agent != null) {
            SocialResult result = agent.getLoginResult();
            if (result != null) {
                HashMap<String, String> res = new HashMap<>();
                result.setResult(res);
                return res;
            }
        }

        return null;
    }

    /**
     * Same conversion and null cases as getLoginResult, applied to the agent's getUserInfo result.
     */
    public HashMap<String, String> getUserInfo(int social) {
        SocialPlatformBase agent = SocialManager.getInstance().getAgent(social);
        if (agent != null) {
            SocialResult result = agent.getUserInfo();
            if (result != null) {
                HashMap<String, String> res = new HashMap<>();
                result.setResult(res);
                return res;
            }
        }
        return null;
    }

    /**
     * 初始化地方
     */
    public void init() {
        // Locks on this; since inited is set before loading, a concurrent or repeated call returns
        // at once.
        synchronized (this) {
            if (!inited) {
                inited = true;
                // Uses the ContextHolder context; if it is null, loadAgentConfig returns and no
                // classes are loaded.
                loadAgentConfig(ContextHolder.getInstance().getContext());
                // Iterates the static list that was just refilled; each agent joins agents only
                // when its own init calls back.
                for (String c : xmlAgentClasses) {
                    loadAgentClass(c);
                }
                // 1 is the fallback kept when the asset is missing or unreadable or names no known
                // agent, because the catch below swallows every exception from this block.
                defaultAgentType = 1;
                try {
                    AssetManager assetManager = ContextHolder.getInstance().getContext().getAssets();
                    InputStream stream = assetManager.open(StringDecoder.decode(new byte[]{}, 243));
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document document = db.parse(stream);
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        // The text of the first element with this tag is compared, ignoring case,
                        // against four names that map to types 1 to 4. For example, a match with
                        // the second name gives 2, and an unmatched name leaves 1.
                        Element classNode = (Element) root.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 161)).item(0);
                        if (classNode != null) {
                            String socialAgent = classNode.getTextContent();
                            if (socialAgent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 34))) {
                                defaultAgentType = 1;
                            } else if (socialAgent.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 220))) {
                                defaultAgentType = 2;
                            } else if (socialAgent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 148))) {
                                defaultAgentType = 3;
                            } else if (socialAgent.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 150))) {
                                defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns false both for an unregistered type and for an agent that reports false, so a caller
     * cannot tell the two apart; isLogined and isSupportSocialAgent follow the same rule.
     */
    public boolean isInited(int social) {
        SocialPlatformBase s = SocialManager.getInstance().getAgent(social);
        if(s != null) {
            return s.isInited();
        }
        return false;
    }

    public boolean isLogined(int social) {
        SocialPlatformBase s = SocialManager.getInstance().getAgent(social);
        if(s!= null) {
            return s.isLogined();
        }
        return false;
    }

    /**
     * Also false while the agent's init has not yet called back, since it is not yet in the list.
     */
    public boolean isSupportSocialAgent(int agentType) {
        SocialPlatformBase s = SocialManager.getInstance().getAgent(agentType);
        if(s != null) {
            return s.isSupport();
        }
        return false;
    }

    /**
     * Runs on the caller's thread and is ignored when no agent matches.
     */
    public void launchMiniProgram(int social,String origId, String path) {
        SocialPlatformBase s = SocialManager.getInstance().getAgent(social);
        if(s != null) {
            s.launchMiniProgram(origId,path);
        }
    }

    // Opens the page in the installed app if present, otherwise falls back to the second target
    public void launchPage(int social,String appPath, String fallbackPath) {
        // Only type 3 is handled; any other value does nothing.
        if (social == 3) {
            try{
                 // getPackageInfo throws when the package is not installed, and that skips the
                 // direct launch and goes to the fallback; an exception from startActivity does
                 // the same.
                 ContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(StringDecryptor.decode(new byte[]{}, 136), 0);
                 Uri uri =  Uri.parse(StringDecoder.decode(new byte[]{}, 110) + appPath);
                 Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 31), uri);
                 ContextHolder.getInstance().getContext().startActivity(intent);
                 return ;
                } catch (Exception e) {}
                // The fallback launch sits outside any try, so a failure here reaches the caller.
                Uri uri =  Uri.parse(StringDecoder.decode(new byte[]{}, 200) + fallbackPath);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 1), uri);
                ContextHolder.getInstance().getContext().startActivity(intent);

        }
    }

    /**
     * Posted to the main thread. The callback receives null when no agent matches, so it must
     * accept a null result.
     */
    public void login(final int social, final SocialCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatformBase agent = SocialManager.getInstance().getAgent(social);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * The result goes to LoginTask's own LoginCallback, so nothing is passed back to the caller of
     * this method.
     */
    public void login(int social) {
        MainThread.post(new LoginTask(this, social));
    }

    /**
     * Same as login(int), but the login type is carried through LoginWithTypeTask to the agent's
     * typed login.
     */
    public void login(int social, int type) {
        MainThread.post(new LoginWithTypeTask(this, social, type));
    }

    /**
     * Posted to the main thread; it does nothing when no agent matches.
     */
    public void logout(final int social) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatformBase agent = SocialManager.getInstance().getAgent(social);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }


    /**
     * Posted to the main thread; it does nothing when no agent matches.
     */
    public void openApplication(final int social) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatformBase agent = SocialManager.getInstance().getAgent(social);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses agent type 1; the callback gets null when that agent is not registered.
     */
    public void openWxCustomer(final String companyId, final String kfCustomUrl, final SocialCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatformBase agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(companyId, kfCustomUrl, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * If wxAppid is already known, the callback is answered at once on the caller's thread and is
     * not stored; otherwise it waits for setWxAppid.
     */
    public void registerWxConfigCallback(final WxConfigCallback callback) {
        // The list is created before the null check, so even a null callback creates it.
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
            return;
        }
        // A stored callback is removed after notifyWxConfigCallbacks calls it, so each one hears
        // the appid at most once.
        wxConfigCallbacks.add(callback);

    }

    /**
     * Passes the map directly to the agent on the caller's thread; it is ignored when no agent
     * matches.
     */
    public void setUserInfo(int social,HashMap<String, String> param) {
        SocialPlatformBase s = SocialManager.getInstance().getAgent(social);
        if(s != null) {
            s.setUserInfo(param);
        }
    }

    /**
     * Notifies and clears every waiting callback even when appid is null or empty. Later
     * registrations are answered at once only if the stored value is non-empty.
     */
    public void setWxAppid(String appid) {
        wxAppid = appid;
        notifyWxConfigCallbacks();
    }

    /**
     * Posted to the main thread. It returns early on a null map or a null value for the checked
     * key, then reads the agent type with Integer.parseInt, which throws NumberFormatException
     * inside the task for a null or non-numeric value.
     */
    public void share(final HashMap<String, String> param) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if(param == null) {
                    return;
                }

                if(param.get(StringDecryptor.decode(new byte[]{}, 103)) == null) {
                    return;
                }

                SocialPlatformBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(param.get(StringDecryptor.decode(new byte[]{}, 39))));
                if (agent != null) {
                    agent.share(param,new SocialCallback() {
                        @Override
                        public void onResult(SocialResult result) {
                            // A non-null result is closed once the share outcome arrives.
                            if (result != null) {
                                result.close();
                                throw null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same checks and type parsing as share, but the callback ignores the result, so nothing is
     * reported back.
     */
    public void invite(final HashMap<String, String> param) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if(param == null) {
                    return;
                }

                if(param.get(StringDecryptor.decode(new byte[]{}, 104)) == null) {
                    return;
                }

                SocialPlatformBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(param.get(StringDecoder.decode(new byte[]{}, 127))));
                if (agent != null) {
                    agent.invite(param,new SocialCallback() {
                        @Override
                        public void onResult(SocialResult result) {

                        }
                    });
                }
            }
        });

    }

    /**
     * Synchronous. It returns false for a null map, a null value under the checked key or an
     * unregistered agent, and otherwise whatever the agent's inviteEnable returns; the type is
     * parsed with parseInt as in share.
     */
    public Boolean inviteEnable(HashMap<String, String> param) {
        if(param == null) {
            return false;
        }

        if(param.get(StringDecoder.decode(new byte[]{}, 52)) == null) {
            return false;
        }

        SocialPlatformBase agent = SocialManager.getInstance().getAgent(Integer.parseInt(param.get(StringDecoder.decode(new byte[]{}, 23))));
        if(agent != null) {
           return agent.inviteEnable();
        }
       return  false;
    }

    /**
     * UpdateUserInfoTask chooses the plain update for type 0 and the typed update for any other
     * value.
     */
    public void updateUserInfo(int social, int type) {
        MainThread.post(new UpdateUserInfoTask(this, social, type));
    }

    /**
     * The caller's callback receives the agent's result, or null when no agent matches.
     */
    public void updateUserInfo(final int social, final SocialCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatformBase agent = SocialManager.getInstance().getAgent(social);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Returns null when no registered agent has the default type; before init that type is 0.
     */
    public SocialPlatformBase getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * A linear scan in registration order that returns the first agent whose getType equals the
     * argument, or null. The list it reads is the one that agent init callbacks append to.
     */
    public SocialPlatformBase getAgent(int socialAgent) {
        for(SocialPlatformBase s : agents){
            if(s.getType() == socialAgent) {
                return  s;
            }
        }
        return null;
    }

    /**
     * Returns the live list itself, raw-typed, so that loadAgentClass can append agents to it from
     * its init Runnable.
     */
    public static List getAgents(SocialManager socialManager) {
            return socialManager.agents;
        }
}
