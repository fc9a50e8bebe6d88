/*
 * Shows one tab's article list. The tab id, name and position arrive as fragment arguments in
 * onAttach, onCreateView finds the list and spinner and sets up the adapter, and onActivityCreated
 * starts the load. fetchArticles clears the adapter, shows the spinner and runs a CMS request for
 * the tab's category with the stored CMS token. On success each returned record becomes an entity
 * and is added to the adapter; on failure any server message is toasted. Tapping a row opens that
 * article in WebViewActivity, and the pending request is unsubscribed when the view is destroyed.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.qt.partybuidmeeting.activity.WebViewActivity;
import com.chinamobile.qt.partybuidmeeting.base.fragment.AbsFragment;
import com.chinamobile.qt.partybuidmeeting.entity.LanbaoDzywEntity;
import com.chinamobile.qt.partybuidmeeting.http.response.LanbaoCmsResponse;
import com.chinamobile.qt.partybuidmeeting.http.tool.DefaultSubscriber;
import com.chinamobile.qt.partybuidmeeting.http.useCase.LanbaoCmsUseCase;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.Utils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanbaoDzywAdapter;
import unnamed.ToastUtils;

public class DzywTabFragment extends AbsFragment {
    public final String tag = "DzywTabFragment";

    /**
     * Category id sent by fetchArticles; it stays 0 when no arguments bundle is given, because
     * Bundle.getLong defaults to 0 for a missing key.
     */
    public long tabId;
    public String tabName;
    public int tabPosition;

    public EasyRecyclerView listView;
    public SpinKitView loadingSpinner;

    public LanbaoDzywAdapter adapter;
    /**
     * Entities built from the latest response; a fresh list is made on every fetch so entities
     * from an earlier load are not added again.
     */
    public ArrayList<LanbaoDzywEntity> items;
    /**
     * Request from the latest fetch, kept so onDestroyView can unsubscribe it; it is null until
     * the first fetch starts.
     */
    public LanbaoCmsUseCase categoryUseCase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params declared on the layout's root view are not
        // applied against a container.
        View view = inflater.inflate(R.layout.lanbao_tab_vp_frg, null);
        // Views must be found before initList, because initList configures listView.
        initViews(view);
        initList();
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter and spinner already exist when fetchArticles
        // uses them.
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, before onActivityCreated starts the load; missing keys leave 0
        // for the id and position and null for the name.
        Bundle bd = getArguments();
        if (bd != null) {
            tabId = bd.getLong("lanbao_tab_id");
            tabName = bd.getString("lanbao_tab_name");
            tabPosition = bd.getInt("lanbao_tab_position");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if no fetch has started yet.
        if (categoryUseCase != null) {
            categoryUseCase.unsubscribe();
        }
    }

    @Override
    public void onClick(View view) {

    }

    public final void loadData() {
        fetchArticles(tabId);
    }

    public final void initList() {
        adapter = new LanbaoDzywAdapter(getActivity());
        // Vertical list manager that also refuses horizontal scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (Utils.isNotFastClick()) {
                    LanbaoDzywEntity entity = adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("web_title", entity.getTitle());
                    String url = "";
                    // A non-empty page URL is opened with web_has_title true; otherwise the
                    // entity's link is used with web_has_title false. For example, an empty
                    // pageUrl and a set link send the link as web_href.
                    if (!TextUtils.isEmpty(entity.getPageUrl())) {
                        intent.putExtra("web_has_title", true);
                        url = entity.getPageUrl();
                    } else {
                        intent.putExtra("web_has_title", false);
                        url = entity.getLink();
                    }
                    intent.putExtra("web_href", url);
                    startActivity(intent);
                }
            }
        });
        listView.setLayoutManager(layoutManager);
        // Rows are separated by a divider 2 high in the color_E7E8E8 color.
        listView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_E7E8E8), 2));
        listView.setAdapter(adapter);
        listView.getRecyclerView().addOnScrollListener(createScrollListener());
    }

    public final void initViews(View view) {
        listView = view.findViewById(R.id.lanbao_frg_dzyw_list);
        loadingSpinner = view.findViewById(R.id.lanbao_frg_spin_kit);
    }

    public final void fetchArticles(long channelId) {
        // Clearing first keeps a refetch from appending to the rows of an earlier load.
        adapter.clear();
        items = new ArrayList<>();
        showSpinner();
        // An empty string is used when no CMS token has been stored.
        String token = PrefUtils.getString(getActivity(), "cmstoken", "");
        categoryUseCase = new LanbaoCmsUseCase();
        categoryUseCase.setCategoryId(channelId);
        // Only the first page is requested, with a page size of 1000 and status 1, so a category
        // holding more than 1000 articles shows only the first 1000.
        categoryUseCase.setPageNum(1);
        categoryUseCase.setPageSize(1000);
        categoryUseCase.setStatus(1);
        categoryUseCase.setToken(token);
        categoryUseCase.setUrl("https://203.0.113.1:443/");
        categoryUseCase.execute(new DefaultSubscriber<LanbaoCmsResponse>() {
            @Override
            public void onCompleted() {
                // The spinner is hidden whether the request completes or fails.
                hideSpinner();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideSpinner();
                // The error is handed to exceptionHandler only after the spinner is hidden.
                exceptionHandler.handleException(e);
            }

            @Override
            public void onNext(LanbaoCmsResponse lanbaoCmsResponse) {
                // A null response, missing content or empty data returns early and leaves the list
                // as cleared at the start of the fetch.
                if (lanbaoCmsResponse == null) {
                    return;
                }
                if (lanbaoCmsResponse.isSucc()) {
                    LanbaoCmsResponse.ContentDTO content = lanbaoCmsResponse.getContent();
                    if (content == null) {
                        return;
                    }
                    List<LanbaoCmsResponse.ContentDTO.DataDTO> data = content.getData();
                    if (data == null || data.size() <= 0) {
                        return;
                    }
                    // Each record maps to one entity. Its outerHref becomes pageUrl, so rows with
                    // an outer href open that URL in the row click handler.
                    for (int i = 0; i < data.size(); i++) {
                        LanbaoDzywEntity entity = new LanbaoDzywEntity();
                        entity.setArticleId(data.get(i).getArticleId());
                        entity.setImgUrl(data.get(i).getArticleImg());
                        entity.setPageUrl(data.get(i).getOuterHref());
                        entity.setTitle(data.get(i).getTitle());
                        entity.setTime(data.get(i).getUpdateTime());
                        items.add(entity);
                    }
                    adapter.addAll(items);
                    listView.setAdapter(adapter);
                } else {
                    // A failed response shows a toast only when it carries a non-empty message.
                    if (!TextUtils.isEmpty(lanbaoCmsResponse.getMsg())) {
                        ToastUtils.getInstance().showToast(lanbaoCmsResponse.getMsg());
                    }
                }
            }
        });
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
