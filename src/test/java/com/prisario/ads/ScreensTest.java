/*
 * Drives the ad library's dialogs from the game's entry points and checks what each one shows and
 * when it closes. Each test first clears static dialog and manager state with TestGame.start() or
 * TestGame.reset(), so a dialog left open by one test cannot be mistaken for another's.
 * ShadowDialog.getLatestDialog() returns the dialog that was just shown. Work posted to the main
 * looper is run with TestGame.idle or idleFor before anything is checked. System.exit goes through
 * TestGame.exitStatusOf, which returns the exit status and fails the test if no exit happens.
 */
package com.prisario.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.progress.CommenProgressView;
import com.lb.library.progress.ProgressDrawable;
import com.prisario.ads.admob.AdMobConfig;
import com.prisario.ads.core.entity.AdPlacement;

import org.cocos2dx.cpp.AdvertisementFactory;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void adDialogHoldsTheViewAndCancelClosesIt() {
		AppActivity activity = TestGame.start();
		View ad = new View(activity);
		AdDialog.showAdDialog(activity, ad);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The ad view must end up inside the dialog's rect_container, so its parent is that exact
		// view.
		assertSame(dialog.findViewById(R.id.rect_container), ad.getParent());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void advDialogsShowTheirLayoutsAndDismissAllClosesThem() {
		AppActivity activity = TestGame.start();
		AdvDialog.showProgress(activity);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog's root is a group whose first child is the spinner, while the
		// loading dialog's root is the spinner itself.
		assertTrue(((ViewGroup) content(progress)).getChildAt(0) instanceof CommenProgressView);
		AdvDialog.showLoading(activity);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Showing one AdvDialog closes the one before it, so at most one is open at a time.
		assertFalse(progress.isShowing());
		assertTrue(content(loading) instanceof CommenProgressView);
		AdvDialog.showLeave(activity);
		Dialog leave = ShadowDialog.getLatestDialog();
		assertFalse(loading.isShowing());
		TestGame.idle(); // the closed dialogs' dismiss callbacks leave the new one open
		assertTrue(leave.isShowing());
		TextView text = (TextView) ((ViewGroup) content(leave)).getChildAt(0);
		assertEquals(activity.getString(R.string.adv_leaving), text.getText().toString());
		// dismissAll closes the open dialog at once, with no looper idle needed.
		AdvDialog.dismissAll();
		assertFalse(leave.isShowing());
		AdvDialog.showLeaveNoMessage(activity);
		Dialog noMessage = ShadowDialog.getLatestDialog();
		assertTrue(noMessage.isShowing());
		// The no-message variant shows an empty root group instead of the leaving text.
		assertEquals(0, ((ViewGroup) content(noMessage)).getChildCount());
	}

	@Test
	public void rateDialogPromptsBelowThreeStarsAndOpensStoreFromThree() {
		AppActivity activity = TestGame.start();
		// The game's exit call shows the rate dialog here instead of exiting at once.
		AdvertisementFactory._showExitAdv();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RateDialog);
		// AppActivity's config does not show on launch, so the no-remind row is gone
		assertEquals(View.GONE, dialog.findViewById(R.id.adv_rate_no_remind).getVisibility());
		ViewGroup stars = (ViewGroup) dialog.findViewById(R.id.adv_rate_star_container);
		// Child 1 is the second star, a rating below three, so the prompt row appears and the
		// dialog stays open.
		stars.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.adv_rate_prompt).getVisibility());
		assertTrue(dialog.isShowing());
		// Child 2 is the third star: the click opens the store and exits with status 0, so it must
		// run inside exitStatusOf.
		assertEquals(0, TestGame.exitStatusOf(() -> stars.getChildAt(2).performClick()));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("id=" + activity.getPackageName()));
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noRemindThenExitStopsTheRateDialog() {
		// Only reset is called here, so a plain Activity and a config with showOnLaunch set take
		// AppActivity's place, which makes the no-remind row usable.
		TestGame.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdvManager.with2(null).init(activity, new AdvConfig().setShowOnLaunch(true)
				.addAdUnit(new AdMobConfig().setInterstitialId("EXIT", "unit").setRectId("RECT", "rect")));
		// A one-slot array lets the lambda count runs of the callback; exactly one run is expected
		// after exit.
		int[] runs = {0};
		AdvManager.with2(new AdPlacement().setName("EXIT")).showRectAdvDialogAsync2(activity, () -> runs[0]++);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.adv_rate_no_remind).performClick();
		dialog.findViewById(R.id.adv_rate_exit).performClick();
		// Waiting for the configured enter delay lets the delayed close and callback run before
		// the checks.
		TestGame.idleFor(AdvManager.with2(null).getConfig().getEnterDelay());
		assertFalse(dialog.isShowing());
		// No-remind clears canShowAd in the preferences, and shouldShowAd then reports false as
		// well.
		assertFalse(AdPreferences.getInstance().canShowAd());
		assertFalse(AdvManager.with2(null).shouldShowAd());
		assertEquals(1, runs[0]);
	}

	@Test
	public void progressViewSpinsAProgressDrawableRebuiltOnResize() {
		AppActivity activity = TestGame.start();
		AdvDialog.showProgress(activity);
		CommenProgressView view = (CommenProgressView) ((ViewGroup) content(ShadowDialog.getLatestDialog())).getChildAt(0);
		// Laying the view out at 48 by 48 sizes its drawable to match, so its intrinsic width is
		// 48.
		view.layout(0, 0, 48, 48);
		ProgressDrawable ring = (ProgressDrawable) view.getDrawable();
		assertEquals(48, ring.getIntrinsicWidth());
		assertNotNull(view.getAnimation());
		view.layout(0, 0, 96, 96);
		// At 96 by 96 the view builds a new drawable rather than reusing the 48-wide one.
		assertNotSame(ring, view.getDrawable());
		assertEquals(96, view.getDrawable().getIntrinsicWidth());
	}

	/**
	 * android.R.id.content is the frame that holds the dialog's layout, and its first child is the
	 * root of that layout.
	 */
	private static View content(Dialog dialog) {
		return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}
}
