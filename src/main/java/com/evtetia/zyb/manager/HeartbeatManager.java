/*
 * Polls the server every five seconds for the logged-in user's registration and sign state, and
 * writes any change back into the stored user. startHeartbeat() starts the interval on an io
 * thread. Each tick stops the poll through dispose() once no user is logged in or the user can
 * already work; otherwise it calls requestRegisterState(). The response is compared with the
 * stored User, and UserManager saves the user only when a field differs. The disposable is the
 * shared state, and dispose() clears it so that a later startHeartbeat() can begin again.
 */
package com.evtetia.zyb.manager;

import com.evtetia.zyb.base.BaseApplication;
import com.evtetia.zyb.base.ProgressObserver;
import com.evtetia.zyb.bean.request.User;
import com.evtetia.zyb.bean.response.RegAndSignStateResp;
import com.evtetia.zyb.http.RxHttp;
import com.evtetia.zyb.http.RxSchedulers;
import com.evtetia.zyb.http.bean.Result;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HeartbeatManager {

    private static volatile HeartbeatManager mHeartbeatManager;

    private Disposable disposable;

    /**
     * Double-checked locking on the volatile field gives one shared instance and therefore one
     * disposable.
     */
    public static HeartbeatManager getInstance() {
        if (mHeartbeatManager == null) {
            synchronized (HeartbeatManager.class) {
                if (mHeartbeatManager == null) {
                    mHeartbeatManager = new HeartbeatManager();
                }
            }
        }
        return mHeartbeatManager;
    }

    public void startHeartbeat() {
        // Nothing starts while a poll is already live; the first tick fires 5 s after the call.
        if (disposable == null || disposable.isDisposed()) {
            //每5秒发送一次心跳数据，登录且可工作后停止
            disposable = Observable.interval(5, 5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Stops itself once no user is logged in or the user may work; until
                            // then each 5-second tick polls the registration state.
                            if (!UserManager.Companion.isLogin(BaseApplication.getInstance().currentActivity()) || UserManager.Companion.canWork(BaseApplication.getInstance().currentActivity())){
                                dispose();
                                return;
                            }
                            requestRegisterState();
                        }
                    });
        }
    }

    /**
     * The request is issued with the current user's usercode; RxSchedulers.observableIO2Main()
     * moves the work onto io and the callbacks onto the main thread.
     */
    private void requestRegisterState() {
        RxHttp.INSTANCE.getApi()
                .register_and_sign(UserManager.Companion.getUser(BaseApplication.getInstance().currentActivity()).usercode)
                .compose(RxSchedulers.observableIO2Main())
                .subscribe(new ProgressObserver<RegAndSignStateResp>(BaseApplication.getInstance().currentActivity(), false) {
                    @Override
                    public void onSuccess(Result<RegAndSignStateResp> regAndSignStateRespResult) {
                        RegAndSignStateResp data = regAndSignStateRespResult.getData();
                        User user = UserManager.Companion.getUser(BaseApplication.getInstance().currentActivity());
                        // The user may have logged out while the request was in flight; in that
                        // case the poll is stopped instead of saving.
                        if (user == null) {
                            HeartbeatManager.this.dispose();
                            return;
                        }
                        // Only type, signtype and checktype are compared. For example, a stored
                        // signtype 0 against a server signtype 1 copies all three fields and saves
                        // the user, while equal values skip the write. type is boxed, hence
                        // intValue().
                        if (!(user.type.intValue() == data.getType() && user.signtype == data.getSigntype() && user.checktype == data.getChecktype())) {
                            user.signtype = data.getSigntype();
                            user.type = data.getType();
                            user.checktype = data.getChecktype();
                            UserManager.Companion.updateUser(BaseApplication.getInstance().currentActivity(), user);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String errorMsg) {

                    }
                });
    }

    /**
     * Nulling the field lets the null check in startHeartbeat pass, so the heartbeat can be
     * restarted later.
     */
    private void dispose() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }



}
