/*
 * Base fragment that is registered with EventBus from onCreate to onDestroy and inflates the
 * layout named by getLayoutResId as its view. Its helpers mirror the activity base: API access,
 * toasts and starting activities, each going through the host activity.
 */
package com.evtetia.zyb.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evtetia.zyb.event.BaseEvent;
import com.evtetia.zyb.http.ApiService;
import com.evtetia.zyb.http.RxHttp;
import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Parent of the tab fragments: inflates getLayoutResId() and receives EventBus events while it
 * lives.
 */
public abstract class BaseEventFragment extends RxFragment {

    /**
     * Layout inflated as this fragment's view.
     */
    protected abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows the fragment's lifetime, not its view's, so events still arrive
        // while its view is destroyed on the back stack.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public Context getSelfContext() {
        // getActivity returns null while the fragment is not attached, so these helpers need an
        // attached fragment.
        return getActivity();
    }

    public ApiService getApi() {
        return RxHttp.INSTANCE.getApi();
    }

    public void showToast(String text) {
        // Uses the host activity as the context, so it needs the fragment to be attached.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
    }
}
