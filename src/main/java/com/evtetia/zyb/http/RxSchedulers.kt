/*
 * Supplies reusable RxJava 2 transformers that move work onto the io scheduler and deliver results
 * on either io or the Android main thread. Some also bind the stream to an RxLifecycle owner. The
 * Activity variants go through composeContext, which binds only when the Activity subclasses one
 * of three RxLifecycle base classes. The fragment variants bind directly with bindToLifecycle.
 * Apply them with compose() on the call chain.
 */
package com.evtetia.zyb.http

import android.app.Activity
import android.content.Context
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.RxActivity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.trello.rxlifecycle3.components.support.RxFragment
import com.trello.rxlifecycle3.components.support.RxFragmentActivity
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *
 * 基于RXJava 2.x 的线程切换与生命周期绑定transform封装
 *
 */
object RxSchedulers {


    /**
     * Downstream events are re-posted to the io pool, possibly on a different io thread than the
     * one that produced them.
     */
    @JvmStatic
    fun <T> observableIO2IO(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
        }
    }


    /**
     * No lifecycle binding here, so the caller must dispose the subscription itself.
     */
    @JvmStatic
    fun <T> observableIO2Main(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }


    @JvmStatic
    fun <T> flowableIO2Main(activity: Activity): FlowableTransformer<T, T> {
        return FlowableTransformer { upstream ->
            val observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // The chain is a Flowable, so this resolves to the Flowable overload of
            // composeContext, whose result satisfies FlowableTransformer.
            composeContext(activity, observable)
        }
    }

    @JvmStatic
    fun <T> observableIO2Main(activity: Activity): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            val observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // An Activity that is not an RxActivity, RxFragmentActivity or RxAppCompatActivity
            // gets the thread switch but no auto-termination.
            composeContext(activity, observable)
        }
    }

    @JvmStatic
    fun <T> observableIO2Main(fragment: RxFragment): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(fragment.bindToLifecycle())
        }
    }

    @JvmStatic
    fun <T> flowableIO2Main(fragment: RxFragment): FlowableTransformer<T, T> {
        return FlowableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(fragment.bindToLifecycle())
        }
    }

    /**
     * Casts are tried in order. The first matching base class supplies bindUntilEvent(DESTROY),
     * which completes the stream when the Activity is destroyed.
     */
    private fun <T> composeContext(context: Context, observable: Observable<T>): ObservableSource<T> {
        if (context is RxActivity) {
            return observable.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (context is RxFragmentActivity) {
            return observable.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (context is RxAppCompatActivity) {
            return observable.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
        }
        // Any other Context is returned unbound, so emissions can still arrive after that screen
        // is gone.
        return observable
    }

    /**
     * Same matching as the Observable version, applied to Flowable so that backpressure is kept.
     */
    private fun <T> composeContext(context: Context, flowable: Flowable<T>): Flowable<T> {
        if (context is RxActivity) {
            return flowable.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (context is RxFragmentActivity) {
            return flowable.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (context is RxAppCompatActivity) {
            return flowable.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
        }
        return flowable
    }


}
