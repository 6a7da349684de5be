/*
 * Drives the launcher activity under Robolectric by sending touches, back presses and menu clicks,
 * then checks view visibility, background drawables, the shared MediaPlayer's data source, started
 * intents and interstitial log lines. Every test starts from launch(), which registers the three
 * raw sounds with the shadow player and builds the activity from the manifest's launch intent.
 * Work posted to the main looper, such as the ads' load callbacks, runs only when idle() is
 * called, so assertions that depend on it follow an idle.
 */
package com.torrilix.temperature.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BodytempMainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BodytempMainActivity activity;

	@Before
	public void launch() throws Exception {
		// Registers each sound under the same URI that sound() builds, with 60000 ms duration and
		// no preparation delay, so playing() can later be compared against it.
		for (int sound : new int[] {R.raw.scan_inprogress, R.raw.finish_sound, R.raw.error_sound}) {
			ShadowMediaPlayer.addMediaInfo(sound(sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Uses whatever activity the manifest declares as launcher; asSubclass throws
		// ClassCastException unless it is BodytempMainActivity or a subclass.
		Class<? extends BodytempMainActivity> start = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(BodytempMainActivity.class);
		activity = Robolectric.buildActivity(start, launcher).setup().get();
		idle();
	}

	@Test
	public void startShowsScreenBannerAndFirstInterstitial() {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_thumb).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_result).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView_line).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		// Exactly one "shown" log line after launch and idle means one interstitial was shown by
		// start-up alone.
		assertEquals(1, interstitialsShown());
	}

	@Test
	public void heldScanShowsTemperature() throws Exception {
		// Runs the whole press, hold and release cycle twice to check that the screen returns to a
		// state where it can scan again.
		for (int hold = 0; hold < 2; hold++) {
			touch(MotionEvent.ACTION_DOWN);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_line).getVisibility());
			assertEquals(R.drawable.scaning_selecter, background(R.id.button_thumb));
			assertEquals(sound(R.raw.scan_inprogress), playing());
			assertEquals("", result().getText().toString());
			idle();
			// Polls at most 60 times, sleeping 100 ms of real time and then running the main
			// looper, so the match below fails after roughly 6 s with no result.
			for (int i = 0; i < 60 && result().getText().length() == 0; i++) {
				Thread.sleep(100);
				idle();
			}
			// Either case of the first letter is accepted; for "Your body temperature is (37)
			// degree celsius" group 1 is "37", so n is 37.
			Matcher m = Pattern.compile("[Yy]our body temperature is \\((\\d+)\\) degree celsius")
					.matcher(result().getText());
			assertTrue(result().getText().toString(), m.matches());
			int n = Integer.parseInt(m.group(1));
			// Both bounds are inclusive, so 10 and 110 pass while 9 or 111 fail.
			assertTrue(n >= 10 && n <= 110);
			assertEquals(R.drawable.result_age, background(R.id.button_result));
			assertEquals(sound(R.raw.finish_sound), playing());
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView_line).getVisibility());
			touch(MotionEvent.ACTION_UP);
			assertEquals(R.drawable.scaning, background(R.id.button_thumb));
		}
	}

	@Test
	public void earlyReleaseShowsErrorAndStopsTimer() throws Exception {
		touch(MotionEvent.ACTION_DOWN);
		// Releasing straight after the press, with no looper idling in between, is what counts as
		// an early release here.
		touch(MotionEvent.ACTION_UP);
		String error = activity.getString(R.string.error);
		assertEquals(error, result().getText().toString());
		assertEquals(R.drawable.scan_in_progress, background(R.id.button_result));
		assertEquals(sound(R.raw.error_sound), playing());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView_line).getVisibility());
		// Waiting 3.5 s and idling again checks that no pending scan result later overwrites the
		// error text.
		Thread.sleep(3500);
		idle();
		assertEquals(error, result().getText().toString());
	}

	@Test
	public void fifthPressShowsInterstitialAgain() {
		for (int press = 1; press <= 5; press++) {
			// The count must stay 1 before each of the five presses; the idle after each press
			// lets a reloaded interstitial finish loading so the fifth one can show.
			assertEquals(1, interstitialsShown());
			touch(MotionEvent.ACTION_DOWN);
			touch(MotionEvent.ACTION_UP);
			idle();
		}
		assertEquals(2, interstitialsShown());
	}

	@Test
	public void backOpensMenuAndShowsInterstitial() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		assertEquals(4, dialog.getListView().getAdapter().getCount());
		// Opening the back menu shows another interstitial, raising the count from 1 to 2.
		assertEquals(2, interstitialsShown());
	}

	@Test
	public void rateOpensStorePage() {
		Intent intent = chooseMenuItem(0);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.torrilix.temperature.checker", intent.getDataString());
		// After this call, starting an intent nothing resolves throws, so the market link fails
		// and the expected result is the http store URL.
		withBrowserOnly();
		assertEquals("http://play.google.com/store/apps/details?id=com.torrilix.temperature.checker",
				chooseMenuItem(0).getDataString());
	}

	@Test
	public void moreAppsFallsBackToWebWithoutStore() {
		withBrowserOnly();
		Intent intent = chooseMenuItem(1);
		assertEquals("http://play.google.com/store/search?q=pub:ExamplePublisher", intent.getDataString());
	}

	@Test
	public void shareSendsStoreLink() {
		Intent chooser = chooseMenuItem(2);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Voice Lie Detector", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.torrilix.temperature.checker",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exitFinishes() {
		chooseMenuItem(3);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Adds a browser activity handling ACTION_VIEW on the http scheme, then turns on activity
	 * checking so startActivity throws ActivityNotFoundException for intents such as market links
	 * that no registered activity resolves.
	 */
	private void withBrowserOnly() {
		ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(app).checkActivities(true);
	}

	/**
	 * Opens the back menu, clicks the given list position and returns the next started intent, or
	 * null if none; the tests use 0 rate, 1 more apps, 2 share, 3 exit.
	 */
	private Intent chooseMenuItem(int item) {
		activity.onBackPressed();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(activity).getNextStartedActivity();
	}

	private void touch(int action) {
		long now = SystemClock.uptimeMillis();
		// Uses the current uptime for both down time and event time, at point (10, 10) with no
		// meta state.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
		activity.findViewById(R.id.button_thumb).dispatchTouchEvent(event);
		event.recycle();
	}

	private Button result() {
		return activity.findViewById(R.id.button_result);
	}

	private int background(int view) {
		// Compares drawables by the resource id they were created from rather than by instance.
		return shadowOf(activity.findViewById(view).getBackground()).getCreatedFromResId();
	}

	private static DataSource sound(int raw) {
		return DataSource.toDataSource("android.resource://com.torrilix.temperature.checker/" + raw);
	}

	private static DataSource playing() {
		// Reads the data source of whichever player the static field holds now, which is the last
		// sound started.
		return shadowOf(MusicAcitivity.mediaPlayer).getDataSource();
	}

	private static long interstitialsShown() {
		// InterstitialAd.show logs a different message when nothing was loaded, so only real shows
		// count; entries accumulate over the whole test.
		return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(l -> l.msg.equals("shown")).count();
	}

	private static void idle() {
		// Runs every task already queued on the main looper, including posted ad load callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
