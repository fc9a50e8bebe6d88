/*
 * Signs in through the real login screen, then drives the study and mine tabs of the HomeActivity
 * that login starts, plus two custom views drawn on their own. Tests wait for seeded course and
 * article lists, the member's name, counters and apps, and check which activity and address each
 * tap opens. One walks an avatar change end to end through a one-picture album provider, the image
 * picker, the upload and the member record on the backend; another shows the app section coming
 * back after a failed load; another checks that callbacks reaching a removed tab do nothing. The
 * controller built in signIn is destroyed in leave.
 */
package com.chinamobile.qt.partybuidmeeting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.chinamobile.qt.backend.TestBackend;
import com.chinamobile.qt.partybuidmeeting.activity.HebaoWebViewActivity;
import com.chinamobile.qt.partybuidmeeting.activity.HomeActivity;
import com.chinamobile.qt.partybuidmeeting.activity.LoginActivity;
import com.chinamobile.qt.partybuidmeeting.activity.TitleXWebViewActivity;
import com.chinamobile.qt.partybuidmeeting.activity.WebViewActivity;
import com.chinamobile.qt.partybuidmeeting.entity.DfjmResponse;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.ServerSetting;
import com.chinamobile.qt.partybuidmeeting.utils.WeiboDialogUtils;
import com.chinamobile.qt.partybuidmeeting.view.EnterAnimLayout;
import com.chinamobile.qt.partybuidmeeting.view.WeDroidAlignTextView;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import unnamed.ImagePickerActivity;

/** The study and mine tabs as HomeActivity hosts them after signing in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudyMineFragmentsTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void signIn() {
        // Obtained before the login screen is built so the backend is ready when the login request
        // goes out.
        TestBackend.get();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText("dangyuan");
        ((EditText) login.findViewById(R.id.login_password)).setText("Dj@123456");
        login.findViewById(R.id.login_btn).performClick();
        // Login finishes only after its asynchronous reply; the intent it then started becomes
        // HomeActivity's starting intent.
        waitFor(login::isFinishing);
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        home = controller.get();
    }

    @After
    public void leave() {
        controller.pause().stop().destroy();
    }

    /**
     * Bounded by 10 s of wall time; the assertion uses the last evaluation, so a condition met on
     * the final round still passes.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", met);
    }

    /**
     * Tapping the bottom-bar item attaches the tab, which is then found by type; the
     * AssertionError names the type when no such fragment is attached.
     */
    private <T extends Fragment> T tab(Class<T> type, int bottomId) {
        home.findViewById(bottomId).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    /** Taps row {@code position} of a list once it is laid out, and returns the activity the tap starts. */
    private Intent tap(RecyclerView list, int position) {
        // Row view holders exist only after layout, hence the wait before clicking.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        return started[0];
    }

    private RecyclerView studyList(int page, int rows) {
        StudyFragment study = tab(StudyFragment.class, R.id.ll_bottom_3);
        // The study tab adds its page fragments after it loads; more than page fragments means
        // index page is valid.
        waitFor(() -> study.getChildFragmentManager().getFragments().size() > page);
        Fragment tab = study.getChildFragmentManager().getFragments().get(page);
        RecyclerView list = ((EasyRecyclerView) tab.getView().findViewById(R.id.study_tb_ll_list)).getRecyclerView();
        // Waiting for an exact row count makes sure the seeded data, not a partial load, is in
        // place before tapping.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void studyTabListsTheSeededCoursesAndOpensACourse() {
        // Page 0 lists five courses; the first opens in the titled web view with its course
        // address.
        Intent page = tap(studyList(0, 5), 0);
        assertEquals(TitleXWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://study.example/course/c1", page.getStringExtra("web_href"));
    }

    @Test
    public void anArticleWithoutOuterLinkOpensItsDetailPage() {
        // Page 1 lists three articles; the first has no outer link, so it opens its detail page in
        // WebViewActivity.
        Intent page = tap(studyList(1, 3), 0);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_href").contains("columnDetail?resourceId=a801&"));
        // The default true means this passes only if the extra is present and false, so the page
        // is shown without its title bar.
        assertFalse(page.getBooleanExtra("web_has_title", true));
    }

    @Test
    public void mineTabShowsTheMemberCountersAndAppsAndOpensThePartyFeePage() {
        MineFragment mine = tab(MineFragment.class, R.id.ll_bottom_4);
        waitFor(() -> "张红军".equals(mine.nameView.getText().toString()));
        assertEquals("正式党员", mine.roleView.getText().toString());
        // Unread mails, and courses on the learning record (opening a course adds one).
        waitFor(() -> "2".equals(mine.midLeftCountView.getText().toString())
                && !"0".equals(mine.midRightCountView.getText().toString()));
        RecyclerView apps = mine.appGrid.getRecyclerView();
        waitFor(() -> apps.getAdapter().getItemCount() > 0);

        Intent fee = tap(apps, 0);
        assertEquals(HebaoWebViewActivity.class.getName(), fee.getComponent().getClassName());
        // The tap carries the fee order in a bundle; its user id must be that of the signed-in
        // member, 1001.
        DfjmResponse order = (DfjmResponse) fee.getBundleExtra("he_bao_bundle").getSerializable("he_bao_sign");
        assertEquals("1001", order.getData().getUserId());
        // Launching the fee page from the same intent shows it can read that bundle and show its
        // web view.
        HebaoWebViewActivity page = Robolectric.buildActivity(HebaoWebViewActivity.class, fee).setup().get();
        assertEquals(View.VISIBLE, page.webView.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageBecomesTheAvatar() throws Exception {
        MineFragment mine = tab(MineFragment.class, R.id.ll_bottom_4);
        // userId is filled once the member info loads, and the avatar upload needs it.
        waitFor(() -> mine.userId != null);
        File picture = new File(home.getFilesDir(), "me.png");
        // An 80x80 solid-colour PNG in app storage is the one picture the album offers.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap picked = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
            picked.eraseColor(0xFF2E7D32);
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Static because Robolectric creates the provider instance itself, so the path cannot be
        // passed through a constructor.
        Album.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // Granted so the picker is allowed to query the album provider.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        mine.avatarView.performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.option_list);
        // The first option of the avatar dialog starts an activity for result; the picker is then
        // built by hand from that intent.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // The grid is the second child of the picker's root layout; this lookup depends on that
        // layout order.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        // Hands the picker's result back to the home activity as if the picker had returned on its
        // own.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        String[] photo = new String[1];
        // Polls the member record until its photo points at the file host, showing both the upload
        // and the member update went through.
        waitFor(() -> (photo[0] = memberPhoto()).startsWith("https://files.example/files/partymember/image/"));
        byte[] served = TestBackend.get().file(photo[0]).bytes;
        Bitmap stored = BitmapFactory.decodeByteArray(served, 0, served.length);
        // The tab shows the picture the file host serves (through the server setting), not the placeholder.
        waitFor(() -> mine.avatarView.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) mine.avatarView.getDrawable()).getBitmap();
        // Compares aspect ratios by cross-multiplying, since the shown bitmap may be scaled:
        // stored 80x80 and shown 160x160 give 80*160 on both sides.
        assertEquals(stored.getWidth() * shown.getHeight(), stored.getHeight() * shown.getWidth());
        // Matching centre pixels tie the shown picture to the served one rather than to a
        // placeholder.
        assertEquals(stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void avatarRepliesArrivingAfterTheTabIsDetachedAreDropped() {
        MineFragment mine = tab(MineFragment.class, R.id.ll_bottom_4);
        Dialog dialog = WeiboDialogUtils.createLoadingDialog(home, "请稍后...");
        // commitNow removes the tab at once, so both callbacks below reach an already detached
        // fragment.
        home.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        new UploadAvatarCallback(mine, dialog).onError(null, new IOException("closed"));
        new EditAvatarCallback(mine, dialog).onResponse("{\"code\":0}");
        // Runs anything the callbacks posted to the main thread before the dialog state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing()); // nothing ran against the detached tab
    }

    @Test
    public void theAppSectionShowsAgainWhenALoadSucceedsAfterAFailure() {
        MineFragment mine = tab(MineFragment.class, R.id.ll_bottom_4);
        waitFor(() -> mine.appGrid.getRecyclerView().getAdapter().getItemCount() > 0);
        // Port 1 on loopback refuses connections, so this load fails and the app section is
        // hidden.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        mine.loadAppModules();
        waitFor(() -> mine.appSection.getVisibility() == View.GONE);
        // The second load below must succeed, so this call has to point the server setting back at
        // the backend.
        TestBackend.get();
        mine.loadAppModules();
        // The area-3 module list filling up is the sign the second load succeeded.
        waitFor(() -> !mine.area3Modules.isEmpty());
        assertEquals(View.VISIBLE, mine.appSection.getVisibility());
    }

    @Test
    public void enterAnimLayoutDrawsItsChildrenWithTheAnimationOffAndWithTheFlagSet() {
        boolean[] drawn = new boolean[1];
        // A null attribute set and style 0 build the layout bare; the child only records whether
        // it was drawn.
        EnterAnimLayout layout = new EnterAnimLayout(home, null, 0);
        layout.addView(new View(home) {
            @Override protected void onDraw(Canvas canvas) { drawn[0] = true; }
        }, 20, 20);
        // An exact 20x20 measure and layout give the child a size, so draw actually reaches it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 20, 20);
        Canvas canvas = new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        layout.draw(canvas);
        assertTrue(drawn[0]);
        drawn[0] = false;
        // With the flag on, the children must still be drawn.
        layout.setmIsAnimaionRun(true);
        layout.draw(canvas);
        assertTrue(drawn[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alignTextViewDrawsTheTextBesideAnImageBelowThePadding() {
        WeDroidAlignTextView view = new WeDroidAlignTextView(home);
        // 60 px of top padding; the image has to land below it.
        view.setPadding(0, 60, 0, 0);
        view.setTextSize(20);
        view.setTextColor(Color.BLACK);
        ColorDrawable image = new ColorDrawable(Color.RED);
        image.setBounds(0, 0, 20, 20);
        // U+FFFC is the object replacement character that the ImageSpan draws over, followed by
        // three letters of text.
        SpannableString text = new SpannableString("\uFFFCWWW");
        text.setSpan(new ImageSpan(image), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 150);
        Bitmap drawn = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // Counts pure red pixels, how many of them lie above the padding, and any non-transparent
        // pixel right of the 20 px image as text.
        int redAbove = 0, red = 0, textPixels = 0;
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 300; x++) {
                int pixel = drawn.getPixel(x, y);
                if (pixel == Color.RED) {
                    red++;
                    if (y < 60) redAbove++;
                } else if (x >= 20 && Color.alpha(pixel) > 0) {
                    textPixels++;
                }
            }
        }
        // 400 red pixels is exactly the 20x20 image, drawn once and not clipped.
        assertEquals(400, red);
        assertEquals(0, redAbove);
        assertTrue(textPixels > 0);
    }

    /**
     * Reads member 1001 with the stored token and returns its photo field; an IOException becomes
     * an assertion failure.
     */
    private String memberPhoto() {
        try {
            Request get = new Request.Builder().url(TestBackend.get().url() + "/dwapi/pm/pm/getInfo?id=1001")
                    .addHeader("Authorization", PrefUtils.getString(home, "loginToken", "")).build();
            String body = new OkHttpClient().newCall(get).execute().body().string();
            return new com.google.gson.JsonParser().parse(body).getAsJsonObject()
                    .getAsJsonObject("data").get("photo").getAsString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's album: one picture. */
    public static class Album extends ContentProvider {
        /**
         * Set by the test before the provider is registered.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores selection, arguments and order, answering any query with a single row holding
         * path in the first requested column.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}
