/*
 * Callbacks a fragment's host receives for left click, right click and dialog cancel.
 */
package com.telvovio.libcommon.interfaces;

/**
 * @note - 提供给Fragment的标准回调接口
 */

public interface BaseFragmentListener {

    void leftClick(int id);
    void rightClick(int id);
    void dialogCalcel();
}
