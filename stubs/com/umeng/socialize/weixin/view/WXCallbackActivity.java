// Stand-in for the share service's WeChat callback screen: it logs the intent WeChat opened it
// with and finishes, as no WeChat client is there to answer.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallbackActivity", "callback " + getIntent());
        finish();
    }
}
