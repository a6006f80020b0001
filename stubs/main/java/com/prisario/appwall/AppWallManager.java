// Stand-in for the app wall SDK (com.prisario.appwall, not available here): AppWallManager, holding its gifts in memory.
package com.prisario.appwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prisario.appwall.data.GiftCategory;
import com.prisario.appwall.data.GiftStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no gifts until setGifts is called, so the wall starts empty and not ready.
 */
public class AppWallManager {
    private static AppWallManager instance;

    // Shared with the store and category; setGifts replaces its contents, never the list itself.
    private final List<GiftEntity> gifts = new ArrayList<>();
    private final GiftStore giftStore = new GiftStore(gifts);
    private final GiftCategory giftCategory = new GiftCategory(giftStore);
    private Context context;
    private boolean initialised;

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        if (instance == null) {
            instance = new AppWallManager();
        }
        return instance;
    }

    public void init(Context context, AppWallConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        initialised = true;
    }

    public GiftStore getGiftStore() {
        return giftStore;
    }

    public GiftCategory getGiftCategory() {
        return giftCategory;
    }

    /**
     * Replaces the gifts with a copy of the given list; null leaves none.
     */
    public void setGifts(List<GiftEntity> gifts) {
        this.gifts.clear();
        if (gifts != null) {
            this.gifts.addAll(gifts);
        }
    }

    public boolean isReady() {
        return initialised && getCount() > 0;
    }

    /**
     * Number of gifts that are neither hidden nor disabled.
     */
    public int getCount() {
        return visibleGifts().size();
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    /**
     * Shows the visible gifts in an AlertDialog; callback runs once when it is dismissed, or at
     * once when the activity is null or finishing.
     */
    public void show(Activity activity, final Runnable callback) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        final List<GiftEntity> shown = visibleGifts();
        CharSequence[] titles = new CharSequence[shown.size()];
        for (int i = 0; i < titles.length; i++) {
            String title = shown.get(i).getTitle();
            titles[i] = title == null ? "" : title;
        }
        new AlertDialog.Builder(activity)
                .setTitle("App wall")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onGiftClicked(shown.get(which));
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    private boolean done;

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!done && callback != null) {
                            done = true;
                            callback.run();
                        }
                    }
                })
                .show();
    }

    /**
     * Only marks the gift clicked: the stand-in has nothing to open for it.
     */
    public void onGiftClicked(GiftEntity gift) {
        if (gift != null) {
            gift.setClicked(true);
        }
    }

    private List<GiftEntity> visibleGifts() {
        List<GiftEntity> result = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            if (!gift.isHidden() && !gift.isDisabled()) {
                result.add(gift);
            }
        }
        return result;
    }
}
