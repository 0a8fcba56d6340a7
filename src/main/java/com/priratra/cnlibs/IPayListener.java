package com.priratra.cnlibs;

/** Outcome of an Alipay or WeChat payment. */
public interface IPayListener {
    void onSuccess(Object data);

    void onCancel();

    void onFailure(Object err);
}
