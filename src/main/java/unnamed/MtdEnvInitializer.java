package unnamed;

import android.content.Context;

/**
 * Starts the device-risk (MTD) layer: the device-id report goes to the URL given as is; crash logs
 * and scans go to the server it belongs to (the part before "/mapi/").
 */
public final class MtdEnvInitializer {

    public static void init(Context ctx, String appKey, String mtdUrl) {
        int mapi = mtdUrl.indexOf("/mapi/");
        VirusScanner.mtdUrl = mtdUrl;
        // Server base is everything before "/mapi/"; when that is absent or at index 0, everything
        // before the last '/'.
        VirusScanner.init(ctx, appKey, mtdUrl.substring(0, mapi > 0 ? mapi : mtdUrl.lastIndexOf('/')), null);
    }
}
