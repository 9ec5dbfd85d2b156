/*
 * Builds the set of field keys that the anti-fraud SDK must not collect, then starts that SDK with
 * the set. Each field has a bit position. When that bit is 1 in the ignore mask, the server-issued
 * config mask decides; otherwise the app-supplied controller decides. initCp and initVivoServer
 * only store their inputs. initSmSdk clears the set, reruns every per-field check through initData
 * and passes the set to VivoAntiFraud.create, so inputs take effect only if they are set before
 * initSmSdk.
 */
package com.vivo.mobilead.util;

import app.assets.config.Logger;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

import secure.strings.runtime.decode.core.StringDecoder;
import secure.strings.runtime.decode.core.StringDecoder2;

/**
 * 防作弊 SDK 接入类，负责整理初始化时不采集的字段
 */
public class SmSdkHelper {
    private static final String TAG = null;
    private static SmSdkHelper instance;
    //外部传入的cp配置
    private VCustomController vCustomController;
    //初始化时 默认要忽略的字段
    private Set<String> notCollect = new HashSet<>();
    //使用服务器下发的配置时，此数值为下发配置的结果
    private volatile int vivoUserPrivacyConfigItem = SOURCE_DEFAULT_CONFIG;
    //每一位为1时，对应字段使用服务器下发的配置，否则使用cp的配置
    private volatile int vivoIsIgnoreUserPrivacyConfig = SOURCE_DEFAULT_IGNORE_CONFIG;

    //默认配置，所有位均允许
    public static final int SOURCE_DEFAULT_CONFIG = 0b111111111111;
    //默认不使用服务器下发的配置
    public static final int SOURCE_DEFAULT_IGNORE_CONFIG = 0b0;

    /**
     * Forwards each permission query to the controller given to initCp. When none was given, or
     * the call throws, it answers with VCustomController's own default, so the per-field checks
     * never deal with a null controller or an exception from it.
     */
    private VCustomController myVCustomController = new VCustomController(){
        @Override
        public String getImei() {
            try {
                if(vCustomController != null){
                    return vCustomController.getImei();
                }
            }catch (Exception e) {

            }
            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if(vCustomController != null){
                    return vCustomController.getLocation();
                }
            }catch (Exception e) {

            }
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if(vCustomController != null){
                    return vCustomController.isCanPersonalRecommend();
                }
            }catch (Exception e) {

            }
            return super.isCanPersonalRecommend();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if(vCustomController != null){
                    return vCustomController.isCanUseApplist();
                }
            }catch (Exception e) {

            }
            return super.isCanUseApplist();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if(vCustomController != null){
                    return vCustomController.isCanUseImsi();
                }
            }catch (Exception e) {

            }
            return super.isCanUseImsi();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if(vCustomController != null){
                    return vCustomController.isCanUseLocation();
                }
            }catch (Exception e) {

            }
            return super.isCanUseLocation();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if(vCustomController != null){
                    return vCustomController.isCanUsePhoneState();
                }
            }catch (Exception e) {

            }
            return super.isCanUsePhoneState();
        }

        @Override
        public boolean isCanUseWifiState() {
            try {
                if(vCustomController != null){
                    return vCustomController.isCanUseWifiState();
                }
            }catch (Exception e) {

            }
            return super.isCanUseWifiState();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if(vCustomController != null){
                    return vCustomController.isCanUseWriteExternal();
                }
            }catch (Exception e) {

            }
            return super.isCanUseWriteExternal();
        }
    };


    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * first callers from each creating one.
     */
    public static SmSdkHelper from(){
        if(instance == null){
            synchronized (PrivacyHelper.class){
                if(instance == null){
                    instance = new SmSdkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据
     *
     * */
    private void initData(){
        // Each per-field init adds at most one key. The last add puts its key in whatever the
        // masks say.
        initIp();
        initVivoMac();
        initVivoCanUseApplist();
        initVivoOaid();
        initVivoLocation();
        notCollect.add(StringDecoder.decode(new byte[]{}, 179));
    }

    /**
     * @return num 的第 i 位是否为1
     *
     * @param num server下发的权限数据
     * @param i bitI
     * */
    private boolean isUseServer(int num,int i){
        // Bit positions are 1-based, so i=1 tests the lowest bit (see getBit).
        return getBit(num,i) != 0;
    }

    /**
     * 初始化cp的数据
     *
     * */
    public void initCp(VCustomController vCustomController){
        this.vCustomController = vCustomController;
        // Both masks are read from FPSetting, replacing any values set earlier by initVivoServer.
        // When nothing is stored, the defaults mean every field is allowed and no field follows
        // the server.
        vivoUserPrivacyConfigItem  = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 80),SOURCE_DEFAULT_CONFIG);
        vivoIsIgnoreUserPrivacyConfig = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 98),SOURCE_DEFAULT_IGNORE_CONFIG);
    }

    /**
     * 初始化ip
     *
     * */
    public void initIp(){
        // Bit 2 chooses the source. On the server path the key is added only when bit 2 of the
        // config mask is 0. Otherwise the controller's wifi-state answer decides.
        if(isUseServer(vivoIsIgnoreUserPrivacyConfig,2)){
            if(!isUseServer(vivoUserPrivacyConfigItem,2)){
                notCollect.add(StringDecoder.decode(new byte[]{}, 78));
            }
        }else{
            if(!myVCustomController.isCanUseWifiState()){
                notCollect.add(StringDecoder2.decode(new byte[]{}, 56));
            }
        }
    }

    /**
     * 初始化sm sdk
     *
     * @param application app
     * */
    public void initSmSdk(Application application){
        // Clearing first lets repeated calls rebuild the set from the current masks instead of
        // keeping keys from earlier runs.
        notCollect.clear();
        // Must run before setNotCollect so the option carries the finished set.
        initData();
        VivoAntiFraud.VivoOption vivoOption = new VivoAntiFraud.VivoOption();
        vivoOption.setOrganization(StringDecoder2.decode(new byte[]{}, 52));
        vivoOption.setAppId(StringDecoder2.decode(new byte[]{}, 92));
        vivoOption.setPublicKey(StringDecoder.decode(new byte[]{}, 3));
        vivoOption.setUrl(StringDecoder.decode(new byte[]{}, 188));
        vivoOption.setConfUrl(StringDecoder.decode(new byte[]{}, 253));
        vivoOption.setNotCollect(notCollect);
        // The create result is only logged, and the server-id callback is registered whether or
        // not creation succeeded.
        boolean isCreate = VivoAntiFraud.create(application, vivoOption);
        Logger.d(StringDecoder.decode(new byte[]{}, 55),StringDecoder2.decode(new byte[]{}, 139)+isCreate);
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smid) {
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    /**
     * 初始化应用列表
     *
     * */
    public void initVivoCanUseApplist(){
        // Bit 3 covers the app list. The controller path asks isCanUseApplist.
        if(isUseServer(vivoIsIgnoreUserPrivacyConfig,3)){
            if(!isUseServer(vivoUserPrivacyConfigItem,3)){
                notCollect.add(StringDecoder.decode(new byte[]{}, 152));
            }
        }else{
            if(!myVCustomController.isCanUseApplist()){
                notCollect.add(StringDecoder.decode(new byte[]{}, 180));
            }
        }
    }

    /**
     * 初始化地理位置信息
     *
     * */
    public void initVivoLocation(){
        // Bit 5 covers location. The controller path asks isCanUseLocation.
        if(isUseServer(vivoIsIgnoreUserPrivacyConfig,5)){
            if(!isUseServer(vivoUserPrivacyConfigItem,5)){
                notCollect.add(StringDecoder2.decode(new byte[]{}, 183));
            }
        }else{
            if(!myVCustomController.isCanUseLocation()){
                notCollect.add(StringDecoder2.decode(new byte[]{}, 107));
            }
        }
    }

    /**
     * 初始化mac
     *
     * */
    public void initVivoMac(){
        // Bit 1 covers the MAC. Like initIp, the controller path uses the wifi-state permission,
        // so one false answer excludes both fields.
        if(isUseServer(vivoIsIgnoreUserPrivacyConfig,1)){
            if(!isUseServer(vivoUserPrivacyConfigItem,1)){
                notCollect.add(StringDecoder2.decode(new byte[]{}, 206));
            }
        }else{
            if(!myVCustomController.isCanUseWifiState()){
                notCollect.add(StringDecoder.decode(new byte[]{}, 198));
            }
        }
    }

    /**
     * 初始化oaid
     *
     * */
    public void initVivoOaid(){
        // Bit 10 covers OAID, and it has no controller branch. When ignore bit 10 is 0, OAID is
        // never excluded here.
        if(isUseServer(vivoIsIgnoreUserPrivacyConfig,10)){
            if(!isUseServer(vivoUserPrivacyConfigItem,10)){
                notCollect.add(StringDecoder.decode(new byte[]{}, 135));
            }
        }
    }

    /**
     * 初始化服务器的数据
     *
     * @param vivoUserPrivacyConfigItem 服务器下发的各字段是否允许采集
     *
     * @param vivoIsIgnoreUserPrivacyConfig 各字段是否使用服务器下发的配置
     * */
    public void initVivoServer(int vivoUserPrivacyConfigItem,int vivoIsIgnoreUserPrivacyConfig){
        // Only stores the masks; the set changes on the next initSmSdk. A later initCp overwrites
        // both values with the stored ones.
        this.vivoUserPrivacyConfigItem = vivoUserPrivacyConfigItem;
        this.vivoIsIgnoreUserPrivacyConfig = vivoIsIgnoreUserPrivacyConfig;
    }

    /**
     * 得到该字段是否启用bit位
     *
     * @param num 权限
     * @param i 对应的权限索引
     *
     * @return 0 或者 非0
     * */
    private int getBit(int num , int i){
        // Shifts bit i down to position 0 and masks it. For num=36 (0b100100) and i=3: 36>>2=9,
        // 9&1=1, so the bit is set. For i=4: 36>>3=4, 4&1=0, so it is not.
        return (num >> (i - 1)) & 1;
    }

}
