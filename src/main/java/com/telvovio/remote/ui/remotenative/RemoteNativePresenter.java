/*
 * Presenter that adds no behavior to BasePresenterImpl and is typed on the contract's view
 * interface.
 */
package com.telvovio.remote.ui.remotenative;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;

public class RemoteNativePresenter extends BasePresenterImpl<RemoteNativeContract.View> implements RemoteNativeContract.Presenter {
}
