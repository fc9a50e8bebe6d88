// Stand-in for XPopup (com.lxj.xpopup, not served): the options a Builder gives its popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    /** Whether a popup's own buttons close it after their listener ran. */
    public Boolean autoDismiss = true;
    public XPopupCallback xPopupCallback;
    public PopupAnimator customAnimator;
}
