/*
 * Builds the URL of the client detail page for ClientDetailActivity and logs it.
 */
package com.evredex.shunxw.client.ui.clientdetail;

import com.telvovio.libcommon.config.NetsConfig;
import com.telvovio.libcommon.base.mvp.BasePresenterImpl;

import timber.log.Timber;

public class ClientDetailPresenter extends BasePresenterImpl<ClientDetailContract.View> implements ClientDetailContract.Presenter {

    public String getDataUrl(String barId, String ip, String mac) {
        // requestJson is a percent-encoded JSON object with encryptBarId, ip and mac fields. The
        // three values are put in as given, without encoding, and the whole string is passed
        // through NetsConfig.server before it is returned.
        String clientUrl = NetsConfig.server("https://client-detail.example:8084/shunXW/barInfoServlet?bussiseType=queryClientDetail&requestJson=%7B%22encryptBarId%22%3A%22" + barId + "%22%2C%22ip%22%3A%22" + ip + "%22%2C%22mac%22%3A%22" + mac + "%22%7D");
        Timber.e("客户机详情url:" + clientUrl);
        return clientUrl;

    }
}
