/*
 * Response model whose nested HasUserResponse carries a single integer staff value, reached
 * through getSxwRespone.
 */
package com.evredex.shunxw.main.entity;

import com.telvovio.libcommon.model.BaseModel;

public class HasUserEntity extends BaseModel{

    public class HasUserResponse {
        private int staff;

        public int getStaff() {
            return staff;
        }

        public void setStaff(int staff) {
            this.staff = staff;
        }
    }

    /**
     * Stays null until it is set, so callers must check it before calling getStaff.
     */
    private HasUserResponse sxwRespone;

    public HasUserResponse getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(HasUserResponse sxwRespone) {
        this.sxwRespone = sxwRespone;
    }
}
