package unnamed;

import android.view.View;

/**
 * Receives the View when it is attached and again when it is detached.
 */
public interface ViewLifecycleListener extends ViewCallback {

    void onViewAttached(View view);

    void onViewDetached(View view);
}
