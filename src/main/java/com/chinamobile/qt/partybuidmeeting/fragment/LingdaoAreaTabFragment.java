/*
 * Shows four counts for one area. The area id and name come from fragment arguments in onAttach,
 * onCreateView binds the four text views and the spinner, and onActivityCreated starts
 * loadAreaData. The load sends the area id with the stored login token. For a response with code 0
 * and data, each count is written bold at 1.4 times the size, followed by a normal-size unit, into
 * tvDown1 to tvDown4 in order. The spinner shows during the request, and the request is
 * unsubscribed when the view is destroyed.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.base.fragment.AbsFragment;
import com.chinamobile.qt.partybuidmeeting.entity.LingdaoAreaResponse;
import com.chinamobile.qt.partybuidmeeting.http.tool.DefaultSubscriber;
import com.chinamobile.qt.partybuidmeeting.http.useCase.LingdaoAreaUseCase;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.RxTextTool;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.jianzhengzhihui.dangjianyun.release.R;


public class LingdaoAreaTabFragment extends AbsFragment {
    public final String tag = "LingdaoAreaTabFragment";

    /**
     * Null when there is no arguments bundle or key, which makes loadAreaData do nothing.
     */
    public String areaId;
    public String areaName;

    public TextView tvDown1;
    public TextView tvDown2;
    public TextView tvDown3;
    public TextView tvDown4;

    public SpinKitView loadingSpinner;

    /**
     * Null until a load starts; kept so onDestroyView can unsubscribe it.
     */
    public LingdaoAreaUseCase areaUseCase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.org_lingdao_area_fragment, null);
        initViews(view);
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the text views and spinner are bound before the response
        // arrives.
        loadAreaData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bd = getArguments();
        if (bd != null) {
            areaId = bd.getString("org_lingdao_area_tab_id");
            areaName = bd.getString("org_lingdao_area_tab_name");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (areaUseCase != null) {
            areaUseCase.unsubscribe();
        }
    }

    @Override
    public void onClick(View view) {

    }

    public final void loadAreaData() {
        // With no area id, no request is made and showSpinner is never called.
        if (TextUtils.isEmpty(areaId)) {
            return;
        }
        showSpinner();
        // An empty string is used when no login token has been stored.
        String token = PrefUtils.getString(getActivity(), "loginToken", "");
        areaUseCase = new LingdaoAreaUseCase();
        areaUseCase.setAreaId(areaId);
        areaUseCase.setToken(token);
        areaUseCase.setUrl("https://203.0.113.1:443/dwapi/");
        areaUseCase.execute(new DefaultSubscriber<LingdaoAreaResponse>() {
            @Override
            public void onNext(LingdaoAreaResponse response) {
                // A non-zero code or null data leaves the text views unchanged, and no message is
                // shown for either case.
                if (response.getCode() == 0) {
                    if (response.getData() != null) {
                        // For example, a DwCount of 12 gives "12" in bold at 1.4 times the size,
                        // followed by "个" at normal size. The first three counts use 个 as the unit
                        // and the fourth uses 名.
                        RxTextTool.getBuilder("", getActivity()).append(response.getData().getDwCount() + "").setBold().setProportion(1.4f).append("个").setProportion(1f).into(tvDown1);
                        RxTextTool.getBuilder("", getActivity()).append(response.getData().getDzzCount() + "").setBold().setProportion(1.4f).append("个").setProportion(1f).into(tvDown2);
                        RxTextTool.getBuilder("", getActivity()).append(response.getData().getDzbCount() + "").setBold().setProportion(1.4f).append("个").setProportion(1f).into(tvDown3);
                        RxTextTool.getBuilder("", getActivity()).append(response.getData().getDyCount() + "").setBold().setProportion(1.4f).append("名").setProportion(1f).into(tvDown4);
                    }
                }
            }

            @Override
            public void onCompleted() {
                // The spinner is hidden on completion and also in onError.
                hideSpinner();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideSpinner();
                // The error is passed to exceptionHandler after the spinner is hidden.
                exceptionHandler.handleException(e);
            }
        });
    }

    public final void initViews(View view) {
        // Each of the four grid text views receives one count, in the order the response fields
        // are written in onNext.
        loadingSpinner = view.findViewById(R.id.org_lingdao_area_frg_spin_kit);
        tvDown1 = view.findViewById(R.id.org_area_grid_tv_down_1);
        tvDown2 = view.findViewById(R.id.org_area_grid_tv_down_2);
        tvDown3 = view.findViewById(R.id.org_area_grid_tv_down_3);
        tvDown4 = view.findViewById(R.id.org_area_grid_tv_down_4);
    }

    public final void showSpinner() {
        // The spinner becomes visible before its drawable is set, and each call creates a new
        // CIRCLE sprite.
        loadingSpinner.setVisibility(View.VISIBLE);
        Style style = Style.CIRCLE;
        Sprite sd = SpriteFactory.create(style);
        loadingSpinner.setIndeterminateDrawable(sd);
    }

    public final void hideSpinner() {
        // GONE, not INVISIBLE, so the hidden spinner takes no layout space.
        loadingSpinner.setVisibility(View.GONE);
    }
}
