/*
 * Checks FunctionLibrary's device helpers in Robolectric: store pages, links, mail and share
 * intents, toast, vibration, installed apps, the dummy surface model and screenshot copying. The
 * shadow package manager stands in for installed apps, and the started activities are read back
 * through next(), in the order they were launched.
 */
package cn.fenvotor.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private AppActivity mActivity;
	private ShadowActivity mShadow;
	private ShadowPackageManager mPackages;

	@Before
	public void start() {
		// Each test builds a fresh activity; the two shadows read and change its started intents
		// and installed packages.
		mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
		mShadow = shadowOf(mActivity);
		mPackages = shadowOf(mActivity.getPackageManager());
	}

	/**
	 * Idles first, because some intents are started from posted tasks. Each call removes one
	 * intent, so the calls must follow the launch order.
	 */
	private Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return mShadow.getNextStartedActivity();
	}

	/**
	 * The flags decide whether an app counts as a system app. The label is what GetInstallApps
	 * reports.
	 */
	private void install(String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		mPackages.installPackage(info);
	}

	@Test
	public void storePagesAndLinksOpen() {
		FunctionLibrary.doRate();
		// With no Play services package installed, rating is expected to open the market: URI of
		// the app's own package.
		assertEquals("market://details?id=cn.fenvotor.blockpuzzle", next().getDataString());
		// Installing com.google.android.gms as a system app makes the same call open the https
		// store page instead.
		install("com.google.android.gms", "Play services", ApplicationInfo.FLAG_SYSTEM);
		FunctionLibrary.doRate();
		assertEquals("https://play.google.com/store/apps/details?id=cn.fenvotor.blockpuzzle", next().getDataString());

		// The package is not installed yet, so its market page is expected.
		FunctionLibrary.doOpenStoreUrl("com.other.game");
		assertEquals("market://details?id=com.other.game", next().getDataString());
		install("com.other.game", "Other Game", 0);
		ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
		// Once the package is installed with a MAIN/LAUNCHER activity, a launch intent resolves
		// and that activity is expected to start instead of the store.
		mPackages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		mPackages.addIntentFilterForActivity(main, launcher);
		FunctionLibrary.doOpenStoreUrl("com.other.game");
		assertEquals(main, next().getComponent());

		FunctionLibrary.doListDeveloperApps("Fenvotor");
		assertEquals("market://search?q=pub:Fenvotor", next().getDataString());
		FunctionLibrary.openWebUrl("https://example.com/");
		assertEquals("https://example.com/", next().getDataString());
	}

	@Test
	public void mailAndShareAreOfferedThroughChoosers() {
		FunctionLibrary.doSendEmail();
		// The mail intent arrives wrapped in a chooser under EXTRA_INTENT.
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		assertEquals("Block Puzzle New", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		FunctionLibrary.doShareImage("Share", "/sdcard/shot.png", "My score");
		Intent chooser = next();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("file:///sdcard/shot.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertEquals("My score", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deviceHelpersAnswer() {
		FunctionLibrary.alert("Saved");
		shadowOf(Looper.getMainLooper()).idle();
		// The toast is shown from a posted task, so the looper must run first.
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		FunctionLibrary.doShake(300);
		// The shadow Vibrator records the last duration requested, here 300 ms.
		assertEquals(300, shadowOf((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// Default Robolectric qualifiers give portrait.
		assertTrue(FunctionLibrary.isScreenOriatationPortrait());

		install("com.user.app", "User App", 0);
		install("com.system.app", "System App", ApplicationInfo.FLAG_SYSTEM);
		// Expects only the user app, as "package;label" with the label's space removed ("User App"
		// becomes "UserApp"); FLAG_SYSTEM excludes the other.
		assertEquals("com.user.app;UserApp", FunctionLibrary.GetInstallApps());

		assertFalse(FunctionLibrary.needsDummySurface());
		ShadowBuild.setModel("C103");
		// The "C103" model is the case where a dummy surface is needed.
		assertTrue(FunctionLibrary.needsDummySurface());
	}

	@Test
	public void screenshotsAreCopiedIntoDcimOnlyWithStorage() throws Exception {
		// With storage mounted, the screenshots root is expected to be the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String root = FunctionLibrary.getScreenshotsPath();
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), root);
		File shot = new File(mActivity.getCacheDir(), "shot.png");
		new FileOutputStream(shot).write(new byte[] {1, 2, 3});
		// Copying is expected to place the 3 bytes in DCIM/Screenshots, delete the source and pass
		// the copy's path to the media scanner.
		assertTrue(FunctionLibrary.copyToPhoto(shot.getPath(), "shot.png"));
		File copy = new File(root + "/DCIM/Screenshots/shot.png");
		assertEquals(3, copy.length());
		assertFalse(shot.exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));

		// With storage unmounted, the path is expected to be empty and the copy to fail.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", FunctionLibrary.getScreenshotsPath());
		assertFalse(FunctionLibrary.copyToPhoto(shot.getPath(), "shot.png"));
	}
}
