package com.telvovio.libcommon.nets;

import rx.Subscriber;

/**
 * Subscriber for one request: callers handle onNext and onError; completion needs nothing.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }
}
