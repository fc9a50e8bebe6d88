/*
 * Shows one tab's list of study items in a recycler view and opens the chosen item in a web view
 * activity. The tab name read from the fragment arguments picks the data source: the "党课" tab
 * posts a course-list request through OKHttpManager and fetches each clicked course's address with
 * a second GET, while any other tab asks LanbaoCmsUseCase for the articles of the category in
 * tabId. Both loaders clear the adapter, show the spinner, turn response entries into
 * StudyTabItemEntity objects and hand them to the adapter. onAttach must read the arguments and
 * onCreateView must build the views and adapter before onActivityCreated starts loading.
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

import com.chinamobile.qt.partybuidmeeting.activity.TitleXWebViewActivity;
import com.chinamobile.qt.partybuidmeeting.activity.WebViewActivity;
import com.chinamobile.qt.partybuidmeeting.base.fragment.AbsFragment;
import com.chinamobile.qt.partybuidmeeting.entity.DkDetailsResponse;
import com.chinamobile.qt.partybuidmeeting.entity.DkResponse;
import com.chinamobile.qt.partybuidmeeting.entity.StudyTabItemEntity;
import com.chinamobile.qt.partybuidmeeting.http.response.LanbaoCmsResponse;
import com.chinamobile.qt.partybuidmeeting.http.tool.DefaultSubscriber;
import com.chinamobile.qt.partybuidmeeting.http.useCase.LanbaoCmsUseCase;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.OkHttpCallBack;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.Utils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.TabItemAdapter;
import unnamed.ToastUtils;

public class StudyTabFragment extends AbsFragment {

    private final String logTag = "StudyTabFragment";
    SpinKitView loadingView;
    private EasyRecyclerView recyclerView;
    private TabItemAdapter adapter;
    private LanbaoCmsUseCase cmsUseCase;
    /**
     * Compared with "党课" both in loadData and in the click handler, so the loader and the click
     * path always agree.
     */
    private String tabName;
    /**
     * Category id passed to the CMS request; it stays 0 when no arguments were supplied.
     */
    private long tabId;
    private int tabPosition;
    /**
     * Replaced with a new list at the start of each load, so a reload never appends to the
     * previous results.
     */
    private ArrayList<StudyTabItemEntity> items;


    /**
     * 得到课程访问路径
     */
    private void enterResource(String title, String id) {

        // An empty or null id stops here, before any request is built.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.getInstance().showToast("未获取到资源id");
            return;
        }

        // The token is read from preferences under "loginToken", defaults to an empty string, and
        // is sent unchanged as the Authorization header.
        String token = PrefUtils.getString(getActivity(), "loginToken", "");
        // The resource id is appended to the path without any encoding.
        String url = "https://203.0.113.74:443/dwapi/screen/eNetApp/enter/" + id;

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Authorization", token)
                .build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.getInstance().showToast("获取资源访问路径失败");
                LogUtils.debug(logTag, e.toString());

                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    ToastUtils.getInstance().showToast("获取资源访问路径失败");
                    return;
                }
                LogUtils.debug(logTag, response.toString());
                try {
                    // Gson returns null for an empty body, in which case getCode throws and the
                    // catch below handles it.
                    DkDetailsResponse dkDetailsResponse =
                            new Gson().fromJson(response.toString(), DkDetailsResponse.class);

                    // This endpoint reports success with code 0, unlike the course list, which
                    // expects 1000.
                    if (dkDetailsResponse.getCode() != 0) {
                        ToastUtils.getInstance().showToast("获取资源访问路径失败");
                    } else {
                        String data = dkDetailsResponse.getData();
                        if (!TextUtils.isEmpty(data)) {
                            Intent intent = new Intent(getActivity(), TitleXWebViewActivity.class);
                            intent.putExtra("web_has_title", true);
                            intent.putExtra("web_title", "课程详情");
                            // The returned address is trimmed, so surrounding whitespace in the
                            // response does not reach the web view.
                            intent.putExtra("web_href", data.trim());
                            startActivity(intent);
                        } else {
                            ToastUtils.getInstance().showToast("未获取到资源访问路径");
                        }
                    }
                } catch (Exception e) {

                    exceptionHandler.handleException(e);

                    LogUtils.debug(logTag, e.toString());
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading runs here rather than in onCreate because both loaders need the adapter and
        // loading view that onCreateView creates.
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // Without arguments, tabName stays null, so loadData falls through to the CMS loader with
        // category 0.
        if (arguments != null) {
            tabId = arguments.getLong("study_tab_id");
            tabName = arguments.getString("study_tab_name");
            tabPosition = arguments.getInt("study_tab_position");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.study_tab_vp_frg, null);
        // Views must be bound first, since initRecyclerView dereferences recyclerView.
        bindViews(view);
        initRecyclerView();
        return view;
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        adapter = new TabItemAdapter(getActivity());
        //1 创建对象
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                // 返回false表示不能横向滚动
                return false;
            }
        };
        //2 设置点击
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The click is acted on only when Utils.isNotFastClick returns true.
                if (Utils.isNotFastClick()) {

                    StudyTabItemEntity item = adapter.getItem(position);
                    // Course items carry no address, so their id is sent to enterResource to fetch
                    // one.
                    if ("党课".equals(tabName)) {
                        enterResource(item.getTitle(), item.getId());
                    } else {
                        // Other tabs require a non-empty link before opening anything, even when a
                        // webUrl is present.
                        if (TextUtils.isEmpty(item.getLink())) {
                            ToastUtils.getInstance().showToast("未获取到访问路径");
                            return;
                        }

                        //打开学习详情
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("web_title", item.getTitle());
                        String url;
                        // A non-empty webUrl is opened with a title bar; otherwise the link is
                        // opened without one. For example, an item with webUrl "" and link "x"
                        // opens "x" with web_has_title false.
                        if(!TextUtils.isEmpty(item.getWebUrl())) {
                            intent.putExtra("web_has_title", true);
                            url = item.getWebUrl();
                        }
                        else {
                            intent.putExtra("web_has_title", false);
                            url = item.getLink();
                        }
                        intent.putExtra("web_href", url);
                        startActivity(intent);

                    }
                }
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        // Rows are separated by a 2-pixel divider in the color_E7E8E8 resource.
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_E7E8E8), 2));
        recyclerView.setAdapter(adapter);
        recyclerView.getRecyclerView().addOnScrollListener(createScrollListener());
    }

    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.study_tb_ll_list);
        loadingView = rootView.findViewById(R.id.study_frg_spin_kit);
    }

    /**
     * A new CIRCLE sprite is created and set on every call before the spinner is shown.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        Sprite drawable = SpriteFactory.create(Style.CIRCLE);
        loadingView.setIndeterminateDrawable(drawable);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing keeps a late CMS result from reaching the adapter after the views are
        // gone; cmsUseCase is null when the course loader was the one that ran.
        if (cmsUseCase != null) {
            cmsUseCase.unsubscribe();
        }
    }

    /**
     * 加载cms列表
     */
    private void loadCmsList(long categoryId) {
        // The adapter is emptied first, so an error or an empty response leaves a blank list
        // rather than stale rows.
        adapter.clear();
        items = new ArrayList<>();
        showLoading();
        String token = PrefUtils.getString(getActivity(), "cmstoken", "");

        cmsUseCase = new LanbaoCmsUseCase();
        cmsUseCase.setCategoryId(categoryId);
        // Page 1 with size 1000 fetches up to 1000 entries in one request; nothing requests
        // further pages.
        cmsUseCase.setPageNum(1);
        cmsUseCase.setPageSize(1000);
        cmsUseCase.setStatus(1);
        cmsUseCase.setToken(token);
        cmsUseCase.setUrl("https://203.0.113.74:443/");

        cmsUseCase.execute(new DefaultSubscriber<LanbaoCmsResponse>() {

            @Override
            public void onNext(LanbaoCmsResponse lanbaoCmsResponse) {
                // A null response is ignored; a failed one shows its message only when the message
                // is non-empty; a successful one with no data leaves the list empty.
                if (lanbaoCmsResponse != null) {
                    if (lanbaoCmsResponse.isSucc()) {
                        LanbaoCmsResponse.ContentDTO content = lanbaoCmsResponse.getContent();

                        if (content != null) {
                            List<LanbaoCmsResponse.ContentDTO.DataDTO> dataDTOS = content.getData();
                            if (dataDTOS != null && dataDTOS.size() > 0) {
                                // Each CMS entry maps outerHref to webUrl and articleId to id, so
                                // a non-empty outer address later opens with a title bar.
                                for (int i = 0; i < dataDTOS.size(); i++) {
                                    StudyTabItemEntity studyListEntity = new StudyTabItemEntity();
                                    studyListEntity.setWebUrl(dataDTOS.get(i).getOuterHref());
                                    studyListEntity.setId(dataDTOS.get(i).getArticleId());
                                    studyListEntity.setImgUrl(dataDTOS.get(i).getArticleImg());
                                    studyListEntity.setTitle(dataDTOS.get(i).getTitle());
                                    studyListEntity.setTime(dataDTOS.get(i).getUpdateTime());
                                    items.add(studyListEntity);
                                }
                                // The adapter is set on the recycler view again after its data is
                                // replaced.
                                adapter.setData(items);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    } else if (!TextUtils.isEmpty(lanbaoCmsResponse.getMsg())) {
                        ToastUtils.getInstance().showToast(lanbaoCmsResponse.getMsg());
                    }
                }
            }

            @Override
            public void onCompleted() {
                // Completion hides the spinner, and onError hides it as well, so it is cleared on
                // both outcomes.
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's onError runs before the spinner is hidden and the error is
                // passed to exceptionHandler.
                super.onError(e);
                hideLoading();
                exceptionHandler.handleException(e);

            }
        });
    }


    /**
     * 去加载数据
     */
    private void loadData() {
        // Any tab name other than exactly "党课", including null, loads the CMS category.
        if ("党课".equals(tabName)) {
            loadCourseList();
        } else {
            loadCmsList(tabId);
        }
    }

    /**
     * 党课列表
     */
    private void loadCourseList() {
        adapter.clear();
        items = new ArrayList<>();
        showLoading();
        String token = PrefUtils.getString(getActivity(), "loginToken", "");
        // The body serializes as {"page":1,"pageSize":1000} and is sent as UTF-8 JSON.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", 1);
            jo.put("pageSize", 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(mediaType, String.valueOf(jo));
        Request request = new Request.Builder()
                .url("https://203.0.113.74:443/dwapi/screen/eNet/courseList")
                .post(body)
                .addHeader("Authorization", token)
                .build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                // The spinner is hidden on a transport error too, so it cannot stay visible after
                // a failed request.
                hideLoading();
                LogUtils.debug(logTag, e.toString());

                exceptionHandler.handleException(e);
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    hideLoading();
                    return;
                }
                // The spinner is hidden before parsing, so a malformed body still clears it.
                hideLoading();
                LogUtils.debug(logTag, response.toString());
                try {
                    DkResponse dkResponse =
                            new Gson().fromJson(response.toString(), DkResponse.class);
                    // Code 1000 with a non-empty item list is the only case that fills the list;
                    // anything else leaves it empty without a message.
                    if (dkResponse.getCode() == 1000 && dkResponse.getData() != null
                            && dkResponse.getData().getItems() != null && dkResponse.getData().getItems().size() > 0) {
                        List<DkResponse.DataDTO.ItemsDTO> itemsDTOS = dkResponse.getData().getItems();
                        for (int i = 0; i < itemsDTOS.size(); i++) {
                            StudyTabItemEntity studyListEntity = new StudyTabItemEntity();
                            studyListEntity.setImgUrl(itemsDTOS.get(i).getCoverPath());
                            // The empty webUrl and the stored id send clicks on these items
                            // through enterResource.
                            studyListEntity.setWebUrl("");
                            studyListEntity.setTitle(itemsDTOS.get(i).getName());
                            // createTime goes through Utils.checkString before Utils.stringToDate
                            // converts it into the displayed time.
                            studyListEntity.setTime(Utils.stringToDate(Utils.checkString(itemsDTOS.get(i).getCreateTime())));
                            studyListEntity.setId(itemsDTOS.get(i).getId());
                            items.add(studyListEntity);
                        }
                        adapter.setData(items);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    // Parse failures and null results go to exceptionHandler and are logged; the
                    // list stays empty.
                    exceptionHandler.handleException(e);
                    LogUtils.debug(logTag, e.toString());
                }
            }
        });
    }

}
