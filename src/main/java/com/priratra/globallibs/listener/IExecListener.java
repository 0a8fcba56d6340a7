package com.priratra.globallibs.listener;

/** Outcome of a job; callers that only care about success implement onSuccess alone. */
public interface IExecListener<T> {
    void onSuccess(T data);

    default void onFailure(Object err) {
    }
}
