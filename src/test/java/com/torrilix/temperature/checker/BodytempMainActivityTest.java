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
		for (int sound : new int[] {R.raw.scan_inprogress, R.raw.finish_sound, R.raw.error_sound}) {
			ShadowMediaPlayer.addMediaInfo(sound(sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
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
		assertEquals(1, interstitialsShown());
	}

	private static DataSource sound(int raw) {
		return DataSource.toDataSource("android.resource://com.torrilix.temperature.checker/" + raw);
	}

	private static long interstitialsShown() {
		return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(l -> l.msg.equals("shown")).count();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
