/*
 * Keeps the state of one gesture screen between draws: each validateFor* call takes the hit index
 * list and updates msg, ok and finish, which the screen then reads through the getters. Setting
 * keeps the first draw in tmpPwd until a matching second draw is saved. Checking stores the count
 * of wrong tries through ShareUtils. Modifying runs checking until one success, then runs setting.
 */
package com.cydevio.security.sdk.patternlocker;

import com.cydevio.security.sdk.CommonUtils;
import com.cydevio.security.sdk.CydevioSDK;
import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.ShareUtils;
import com.cydevio.security.sdk.view.GesturePoint;

import java.util.List;

/**
 * Rules of the gesture screens: setting (draw twice alike, at least 4 points), checking (5 wrong
 * tries in all, counted across screens) and modifying (check the old one, then set a new one).
 */
public class PatternHelper {
    /**
     * Used as the minimum, so a pattern with fewer than 4 points is rejected.
     */
    private static final int MAX_SIZE = 4;
    private static final int MAX_TIMES = 5;

    private String msg;
    private boolean ok;
    private boolean finish;
    private List<Integer> tmpPwd;
    private boolean oldChecked;

    public void validateForSetting(List<Integer> hitIndexList) {
        ok = false;
        finish = false;
        // A draw that is too short also throws away a pending first draw, so the user starts over.
        if (hitIndexList.size() < MAX_SIZE) {
            tmpPwd = null;
            msg = getString(R.string.gesture_least_points);
            return;
        }
        if (tmpPwd == null) {
            tmpPwd = hitIndexList;
            msg = getString(R.string.gesture_draw_again);
            ok = true;
            return;
        }
        // List equality also compares order, so 0,1,2,5 does not match 5,2,1,0.
        if (tmpPwd.equals(hitIndexList)) {
            CommonUtils.saveGesture(GesturePoint.fromIndexes(hitIndexList));
            msg = getString(R.string.gesture_set_success);
            ok = true;
            finish = true;
        } else {
            tmpPwd = null;
            msg = getString(R.string.gesture_not_match);
        }
    }

    public void validateForChecking(List<Integer> hitIndexList) {
        ok = CommonUtils.checkGesture(GesturePoint.fromIndexes(hitIndexList));
        if (ok) {
            ShareUtils.removeValue(ShareUtils.SHARED_GESTURE_ERROR_COUNT);
            msg = getString(R.string.login_success);
            finish = true;
            return;
        }
        // With 3 failures already stored, count becomes 4, the message shows 1 try left and finish
        // stays false. The fifth failure shows 0 left and sets finish to true.
        int count = getErrorCount() + 1;
        ShareUtils.saveValue(ShareUtils.SHARED_GESTURE_ERROR_COUNT, String.valueOf(count));
        msg = String.format(getString(R.string.gesture_wrong_left), Math.max(MAX_TIMES - count, 0));
        finish = count >= MAX_TIMES;
    }

    public void validateForModify(List<Integer> hitIndexList) {
        if (!oldChecked) {
            validateForChecking(hitIndexList);
            // The finish flag set by the successful check is cleared here, so the screen stays
            // open for drawing the new pattern.
            if (ok) {
                oldChecked = true;
                finish = false;
                msg = getString(R.string.gesture_draw_new);
            }
            return;
        }
        validateForSetting(hitIndexList);
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isFinish() {
        return finish;
    }

    public int getErrorCount() {
        return ShareUtils.getGestureErrorCount();
    }

    private static String getString(int id) {
        return CydevioSDK.getContext().getString(id);
    }
}
