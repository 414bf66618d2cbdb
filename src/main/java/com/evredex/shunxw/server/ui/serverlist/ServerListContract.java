/*
 * Pairs the server list screen's callbacks with its presenter: the presenter reports query,
 * delete, P2P, bar info and bill results through the View methods.
 */
package com.evredex.shunxw.server.ui.serverlist;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.P2pInfo;
import com.evredex.shunxw.server.entity.BarWwEntity;
import com.evredex.shunxw.server.entity.ServerListEntity;

/**
 * 服务器列表screen
 */
public class ServerListContract {

    interface View extends BaseView {

        //查询服务器列表成功
        void querySuc(ServerListEntity entity);

        //查询服务器列表失败
        void queryFail(String msg);

        //删除成功
        void delSuc(BaseModel model);

        //查询p2p信息成功
        void getP2pInfoSuc(P2pInfo info);

        //查询p2p失败
        void getP2pInfoFail(String msg);

        //查询网维网吧信息成功
        void queryWwInfoSuc(BarWwEntity entity);

        //查询网维网吧账单
        void queryBillSuc(String url);

    }

    /**
     * Declares no methods of its own; it only types the presenter side of the pair.
     */
    interface Presenter extends BasePresenter {

    }
}
