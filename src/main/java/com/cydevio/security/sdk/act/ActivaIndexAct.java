/*
 * Entry screen with two actions: the scan row requests the camera permission through ScanClick and
 * then opens the scanner, and the bind-user text opens BindUserAct. The bind-user entry is shown
 * only while a "serverUrl" value is stored in ShareUtils, and that check runs on every resume, so
 * a value saved on another screen takes effect on return.
 */
package com.cydevio.security.sdk.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.ShareUtils;
import com.cydevio.security.sdk.act.base.BaseActivity;
import com.cydevio.security.sdk.ext.CommonUtlsKt;

import org.jetbrains.anko.internals.AnkoInternals;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Unit;

public final class ActivaIndexAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.sdk_act_activaindex;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RelativeLayout scanRl = findViewById(R.id.scanRl);
        TextView bindUserTv = findViewById(R.id.bindUserTv);
        // ScanClick keeps this activity so that its permission callback can start the scanner and
        // finish this screen.
        CommonUtlsKt.click(scanRl,new ScanClick(this));
        CommonUtlsKt.click(bindUserTv, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                // An empty Pair array means BindUserAct is started with no intent extras.
                AnkoInternals.internalStartActivity(ActivaIndexAct.this, BindUserAct.class, new Pair[0]);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView bindUserTv = findViewById(R.id.bindUserTv);
        CharSequence serverUrl = ShareUtils.getValue("serverUrl");
        // TextUtils.isEmpty is true for both null and "", so a missing or blank server URL hides
        // the entry.
        bindUserTv.setVisibility(TextUtils.isEmpty(serverUrl)?View.GONE:View.VISIBLE);
    }
}
