/*
 * A base activity for gesture-pattern screens. It sends each completed pattern to one shared
 * PatternHelper and passes the outcome to subclass hooks. A subclass supplies the gesture type,
 * the message refresh and the success hook, then calls checkPatterView on its PatternLockerView.
 * From then on, each finished drawing is validated in the mode the type selects, the view status
 * is set, and the message is refreshed. The same helper keeps the error count and finish state for
 * the life of the activity, so repeated attempts add up in it.
 */
package com.cydevio.security.sdk.act.base;

import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.patternlocker.OnPatternChangeListener;
import com.cydevio.security.sdk.patternlocker.PatternHelper;
import com.cydevio.security.sdk.patternlocker.PatternLockerView;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BaseGestureAct extends BaseActivity {

    // 手势类型: 初始化
    public final static int GESTURE_INIT = 1;
    // 手势类型: 验证
    public final static int GESTURE_VERIFY = 2;
    // 手势类型: 修改
    public final static int GESTURE_MODIFY = 3;

    public static final Companion Companion = new Companion();

    // PatternHelper is created lazily on first access
    private final Lazy<PatternHelper> patternHelper;


    /**
     * Selects the validation mode in isPatternOk. Any value other than GESTURE_INIT or
     * GESTURE_VERIFY is validated as a modify.
     */
    public abstract int getGestureType();
    public abstract void onClear();
    public abstract void updateMsg();

    public BaseGestureAct() {
        super();
        this.patternHelper = LazyKt.lazy(() -> new PatternHelper());
    }

    public final PatternHelper getPatternHelper() {
        return this.patternHelper.getValue();
    }

    /**
     * Called from the clear callback when the helper is finished but not ok. It is empty here, so
     * a subclass must override it to react.
     */
    public void verifyTimesOver() {
    }

    /**
     * True only when the SDK protect type setting is 2 or 3; every other value gives false.
     */
    public boolean isNeedProtect() {
        final int protectType = CydevioSDK.getInstance().protectTypeSetting();
        return protectType == 2 || protectType == 3;
    }

    /**
     * True once the helper has counted five or more errors: a count of 4 gives false and 5 gives
     * true.
     */
    public final boolean isShowActivaDialog() {
        return this.getPatternHelper().getErrorCount() >= 5;
    }

    public final void checkPatterView(final PatternLockerView patternLockerView) {
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            public void onStart(final PatternLockerView view) {
            }

            public void onChange(final PatternLockerView view, final List<Integer> hitIndexList) {
            }

            public void onComplete(final PatternLockerView view, final List<Integer> hitIndexList) {
                // Validation must run before updateMsg so the message reads the helper state this
                // drawing produced. The view receives the negated result, so true means the
                // pattern failed.
                view.updateStatus(!isPatternOk(hitIndexList));
                updateMsg();
            }

            public void onClear(final PatternLockerView view) {
                // Clears that arrive before the helper reports finished are ignored, so
                // intermediate steps of a multi-step flow trigger no hook.
                if (getPatternHelper().isFinish()) {
                    if (getPatternHelper().isOk()) {
                        // The qualified call reaches the activity's abstract onClear rather than
                        // recursing into this listener method of the same name.
                        BaseGestureAct.this.onClear();
                    } else {
                        verifyTimesOver();
                    }
                }
            }
        });
    }

    private boolean isPatternOk(final List<Integer> hitIndexList) {
        switch (this.getGestureType()) {
            case GESTURE_INIT:
                this.getPatternHelper().validateForSetting(hitIndexList);
                break;
            case GESTURE_VERIFY:
                this.getPatternHelper().validateForChecking(hitIndexList);
                break;
            default:
                this.getPatternHelper().validateForModify(hitIndexList);
                break;
        }
        // The result is read back from the helper after validation, not taken from the validate
        // call itself.
        return this.getPatternHelper().isOk();
    }


    public static final class Companion {
        private Companion() {
        }
    }
}
