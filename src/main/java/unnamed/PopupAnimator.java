package unnamed;

import com.lxj.xpopup.XPopup;

/**
 * The app's popup animation: the popup fades in when shown and out when dismissed.
 */
public class PopupAnimator extends com.lxj.xpopup.animator.PopupAnimator {

    @Override
    public void initAnimator() {
        // Starts fully transparent so animateShow fades in from zero.
        targetView.setAlpha(0f);
    }

    @Override
    public void animateShow() {
        // Show and dismiss both use XPopup's shared duration.
        targetView.animate().alpha(1f).setDuration(XPopup.getAnimationDuration()).start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().alpha(0f).setDuration(XPopup.getAnimationDuration()).start();
    }
}
