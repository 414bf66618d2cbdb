/*
 * Login response model whose sxwRespone field holds the returned UserInfo; the sample above shows
 * its JSON shape.
 */
package com.telvovio.libcommon.model;

import com.telvovio.libcommon.model.litepal.UserInfo;

/**
 * @note - 普通账号密码登录时返回的对象
 */

public class LoginEntity extends BaseModel{

    /**
     * result : 200
     * msg : 登录成功
     * sxwRespone : {"accountId":"accountId","token":"<token>","ssoType":1,"loginName":"loginName","realName":"realName","companyName":"companyname","archType":0}
     */

    private UserInfo sxwRespone;

    /**
     * Null until setSxwRespone is called or the field is otherwise filled.
     */
    public UserInfo getSxwRespone() {
        return sxwRespone;
    }

    public void setSxwRespone(UserInfo sxwRespone) {
        this.sxwRespone = sxwRespone;
    }

}
