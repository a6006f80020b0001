/*
 * Robolectric tests for the app wall and gift screens that the game reaches through AppWall_SDK
 * and AdvertisementFactory. They cover the wall dialog and its gift count, and the counted
 * full-screen ad that shows the wall on calls 2 and 5. They also cover the progress dialog shown
 * before the wall, the gift screen replacing every third full-screen ad, GiftSelector's rotation,
 * and the gift row of the rate dialog. Gifts are set through AppWallManager, and callbacks to the
 * game are read from the shared calls list.
 */
package com.prisario.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.ads.gift.GiftSelector;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;

import org.cocos2dx.cpp.AdvertisementFactory;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppWall_SDK;
import org.cocos2dx.cpp.ShadowAdvertisementFactory;
import org.cocos2dx.cpp.TestGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

	/**
	 * The list is shared with ShadowAdvertisementFactory, so tests clear it before the calls they
	 * check.
	 */
	private static final List<String> calls = ShadowAdvertisementFactory.calls;

	@Test
	public void gameShowsTheWallAndCountsItsGifts() {
		TestGame.start();
		// The count follows AppWallManager's gifts: 0 after start, then 2 once two gifts are set.
		assertEquals(0, AppWall_SDK.getNum());
		AppWallManager.getInstance().setGifts(Arrays.asList(gift("a", 0), gift("b", 1)));
		assertEquals(2, AppWall_SDK.getNum());
		AppWall_SDK.IntentActivity();
		AlertDialog wall = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(wall.isShowing());
		// The wall is an AlertDialog with one list row per gift.
		assertEquals(2, wall.getListView().getCount());
	}

	@Test
	public void countedAdShowsTheReadyWallOnCalls2_5_8() {
		AppActivity activity = TestGame.start();
		// The counter under preference_show_count is kept in the activity's own preferences and
		// rises by one on each call.
		SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
		// a level-3 gift makes the wall ready but never the gift screen
		AppWallManager.getInstance().setGifts(Arrays.asList(gift("wall", 3)));
		// The count pattern 2, 5, 8 would also pick call 8, but the gifts are cleared first, so
		// call 8 shows no wall and the game is called at once.
		for (int call = 1; call <= 8; call++) {
			if (call == 8)
				AppWallManager.getInstance().setGifts(null);
			calls.clear();
			Dialog before = ShadowDialog.getLatestDialog();
			AdvertisementFactory._showCountfullScreenAdv();
			TestGame.idle();
			assertEquals(call, preferences.getInt("preference_show_count", 0));
			boolean wall = call == 2 || call == 5;
			// A wall was shown if the latest dialog changed during this call.
			assertEquals("call " + call, wall, ShadowDialog.getLatestDialog() != before);
			if (wall) {
				// While the wall is up the game has not been called; GameShow comes only after the
				// wall is dismissed.
				assertTrue(calls.isEmpty());
				ShadowDialog.getLatestDialog().dismiss();
				TestGame.idle();
			}
			// Every call ends with exactly one GameShow, whether or not a wall was shown.
			assertEquals("call " + call, Arrays.asList("GameShow"), calls);
		}
	}

	@Test
	public void appWallWithFinishFlagShowsProgressFirst() {
		AppActivity activity = TestGame.start();
		AppWallManager.getInstance().setGifts(Arrays.asList(gift("a", 0)));
		List<String> closed = new ArrayList<>();
		// true asks for the progress step first. The runnable fires only when the wall closes.
		AdvManager.with2(null).showAppWall(activity, true, () -> closed.add("closed"));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof AdvDialog && progress.isShowing());
		assertTrue(((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
		// The progress dialog stays up for 2000 ms: it is still the latest dialog at 1999 and is
		// replaced by the wall at 2000.
		TestGame.idleFor(1999);
		assertSame(progress, ShadowDialog.getLatestDialog());
		TestGame.idleFor(1);
		assertFalse(progress.isShowing());
		Dialog wall = ShadowDialog.getLatestDialog();
		assertTrue(wall instanceof AlertDialog && wall.isShowing());
		assertTrue(closed.isEmpty());
		wall.dismiss();
		TestGame.idle();
		// Dismissing the wall runs the close callback exactly once.
		assertEquals(Arrays.asList("closed"), closed);
	}

	@Test
	public void everyThirdFullScreenAdShowsTheChosenGift() {
		TestGame.start();
		GiftEntity chosen = gift("chosen", 0);
		List<GiftEntity> others = Arrays.asList(gift("b", 1), gift("c", 2), gift("d", 3), gift("e", 3));
		List<GiftEntity> all = new ArrayList<>(others);
		all.add(gift("f", 4));
		all.add(gift("g", 0));
		// chosen goes first. getOthers must equal b, c, d and e in order, so f at level 4 and g at
		// level 0 are left out.
		all.add(0, chosen);
		AppWallManager.getInstance().setGifts(all);
		// Calls 1 and 2 run as plain interstitials, which makes call 3 the gift call.
		fullScreenAds(1, 2);
		calls.clear();
		AdvertisementFactory._showfullScreenAdv(3);
		// The third call starts the gift screen in place of the interstitial.
		ActivityController<GiftDisplayActivity> screen = openGiftScreen();
		assertSame(chosen, screen.get().getGift());
		assertEquals(others, screen.get().getOthers());
		// The game is not called while the gift screen is open, even after 3000 ms. Destroying the
		// screen sends FullAdvFun(3).
		TestGame.idleFor(3000);
		assertTrue(calls.isEmpty());
		screen.destroy();
		assertEquals(Arrays.asList("FullAdvFun(3)"), calls);
	}

	@Test
	public void giftAdFallsBackWithoutGiftAndTimesOutWhenNeverOpened() {
		AppActivity activity = TestGame.start();
		GiftEntity gift = gift("a", 0);
		AppWallManager.getInstance().setGifts(Arrays.asList(gift));
		fullScreenAds(1, 2);
		// picks the gift as current, which then becomes unusable
		assertTrue(AdvertisementFactory.isInterstitialAdvLoaded());
		// The gift is hidden after it was picked, so call 3 cannot use it and falls back to the
		// interstitial.
		gift.setHidden(true);
		calls.clear();
		AdvertisementFactory._showfullScreenAdv(3);
		// the interstitial calls back once it closes, later on the looper
		assertTrue(calls.isEmpty());
		TestGame.idle();
		// No gift screen was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Arrays.asList("FullAdvFun(3)"), calls);

		gift.setHidden(false);
		// Calls 4 and 5 bring the count round to a gift call again at 6.
		fullScreenAds(4, 5);
		calls.clear();
		AdvertisementFactory._showfullScreenAdv(6);
		// Call 6 starts the gift screen, but no screen opens, so the 3000 ms timeout answers the
		// game: nothing at 2999 and FullAdvFun(6) at 3000.
		Intent late = shadowOf(activity).getNextStartedActivity();
		assertTrue(late != null && calls.isEmpty());
		TestGame.idleFor(2999);
		assertTrue(calls.isEmpty());
		TestGame.idleFor(1);
		assertEquals(Arrays.asList("FullAdvFun(6)"), calls);
		// the gift screen opening and closing after the timeout calls back no more
		Robolectric.buildActivity(GiftDisplayActivity.class, late).setup().destroy();
		// There is still only one callback: the late screen does not call the game again.
		assertEquals(Arrays.asList("FullAdvFun(6)"), calls);
	}

	@Test
	public void giftSelectorCyclesThroughLevelsUpToTwo() {
		TestGame.reset();
		GiftEntity hidden = gift("h", 0);
		hidden.setHidden(true);
		GiftEntity disabled = gift("x", 1);
		disabled.setDisabled(true);
		// d is level 3, h is hidden and x is disabled, so only a, b and c can be picked.
		AppWallManager.getInstance().setGifts(Arrays.asList(gift("d", 3), hidden, gift("a", 0), disabled, gift("b", 1), gift("c", 2)));
		StringBuilder picks = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			assertTrue(GiftSelector.hasGift());
			GiftSelector.showGift(RuntimeEnvironment.getApplication(), null);
			// Each showGift call starts one gift screen, and openGiftScreen reads back the gift
			// that screen was given.
			picks.append(openGiftScreen().get().getGift().getTitle());
		}
		// Each of a, b and c is picked twice in a row before the next, and after c the rotation
		// wraps back to a.
		assertEquals("aabbccaa", picks.toString());
		AppWallManager.getInstance().setGifts(Arrays.asList(gift("d", 3)));
		// A list holding only a level-3 gift gives the selector nothing to show.
		assertFalse(GiftSelector.hasGift());
	}

	@Test
	public void rateDialogShowsGiftRowFromTheFourthShowing() {
		TestGame.start();
		GiftEntity fresh = gift("fresh", 0);
		fresh.setShowCount(1);
		GiftEntity hot = gift("hot", 1);
		hot.setShowCount(4);
		GiftEntity old = gift("old", 2);
		old.setShowCount(5);
		GiftEntity clicked = gift("clicked", 0);
		clicked.setClicked(true);
		GiftEntity installed = gift("installed", 0);
		installed.setInstalled(true);
		AppWallManager.getInstance().setGifts(Arrays.asList(clicked, fresh, installed, hot, old));
		AdPreferences.getInstance().setRateCount(2);
		AdvertisementFactory._showExitAdv();
		// At rate count 2 the exit rate dialog has no gift container.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.adv_rate_gift_container));
		// Dismisses this rate dialog before the second showing.
		RateDialog.dismissCurrent();

		AdPreferences.getInstance().setRateCount(7);
		AdvertisementFactory._showExitAdv();
		ViewGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.adv_gift_group);
		// clicked comes first in the list but is skipped, so slot 0 holds fresh. fresh (show count
		// 1) gets the new badge and slot 1 gets the hot badge.
		assertEquals("fresh", ((TextView) group.getChildAt(0).findViewById(R.id.adv_gift_title)).getText().toString());
		assertEquals(R.drawable.new_image, badge(group, 0));
		assertEquals(R.drawable.appwall_hot, badge(group, 1));
		// Slot 2 shows no badge, and slot 3, with no gift left to fill it, is INVISIBLE.
		assertEquals(View.GONE, group.getChildAt(2).findViewById(R.id.adv_gift_new).getVisibility());
		assertEquals(View.INVISIBLE, group.getChildAt(3).getVisibility());
		group.getChildAt(0).performClick();
		// Clicking a slot marks its gift as clicked.
		assertTrue(fresh.isClicked());
	}

	private static int badge(ViewGroup group, int slot) {
		// Checks that the badge is visible, then returns the drawable resource it was created
		// from.
		ImageView view = group.getChildAt(slot).findViewById(R.id.adv_gift_new);
		assertEquals(View.VISIBLE, view.getVisibility());
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Shows full-screen ads for each type from firstType to lastType in turn.
	 */
	private static void fullScreenAds(int firstType, int lastType) {
		for (int type = firstType; type <= lastType; type++) {
			AdvertisementFactory._showfullScreenAdv(type);
			// each ad takes its time: the 3 s checks of earlier calls pass first
			TestGame.idleFor(3000);
		}
	}

	private static ActivityController<GiftDisplayActivity> openGiftScreen() {
		// Takes the next activity started from the application, checks that it is
		// GiftDisplayActivity, and creates it with that intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GiftDisplayActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup();
	}

	private static GiftEntity gift(String title, int level) {
		// Builds a gift with only its title and level set.
		GiftEntity gift = new GiftEntity();
		gift.setTitle(title);
		gift.setLevel(level);
		return gift;
	}
}
