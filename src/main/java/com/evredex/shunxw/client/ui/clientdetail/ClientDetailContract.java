/*
 * Empty MVP contract pairing the client detail view and presenter types.
 */
package com.evredex.shunxw.client.ui.clientdetail;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class ClientDetailContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
