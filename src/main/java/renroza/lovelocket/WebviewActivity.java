/*
 * Shows a policy page in a WebView with JavaScript on, keeping http and https navigation inside
 * the view and passing other link schemes to the system. Load errors are shown as a short toast,
 * and back closes the screen.
 */
package renroza.lovelocket;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class WebviewActivity extends AppCompatActivity {

    private WebView webPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webPrivacyPolicy.getSettings();
        // JavaScript is enabled, and window.open calls from the page are allowed to proceed
        // without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay inside the WebView. Any other scheme is handed to the
                // system, and is dropped if no app handles it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    // Returning true tells the WebView not to load the link itself, whether or not
                    // an app took it.
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // The error description text is shown as it arrives; the page is not reloaded.
                Toast.makeText(WebviewActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        webPrivacyPolicy.loadUrl("https://policy-host.example/admin/policy.html");
    }

    @Override
    public void onBackPressed() {
        // Finishes at once, so back does not step through pages visited inside the WebView.
        finish();
    }
}
