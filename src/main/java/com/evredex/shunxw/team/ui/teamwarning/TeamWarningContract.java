/*
 * Declares the callbacks the team warning presenter reports to the screen: agent info loaded, join
 * accepted and exit accepted.
 */
package com.evredex.shunxw.team.ui.teamwarning;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.team.entity.AgentEntity;

public class TeamWarningContract {

    interface View extends BaseView {

        void getAgentSuc(AgentEntity entity);

        void joinSuc();

        void exitSuc();

    }

    interface Presenter extends BasePresenter {

    }


}
