/*
 * View callbacks for the agent screen: one per successful bind or modify, with failures going
 * through BaseView's showMsg.
 */
package com.evredex.shunxw.person.ui.agent;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class AgentContract {

    interface View extends BaseView{

        void bindSuc();

        void modifySuc();
    }

    interface Presenter extends BasePresenter{


    }

}
