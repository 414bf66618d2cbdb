/*
 * Empty MVP contract that ties the office view to its presenter; neither interface adds methods.
 */
package com.telvovio.file.ui.office;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class OfficeContract
{
    interface View extends BaseView
    {

    }


    interface Presenter extends BasePresenter
    {

    }

}
