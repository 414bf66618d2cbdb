package com.telvovio.libgesture.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private SharedPreferences file named by fileName; writes here use commit(),
 * which writes synchronously on the calling thread, except remove with immediate false, which uses apply().
 */
public class SharePreferenceUtil {
    private SharedPreferences mPreferences;
    public SharePreferenceUtil(Context context, String fileName){
        mPreferences = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
    }

    public void putString(String key, String value){
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean hasKey(String key){
        return mPreferences.contains(key);
    }

    public void remove(String key){
        remove(key, true);
    }

    /**
     * The Editor is local to this call and is committed only when immediate is true.
     */
    public void remove(String key, boolean immediate){
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        if (immediate){
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
