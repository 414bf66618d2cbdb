/*
 * Pairs the edit screen's view, told by saveSuc that a save succeeded, with an empty presenter
 * contract.
 */
package com.evredex.shunxw.bar.ui.barmodify;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class BarModifyContract {
    interface View extends BaseView{
        void saveSuc();
    }
    interface Presenter extends BasePresenter{

    }
}
