/*
 * About-screen presenter that adds nothing to BasePresenterImpl's inherited behavior.
 */
package com.evredex.shunxw.person.ui.about;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;

public class AboutPresenter extends BasePresenterImpl<AboutContract.View> implements AboutContract.Presenter {
}
