/*
 * Presenter for the bar detail screen; all behavior comes from BasePresenterImpl.
 */
package com.evredex.shunxw.bar.ui.barinfomain;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;

public class BarInfoMainPresenter extends BasePresenterImpl<BarInfoMainContract.View>
        implements BarInfoMainContract.Presenter {
}
