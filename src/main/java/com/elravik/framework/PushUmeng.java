/*
 * Bridges the framework's push interface onto the Umeng push and feedback SDKs. The constructor
 * does the setup that the other methods rely on: it records itself as the static instance returned
 * by getAdapter and sets the SDK debug flags. It then wires MyPushIntentService as the message
 * handler, signals app start, prepares feedback (sync, audio, push) and enables push. Alias and
 * tag calls do nothing until the push agent reports registration. Once registered, each call moves
 * to the main thread and runs its SDK call in an AsyncTask, logging only success.
 */
package com.elravik.framework;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.util.Log;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;

public class PushUmeng implements InterfacePush {
	// ====================================================
	// constant
	// ====================================================
	private static final String SDK_VERSION = "1.3.0";
	/**
	 * Joins the plugin and SDK numbers, giving "2.0.1_1.3.0".
	 */
	private static final String PLUGIN_VERSION = "2.0.1" + "_" + SDK_VERSION;
	protected static String TAG = "PushUmeng";

	// ====================================================
	// variables
	// ====================================================
	private Context mContext = null;
	/**
	 * Overwritten by each constructor call, so getAdapter returns the most recently built
	 * instance, or null before any is built.
	 */
	private static PushUmeng mPushUmeng = null;
	private PushAgent mPushAgent = null;
	private FeedbackAgent mFbAgent = null;

	/**
	 * Besides forwarding to PluginHelper this calls printStackTrace, so e must not be null.
	 */
	protected static void LogE(String msg, Exception e) {
		PluginHelper.LogE(TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		PluginHelper.LogD(TAG, msg);
	}

	public PushUmeng(Context context) {
		mContext = context;

		mPushUmeng = this;

		// 开启推送并设置注册的回调处理
		setDebugMode(true);
		// The intent service class is set before onAppStart, and push is enabled only after
		// feedback setup finishes.
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		mPushAgent.onAppStart();

		mFbAgent = new FeedbackAgent(mContext);
		mFbAgent.sync();
		mFbAgent.openAudioFeedback();
		mFbAgent.openFeedbackPush();

		// Enabling goes through a fresh getInstance lookup rather than mPushAgent; closePush
		// reverses it with disable.
		PushAgent.getInstance(mContext).enable();
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {
		LogD("setDebugMode invoked!");
		// Push and feedback logging both follow PluginHelper's global debug status.
		PushAgent.DEBUG = PluginHelper.getDebugModeStatus();
		Log.LOG = PluginHelper.getDebugModeStatus();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion invoked!");
		return SDK_VERSION;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	@Override
	public void startPush() {
		LogD("startPush invoked!");

		// startPush only reads and logs the registration id, since push is already enabled by the
		// constructor; a null id is skipped so LogD never receives null.
		String device_token = UmengRegistrar.getRegistrationId(mContext);
		if (device_token != null) {
			LogD(device_token);
		}
	}

	@Override
	public void closePush() {
		LogD("closePush invoked!");

		// Undoes the constructor's openAudioFeedback and enable; feedback push and sync are left
		// as they were.
		mFbAgent.closeAudioFeedback();
		mPushAgent.disable();
	}

	@Override
	public void setAlias(final String alias) {
		LogD("setAlias invoked!");

		// alias 用于区分是哪个用户的pushToken
		// Before registration completes the call is dropped with no retry. The AsyncTask is
		// created and executed from the main thread.
		if (mPushAgent.isRegistered()) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					new AsyncTask<Void, Void, Boolean>() {
						protected Boolean doInBackground(Void... params) {
							try {
								// "plugin-x" is the alias type passed to the SDK; delAlias passes
								// the same type so it removes what this added.
								mPushAgent.addAlias(alias, "plugin-x");
							} catch (Exception e) {
								e.printStackTrace();
								return false;
							}

							return true;
						}

						protected void onPostExecute(Boolean result) {
							// Boolean.TRUE.equals avoids unboxing a null result; a failure only
							// prints a stack trace and nothing is reported back.
							if (Boolean.TRUE.equals(result)) {
								android.util.Log.i(TAG, "alias was set successfully.");
							}
						}
					}.execute();
				}
			});
		}
	}

	@Override
	public void delAlias(final String alias) {
		LogD("delAlias invoked!");

		// alias 用于区分是哪个用户的pushToken
		if (mPushAgent.isRegistered()) {
			// Follows the same flow as setAlias: nothing happens before registration, otherwise
			// removal runs in an AsyncTask started from the main thread.
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					new AsyncTask<Void, Void, Boolean>() {
						protected Boolean doInBackground(Void... params) {
							try {
								mPushAgent.removeAlias(alias, "plugin-x");
							} catch (Exception e) {
								e.printStackTrace();
								return false;
							}

							return true;
						}

						protected void onPostExecute(Boolean result) {
							if (Boolean.TRUE.equals(result)) {
								android.util.Log.i(TAG, "alias was del successfully.");
							}
						}
					}.execute();
				}
			});
		}
	}

	@Override
	public void setTags(final ArrayList<String> tags) {
		LogD("setTag(ArrayList<String> tags) invoked!");

		// tags 用于区分是哪个用户的tags
		// The caller's list is not copied, so changes made before the task runs are seen. A null
		// list throws on the background thread; an empty one makes no calls.
		if (mPushAgent.isRegistered()) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					new AsyncTask<Void, Void, Boolean>() {
						protected Boolean doInBackground(Void... params) {
							boolean done = true;
							// Each tag is sent separately and one failure does not stop the rest;
							// e.g. with three tags where the second throws, the first and third
							// are still added and done ends false.
							for (int i = 0; i < tags.size(); i++) {
								try {
									mPushAgent.getTagManager().add(tags.get(i));
								} catch (Exception e) {
									e.printStackTrace();
									done = false;
								}
							}

							return done;
						}

						protected void onPostExecute(Boolean result) {
							if (Boolean.TRUE.equals(result)) {
								android.util.Log.i(TAG, "tags were added successfully.");
							}
						}
					}.execute();
				}
			});
		}
	}

	@Override
	public void delTags(final ArrayList<String> tags) {
		LogD("delTags(ArrayList<String> tags) invoked!");

		// tags 用于区分是哪个用户的tags
		if (mPushAgent.isRegistered()) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					new AsyncTask<Void, Void, Boolean>() {
						protected Boolean doInBackground(Void... params) {
							boolean done = true;
							// Same per-tag loop as setTags, so a single failed delete makes the
							// whole call report failure while the other tags are still deleted.
							for (int i = 0; i < tags.size(); i++) {
								try {
									mPushAgent.getTagManager().delete(tags.get(i));
								} catch (Exception e) {
									e.printStackTrace();
									done = false;
								}
							}

							return done;
						}

						protected void onPostExecute(Boolean result) {
							if (Boolean.TRUE.equals(result)) {
								android.util.Log.i(TAG, "tags was del successfully.");
							}
						}
					}.execute();
				}

			});
		}
	}

	/**
	 * Returns the static instance set by the constructor; callers get null if no PushUmeng has
	 * been built yet.
	 */
	public static PushUmeng getAdapter() {
		return mPushUmeng;
	}

	/**
	 * start Feedback activity on the main thread
	 */
	public void startFeedback() {
		LogD("startFeedback inovte!");

		// mFbAgent is assigned in the constructor, so this needs a constructed instance; the
		// activity is started on the main thread.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mFbAgent.startFeedbackActivity();
			}
		});
	}
}
