/*
 * Stores a rectangular region, position and size, parsed from JSON, plus a scale factor supplied
 * later through setModules. The converted getters multiply each raw value by that factor only once
 * it exceeds a small threshold. isUsable checks that no raw value is still negative.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import guard.runtime.core.text.strings.StringDecoder;
import guard.runtime.core.text.strings.StringDecoder2;

public class AreaSize implements Serializable {
    /** 默认值 -1 */
    private float posX = -1;
    /** 默认值 -1 */
    private float posY = -1;
    /** 默认值 -1 */
    private float width = -1;
    /** 默认值 -1 */
    private float height = -1;
    /**系数**/
    private float modulus = 0;
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -3049667683052040491L;

    public AreaSize() {

    }

    /**
     * The -1 passed to each getFloat matches the field defaults. modulus is not read from JSON.
     */
    public AreaSize(JSONObject jsonObject) {
        posX = JsonParserUtil.getFloat(StringDecoder.decode(new byte[] {}, 184), jsonObject, -1);
        posY = JsonParserUtil.getFloat(StringDecoder2.client(new byte[] {}, 218), jsonObject, -1);
        width = JsonParserUtil.getFloat(StringDecoder2.client(new byte[] {}, 114), jsonObject, -1);
        height = JsonParserUtil.getFloat(StringDecoder2.client(new byte[] {}, 149), jsonObject, -1);
    }

    /**
     * A modulus near zero returns the raw value. For example, height 200 with modulus 1.5 gives
     * 300, while modulus 0 gives 200.
     */
    public float getConvertedHeight() {
        if (modulus < 0.01) {
            return height;
        }
        return height * modulus;
    }

    /**
     * This and the next two getters follow the same rule: posX 40 with modulus 2 gives 80, and
     * modulus 0.01 gives 40.
     */
    public float getConvertedPosX() {
        if (modulus <= 0.01) {
            return posX;
        }
        return posX * modulus;
    }

    public float getConvertedPosY() {
        if (modulus <= 0.01) {
            return posY;
        }
        return posY * modulus;
    }

    public float getConvertedWidth() {
        if (modulus <= 0.01) {
            return width;
        }
        return width * modulus;
    }

    public float getHeight() {
        return height;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getWidth() {
        return width;
    }


    /**
     * 默认值为-1，只要存在小于0.0的字段，就表示数据不可用
     */
    public boolean isUsable() {
        // Zero counts as usable, so width 0 passes. Any field left at its -1 default fails, for
        // example posY -1. modulus plays no part in the check.
        return !(posX < 0) && !(posY < 0) && !(height < 0) && !(width < 0);
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setModules(float modulus) {
        this.modulus = modulus;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
