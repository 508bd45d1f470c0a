/*
 * Robolectric tests that launch ZoomCameraActivity, or a subclass, through Launched. They check
 * the banner's place and its AdMob-to-Facebook fallback, lifecycle calls reaching the banner,
 * rotation reports from AdManager, the one interstitial, the pro link, the options menu, and the
 * store and share intents. Analytics hits are checked through messages logged under the tag
 * "Tracker", read back from ShadowLog.
 */
package com.camera.zoomcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import com.cs.ads.AdListener;
import com.cs.camera.view.Launched;
import com.cs.cycle.CycleContainer;
import com.cs.mediation.AdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZoomCameraActivityTest {
	private Launched app;

	/** The launcher activity, counting the interstitials that close on it. */
	public static class CountingActivity extends ZoomCameraActivity {
		/**
		 * Bumped by each interstitial close; the interstitial test compares it after every slide.
		 */
		int closed = 0;

		@Override
		public void onAdClosed() {
			closed++;
		}
	}

	/**
	 * Closes only an activity not yet destroyed, so lifecycleReachesShownBanner, which closes its
	 * own, is not closed twice.
	 */
	@After
	public void close() {
		if (app != null && !app.activity.isDestroyed()) {
			app.close();
		}
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * True when one single "Tracker" message contains every part; parts found in different
	 * messages do not count, and with no parts any message matches.
	 */
	private static boolean tracked(String... parts) {
		for (String hit : logs("Tracker")) {
			boolean all = true;
			for (String part : parts) {
				all &= hit.contains(part);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first banner must be the AdMob view, bottom-aligned, and the exposure slider's bottom
	 * margin must be its height plus an integer fifth, e.g. 50 px gives 60. The margin > 0 check
	 * keeps a zero-height banner from passing.
	 */
	@Test
	public void bannerSitsAtBottomAndLiftsSliderWhenLoaded() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		View banner = app.activity.findViewById(R.id.adbaner_view);
		assertTrue(banner instanceof com.google.android.gms.ads.AdView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
		int margin = ((RelativeLayout.LayoutParams) app.exposureSlider().getLayoutParams()).bottomMargin;
		assertEquals(banner.getHeight() + banner.getHeight() / 5, margin);
		assertTrue(margin > 0);
	}

	@Test
	public void failedBannerTurnsToFacebookBanner() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		com.google.android.gms.ads.AdView admob = app.activity.findViewById(R.id.adbaner_view);
		// The failure is fired by hand with code 3; afterwards the same id must find the Facebook
		// view, and the AdMob view must be detached.
		admob.getAdListener().onAdFailedToLoad(3);
		Launched.idle();
		View banner = app.activity.findViewById(R.id.adbaner_view);
		assertTrue(banner instanceof com.facebook.ads.AdView);
		assertEquals(app.activity.getString(R.string.banner_face), banner.getContentDescription());
		// 50 dp in pixels, e.g. 75 at density 1.5.
		assertEquals(Math.round(50 * banner.getResources().getDisplayMetrics().density), banner.getHeight());
		assertFalse(admob.isAttachedToWindow());
	}

	/**
	 * Reads what the AdView logs under the tag "AdView" as it is paused, resumed and destroyed.
	 */
	@Test
	public void lifecycleReachesShownBanner() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		app.controller.pause();
		assertTrue(logs("AdView").contains("paused"));
		// Cleared so that a "resumed" line left from launch cannot satisfy the next check.
		ShadowLog.clear();
		app.controller.resume();
		assertTrue(logs("AdView").contains("resumed"));
		app.close();
		assertTrue(logs("AdView").contains("destroyed"));
	}

	@Test
	public void rotationReachesListenerAtMostOnceEvery30SecondsAfterFullRound() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		// A second container built straight from AdManager with unit ids "a" and "f", turned by
		// calling onRotate directly.
		CycleContainer banner = AdManager.getInstance().createBanner(app.activity, "a", "f",
				com.google.android.gms.ads.AdSize.BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		// An array, since the anonymous listener can only capture an effectively final variable.
		final int[] reloads = {0};
		AdManager.getInstance().setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdReload() {
				reloads[0]++;
			}

			@Override
			public void setListener(AdListener listener) {
			}
		});
		View first = banner.getView();
		// The first turn shows the Facebook view and the second returns to the first view; both
		// must reach onAdReload.
		banner.onRotate();
		assertTrue(banner.getView() instanceof com.facebook.ads.AdView);
		banner.onRotate();
		assertEquals(first, banner.getView());
		assertEquals(2, reloads[0]);
		// A third turn straight after the full round must leave the count at 2.
		banner.onRotate();
		assertEquals(2, reloads[0]);
		// An item may be added without a listener.
		CycleContainer outer = new CycleContainer(app.activity, null);
		outer.addItem(banner, null);
		outer.attachTo(AdManager.getInstance());
	}

	@Test
	public void nonZeroZoomReleaseShowsOneInterstitial() throws Exception {
		app = new Launched(CountingActivity.class);
		CountingActivity activity = (CountingActivity) app.activity;
		// A zoom release at 0 must bring no interstitial; 0.5 must bring one that closes; 0.8 must
		// not bring a second.
		Launched.slide(app.zoomSlider(), 0);
		Launched.idle();
		assertEquals(0, activity.closed);
		Launched.slide(app.zoomSlider(), 0.5);
		Launched.idle();
		assertEquals(1, activity.closed);
		Launched.slide(app.zoomSlider(), 0.8);
		Launched.idle();
		assertEquals(1, activity.closed);
	}

	@Test
	public void noAdsLinkUnderZoomSliderOpensProUrl() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		// Drawn first so the zoom slider has a height to aim below.
		app.draw();
		int top = app.zoomSlider().getHeight();
		// Tap 5 px from the left and 5 px below the zoom slider's height.
		Launched.tap(app.preview(), 5, top + 5);
		// A second tap within 600 ms is ignored.
		Launched.tap(app.preview(), 5, top + 5);
		Intent opened = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse(app.activity.getString(R.string.url_pro)), opened.getData());
		assertNull(shadowOf(app.activity).getNextStartedActivity());
	}

	@Test
	public void menuListsItemsAndExitFinishes() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		Menu menu = shadowOf(app.activity).getOptionsMenu();
		assertNotNull(menu);
		assertEquals("More apps", menu.findItem(R.id.more_apps).getTitle().toString());
		assertEquals("Rate", menu.findItem(R.id.rate).getTitle().toString());
		assertEquals("Share", menu.findItem(R.id.share).getTitle().toString());
		assertEquals("Exit", menu.findItem(R.id.exit).getTitle().toString());
		shadowOf(app.activity).clickMenuItem(R.id.exit);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void storeLinksFallBackToWebWithoutStoreApp() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		shadowOf(app.activity).clickMenuItem(R.id.rate);
		assertEquals(Uri.parse("market://details?id=com.camera.zoomcamera"), shadowOf(app.activity).getNextStartedActivity().getData());
		shadowOf(app.activity).clickMenuItem(R.id.more_apps);
		assertEquals("market", shadowOf(app.activity).getNextStartedActivity().getData().getScheme());

		// From here a start needs a resolvable activity, and only the http Play page resolves, so
		// the rate item must fall back to it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.camera.zoomcamera"));
		shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		shadowOf(app.activity).clickMenuItem(R.id.rate);
		assertEquals(web.getData(), shadowOf(app.activity).getNextStartedActivity().getData());
		// The rate action is tracked with event action "comments".
		assertTrue(tracked("&ea=comments"));
	}

	@Test
	public void shareOffersAppNameAndStoreLink() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		// Share must open a chooser wrapping a plain-text send, with the app name as subject and
		// the https store link in the text, and must log an event with action "share".
		shadowOf(app.activity).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(app.activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.camera.zoomcamera"));
		assertTrue(tracked("&t=event", "&ea=share"));
	}

	@Test
	public void analyticsTracksScreenReferrerAndExceptions() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		// Screen and referrer hits must carry the tracking id from ga_trackingId.
		String id = "&tid=" + app.activity.getString(R.string.ga_trackingId);
		assertTrue(tracked("&t=screenview", "&cd=ZoomCameraActivity", id));
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
		referrer.putExtra("referrer", "utm_source=test");
		app.activity.sendBroadcast(referrer);
		// Broadcast without the referrer extra; its event action must be the text "null".
		app.activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
		Launched.idle();
		assertTrue(tracked("&ec=Referrer", "&ea=utm_source=test", id));
		assertTrue(tracked("&ec=Referrer", "&ea=null"));
		// A null intent must end in an exception hit that names NullPointerException and is marked
		// fatal with &exf=1, as logException writes for fatal errors.
		new InstallReferrerReceiver().onReceive(app.activity, null);
		assertTrue(tracked("&t=exception", "NullPointerException", "&exf=1"));
	}
}
