/*
 * Gives the server detail screen its web page URL and opens the modify screen, passing the server
 * id and name in a bundle.
 */
package com.evredex.shunxw.server.ui.serverdetail;

import com.telvovio.libcommon.config.NetsConfig;
import android.os.Bundle;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.utils.ARouterUtils;

import timber.log.Timber;

public class ServerDetailPresenter extends BasePresenterImpl<ServerDetailContract.View> implements ServerDetailContract.Presenter{
    /**
     * 服务器详情地址
     */
    public String getDetailUrl(String encryptSId){
        // The id is put into requestJson, which holds the percent-encoded JSON
        // {"enServerId":"<id>"}. The whole URL then passes through NetsConfig.server.
        String url=NetsConfig.server("https://service.example:8084/shunXW/barInfoServlet?bussiseType=queryServerDetail&requestJson=%7B%22enServerId%22%3A%22"+encryptSId+"%22%7D");
        Timber.e("服务器详情url:"+url);
        return url;
    }

    /**
     * 去编辑
     */
    public void goEdit(String encryptSId,String serverName){
        Bundle bundle=new Bundle();
        bundle.putString("serverId",encryptSId);
        bundle.putString("serverName",serverName);
        // The modify screen receives the keys "serverId" and "serverName".
        ARouterUtils.goActWithBundle("/server/modify",bundle);
    }
}
