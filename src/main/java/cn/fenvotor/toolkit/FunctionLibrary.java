/*
 * Static bridge between native game code and Android services, holding the activity, its frame
 * layout and an AdmobLibrary, all set by initData. Most methods return early or do nothing while
 * the activity is still null, so initData must run first. Ad, analytics, store and sharing
 * requests are posted to the UI thread with runOnUiThread. Remote-config values go the other way:
 * they are posted to the GL thread through runOnGLThread and delivered to native methods. It also
 * copies files into the shared screenshots folder, opens store or launch intents, and builds a
 * text list of installed user apps.
 */
package cn.fenvotor.toolkit;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;

public class FunctionLibrary {
	/**
	 * Activity stored by initData and used as the context for every platform call; while it is
	 * null, the guarded methods do nothing.
	 */
	private static AppActivity m_targetView  = null;
	private static String m_umengId;

	private static FrameLayout m_frameTarget = null;
	/**
	 * Created once in initData; each ad method checks it for null, so ad calls made before
	 * initialization are dropped silently.
	 */
	private static AdmobLibrary mAdmobLib = null;
	/**
	 * Public flag read only by startLoadAds; no method in this class sets it, so whichever code
	 * sets it to true decides when ads may load.
	 */
	public static boolean m_initialized = false;
	public static boolean m_needAd = false;

	//Whether the screen is portrait
	public static boolean isScreenOriatationPortrait() {
		// With no activity yet, the method reports not-portrait (false) instead of failing.
		if(null == m_targetView) {
			return false;
		} else {
			return m_targetView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		}
	}

	//Init ads and analytics
	public static void initData(AppActivity activity, FrameLayout layout, String primaryId, String secondaryId, String umengId) {
		// The fields are assigned before the SDKs start, so a failure in analytics setup still
		// leaves the activity usable by the other methods.
		m_targetView = activity;
		m_frameTarget = layout;
		m_umengId = umengId;

		//Admob
		{
			// The ad wrapper is built outside the try block, so an exception here propagates to
			// the caller and analytics setup is skipped.
			mAdmobLib = new AdmobLibrary(activity, layout, primaryId, secondaryId);
		}

		// NoSuchMethodError is an Error, not an Exception, so it gets its own catch; without it an
		// analytics SDK missing a method would crash startup.
		try {
			//Umeng
			{
				// The channel is language and country joined by a dash, e.g. English in the US
				// gives "en-US".
				String channel = Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry();
				UMConfigure.init(m_targetView, m_umengId, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
				UMGameAgent.init(m_targetView);
				UMGameAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
			}
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setAdmobSecondaryIds(String primaryId, String secondaryId) {
		// Calls made before initData are ignored because the ad wrapper does not exist yet.
		if (mAdmobLib != null) {
			mAdmobLib.setSecondaryUnitIds(primaryId, secondaryId);
		}
	}

	public static void startLoadAds() {
		// The flag is set first, so the check below depends only on m_initialized: false means no
		// load happens now, true means banner and full-screen ads load at once.
		m_needAd = true;
		if (m_initialized && m_needAd) {
			loadBannerAndFull();
		}
	}

	//Admob Requesting Advertising
	public static void loadBannerAndFull() {
		if (m_targetView == null) return;
		// The ad SDK views belong to the activity, so loading is posted to the UI thread instead
		// of running on the caller's thread.
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobLib != null) {
					mAdmobLib.loadBannerAndFull();
				}
			}
		});
	}

	/**
	 * Implemented in the native game library; the Java setters below call these only on the GL
	 * thread.
	 */
	public native static void updateGems(boolean newGems);

	public native static void useNewStage(boolean newStage);

	public native static void useNewStageView(boolean newStage);

	//Remote configuration
	public static void setUseNewGems(final boolean newGems) {
		if (m_targetView == null) return;
		// The value is captured as a final boolean and handed to native code on the GL thread, so
		// native state changes happen on the render thread.
		m_targetView.runOnGLThread(new Runnable() {
			public void run() {
				updateGems(newGems);
			}
		});
	}

	public static void setUseNewStage(final boolean newStage) {
		if (m_targetView == null) return;
		m_targetView.runOnGLThread(new Runnable() {
			public void run() {
				useNewStage(newStage);
			}
		});
	}

	public static void setUseNewStageView(final boolean newStage) {
		if (m_targetView == null) return;
		m_targetView.runOnGLThread(new Runnable() {
			public void run() {
				useNewStageView(newStage);
			}
		});
	}

	public static void startRemoteConfig() {
		if (m_targetView == null) return;
		// The activity's initRemoteConfig runs on the UI thread; the GL-thread setters in this
		// class are how values reach native code.
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				m_targetView.initRemoteConfig();
			}
		});
	}
	//Remote config callbacks into native code
	public native static void remoteSignIn(boolean isSignIn);

	/**
	 * Same GL-thread pattern as the other setters: no activity means the value is dropped.
	 */
	public static void setRemoteSignIn(final boolean isSignIn) {
		if (m_targetView == null) return;
		m_targetView.runOnGLThread(new Runnable() {
			public void run() {
				remoteSignIn(isSignIn);
			}
		});
	}

	public native static void remoteShowBackAd(boolean isShow);

	public static void setShowBackAd(final boolean isShow) {
		if (m_targetView == null) return;
		m_targetView.runOnGLThread(new Runnable() {
			public void run() {
				remoteShowBackAd(isShow);
			}
		});
	}

	public native static void remoteNewPropItem(boolean isNewProp);

	public static void setNewPropItem(final boolean isNewProp) {
		if (m_targetView == null) return;
		m_targetView.runOnGLThread(new Runnable() {
			public void run() {
				remoteNewPropItem(isNewProp);
			}
		});
	}

	public native static void remoteNewStageView(boolean isNewStageView);

	public static void setNewStageView(final boolean isNewStageView) {
		if (m_targetView == null) return;
		m_targetView.runOnGLThread(new Runnable() {
			public void run() {
				remoteNewStageView(isNewStageView);
			}
		});
	}
	//Lifecycle
	public static void onResume() {
		if (mAdmobLib != null) {
			mAdmobLib.onResume();
		}
	}

	public static void onPause() {
		if (mAdmobLib != null) {
			mAdmobLib.onPause();
		}
	}

	/**
	 * Besides releasing ad resources, this tells the analytics agent the process is ending; each
	 * part runs only if its own object exists.
	 */
	public static void onDestroy() {
		if (mAdmobLib != null) {
			mAdmobLib.onDestroy();
		}
		if (m_targetView != null) {
			UMGameAgent.onKillProcess(m_targetView);
		}
	}

	//File paths and copying
	public static String getScreenshotsPath() {
		// Returns the external storage root, not a screenshots subfolder; the result is "" when
		// storage is not mounted or the path is null.
		String path = null;
		String ret = "";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			if(path == null) {
				return ret;
			}
		} else {
			return ret;
		}

		return path;
	}

	public static boolean copyToPhoto(String fromFilePath, String fileName) {
		String path = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			if(path == null) {
				return false;
			} else {
				// The destination is DCIM/Screenshots under the external storage root, with a
				// trailing slash so fileName can be appended directly.
				path = path + "/DCIM/Screenshots/";
			}
		} else {
			return false;
		}

		if(path==null) {
			return false;
		}

		File dir = new File(path);
		// Missing parent folders are created before any copy is tried.
		if(!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(fromFilePath);
		// A missing source file counts as success (true) and nothing is written or deleted.
		if(!file.exists()) {
			return true;
		}

		InputStream fi = null;
		FileOutputStream fos = null;
		try {
			fi = new FileInputStream(fromFilePath);
			fos = new FileOutputStream(path + fileName);
			// The buffer is sized by available() and filled with one read, and only the bc bytes
			// actually read are written; e.g. a 2048-byte file gives a 2048-byte buffer and, after
			// a full read, writes 2048 bytes.
			byte bs[] = new byte[fi.available()];
			int bc = fi.read(bs);
            fos.write(bs,0, bc);

            // Before KitKat the media scanner is asked by broadcast; newer versions use
            // MediaScannerConnection. Either way the copied file is indexed so it shows up in the
            // gallery.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(path + fileName));
                if (uri != null) {
                    intentScan.setData(uri);
                    m_targetView.sendBroadcast(intentScan);
                }
            } else {
                String[] filePaths = {path + fileName};
                MediaScannerConnection.scanFile(m_targetView, filePaths, null, null);
            }

			//Delete the original after copying
            file.delete();
		} catch (Exception e) {
			// Any failure while opening, reading, writing or scanning returns false before the
			// source delete is reached, so the original stays in place.
			return false;
		} finally {
			// Errors while closing are swallowed, so the return value reflects only the copy
			// itself.
			try {
				if (fi != null) {
					fi.close();
				}
				if(fos != null) {
					fos.close();
				}
			} catch (Exception ex) {

			}
		}

		return true;
	}
	//Jump to GooglePlay
	public static void doRate() {
		if(m_targetView==null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				String packageName = m_targetView.getPackageName();
				try {
					try {
						// With Play services available the https store page is opened, otherwise
						// the market: scheme is used; if no activity handles the intent, the https
						// page is tried as a fallback.
						if(isGooglePlayServicesAvailable()) {
							m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
									+ packageName)));
						} else {
							m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
						}
					} catch (ActivityNotFoundException anfe) {
						m_targetView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
								+ packageName)));
					}
				} catch (Exception ex) {

				}
			}
		});
	}
	//Whether the device supports Google Play services
	private static boolean isGooglePlayServicesAvailable() {
		if(m_targetView == null) {
			return false;
		} else {
			// Only ConnectionResult.SUCCESS counts as available; update-required or disabled
			// statuses all return false.
			int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(m_targetView);

			if (status == ConnectionResult.SUCCESS) {
				return true;
			} else {
				return false;
			}
		}
	}

	public static boolean needsDummySurface() {
		String strModel = "";
		try {
			// Build.MODEL is read inside a try; if that fails, strModel stays "" and matches none
			// of the names below.
			strModel = Build.MODEL;
		} catch (Exception e) {

		}

		// Exact, case-sensitive comparisons against a fixed list of model strings, so a model with
		// different spacing or case gets no match.
		return strModel.equals("ZenFone Go")
				|| strModel.equals("Asus ZenFone Go")
				|| strModel.equals("ZB500KL")
				|| strModel.equals("ZenFone Go ZB500KL")
				|| strModel.equals("Asus ZenFone Go ZB500KL")
				|| strModel.equals("ZenFone Go (ZB500KL)")
				|| strModel.equals("Asus ZenFone Go (ZB500KL)")
				|| strModel.equals("le_s2_ww")
				|| strModel.equals("C103")
				|| strModel.equals("C1-S02")
				|| strModel.equals("le_s2_na")
				|| strModel.equals("le_s2");
	}

	//Full screen ads
	public static void doShowFullAd(final boolean show) {
		if(m_targetView==null) {
			return;
		}

		// On matching models the request is dropped before anything is posted, so doShowFullAd
		// does nothing there.
		if (needsDummySurface()) {
			// No full screen ads on these devices
			return;
		}

		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobLib != null) {
					mAdmobLib.doShowFullAd(show);
				}
			}
		});
	}

	//Request a full screen ad
	public static void doRequestFullAd() {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobLib != null) {
					mAdmobLib.doRequestFullAd();
				}
			}
		});
	}

	//Whether a full screen ad is loaded
	public static boolean isFullAdFinished() {
		// Read directly on the caller's thread, not posted; false before initialization.
		if (mAdmobLib != null) {
			return mAdmobLib.isFullAdLoaded();
		} else {
			return false;
		}
	}

	public static void setBannerIsTop(final boolean b) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobLib != null) {
					mAdmobLib.setBannerIsTop(b);
				}
			}
		});
	}

	public static void setBannerVisible(final boolean b) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobLib != null) {
					mAdmobLib.setBannerVisible(b);
				}
			}
		});
	}

	public static float getBannerHeight() {
		if (mAdmobLib != null) {
			return mAdmobLib.getBannerHeight();
		}
		// Before initialization the banner height is reported as 0.
		return 0.0f;
	}

	//Analytics

	//Track an event by name
	public static void doEventByName(final String eventName) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				// The event name is passed unchanged to the analytics agent on the UI thread.
				MobclickAgent.onEvent(m_targetView,eventName);
			}
		});
	}

	//Firebase analytics events
	public static void doFirebaseEventByName(final String eventName) {
		// Firebase events need no activity here and are forwarded at once on the caller's thread.
		FirebaseAnalyticsLibrary.trackEvent(eventName);
	}

	public static void doFirebaseEventValue(final String eventName, final int value) {
		FirebaseAnalyticsLibrary.trackEventValue(eventName, value);
	}

	//Track an event with a value
	public static void doEventVaule(final String id, final int value) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				// An empty attribute map is sent, so the number is carried only by value.
				Map<String, String> map = new HashMap<>();
				MobclickAgent.onEventValue(m_targetView,id, map, value);
			}
		});
	}

	//Level tracking
	//@param level Level order
	public static void startLevel(final String level) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				// Level strings are passed unchanged; start, finish and fail use the same string
				// to refer to one level.
				UMGameAgent.startLevel(level);
			}
		});
	}

	//@param level Level order
	public static void finishLevel(final String level) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				UMGameAgent.finishLevel(level);
			}
		});
	}

	//@param level Level order
	public static void failLevel(final String level) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				UMGameAgent.failLevel(level);
			}
		});
	}

	//Payment tracking
	//@param cash The actual amount paid by the user
	//@param coin Virtual currency received
	//@param source Payment channel
	public static void pay(final double cash, final double coin, final int source) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				// cash, coin and source are forwarded as given; no range or unit checks are made
				// here.
				UMGameAgent.pay(cash, coin, source);
			}
		});
	}

	//Props purchased using coins
	//@param item Props Name
	//@param amount Number of purchases
	//@param price Purchase unit price based on virtual currency
	public static void use(final String item, final int amount, final double price) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				UMGameAgent.use(item, amount, price);
			}
		});
	}


	//Exit
	public static void onGameExit() {
		try {
			if(m_targetView != null) {
				m_targetView.runOnUiThread(new Runnable() {
					public void run() {
						// Teardown order: rewarded ads first, then the ad wrapper and analytics
						// through onDestroy, then the purchase service, all on the UI thread.
						RewardedAdsLibrary.onActivityDestroy();
						onDestroy();
						IAPServiceLibrary.destroy();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Page tracking
	public static void doEventPageStart(String pageName) {
		// Page start and end calls run on the caller's thread and do not require initData.
		MobclickAgent.onPageStart(pageName);
	}

	public static void doEventPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	//Open the given game, or its store page if it is not installed
	public static void doOpenStoreUrl(String packStr) {
		if(m_targetView == null) {
			return;
		}
		PackageManager packageManager = m_targetView.getPackageManager();
		// Scans every installed package with flags 0 and stops at the first exact package-name
		// match.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//Installed packages
		boolean isInstalled = false;

		for (int j = 0; j < pinfo.size(); j++) {// Check whether the package is installed
			PackageInfo pf = pinfo.get(j);
			if (pf != null && pf.packageName.equals(packStr)) {
				isInstalled = true;
				break;
			}
		}

		try {
			if (!isInstalled) {
				// Not installed: the store page for that package is opened through the market:
				// scheme.
				String GoogleMarket="market://details?id="+packStr;//Store page for the package name
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(GoogleMarket));
				m_targetView.startActivity(intent);
			} else {
				// Installed: the package's launch intent is started; any exception from this path
				// is caught and printed.
				Intent intent = m_targetView.getPackageManager().getLaunchIntentForPackage(packStr);
				m_targetView.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//Show the publisher's apps on GooglePlay
	public static void doListDeveloperApps(String publisher){
		if(m_targetView == null) {
			return;
		}
		try{
			// Opens a store search limited to the given publisher name via the pub: query.
			String url="market://search?q=pub:"+publisher;
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			m_targetView.startActivity(intent);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void alert(final String message) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				// The activity is checked again inside the runnable before the toast is built.
				if(m_targetView != null) {
					Toast toast = Toast.makeText(m_targetView, message, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	}

	//Open a link such as a webpage
	public static void openWebUrl(final String url) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					m_targetView.startActivity(it);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public static void doShareImage(String title,final String path,String text)  {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Intent it = new Intent(Intent.ACTION_SEND);
					it.setType("image/*");
					// The image is attached as a file Uri built from the raw path, and the chooser
					// title comes from title.
					it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
					it.putExtra(Intent.EXTRA_TEXT, text);
					m_targetView.startActivity(Intent.createChooser(it, title));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	//Send a feedback mail
	public static void doSendEmail() {
		if(m_targetView == null) {
			return;
		}

		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				try {
					final String gplus_mail = "feedback@mail.example";
					Uri uri = Uri.parse("mailto:" + gplus_mail);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					String strSubject = "Block Puzzle New";
					it.putExtra(Intent.EXTRA_SUBJECT, strSubject);
					// The body holds the device model and OS release, e.g. "(ModelX, 11)".
					String strBody = "(" + Build.MODEL + ", " + Build.VERSION.RELEASE + ")";
					it.putExtra(Intent.EXTRA_TEXT, strBody);
					m_targetView.startActivity(Intent.createChooser(it, ""));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}


	//Banner horizontal alignment
	public static void setHorizontalAlignment(final int alignmentMode) {
		if(m_targetView == null) {
			return;
		}
		m_targetView.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobLib != null) {
					mAdmobLib.setHorizontalAlignment(alignmentMode);
				}
			}
		});
	}

	public static void showAppWall() {

	}

	public static void doShake(int milliseconds) {
		// Vibrates for the given number of milliseconds using the vibrator service obtained from
		// the activity.
		Vibrator vib = (Vibrator) m_targetView.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}



	public static String GetDeviceIdentify() {
		// Always returns an empty string.
		return "";
	}


	public static boolean filterApp(ApplicationInfo info) {
		// Any app with the FLAG_SYSTEM bit set is rejected; all others pass.
		if ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
			return false;
		}
		return true;
	}

	public static String GetInstallApps() {
		String strRet = "";

		PackageManager packageManager = m_targetView.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

		// Builds "package;Label" entries joined by commas, skipping packages with a null
		// versionName or failing filterApp; spaces are removed from labels, so "My App" becomes
		// "MyApp" and yields "com.a;MyApp".
		for (int i = 0; i < pinfo.size(); i++)
		{
			PackageInfo pi = pinfo.get(i);

			String versionName = pi.versionName;
			if (versionName == null || !filterApp(pi.applicationInfo)) {
				continue;
			}

			String packageName = pi.packageName;
			String appName = pi.applicationInfo.loadLabel(m_targetView.getPackageManager()).toString();
			appName = appName.replaceAll(" ", "");
			String strApp = packageName + ";" + appName;
			if (strRet.length() == 0) {
				strRet = strApp;
			}
			else {
				strRet += ","+strApp;
			}
		}

		return strRet;
	}

	public static String GetOnlineParam(String key) {
		// Returns "0" for every key.
		return "0";
	}

	/**
	 * Implemented natively; no method in this class calls it.
	 */
	public native static void onInterstitialClosed();
}
