package app.fenranex;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

/**
 * Главная активность Capacitor-приложения.
 *
 * Регистрирует собственный нативный плагин WebCookies (см. WebCookiesPlugin.java)
 * до вызова super.onCreate().
 */
public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which builds the bridge and loads only the plugins
        // registered by then.
        registerPlugin(WebCookiesPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
