/*
 * Holds a technician list reply: sxwRespone wraps SxwRespone, which holds the list of
 * BarTechnologeyInfo records.
 */
package com.evredex.shunxw.group.entity;

import com.telvovio.libcommon.model.BaseModel;

import java.util.List;

public class BarTechniciansEntity extends BaseModel {

    private SxwRespone sxwRespone;

    public SxwRespone getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(SxwRespone sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

    /**
     * This is an inner class, not static, so every instance belongs to an enclosing
     * BarTechniciansEntity.
     */
    public class SxwRespone{
        private List<BarTechnologeyInfo> technician;

        public List<BarTechnologeyInfo> getTechnician() {
            return technician;
        }

        public void setTechnician(List<BarTechnologeyInfo> technician) {
            this.technician = technician;
        }
    }
}
