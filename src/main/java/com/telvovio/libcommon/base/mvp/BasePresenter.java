/*
 * Marker interface for presenters, typed by the view they serve; declares no methods.
 */
package com.telvovio.libcommon.base.mvp;

public interface BasePresenter<V extends BaseView> {
}
