/*
 * Holds a start colour, an end colour and a shade fraction for a colour blend; each setter stores
 * one value and returns the same instance, so calls can be chained in one expression.
 */
package com.evredex.shunxw.main.main;

import android.graphics.Color;

/**
 * Change the shade.
 */
public class ColorShades {

    private int mFromColor;
    private int mToColor;
    private float mShade;

    public ColorShades setToColor(int mToStatusBarColor) {
        this.mToColor = mToStatusBarColor;
        return this;
    }

    public ColorShades setFromColor(String mFromStatusBarColor) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        this.mFromColor = Color.parseColor(mFromStatusBarColor);
        return this;
    }

    public ColorShades setShade(float mShade) {
        this.mShade = mShade;
        return this;
    }
}
