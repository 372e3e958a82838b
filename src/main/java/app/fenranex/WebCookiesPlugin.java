/*
 * Gives JavaScript two Capacitor calls over the process-wide WebView CookieManager: get returns
 * the cookie string for a URL, and clear removes every cookie. The plugin itself holds no state.
 */
package app.fenranex;

import android.webkit.CookieManager;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Capacitor-плагин, дающий JS доступ к нативному CookieManager Android WebView.
 */
@CapacitorPlugin(name = "WebCookies")
public class WebCookiesPlugin extends Plugin {

    @PluginMethod
    public void get(PluginCall call) {
        String url = call.getString("url");
        if (url == null) {
            call.reject("Must provide a url");
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        String cookies = manager.getCookie(url);
        JSObject ret = new JSObject();
        // getCookie yields null when no cookie matches the URL, so JS always receives a string,
        // empty in that case.
        ret.put("cookies", cookies == null ? "" : cookies);
        call.resolve(ret);
    }

    @PluginMethod
    public void clear(PluginCall call) {
        CookieManager manager = CookieManager.getInstance();
        // Удаляет ВСЕ cookies приложения.
        manager.removeAllCookies(null);
        // Asks the manager to write its cookie store to persistent storage now.
        manager.flush();
        call.resolve();
    }
}
