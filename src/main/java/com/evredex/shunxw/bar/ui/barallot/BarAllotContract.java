/*
 * View callbacks for the user's bar list loading or failing, a removal and a saved assignment.
 */
package com.evredex.shunxw.bar.ui.barallot;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.bar.entity.UserBarEntity;

public class BarAllotContract {

	interface View extends BaseView{
		void getUserBarSuc(UserBarEntity entity);

		void getUserBarFail(String msg);

		void delSuc();

		void distributeSuc();
	}

	interface Presenter extends BasePresenter{

	}
}
