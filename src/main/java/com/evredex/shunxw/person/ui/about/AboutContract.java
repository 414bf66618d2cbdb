/*
 * Pairs empty view and presenter interfaces for the about screen over the base MVP types.
 */
package com.evredex.shunxw.person.ui.about;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class AboutContract {

    interface View extends BaseView{


    }

    interface Presenter extends BasePresenter{


    }

}
