/*
 * Presenter for the office screen; it adds nothing to what BasePresenterImpl provides.
 */
package com.telvovio.file.ui.office;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;

public class OfficePresenter extends BasePresenterImpl<OfficeContract.View> implements
        OfficeContract.Presenter
{

}
