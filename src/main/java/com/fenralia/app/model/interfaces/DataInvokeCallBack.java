package com.fenralia.app.model.interfaces;

/**
 * The answer of one server request, delivered on the main thread.
 */
public interface DataInvokeCallBack<T> {
    void success(T t);

    void fault(Object t);
}
