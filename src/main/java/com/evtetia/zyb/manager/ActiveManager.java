/*
 * Logs out a logged-in user after ten minutes without activity. Callers record activity through
 * active(), which stamps the shared static lastActiveTime, and startTimer() starts a background
 * poll that compares the current time against that stamp. The one instance comes from
 * getInstance(), using double-checked locking on a volatile field.
 */
package com.evtetia.zyb.manager;

import com.evtetia.zyb.activity.ExamineActivity;
import com.evtetia.zyb.activity.ExamineListActivity;
import com.evtetia.zyb.activity.StudyListActivity;
import com.evtetia.zyb.base.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ActiveManager {

    private static volatile ActiveManager mActiveManager;

    /**
     * Idle limit in milliseconds: 10 × 60 × 1000 = 600,000, i.e. ten minutes.
     */
    private static final long TIME = 10 * 60 * 1000;

    /**
     * Set at class load, so the idle clock runs even before the first active() call.
     */
    private static long lastActiveTime = System.currentTimeMillis();

    private Disposable disposable;

    public static ActiveManager getInstance() {
        if (mActiveManager == null) {
            synchronized (ActiveManager.class) {
                if (mActiveManager == null) {
                    mActiveManager = new ActiveManager();
                }
            }
        }
        return mActiveManager;
    }

    public void active() {
        lastActiveTime = System.currentTimeMillis();
    }

    public void startTimer() {
        // A new poll starts only when none exists or the previous one was disposed. The first
        // check comes at 10 s, then one every 30 s, so a logout can come up to 30 s after the
        // limit has passed.
        if (disposable == null || disposable.isDisposed()) {
            //每30秒执行一次观察是否超时
            disposable = Observable.interval(10, 30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (System.currentTimeMillis() - lastActiveTime > TIME && UserManager.Companion.isLogin(BaseApplication.getInstance())) {
                                // The examine, examine-list and study screens are exempt, so an
                                // idle user on one of them stays logged in.
                                if (!(BaseApplication.getInstance().currentActivity() instanceof ExamineActivity)
                                        && !(BaseApplication.getInstance().currentActivity() instanceof ExamineListActivity)
                                        && !(BaseApplication.getInstance().currentActivity() instanceof StudyListActivity)) {
                                    // Restamped before logging out so that the next tick, 30 s
                                    // later, does not start another logout.
                                    lastActiveTime = System.currentTimeMillis();
                                    UserManager.logout(BaseApplication.getInstance().currentActivity());
                                }
                            }
                        }
                    });
        }
    }

}
