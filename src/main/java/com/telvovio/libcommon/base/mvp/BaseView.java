/*
 * Contract each MVP view meets: supply a Context and show a message string.
 */
package com.telvovio.libcommon.base.mvp;

import android.content.Context;

public interface BaseView {

    Context getContext();

    /**
     * 提示信息
     *
     * @param str
     */
    void showMsg(String str);

}
