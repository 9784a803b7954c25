/*
 * Calls one renderer bridge per test on a freshly launched activity. It reads the outcome from
 * Robolectric shadows (started intents, alarms, notifications), from the stub SDKs' log lines, or
 * from what the engine prints. Stub state such as Billing.paid, Tapjoy.balance and
 * BrandBoost.itemKey is static, so it outlives a test unless it is set back.
 */
package com.evletor.pearls2;

import static com.evletor.pearls2.LaunchTest.*;
import static com.evletor.pearls2.Pearls2Activity.IAPTYPE.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.play.Billing;
import com.tapjoy.Tapjoy;
import com.wildtangent.brandboost.BrandBoost;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Pearls2ActivityTest
{
	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void phoneUnlessAnXlargeScreenOfTabletDensity() {
		assertTrue(launch(GOOGLE).m_renderer.IsPhone());
		// Affects activities created afterwards, so only the second launch sees an xlarge mdpi
		// screen.
		RuntimeEnvironment.setQualifiers("xlarge-mdpi");
		assertFalse(launch(GOOGLE).m_renderer.IsPhone());
	}

	@Test
	public void dateIsToday() {
		// BASIC_ISO_DATE gives eight digits, year, month and day, with no separators.
		assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), launch(GOOGLE).m_renderer.GetDateTimeString());
	}

	@Test
	public void openUrlStartsAView() {
		Pearls2Activity activity = launch(GOOGLE);
		activity.m_renderer.OpenURL("https://example.com/pearls");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/pearls", started.getDataString());
	}

	@Test
	public void priceIsTheStoresOnceConnected() {
		Billing.catalogue.put("pearls_100", "$0.99");
		// setupActivity skips launch's onSurfaceChanged, so the store is expected to be
		// unconnected until the explicit call below.
		OpenGLRenderer renderer = Robolectric.setupActivity(Pearls2Activity.class).m_renderer;
		assertEquals("", renderer.GetItemPrice("pearls_100"));
		renderer.onSurfaceChanged(GL, 480, 800);
		assertEquals("$0.99", renderer.GetItemPrice("pearls_100"));
		assertEquals("", renderer.GetItemPrice("pearls_unknown"));
	}

	@Test
	public void onlyAPaidPurchaseGivesTheItem() {
		OpenGLRenderer renderer = launch(GOOGLE).m_renderer;
		// Billing.paid starts false, so the purchase fails and the engine prints nothing.
		assertEquals("", engine(() -> renderer.iab_PurchaseItem("pearls_100")));
		Billing.paid = true;
		assertEquals("nativeItemPurchased pearls_100\n", engine(() -> renderer.iab_PurchaseItem("pearls_100")));
		// Set back because paid is static and would otherwise make later purchases succeed.
		Billing.paid = false;
	}

	@Test
	public void adsAlternateAndNoneShowOnAWildTangentBuild() {
		OpenGLRenderer renderer = launch(GOOGLE).m_renderer;
		for (int ad = 0; ad < 3; ad++)
			renderer.Chartboost_ShowAd("menu");
		launch(WILDTANGENT).m_renderer.Chartboost_ShowAd("menu");
		// The three GOOGLE calls are expected to alternate, starting with an interstitial; the
		// WILDTANGENT call adds no line.
		assertEquals(List.of("showInterstitial menu", "showRewardedVideo menu", "showInterstitial menu"), logs("Chartboost"));
	}

	@Test
	public void tapPointsAreSpentIntoPointsSpend() {
		Pearls2Activity activity = launch(GOOGLE);
		Tapjoy.balance = 7;
		// The first call spends all 7, leaving a balance of 0, so the second adds nothing.
		activity.m_renderer.TapJoy_GetTapPoints();
		activity.m_renderer.TapJoy_GetTapPoints();
		assertEquals(7, activity.pointsSpend);
	}

	@Test
	public void offersAndHoverOnlyOnAWildTangentBuild() {
		OpenGLRenderer google = launch(GOOGLE).m_renderer, wildTangent = launch(WILDTANGENT).m_renderer;
		BrandBoost.itemKey = "sponsored_pearls";
		// The GOOGLE build has no BrandBoost, so this only checks the null guard.
		google.ShowHover();
		assertFalse(google.IsOfferAvailable());
		// An offer is expected only when there is a BrandBoost and a non-null item key.
		assertTrue(wildTangent.IsOfferAvailable());
		BrandBoost.itemKey = null;
		assertFalse(wildTangent.IsOfferAvailable());
	}

	@Test
	public void analyticsEventArrives() {
		launch(GOOGLE).m_renderer.apsalar_StateEventMultiple("level_done", "level", 3);
		// The stub logs the name and then its extra arguments as an array.
		assertEquals(List.of("level_done [level, 3]"), logs("Apsalar"));
	}

	@Test
	public void achievementsAndScoresReachTheServiceOnlyWhenSignedIn() {
		OpenGLRenderer renderer = launch(GOOGLE).m_renderer;
		// Sent before sign-in, so it is absent from the expected log, as is the score of 1300 sent
		// after sign-out.
		renderer.GameServices_UnlockAchievement("first_pearl", 100f);
		renderer.GameServices_SignIn();
		assertTrue(renderer.GameServices_IsSignedIn());
		renderer.GameServices_UnlockAchievement("first_pearl", 100f);
		renderer.GameServices_SubmitScore(1200);
		renderer.GameServices_SignOut();
		assertFalse(renderer.GameServices_IsSignedIn());
		renderer.GameServices_SubmitScore(1300);
		assertEquals(List.of("signIn", "unlockAchievement first_pearl 100.0", "submitScore pearls2_leaderboard 1200", "signOut"), logs("GameServices"));
	}

	@Test
	public void leaderboardScreenStarts() {
		Pearls2Activity activity = launch(GOOGLE);
		activity.m_renderer.GameServices_ShowLeaderboard();
		// Only the action is checked; the leaderboard id travels as an extra.
		assertEquals("com.google.play.games.SHOW_LEADERBOARD", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void cloudLoadGivesWhatWasSavedOrResolved() {
		OpenGLRenderer renderer = launch(GOOGLE).m_renderer;
		renderer.GameServices_CloudSave("level=4".getBytes());
		// The expected line gives the byte count, 7 for level=4, and then the text.
		assertEquals("nativeCloudLoaded 7 level=4\n", engine(renderer::GameServices_CloudLoad));
		// Resolve overwrites the saved slot, so the next load gives level=5.
		renderer.GameServices_CloudResolve("level=5".getBytes());
		assertEquals("nativeCloudLoaded 7 level=5\n", engine(renderer::GameServices_CloudLoad));
	}

	@Test
	public void localNotificationIsPostedWhenItsAlarmFires() throws Exception {
		Pearls2Activity activity = launch(GOOGLE);
		activity.m_renderer.AddLocalNotification(7, "Your pearls are ready", 30);
		ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// 30 is taken as minutes: 30 * 60 * 1000 = 1,800,000 ms from now, give or take one second.
		assertEquals(System.currentTimeMillis() + 30 * 60 * 1000, alarm.triggerAtTime, 1000);
		alarm.operation.send();
		// Sending the PendingIntent queues the broadcast; idling the main looper runs
		// AlarmReceiver.onReceive.
		ShadowLooper.idleMainLooper();
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
		// The title is not an argument of AddLocalNotification; the test expects the app's name
		// there.
		assertEquals("League of Mermaids", shadowOf(notification).getContentTitle());
		assertEquals("Your pearls are ready", shadowOf(notification).getContentText());
	}
}
