/*
 * Response model that carries a RouterAccessInfo, which holds a uuId and a url, under the
 * sxwRespone field. It adds this field to what BaseModel already holds.
 */
package com.evredex.shunxw.client.entity;

import com.telvovio.libcommon.model.BaseModel;

public class RouterAccessEntity extends BaseModel{
   private RouterAccessInfo sxwRespone;

    public RouterAccessInfo getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(RouterAccessInfo sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing RouterAccessEntity
     * instance.
     */
    public class RouterAccessInfo{
        private String uuId;
        private String url;

        public String getUuId() {
            return uuId;
        }

        public String getUrl() {
            return url;
        }

        public void setUuId(String uuId) {
            this.uuId = uuId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
