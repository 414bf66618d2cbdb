/*
 * Declares the callback through which the presenter delivers a found agent to the view; the
 * presenter interface adds nothing to BasePresenter.
 */
package com.evredex.shunxw.team.ui.teamenjoy;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.team.entity.AgentEntity;

public class TeamEnjoyContract {

    interface View extends BaseView {

        void getAgentSuc(AgentEntity entity);
    }

    interface Presenter extends BasePresenter {

    }
}
