/*
 * Web page screen that loads the "url" intent extra. When the user backs out, it opens the login
 * route if no login name is stored, otherwise the main app, and then closes itself.
 */
package com.evredex.shunxw.main.H5;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.BaseH5Activity;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.utils.ARouterUtils;

@Route(path = "/main/H5")
public class CommonH5Activity extends BaseH5Activity{

    private String _url;

    @Override
    protected void initData() {
        super.initData();

        // If the extra is missing, this is null, and the null is passed to loadData unchanged.
        _url = getIntent().getStringExtra("url");

        loadData(_url);

    }

    @Override
    protected void BackPressed() {
        super.BackPressed();
        goNext();

    }

    private void goNext(){
        // An empty stored login name selects the login branch, and the login screen receives
        // "from" set to "1".
        if(Users.getLoginName().equals("")){
            //跳转登录
            Bundle bundle = new Bundle();
            bundle.putString("from","1");
            ARouterUtils.goActWithBundle("/main/login",bundle);
        } else {
            //跳转app
            ARouterUtils.goAct("/main/main_act");
        }
        // Runs on both branches, so the web page never stays behind the next screen.
        finish();
    }
}
