/*
 * Adapts RxJava's Observer to the Result wrapper. Each emitted Result goes to onSuccess, and each
 * error becomes a message that is shown as a short toast and then passed to onFailure.
 */
package com.evtetia.zyb.http;

import android.util.Log;
import android.widget.Toast;

import com.evtetia.zyb.base.BaseApplication;
import com.evtetia.zyb.http.bean.Result;
import com.evtetia.zyb.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * .
 * 普通网络请求返回统一接口回调实现
 */

public abstract class BaseObserver<T> implements Observer<Result<T>> {
    public abstract void onSuccess(Result<T> t);
    public abstract void onFailure(Throwable e, String msg);

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(Result<T> value) {
        // onNext is final, so subclasses receive emissions only through onSuccess.
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {

        Log.i("test","onError: "+e+"");

        // An ApiException already holds the server's message, and other errors get readable text
        // from RxExceptionUtil.
        if (e instanceof ApiException) {
            dofailure(e, e.getMessage());
        } else {
            dofailure(e, RxExceptionUtil.exceptionHandler(e));
        }
    }

    @Override
    public void onComplete() {

    }

    public void dofailure(Throwable e, String message) {
        Toast.makeText(BaseApplication.getInstance(),message,Toast.LENGTH_SHORT).show();
        onFailure(e, message);
    }
}
