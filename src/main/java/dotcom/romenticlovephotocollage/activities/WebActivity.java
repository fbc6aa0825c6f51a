/*
 * Opens a web view on the privacy link held in Globals.privacyPolicy, which the app-list fetch
 * fills in.
 */
package dotcom.romenticlovephotocollage.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import dotcom.romenticlovephotocollage.R;
import dotcom.romenticlovephotocollage.global.Globals;

/**
 * Shows the privacy policy.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webView);
        // The link is read once, at creation, so a later fetch does not reload this page.
        webView.loadUrl(Globals.privacyPolicy);
    }
}
