// Stand-in for the Umeng game analytics API (UMGameAgent): records each call in MobclickAgent.received and prints it.
package com.umeng.analytics.game;

import static com.umeng.analytics.MobclickAgent.record;

/**
 * Each call only passes its name and arguments to MobclickAgent.record, so the two bonus and two
 * pay overloads record different argument lists.
 */
public class UMGameAgent {

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }

    public static void buy(String item, int number, double price) {
        record("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        record("use", item, number, price);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        record("bonus", item, number, price, trigger);
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record("pay", money, item, number, price, source);
    }
}
