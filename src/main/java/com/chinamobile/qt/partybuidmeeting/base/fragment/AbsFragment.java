/*
 * Gives subclass fragments shared plumbing. onCreate looks up the activity callback, creates the
 * message Handler and an ExceptionHandler, and builds a progress dialog that the user cannot
 * cancel. onCreateView inflates a FrameLayout container and calls addStubView, so subclasses can
 * put empty-state views into it. createScrollListener keeps atTop current for a RecyclerView. The
 * class declares View.OnClickListener and Handler.Callback without implementing them, so every
 * concrete subclass must supply onClick and handleMessage.
 */
package com.chinamobile.qt.partybuidmeeting.base.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinamobile.qt.partybuidmeeting.base.event.TXNativeEvent;
import com.chinamobile.qt.partybuidmeeting.base.event.TXNetworkEvent;
import com.chinamobile.qt.partybuidmeeting.http.httpException.ExceptionHandler;
import com.jianzhengzhihui.dangjianyun.release.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Expandable;
import unnamed.LogUtils;

/**
 * Base fragment. It is registered with the default EventBus from onCreate to onDestroy, and is the
 * Handler.Callback for messageHandler, so messages sent there reach this fragment's handleMessage.
 */
public abstract class AbsFragment extends Fragment implements View.OnClickListener, Handler.Callback {


    /**
     * Returns the last value written by setAtTop. Until a listener from createScrollListener
     * reports a scroll, this is the initial true.
     */
    public boolean isAtTop() {
        return atTop;
    }

    public RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false when the list cannot move further up, so atTop
                // becomes true exactly when the first row sits at the top. It is recomputed on
                // every scroll callback.
                setAtTop(!recyclerView.canScrollVertically(-1));
            }
        };
    }

    /**
     * 添加当前页面无数据或无网络时显示的内容
     * 可以无网络/无数据状态共同处理
     * 也可以单独有网络/无数据
     */
    public void addStubView() {
        // The base version only logs. Subclasses override it to add views into rootView, which
        // onCreateView assigns before calling this, so rootView is already non-null here.
        LogUtils.debug("inflateStubView", "add none or network stub view to here");
    }

    public void setAtTop(boolean atTop) {
        this.atTop = atTop;
    }

    /**
     * Starts true so a fragment counts as at the top before any scroll event arrives.
     */
    public boolean atTop = true;


    public FrameLayout rootView;

    public ExceptionHandler exceptionHandler;
    public ProgressDialog progressDialog;

    public Handler messageHandler;


    /**
     * Stays null when the hosting activity is not an Expandable, so callers must check it before
     * use.
     */
    public Expandable activityCallback;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getActivity() instanceof Expandable) {

            activityCallback = (Expandable) getActivity();
        }

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // A Handler built without a Looper binds to the current thread's looper. That is the main
        // thread here, so handleMessage runs on the UI thread.
        messageHandler = new Handler(this);
        exceptionHandler = new ExceptionHandler(getActivity());

        // The dialog is only created here; subclasses show and hide it. With both flags false,
        // neither the back key nor an outside tap closes it.
        progressDialog = new ProgressDialog(getActivity());

        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast needs layout_container's root to be a FrameLayout, or it throws
        // ClassCastException. Inflating with a null parent ignores the root's XML layout params.
        rootView = (FrameLayout) inflater.inflate(R.layout.layout_container, null);

        addStubView();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate. The guard skips unregistering when the fragment
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * MAIN delivers on the UI thread. The base handlers only log, and subclasses override them to
     * react to native and network events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent nativeEvent) {

        LogUtils.debug("onRecvNativeMessage", nativeEvent.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNetworkResponse(TXNetworkEvent networkEvent) {

        LogUtils.debug("onRecvNetworkResponse", networkEvent.toString());
    }

}
