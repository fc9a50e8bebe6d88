/*
 * Shows a party-fee payment page in a web view. initView sets up a JavaScript-enabled web view
 * whose chrome client drives a progress bar and hides the loading spinner and its text once
 * loading reaches 100. initData then reads the title options and a serialized DfjmResponse from
 * the intent, builds a form-encoded body from the order fields and posts it to web_href. initView
 * must run before initData, because initData uses titleBar and webView. Back steps through the web
 * view's history before closing the screen.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.base.activity.HebaoAbsActivity;
import com.chinamobile.qt.partybuidmeeting.entity.DfjmResponse;
import com.chinamobile.qt.partybuidmeeting.view.TemplateTitle;
import com.jianzhengzhihui.dangjianyun.release.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The party-fee payment page. It posts the signed party-fee order that MineFragment fetched (extras
 * "he_bao_bundle"/"he_bao_sign") to web_href and shows the page in a web view.
 */
public class HebaoWebViewActivity extends HebaoAbsActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public TemplateTitle titleBar;
    public View spinKitView;
    public TextView loadingText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hebao_webview;
    }

    @Override
    public void initView() {
        titleBar = (TemplateTitle) findViewById(R.id.hebao_webview_title_layout);
        webView = (WebView) findViewById(R.id.hebao_main_webview);
        progressBar = (ProgressBar) findViewById(R.id.hebao_main_webview_progressBar);
        spinKitView = findViewById(R.id.hebao_webview_spin_kit);
        loadingText = (TextView) findViewById(R.id.hebao_webview_spin_kit_tv);
        progressBar.setMax(100);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links of the payment pages open inside this web view.
        webView.setWebViewClient(new WebViewClient());
        // Progress runs from 0 to 100, matching setMax(100) above. Below 100 the bar shows the
        // value; at 100 the bar, spinner and text are all hidden. Nothing here shows the spinner
        // or text again, so a later page load shows only the bar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    spinKitView.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("web_title");
        String href = getIntent().getStringExtra("web_href");
        // The title bar is shown only when web_has_title is true. An empty or missing web_title
        // falls back to a fixed default text.
        if (getIntent().getBooleanExtra("web_has_title", false)) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitleText(TextUtils.isEmpty(title) ? "党费交纳" : title);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // Both the he_bao_bundle extra and its he_bao_sign entry are used without checks, so
        // callers must supply them.
        DfjmResponse sign = (DfjmResponse) getIntent().getBundleExtra("he_bao_bundle").getSerializable("he_bao_sign");
        DfjmResponse.DataDTO order = sign.getData();
        // Name/value pairs in the order they are sent. Each value is URL-encoded as UTF-8 below.
        String[][] fields = {{"merchantId", order.getMerchantId()}, {"orderId", order.getOrderId()},
                {"userId", order.getUserId()}, {"userName", order.getUserName()},
                {"partyOrgName", order.getPartyOrgName()}, {"amount", order.getAmount()},
                {"feeMonth", order.getFeeMonth()}, {"sign", order.getSign()}};
        StringBuilder form = new StringBuilder();
        try {
            for (String[] field : fields) {
                // A & goes before every pair except the first, giving merchantId=m1&orderId=o2&… .
                form.append(form.length() == 0 ? "" : "&").append(field[0]).append('=')
                        .append(URLEncoder.encode(field[1], "UTF-8"));
            }
            // postUrl sends the form as the body of a POST, so the page gets the fields in the
            // body and not in the query string.
            webView.postUrl(href, form.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected. If it
            // is taken, nothing is posted.
            exceptionHandler.handleException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous web page while one exists, and closes the activity only
        // when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
