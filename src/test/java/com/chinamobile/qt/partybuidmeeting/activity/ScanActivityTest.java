/*
 * Checks what the scan screen does with a QR code picked from the album, when the screen is
 * started by a web page's scan bridge call. A code holding a web link opens a confirm dialog whose
 * 确定 button starts a view intent for that link. Plain text, or a link with a non-web scheme,
 * finishes the screen and hands the text back to the page in a backScan bridge message.
 * scanFromAlbum writes the code as a picture, walks through the screens to pick it, and returns
 * once the screen has either finished or shown the dialog.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.chinamobile.qt.partybuidmeeting.Screens;
import com.chinamobile.qt.partybuidmeeting.SignIn;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.vincent.filepicker.activity.BaseAppCompatActivity;
import com.vincent.filepicker.activity.ImagePickActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {

    private final Screens screens = new Screens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    /**
     * Set by the test before scanFromAlbum runs; scanFromAlbum sends its scan call to this page
     * and reads the activity the page started.
     */
    private WebViewActivity page;

    @Test
    public void albumQrCodeWithLinkOpensBrowserAndWithTextGoesBackToPage() throws Exception {
        // Permissions are granted up front so that the picker can read the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS);
        page = screens.open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("web_href", "http://127.0.0.1/page"));
        // The shadow WebView never finishes a load by itself, so onPageFinished is called by hand
        // before the bridge is used.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "http://127.0.0.1/page");
        String link = "https://portal.example/partyApp/#/sign?meetingId=7";
        ScanActivity scan = scanFromAlbum(link);
        Screens.find(scan.getWindow().getDecorView(), "确定").performClick();
        Intent browser = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());

        // Each scanFromAlbum call overwrites the same qr.png, the only picture this test writes,
        // so grid item 0 is the new code.
        scan = scanFromAlbum("党员签到码：1024");
        assertTrue(scan.isFinishing());
        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"backScan\"") && js.contains("党员签到码：1024"));

        // A link with a non-web scheme is handled like text: it goes back to the page, not to a
        // browser.
        scan = scanFromAlbum("weixin://dl/business/?t=https://portal.example/x");
        assertTrue(scan.isFinishing());
        js = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"backScan\"") && js.contains("weixin:"));
    }

    /** Saves a QR picture in the album, opens the scan screen from the page, picks the picture there and waits for the decode. */
    private ScanActivity scanFromAlbum(String text) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // Encodes the text into a 200 by 200 matrix with UTF-8 so the Chinese text survives, then
        // copies it pixel by pixel into the bitmap, with true as black and false as white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "qr.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ((BridgeWebView.Bridge) shadowOf(page.webView).getJavascriptInterface("AndroidBridge")).send("scan", null, null);
        // Idling lets the bridge handler run and start the scan screen, whose intent is then
        // opened as a real activity.
        shadowOf(Looper.getMainLooper()).idle();
        ScanActivity scan = screens.open(ScanActivity.class, shadowOf(page).getNextStartedActivity());
        scan.findViewById(R.id.choose_from_img).performClick();
        View notice = Screens.find(scan.getWindow().getDecorView(), "继续");
        // The notice before the picker may not appear, so it is dismissed only when found.
        if (notice != null) {
            notice.performClick();
        }
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        ImagePickActivity picker = screens.open(ImagePickActivity.class, pick);
        View content = picker.findViewById(android.R.id.content);
        // The grid is the second child of the content's first child; item 0 is picked and
        // confirmed with 完成.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        Screens.find(content, "完成").performClick();
        // The picker's result is handed back by hand, because Robolectric does not deliver results
        // between screens on its own.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Decoding finishes off the main thread, so the looper is idled until the screen either
        // finishes or shows the 确定 dialog.
        SignIn.await(() -> scan.isFinishing() || Screens.find(scan.getWindow().getDecorView(), "确定") != null);
        return scan;
    }
}
