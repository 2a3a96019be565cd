// Stand-in for the consent SDK's privacy policy screen: a WebView page with the given title that
// loads the policy address (the Chinese one when the screen that opens it shows Chinese).
package com.prisario.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends Activity {

    public static void open(Activity activity, PrivacyPolicyParams params) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra("title", params.title);
        intent.putExtra("url", activity.getResources().getConfiguration().getLocales().get(0).getLanguage().equals("zh") && params.chineseUrl != null ? params.chineseUrl : params.url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
