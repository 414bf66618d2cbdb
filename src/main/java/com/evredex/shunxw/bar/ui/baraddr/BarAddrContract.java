/*
 * Empty MVP view and presenter contracts for the address-pick page.
 */
package com.evredex.shunxw.bar.ui.baraddr;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class BarAddrContract {

	interface View extends BaseView{

	}

	interface Presenter extends BasePresenter{

	}

}
