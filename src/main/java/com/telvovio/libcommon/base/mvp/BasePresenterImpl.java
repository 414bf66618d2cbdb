package com.telvovio.libcommon.base.mvp;

import java.lang.reflect.ParameterizedType;

import timber.log.Timber;

/**
 * Holds the view while it is attached. mView is null after detachView, so presenters check it
 * before calling back from a network answer.
 */
public class BasePresenterImpl<V extends BaseView> {

    protected V mView;

    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        mView = (V) view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * A new presenter of the type named by the second type argument of view's superclass
     * (MVPBaseActivity&lt;V, P&gt;, MVPBaseFragment&lt;V, P&gt;); null if it can't be made.
     */
    @SuppressWarnings("unchecked")
    static <P> P create(Object view) {
        try {
            Class<P> clazz = (Class<P>) ((ParameterizedType) view.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[1];
            return clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException | ClassCastException e) {
            Timber.e("create presenter: " + e);
            return null;
        }
    }
}
