/*
 * Checks what starting AppActivity sets up: the package name, the Umeng init message with a
 * channel built from the default locale, and ad loading that waits for Mobile Ads to finish
 * initialising.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.fenvotor.toolkit.FunctionLibrary;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void startSetsTheToolkitGoing() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertEquals("cn.fenvotor.blockpuzzle", activity.getPackageName());
		String channel = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
		// The channel has the form language-country, for example "en-US", and the message ends
		// with 1.
		assertEquals("init umeng-app-key " + channel + " 1", ShadowLog.getLogsForTag("Umeng").get(0).msg);

		//The game asks for ads before the Mobile Ads SDK has started: they load once it has
		FunctionLibrary.startLoadAds();
		FunctionLibrary.setUseNewGems(true);
		shadowOf(Looper.getMainLooper()).idle();
		// The gems flag set above is expected as the first Game message once the looper runs.
		assertEquals("updateGems(true)", ShadowLog.getLogsForTag("Game").get(0).msg);
		// Index 1, because MobileAds.initialize logs "initialize" under the same tag first. The
		// load comes only after its posted completion.
		assertEquals("loadAd ca-app-pub-3940256099942544/6300978111", ShadowLog.getLogsForTag("Ads").get(1).msg);
	}
}
