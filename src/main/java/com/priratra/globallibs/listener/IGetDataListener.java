package com.priratra.globallibs.listener;

/** Data fetched by a request, or the error (message, resource id, server reply) that stopped it. */
public interface IGetDataListener<T> {
    void onSuccess(T data);

    void onFailure(Object err);
}
