/*
 * Empty callback base; subclasses override only the success or error hooks they need.
 */
package com.telvovio.libcommon.nets;

public class OnResultListener<T> {

    public void onSuccess(T response) {

    }

    public void onSuccess(String response) {

    }

    public void onError(String msg) {

    }

}
