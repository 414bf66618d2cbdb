/*
 * Holds a bar record returned by the server, wrapped in a single SwxResponse. SwxResponse carries
 * the bar's id, state, expiry date, version, city name and bar name, all as plain strings with
 * getters and setters.
 */
package com.evredex.shunxw.server.entity;

import com.telvovio.libcommon.model.BaseModel;

public class BarWwEntity extends BaseModel {
    /**
     * Null until setSxwRespone is called, so callers must check before reading the inner fields.
     */
    private SwxResponse sxwRespone;

    public SwxResponse getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(SwxResponse sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

    /**
     * A non-static inner class, so creating one with new from outside needs an enclosing
     * BarWwEntity instance.
     */
    public class SwxResponse{
        private String wwBarId;
        private String statState;
        /**
         * Kept as the raw string; nothing here parses it as a date.
         */
        private String expDate;
        private String version;
        private String cityName;
        private String barName;

        public String getWwBarId() {
            return wwBarId;
        }

        public String getStatState() {
            return statState;
        }

        public String getExpDate() {
            return expDate;
        }

        public String getVersion() {
            return version;
        }

        public String getCityName() {
            return cityName;
        }

        public void setWwBarId(String wwBarId) {
            this.wwBarId = wwBarId;
        }

        public void setStatState(String statState) {
            this.statState = statState;
        }

        public void setExpDate(String expDate) {
            this.expDate = expDate;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getBarName() {
            return barName;
        }

        public void setBarName(String barName) {
            this.barName = barName;
        }
    }
}
