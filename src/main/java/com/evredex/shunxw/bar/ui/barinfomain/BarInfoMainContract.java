/*
 * Marker contract pairing the bar detail screen's view and presenter, with no methods of its own.
 */
package com.evredex.shunxw.bar.ui.barinfomain;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class BarInfoMainContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
    }
}
