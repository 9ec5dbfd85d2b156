/*
 * Enumerates the types of config-update callback; KEY_X5 is its only constant.
 */
package app.core.sdk.init.bootstrap;

/**
 * 配置更新回调的类型
 */
public enum ResourceKeys {
    KEY_X5
}
