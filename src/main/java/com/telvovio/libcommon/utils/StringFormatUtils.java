package com.telvovio.libcommon.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of key inside text.
 */
public class StringFormatUtils {

    private final Context context;
    private final String text;
    private final String key;
    private final int colorRes;
    private SpannableStringBuilder result;

    public StringFormatUtils(Context context, String text, String key, int colorRes) {
        this.context = context;
        this.text = text;
        this.key = key;
        this.colorRes = colorRes;
    }

    /**
     * @return this, or null when key is empty or not in text
     */
    public StringFormatUtils fillColor() {
        if (StringUtils.isEmpty(text) || StringUtils.isEmpty(key) || !text.contains(key)) {
            return null;
        }
        result = new SpannableStringBuilder(text);
        int color = ContextCompat.getColor(context, colorRes);
        for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + key.length())) {
            result.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence getResult() {
        return result;
    }
}
