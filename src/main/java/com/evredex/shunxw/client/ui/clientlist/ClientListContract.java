/*
 * Defines the presenter and view roles of the client list screen. The view receives paired success
 * and failure callbacks for the stored client query, the P2P info, the P2P online list and the
 * merge of the two lists, plus a data-less deletion callback.
 */
package com.evredex.shunxw.client.ui.clientlist;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.P2pInfo;
import com.telvovio.libcommon.model.p2pclient.ClientListEntity;
import com.evredex.shunxw.client.entity.ClientEntity;
import com.evredex.shunxw.client.entity.ClientLocalInfo;

import java.util.List;

public class ClientListContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
        /**
         * 查询客户端成功
         */
        void queryClientSuc(ClientEntity entity);

        /**
         * 查询客户端失败
         */
        void queryFail(String msg);

        /**
         * 获取到P2pinfo信息成功
         * @param p2pInfo
         */
        void getP2pInfoSuc(P2pInfo p2pInfo);
        void getP2pInfoFail(String msg);

        /**
         * 获取到p2p的客户端列表信息成功
         * @param clientListEntity
         */
        void getP2pClientSuc(ClientListEntity clientListEntity);
        void getP2pClientFail(String msg);

        /**
         * 合并2个列表信息成功
         */
        void convertDataSuc(List<ClientLocalInfo> clientLocalInfos);

        /**
         * Carries no data; the implementer has to remember which item was deleted.
         */
        void delSuc();
    }
}
