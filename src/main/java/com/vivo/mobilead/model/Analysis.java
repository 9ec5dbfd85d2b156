/*
 * Holds a mutable record of one ad click. It stores two pairs of coordinates, whether the button
 * was hit, how the click was triggered, and gesture measures such as direction, distance, angle
 * and speed. Setters return this so that callers can chain them, and defaultInit sets the core
 * fields in one call. Every field is public. dfrom, dynamicClickArea and dynamicMaterialType have
 * no setter, and only rawX, rawY and x have getters, so the other fields are set and read
 * directly.
 */
package com.vivo.mobilead.model;

import android.view.View;

/**
 * Where and how the user clicked an ad, as the click handling and its reports read it.
 */
public class Analysis {
    /**
     * rawX, rawY, x and y are stored exactly as the caller passes them, with no conversion between
     * coordinate spaces.
     */
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public boolean btnClick;
    /**
     * Defaults to CLICK, so an Analysis made with new and no setTriggerAction reports a plain
     * click (type 0).
     */
    public Constants.TriggerAction triggerAction = Constants.TriggerAction.CLICK;
    public int direction;
    public double distance;
    public double angle;
    public double speed;
    public int area;
    public int position;
    public int dfrom;
    public int btnClickArea;
    public int dynamicClickArea;
    public int dynamicMaterialType;
    public String storeParam;
    public View nativeView;
    public boolean autoDownload;
    public int clickResponse;
    public String sourceAppend;
    public String adType;
    public BackUrlInfo backUrlInfo;
    public int interfaceVersion;
    public int renderType;
    public int scene;

    public Analysis setStoreParam(String storeParam) {
        this.storeParam = storeParam;
        return this;
    }

    public Analysis setArea(int area) {
        this.area = area;
        return this;
    }

    /**
     * Makes a fresh object each time; every field not passed here keeps Java's default of 0, false
     * or null. For example, defaultInit(500, 900, 20, 40, true, SLIDE) gives rawX 500, rawY 900, x
     * 20, y 40, btnClick true and a trigger whose getType is 1. A null action replaces the CLICK
     * default with null.
     */
    public static Analysis defaultInit(int rawX, int rawY, int x, int y, boolean btnClick, Constants.TriggerAction action) {
        return new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setBtnClick(btnClick).setTriggerAction(action);
    }

    public Analysis setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public Analysis setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public Analysis setX(int x) {
        this.x = x;
        return this;
    }

    public Analysis setY(int y) {
        this.y = y;
        return this;
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public int getX() {
        return x;
    }

    public Analysis setBtnClick(boolean btnClick) {
        this.btnClick = btnClick;
        return this;
    }

    public Analysis setTriggerAction(Constants.TriggerAction triggerAction) {
        this.triggerAction = triggerAction;
        return this;
    }

    public Analysis setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public Analysis setDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public Analysis setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public Analysis setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Stores the view in the field nativeView, whose name differs from the setter's.
     */
    public Analysis setNative(View view) {
        this.nativeView = view;
        return this;
    }

    public Analysis setBtnClickArea(int btnClickArea) {
        this.btnClickArea = btnClickArea;
        return this;
    }

    public Analysis setAngle(double angle) {
        this.angle = angle;
        return this;
    }

    public Analysis setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public Analysis setClickResponse(int clickResponse) {
        this.clickResponse = clickResponse;
        return this;
    }

    public Analysis setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public Analysis setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public Analysis setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public Analysis setInterfaceVersion(int interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
        return this;
    }

    public Analysis setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public Analysis setScene(int scene) {
        this.scene = scene;
        return this;
    }
}
