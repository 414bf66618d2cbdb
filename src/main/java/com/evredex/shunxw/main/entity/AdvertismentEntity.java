/*
 * Response model that wraps a url and a redirect url in an inner Response object, held in the
 * sxwRespone field.
 */
package com.evredex.shunxw.main.entity;

import com.telvovio.libcommon.model.BaseModel;

/**
 * 获取首页广告返回
 **/

public class AdvertismentEntity extends BaseModel{
    /**
     * This is a non-static inner class, so creating one needs an enclosing AdvertismentEntity
     * instance.
     */
    public class Response {
        private String url;
        private String redirectUrl;

        public String getUrl() {
            return url;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }

    /**
     * Stays null until it is set; callers must check for null before reading the urls.
     */
    private Response sxwRespone;

    public Response getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(Response sxwRespone) {
        this.sxwRespone = sxwRespone;
    }
}
