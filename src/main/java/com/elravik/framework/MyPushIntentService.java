/*
 * Receives push messages through the Umeng base intent service and only writes each message body
 * to the log under this class's tag; nothing is sent on to the game.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengBaseIntentService;

/**
 * Handles the push messages that PushUmeng's agent receives.
 */
public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = "MyPushIntentService";

	@Override
	protected void onMessage(Context context, Intent intent) {
		// A message without a body extra gives null, which string concatenation writes as
		// "message=null".
		String message = intent.getStringExtra(UmengBaseIntentService.MESSAGE_BODY);
		Log.i(TAG, "message=" + message);
	}
}
