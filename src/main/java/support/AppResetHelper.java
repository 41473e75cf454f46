package support;

import android.content.Context;
import android.webkit.CookieManager;

/** What is left of a member's session after logging out: the web portal's cookies. */
public class AppResetHelper {

    public static void reset(Context context) {
        CookieManager cookies = CookieManager.getInstance();
        cookies.removeAllCookies(null);
        cookies.flush();
    }
}
