/*
 * Enumerates the keys of config-update callbacks, with KEY_X5 as the only constant.
 */
package app.core.sdk.init.bootstrap;

/**
 * 配置更新回调的键
 */
public enum StringKeys {
    KEY_X5
}
