/*
 * Pairs the screen's callbacks for loading the team lists and for status edits, each edit result
 * carrying its action type, with an empty presenter interface.
 */
package com.evredex.shunxw.team.ui.teammanage;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.team.entity.TeamEntity;

public class TeamManageContract {
    interface View extends BaseView {
        void getTeamSuc(TeamEntity entity);
        void getTeamFail(String msg);
        
        void editSuc(int type);
        void editFail(int type);
    }

    interface Presenter extends BasePresenter {
    
    }
}
