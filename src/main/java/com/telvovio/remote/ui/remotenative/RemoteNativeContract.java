/*
 * Declares empty presenter and view interfaces, extending the shared MVP base types, which
 * RemoteNativePresenter binds together.
 */
package com.telvovio.remote.ui.remotenative;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class RemoteNativeContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
    }
}
