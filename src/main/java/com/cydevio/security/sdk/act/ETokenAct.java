/*
 * Shows a one-time passcode with a circular countdown. initView reads the period from the intent,
 * defaulting to 30, then getEtoken fetches a code from CydevioSDK, shows it and animates
 * CircleProgress using the period and the token's time value. The end of each animation fetches
 * the next code, so refreshing loops while the screen is open. The sync button asks the SDK to
 * sync token time and shows a toast only when the SDK reports true.
 */
package com.cydevio.security.sdk.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.act.base.BaseActivity;
import com.cydevio.security.sdk.bean.TrusfrotEtoken;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.view.CircleProgress;
import com.cydevio.security.sdk.view.OTPView;

public class ETokenAct extends BaseActivity {

    /**
     * Intent extra key for the code period; initView falls back to 30 when it is absent.
     */
    public static final String TIME_KEY="time";

    private TextView titleTv;
    private ImageView titleLeftImg;
    /**
     * Passed both to getEToken and as the animation total, so the fetch and the countdown use the
     * same period.
     */
    private int totalTime;

    private CircleProgress circleProgress;
    private OTPView otpTv;
    private TextView etokenTimeTv;
    private TextView syncTimeTv;



    @Override
    public int getLayoutId() {
        return R.layout.sdk_act_etoken;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        totalTime = getIntent().getIntExtra(TIME_KEY, 30);
        titleTv = findViewById(R.id.titleTv);
        titleLeftImg = findViewById(R.id.titleLeftImg);
        circleProgress = findViewById(R.id.circleProgress);
        otpTv = findViewById(R.id.otpTv);
        etokenTimeTv = findViewById(R.id.etokenTimeTv);
        syncTimeTv = findViewById(R.id.syncTimeTv);


        titleTv.setText("动态口令");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getEtoken();
        syncTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydevioSDK.getInstance().syncEToken(new CydevioCallBack<Boolean>() {
                    @Override
                    public void error(int code, String message) {
                    }

                    @Override
                    public void result(Boolean aBoolean) {
                        // A false result and any error give no feedback to the user.
                        if(aBoolean) Toast.makeText(ETokenAct.this,"同步时间成功",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Each successful fetch starts an animation whose end triggers the next fetch. An error starts
     * no animation: the expired code is cleared and the message shown, and refreshing stops until
     * the screen is reopened.
     */
    private void getEtoken() {
        CydevioSDK.getInstance().getEToken(totalTime, new CydevioCallBack<TrusfrotEtoken>() {
            @Override
            public void error(int code, String message) {
                otpTv.setText("");
                Toast.makeText(ETokenAct.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void result(TrusfrotEtoken trusfrotEtoken) {
                otpTv.setText(trusfrotEtoken.eToken);
                // Each update writes the progress value into the expiry text; for example,
                // progress 12 displays as "12秒后失效".
                circleProgress.startAnimator(totalTime,trusfrotEtoken.time,new CircleProgress.OnprogressCallBack(){
                    @Override
                    public void onEndListener() {
                        getEtoken();
                    }

                    @Override
                    public void onUpdateListener(int progress) {
                         etokenTimeTv.setText(String.format("%1s秒后失效",progress));
                    }
                });
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the running countdown when the screen is destroyed.
        circleProgress.stopAnimator();
    }
}
