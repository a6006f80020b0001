/*
 * Shows a rating prompt with a row of stars, an exit button, an optional don't-remind toggle and,
 * on some openings, a strip of gift apps. The constructor counts openings in AdPreferences to
 * decide whether to load gifts, and it routes star taps through RateStarController to onRate. A
 * low rating reveals a prompt, while a higher one opens the app's store page. A high rating and
 * the exit button both dismiss the dialog and finish by running the callback; on exit the callback
 * may be handed to an exit interstitial instead. The static current field tracks the shown dialog.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.ads.core.group.AdLoaderGroup;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftCategory;

import java.util.List;
import java.util.Random;

public class RateDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, RateStarController.RateListener {
    /**
     * Dialog opened by showRateDialog; onDismiss and dismissCurrent reset it to null.
     */
    private static RateDialog current;

    private AdLoaderGroup loaderGroup;

    private Activity activity;
    /**
     * Run when the user leaves with a rating of 2 or more or through the exit button; on exit it
     * may be passed to the interstitial call instead.
     */
    private Runnable callback;

    private View promptView;
    private ImageView noRemindImage;

    private boolean giftsShown;


    public RateDialog(AdLoaderGroup loaderGroup, Activity activity, Runnable callback) {
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.loaderGroup = loaderGroup;
        this.callback = callback;
        giftsShown = false;
        this.activity = activity;
        this.setContentView(R.layout.adv_rate_dialog);

        // 超过3次后有一半的概率显示，达到8次必然显示
        int count = AdPreferences.getInstance().getRateCount() + 1;
        // The incremented count is saved before the check, so every construction counts, including
        // ones that skip gifts. Openings 4 to 7 then depend on nextInt(2) returning 0.
        AdPreferences.getInstance().setRateCount(count);
        if (count > 3 && (count >= 8 || new Random().nextInt(2) == 0)) {
            loadGifts();
        }

        new RateStarController((ViewGroup) this.findViewById(R.id.adv_rate_star_container)).setListener(this);

        promptView = this.findViewById(R.id.adv_rate_prompt);
        promptView.setVisibility(View.INVISIBLE);

        // Without show-on-launch the don't-remind toggle is hidden, so its image stays unselected
        // and exiting never disables rating through it.
        boolean isShowOnLaunch = AdvManager.with2(null).getConfig().isShowOnLaunch();

        View noRemindContainer = this.findViewById(R.id.adv_rate_no_remind);
        noRemindImage = (ImageView) noRemindContainer.findViewById(R.id.adv_rate_no_remind_image);
        noRemindImage.setSelected(false);
        if (!isShowOnLaunch) {
            noRemindContainer.setVisibility(View.GONE);
        } else {
            noRemindImage.setImageDrawable(createSelectorDrawable());
            noRemindContainer.setOnClickListener(this);
        }

        int dialogColor = AdvManager.with2(null).getConfig().getDialogColor();
        TextView tvExit = (TextView) this.findViewById(R.id.adv_rate_exit);
        tvExit.setTextColor(dialogColor);
        tvExit.setOnClickListener(this);

        this.setOnDismissListener(this);
    }

    public static void dismissCurrent() {
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            current = null;
        }
    }

    /**
     * Called from show after super.show, once the window exists. It clears the default background,
     * takes the width from getDialogWidth, wraps the height, dims the screen behind at half
     * strength and then sets the rounded background resource.
     */
    private void applyWindowStyle(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.adv_rate_dialog_bg);
    }

    public static void showRateDialog(AdLoaderGroup loaderGroup, Activity activity, Runnable callback) {
        if (activity != null && !activity.isFinishing()) {
            current = new RateDialog(loaderGroup, activity, callback);
            current.show();
        }
    }

    /**
     * The badge is hidden once the gift is installed, clicked or shown five or more times.
     * Otherwise show counts 0 and 1 use the new image and counts 2 to 4 the hot one. The gift is
     * stored as the view tag so onClick can find it.
     */
    private void bindGift(final GiftEntity gift, View parent) {
        ImageView iconView = (ImageView) parent.findViewById(R.id.adv_gift_icon);
        ImageView newView = (ImageView) parent.findViewById(R.id.adv_gift_new);
        TextView titleView = (TextView) parent.findViewById(R.id.adv_gift_title);

        if (gift.isInstalled() || gift.isClicked() || gift.getShowCount() >= 5) {
            newView.setVisibility(View.GONE);
        } else {
            newView.setVisibility(View.VISIBLE);
            newView.setImageResource(gift.getShowCount() < 2 ? R.drawable.new_image : R.drawable.appwall_hot);
        }
        titleView.setText(gift.getTitle());
        com.prisario.appwall.image.ImageLoader.loadImage(iconView, gift.getIconPath());
        parent.setTag(gift);
        parent.setOnClickListener(this);
    }

    /**
     * Pairs entities with slots by index. Slots beyond the list become invisible but keep their
     * space, and entities beyond the slot count are not shown. With 3 entities and 4 slots, slot 3
     * is hidden.
     */
    private void bindGifts(List<GiftEntity> entities, ViewGroup giftsGroup) {
        int count = entities.size();
        int childCount = giftsGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i >= count) {
                giftsGroup.getChildAt(i).setVisibility(View.INVISIBLE);
            } else {
                bindGift(entities.get(i), giftsGroup.getChildAt(i));
            }
        }
    }

    private void loadGifts() {
        GiftCategory category = AppWallManager.getInstance().getGiftCategory();
        if (category == null) {
            return;
        }
        // Gifts come from the app wall's category through a filter on clicked or installed status;
        // nothing is inflated if the category or the result is null or empty.
        List<GiftEntity> entities = category.getGifts(new GiftCategory.GiftFilter() {
            @Override
            public boolean filter(GiftEntity entity) {
                return entity.isClicked() || entity.isInstalled();
            }
        });
        if (entities == null || entities.isEmpty()) {
            return;
        }
        ViewStub viewStub = (ViewStub) findViewById(R.id.adv_rate_stub);
        View contentView;
        // Inflating removes the stub from the hierarchy, so a missing or parentless stub means the
        // container already exists and is looked up by its own id.
        if (viewStub == null || viewStub.getParent() == null) {
            contentView = findViewById(R.id.adv_rate_gift_container);
        } else {
            contentView = viewStub.inflate();
        }
        if (contentView == null) {
            return;
        }
        giftsShown = true;

        // 动态设置背景色
        int dialogColor = AdvManager.with2(null).getConfig().getDialogColor();
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(dialogColor);
        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top corners get the 4dp rounding.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        contentView.setBackgroundDrawable(drawable);

        bindGifts(entities, (ViewGroup) contentView.findViewById(R.id.adv_gift_group));
    }

    private Drawable createSelectorDrawable() {
        int dialogColor = AdvManager.with2(null).getConfig().getDialogColor();
        Drawable defaultDrawable = getContext().getResources().getDrawable(R.drawable.adv_unselected);
        Drawable selectedDrawable = getContext().getResources().getDrawable(R.drawable.adv_selected);
        // Multiplies the selected image's color channels by the dialog color to tint it.
        selectedDrawable.setColorFilter(new LightingColorFilter(dialogColor, 1));

        int[] defaultState = new int[]{};
        int[] selectedState = new int[]{android.R.attr.state_selected};

        StateListDrawable drawable = new StateListDrawable();
        // States are matched in insertion order and the empty state matches everything, so the
        // selected entry must be added first or it would never be chosen.
        drawable.addState(selectedState, selectedDrawable);
        drawable.addState(defaultState, defaultDrawable);

        drawable.setState(defaultState);

        return drawable;
    }

    /**
     * The width is a fraction of the screen's pixel width, chosen by the screen width in inches
     * and the orientation. For example, 1080 pixels at 420 dpi is about 2.57 inches, which falls
     * in the 3.75 band; in portrait the factor is 0.80, giving 864 pixels.
     */
    private int getDialogWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float widthInches = (float) dm.widthPixels / dm.densityDpi;
        int maxWidth = dm.widthPixels;

        boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        float factor;
        if (widthInches <= 2) {
            factor = landscape ? 0.7f : 0.9f;
        } else if (widthInches <= 2.25) {
            factor = landscape ? 0.68f : 0.88f;
        } else if (widthInches <= 3.75) {
            factor = landscape ? 0.62f : 0.80f;
        } else if (widthInches <= 4.8) {
            factor = landscape ? 0.6f : 0.7f;
        } else {
            factor = landscape ? 0.5f : 0.6f;
        }
        return (int) (maxWidth * factor);
    }

    @Override
    public void onRate(int rate) {
        // Any star tap disables future rating prompts, including a low rating that keeps the
        // dialog open.
        AdPreferences.getInstance().setRateEnabled(false);
        // Ratings are zero-based star indexes from RateStarController, so 0 or 1 means the first
        // or second star.
        if (rate < 2) {
            promptView.setVisibility(View.VISIBLE);
            return;
        } else {
            com.prisario.appwall.util.AppUtils.openUrl(getContext(),
                    "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
        }
        dismissCurrent();
        callback.run();
    }

    @Override
    public void onClick(View view) {
        if (R.id.adv_rate_no_remind == view.getId()) { // 不再提示
            noRemindImage.setSelected(!noRemindImage.isSelected());
        } else if (R.id.adv_rate_exit == view.getId()) { // exit

            dismissCurrent();
            if (noRemindImage.isSelected()) { // 不再提示
                AdPreferences.getInstance().setRateEnabled(false);
            }
            // The callback runs here only when auto refresh is off or the exit interstitial call
            // returns false; otherwise it is left to that call.
            if (!AdvManager.with2(loaderGroup).getConfig().isAutoRefresh() || !AdvManager.with2(loaderGroup).showExitInterstitialAdv(activity, callback, true)) {
                callback.run();
            }
        } else if (view.getTag() != null && view.getTag() instanceof GiftEntity) {
            GiftEntity entity = (GiftEntity) view.getTag();
            AppWallManager.getInstance().onGiftClicked(entity);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        current = null;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            applyWindowStyle(getWindow());
        }
    }

}
