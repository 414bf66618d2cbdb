package com.telvovio.libcommon.model;

/**
 * EventBus payload: a code from EventBusCode and up to two pieces of data.
 */
public class EventMessage<T> {

    private int code;
    private T data;
    private T data2;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public EventMessage(int code, T data, T data2) {
        this(code, data);
        this.data2 = data2;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public T getData2() {
        return data2;
    }
}
