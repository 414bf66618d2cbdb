package com.telvovio.libcommon.interfaces;

import android.support.annotation.Keep;
import android.view.View;

import com.telvovio.libcommon.base.BaseFragment;

/**
 * @note - View代理类
 */
@Keep
public interface IViewDelegate {
    /**
     * 模块开发中提供的Fragment伴随数据交互
     * @return BaseFragment 实例
     */
    BaseFragment getFragment(String url);

    /**
     * Module提供的View是对模块选择过滤之后的外观提供
     * @param url
     * @return View 用以嵌入宿主UI
     */
    View getView(String url);
}
