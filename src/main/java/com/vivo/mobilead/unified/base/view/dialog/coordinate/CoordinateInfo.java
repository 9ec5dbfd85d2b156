package com.vivo.mobilead.unified.base.view.dialog.coordinate;

/**
 * Where a dialog's button was clicked (on the screen and in the view), and which button with its text.
 */
public class CoordinateInfo {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public int buttonCode;
    public String desc;
    public int area;
    public String storeParam;

    public CoordinateInfo(int rawX, int rawY, int x, int y) {
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
    }

    public CoordinateInfo(int rawX, int rawY, int x, int y, int buttonCode, String desc) {
        this(rawX, rawY, x, y);
        this.buttonCode = buttonCode;
        this.desc = desc;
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

    public int getY() {
        return y;
    }

    /** The click area of the button (as the native click areas count them). */
    public int getArea() {
        return area;
    }

    public String getStoreParam() {
        return storeParam;
    }
}
