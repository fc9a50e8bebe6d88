/*
 * Checks the web page screen. It shows the title from its intent and loads the given address. Its
 * bridge answers getInfo with the cached user and closes on backApp. Its settings refuse universal
 * file-URL access and mixed content. A file chosen through the chooser reaches the page's
 * callback, and a meeting file picked for upload is sent to the server and comes back to the page
 * with a URL on that server. open and pageCalls are the shared steps: open starts the screen and
 * marks the page as loaded, and pageCalls plays one bridge message and returns the last script
 * run.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebSettings;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.qt.backend.BackendServer;
import com.chinamobile.qt.backend.TestBackend;
import com.chinamobile.qt.partybuidmeeting.entity.UserInfoResponse;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.SpCacheManager;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Starts the screen with a title, a page address and web_has_title set, then calls
     * onPageFinished by hand, because the shadow WebView never loads the page.
     */
    private WebViewActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("web_title", title).putExtra("web_href", "http://127.0.0.1/page").putExtra("web_has_title", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "http://127.0.0.1/page");
        return activity;
    }

    /**
     * Sends the message through the AndroidBridge interface with callback id cb_1, idles the main
     * looper so the handler runs, and returns the last JavaScript evaluated, which carries the
     * handler's reply.
     */
    private static String pageCalls(WebViewActivity activity, String handler, String data) {
        ShadowWebView web = shadowOf(activity.webView);
        ((BridgeWebView.Bridge) web.getJavascriptInterface("AndroidBridge")).send(handler, data, "cb_1");
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void aPageOpensWithItsTitleAndItsBridgeCallsReachTheHandlers() {
        UserInfoResponse info = new UserInfoResponse();
        UserInfoResponse.DataDTO data = new UserInfoResponse.DataDTO();
        data.setSysUser(new UserInfoResponse.DataDTO.SysUserDTO());
        data.getSysUser().setName("张红军");
        info.setData(data);
        // getInfo answers from the object cache, so a user holding only a name is stored under
        // userInfo before the page opens.
        SpCacheManager.getInstance(RuntimeEnvironment.getApplication()).putObject("userInfo", info);

        WebViewActivity activity = open("党务公开");
        assertEquals("党务公开", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("http://127.0.0.1/page", shadowOf(activity.webView).getLastLoadedUrl());

        String answer = pageCalls(activity, "getInfo", null);
        // The reply is the bridge's _handleResponse call for callback cb_1, and it carries the
        // cached name.
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleResponse(\"cb_1\"") && answer.contains("张红军"));
        pageCalls(activity, "backApp", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesGetNoUniversalFileAccessNorInsecureContent() {
        WebSettings settings = open("党务公开").webView.getSettings();
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        // The title-less web screen is opened on its own address and must also refuse mixed
        // content.
        TitleXWebViewActivity course = Robolectric.buildActivity(TitleXWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TitleXWebViewActivity.class).putExtra("web_href", "https://127.0.0.1/course")).setup().get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, course.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void aPickedFileReachesThePageEvenThoughTheDialogClosedAfterThePick() {
        WebViewActivity activity = open("上传");
        Uri[][] received = new Uri[1][];
        // The chooser's callback simply stores the chosen URIs in received[0] for the check at the
        // end.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, uris -> received[0] = uris, null);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.option_list);
        shadowOf(options).performItemClick(1); // 打开相册
        // Idling runs the work left once the dialog has closed, which starts the picker for a
        // result.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // Request code 1 marks the picker request. The result is delivered by hand with one
        // content URI, and the page's callback must receive exactly that URI.
        assertEquals(1, chooser.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);
    }

    @Test
    public void anUploadedMeetingFileComesBackToThePageWithTheServersUrl() throws Exception {
        BackendServer server = TestBackend.get();
        // A token is fetched straight from the server's OAuth token endpoint with OkHttp,
        // bypassing the login screen, and is passed to the page in the bridge data.
        String login = new OkHttpClient().newCall(new Request.Builder().url(server.url()
                + "/dwapi/auth/oauth/token?username=dangyuan&password=Dj@123456&grant_type=password&scope=server").build())
                .execute().body().string();
        String token = new JSONObject(login).getString("access_token");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 2048-byte file of zeros is enough for the photo, because only its upload and its URL
        // are checked.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meeting.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[2048]);
        }

        WebViewActivity activity = open("三会一课");
        // uploadMeetingFile with type 2 must start the image picker for a result.
        pageCalls(activity, "uploadMeetingFile", "{\"token\":\"" + token + "\",\"type\":\"2\"}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<ImageFile> images = new ArrayList<>();
        images.add(new ImageFile(photo.getAbsolutePath()));
        // The picker result is built by hand, with the photo's path under the ResultPickImage key.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", images));

        String js = "";
        // The upload runs on another thread, so the loop idles and polls every 50 ms, up to 100
        // times or about five seconds, until a setFilesName script appears.
        for (int i = 0; i < 100 && !js.contains("setFilesName"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        }
        // The message JSON sits between the first '(' and the last ')' of the script; its data
        // field is itself a JSON string that holds the uploadFile list.
        JSONObject message = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals("setFilesName", message.getString("handlerName"));
        JSONObject file = new JSONObject(message.getString("data")).getJSONArray("uploadFile").getJSONObject(0);
        assertEquals("2", file.getString("type"));
        // The returned path must start with the server's address, and the server must hold a file
        // under that path.
        assertTrue(file.getString("path"), file.getString("path").startsWith(server.url()));
        assertNotNull(server.file(file.getString("path")));
    }
}
