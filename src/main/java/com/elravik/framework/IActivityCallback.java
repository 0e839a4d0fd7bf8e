package com.elravik.framework;

import android.content.Intent;

/**
 * The game Activity's lifecycle, passed on by PluginWrapper to each plugin that asks for it.
 */
public interface IActivityCallback {
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onDestroy();

	public void onNewIntent(Intent intent);

	public void onPause();

	public void onRestart();

	public void onResume();

	public void onStop();
}
