package com.evredex.shunxw.client.ui.routerlist;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.client.entity.RouterAccessEntity;
import com.evredex.shunxw.client.entity.RouterEntity;

/**
 * Callbacks the router list presenter sends to the screen, as success and failure pairs for the
 * query, the access-address lookup and the delete, and the presenter's requests.
 */
public class RouterListContract {
    interface View extends BaseView {
        void querySuc(RouterEntity routerEntity);

        void queryFail(String msg);

        void getAccessSuc(RouterAccessEntity routerAccessEntity);

        void getAccessFail(String msg);

        void delSuc();

        void delFail(String msg);
    }

    interface Presenter extends BasePresenter {
        void queryRoutes(String enBarId);

        void delRoutes(String enRouteId);

        void routeAccess(String enRouteId);

        String getRouterUrl(String uuId, String url);
    }
}
