/*
 * Robolectric tests that start MainActivity and drive its bridge's WebCookies plugin by posting
 * the same JSON message the page sends through the androidBridge JavaScript interface. Each test
 * seeds cookies through CookieManager, then checks the reply the bridge evaluates back into the
 * WebView.
 */
package app.fenranex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.CookieManager;
import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Bridge bridge;

    @Before
    public void start() {
        // The current WebView package must be set before setupActivity, because that call creates
        // the bridge and its WebView.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120";
        ShadowWebView.setCurrentWebViewPackage(webView);
        bridge = Robolectric.setupActivity(MainActivity.class).getBridge();
    }

    /** Calls WebCookies the way the page does; returns the bridge's answer to the page. */
    private String call(String method, String options) {
        ((MessageHandler) shadowOf(bridge.getWebView()).getJavascriptInterface("androidBridge")).postMessage(
            "{\"callbackId\":\"1\",\"pluginId\":\"WebCookies\",\"methodName\":\"" + method + "\",\"options\":" + options + "}");
        // Idling every looper runs the call wherever the bridge dispatched it; the main looper
        // goes last so the reply it posts is evaluated.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only the most recent script is kept, so each call sees just its own reply.
        return shadowOf(bridge.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void startsBridgeWithWebCookies() {
        assertNotNull(bridge.getPlugin("WebCookies"));
    }

    @Test
    public void getAnswersCookiesOfUrl() {
        CookieManager.getInstance().setCookie("https://a.app", "a=1");
        CookieManager.getInstance().setCookie("https://a.app", "b=2");
        // Both cookies come back in one string, in the order set and joined by "; ".
        assertTrue(call("get", "{\"url\":\"https://a.app\"}").contains("\"data\":{\"cookies\":\"a=1; b=2\"}"));
        // A url with no cookies still succeeds, with an empty string.
        assertTrue(call("get", "{\"url\":\"https://b.app\"}").contains("\"data\":{\"cookies\":\"\"}"));
    }

    @Test
    public void getWithoutUrlIsRejected() {
        assertTrue(call("get", "{}").contains("\"success\":false,\"error\":{\"message\":\"Must provide a url\"}"));
    }

    @Test
    public void clearRemovesAllCookies() {
        CookieManager.getInstance().setCookie("https://a.app", "a=1");
        assertTrue(call("clear", "{}").contains("\"success\":true"));
        // Reading again after clear shows the cookie set for a.app is gone.
        assertTrue(call("get", "{\"url\":\"https://a.app\"}").contains("\"data\":{\"cookies\":\"\"}"));
    }
}
