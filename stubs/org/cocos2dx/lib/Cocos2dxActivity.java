//Stand-in for Cocos2d-x's Cocos2dxActivity: loads the game's native library and shows a frame; no GL surface, so GL-thread work is posted to the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected FrameLayout mFrameLayout = null;
	private Handler mGLHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
			System.loadLibrary(info.metaData.getString("android.app.lib_name"));
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}

	public void runOnGLThread(Runnable runnable) {
		mGLHandler.post(runnable);
	}
}
