/*
 * Drives the forum post screen through its checks and its full publish path. An empty title is
 * refused with a toast, and a post started from a web page's bridge call with two album pictures
 * reaches the server with both files stored. Each text field caps its length, and the meeting-file
 * upload callback closes its loading dialog when either answer fails. Screens are opened through
 * the shared Screens helper, whose After hook destroys them so that later tests start clean.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.qt.backend.BackendServer;
import com.chinamobile.qt.backend.TestBackend;
import com.chinamobile.qt.partybuidmeeting.Screens;
import com.chinamobile.qt.partybuidmeeting.SignIn;
import com.chinamobile.qt.partybuidmeeting.entity.UploadFile;
import com.chinamobile.qt.partybuidmeeting.entity.UploadShykFiles;
import com.chinamobile.qt.partybuidmeeting.utils.WeiboDialogUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.vincent.filepicker.activity.BaseAppCompatActivity;
import com.vincent.filepicker.activity.ImagePickActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ForumPublishActivityTest {

    private final Screens screens = new Screens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void anEmptyTitleIsTold() {
        // Opened with a null intent, because this test needs only the form fields.
        ForumPublishActivity forum = screens.open(ForumPublishActivity.class, null);
        ((EditText) forum.findViewById(R.id.forum_publish_content_edit)).setText("内容");
        forum.findViewById(R.id.forum_publish_btn).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostWithTwoImagesFromTheAlbumLandsOnTheServer() throws Exception {
        // Signing in first stores the session that the publish request needs; the same backend
        // instance is then fetched so the test can read what it recorded.
        SignIn.as("dangyuan", "Dj@123456");
        BackendServer server = TestBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        // The picker reads the public DCIM directory, so storage is marked mounted and the camera
        // and storage permissions are granted before any picture is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // Two small JPEGs of different solid colours give the picker exactly two pictures to
        // choose from.
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? 0xFFDB2315 : 0xFF2E7D32);
            try (FileOutputStream out = new FileOutputStream(new File(dcim, "IMG_" + i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }

        // The publish screen is reached through the page, so the page opens first; the shadow
        // WebView never finishes a real load, so the client's onPageFinished is called by hand.
        WebViewActivity page = screens.open(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("web_href", "http://127.0.0.1/forum"));
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "http://127.0.0.1/forum");
        ((BridgeWebView.Bridge) shadowOf(page.webView).getJavascriptInterface("AndroidBridge")).send("forumPublish", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ForumPublishActivity forum = screens.open(ForumPublishActivity.class,
                shadowOf(page).getNextStartedActivity());
        ((EditText) forum.findViewById(R.id.forum_publish_title_edit)).setText("支部学习心得");
        ((EditText) forum.findViewById(R.id.forum_publish_content_edit)).setText("今天学习了党章第一章。");
        // Idling lets posted work finish, so the first holder of the image list exists before it
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((EasyRecyclerView) forum.findViewById(R.id.forum_publish_imgs_list)).getRecyclerView()
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list)).performItemClick(null, 1, 1);
        // Option 1 of the dialog's list, chosen just above, leads to the picker; the button
        // starting with 继续 dismisses the notice shown before the picker is started.
        Screens.find(forum.getWindow().getDecorView(), "继续").performClick();
        Intent pick = shadowOf(forum).getNextStartedActivityForResult().intent;
        ImagePickActivity picker = screens.open(ImagePickActivity.class, pick);
        ViewGroup content = picker.findViewById(android.R.id.content);
        // The grid is found by position, as the second child of the content's first child, so any
        // change to the picker's layout breaks this line.
        GridView grid = (GridView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // 完成 confirms both picks, and the picker's result intent is handed to the publish screen
        // by hand, since Robolectric does not pass results between screens on its own.
        Screens.find(content, "完成").performClick();
        shadowOf(forum).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // Publishing uploads on OkHttp threads, so await idles the main looper until the screen
        // finishes.
        forum.findViewById(R.id.forum_publish_btn).performClick();
        SignIn.await(forum::isFinishing);
        // The newest recorded post is the last one in the server's list.
        JsonObject post = server.posts().get(server.posts().size() - 1);
        assertEquals("支部学习心得", post.get("tieziTitle").getAsString());
        JsonArray files = post.getAsJsonArray("fileList");
        assertEquals(2, files.size());
        for (int i = 0; i < 2; i++) {
            // Each fileUrl in the post must name a file that the server actually stored.
            assertNotNull(server.file(files.get(i).getAsJsonObject().get("fileUrl").getAsString()));
        }
        // After publishing, the page is told through a bridge message named backForumActivity.
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("\"backForumActivity\""));
    }

    @Test
    public void typingPastTheLimitDropsOnlyTheTypedCharacter() {
        ForumPublishActivity forum = screens.open(ForumPublishActivity.class, null);
        // Each pair is a field id and its character limit: 60 for the title and 255 for the
        // content.
        int[][] fields = {{R.id.forum_publish_title_edit, 60}, {R.id.forum_publish_content_edit, 255}};
        for (int[] field : fields) {
            EditText edit = forum.findViewById(field[0]);
            // Fills the field to its limit with one repeated character and puts the cursor at the
            // end, then inserts one more character there. Length and cursor must both stay at the
            // limit, so only the typed character is dropped.
            edit.setText(new String(new char[field[1]]).replace('\0', '党'));
            edit.setSelection(field[1]);
            edit.getText().insert(field[1], "建");
            assertEquals(field[1], edit.length());
            assertEquals(field[1], edit.getSelectionStart());
        }
    }

    /** Meeting-file uploads answer one by one; the last answer ends the upload either way. */
    private boolean uploadEnds(String... answers) {
        // A page is opened to host the callback and its loading dialog.
        WebViewActivity page = screens.open(WebViewActivity.class,
                new Intent().putExtra("web_href", "http://127.0.0.1/meeting"));
        Dialog dialog = WeiboDialogUtils.createLoadingDialog(page, "上传中...");
        UploadShykFiles files = new UploadShykFiles();
        files.setUploadFile(Arrays.asList(new UploadFile(), new UploadFile()));
        // The callback is given two empty files and two single-element int arrays starting at 0;
        // each onResponse call plays one server answer, so two answers finish the pair.
        UploadCallback callback = new UploadCallback(page, new int[]{0}, files, dialog, new int[]{0}, new ArrayList<>(), new UploadShykFiles());
        for (String answer : answers) {
            callback.onResponse(answer);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // True only when the loading dialog is gone and the latest toast is the upload failure
        // message.
        return !dialog.isShowing() && "文件上传失败".equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMeetingUploadWithAFailedFileClosesItsDialogAndTells() {
        String ok = "{\"succ\":true,\"content\":{\"fileUrl\":\"/files/a.jpg\"}}";
        String refused = "{\"succ\":false,\"msg\":\"文件过大\",\"content\":{}}";
        // Both orders are tried, so the refusal must end the upload whether it arrives first or
        // last.
        assertTrue(uploadEnds(ok, refused));
        assertTrue(uploadEnds(refused, ok));
    }
}
