package com.evredex.shunxw.client.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

/**
 * Reply of queryRoutes: {"result","msg","sxwRespone":{"routes":[{"routeId","enRouteId","fileName"}]}}.
 */
public class RouterEntity extends BaseModel {
    private RouterResponse sxwRespone;

    public RouterResponse getSxwRespone() {
        return sxwRespone;
    }

    public static class RouterResponse {
        private List<RoutesBean> routes;

        public List<RoutesBean> getRoutes() {
            return routes;
        }
    }

    public static class RoutesBean {
        private String routeId;
        private String enRouteId;
        //路由器名称
        private String fileName;

        public String getRouteId() {
            return routeId;
        }

        public String getEnRouteId() {
            return enRouteId;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
