/*
 * Keeps one process-wide gift choice in static fields for GiftDisplayActivity. hasGift calls
 * updateCurrent, which picks a current gift and up to four pending ones from the AppWallManager's
 * GiftStore, but only when the present choice is missing, hidden or disabled. showGift passes both
 * to the activity and clears them, so the next check selects afresh. A separate counter, advanced
 * by incrementCount, makes shouldShowAd true at 3, 6, 9 and so on.
 */
package com.prisario.ads.gift;

import android.content.Context;

import com.prisario.ads2.AdListener2;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftStore;

import java.util.ArrayList;
import java.util.List;

public class GiftSelector {
    @SuppressWarnings("WeakerAccess")
    static private GiftEntity current;
    @SuppressWarnings("WeakerAccess")
    static private ArrayList<GiftEntity> pending;
    /**
     * Starts at 1, so shouldShowAd first returns true after two incrementCount calls (1 to 3).
     */
    static private int showCount = 1;
    /**
     * lastLevel and levelRepeated make successive selections show each level twice before moving
     * up. With entries at levels 0, 1 and 2 in that order, the picks run 0, 0, 1, 1, 2, 2, and
     * then fall back to the first entry, giving 0, 0 again.
     */
    static private boolean levelRepeated;
    static private int lastLevel = -1;

    public static void updateCurrent() {

        if (current == null || current.isDisabled() || current.isHidden()) {

            final GiftStore store = AppWallManager.getInstance().getGiftStore();
            if (store == null)
                return;

            List<GiftEntity> list = store.getGifts(new GiftStore.Filter() {
                @Override
                public boolean matches(GiftEntity giftEntity) {
                    return giftEntity.isHidden() || giftEntity.isDisabled();
                }
            });
            GiftEntity selected = null;
            if (!list.isEmpty()) {
                // Nothing is chosen when even the first entry is above level 2. The loops below
                // also stop at the first entry above level 2, so only the leading run of entries
                // is searched.
                if (list.get(0).getLevel() > 2) {
                    return;
                }
                // Pick the last level once more, then move on to the next higher level
                if (!levelRepeated) {
                    for (GiftEntity e : list) {
                        if (e.getLevel() > 2) {
                            break;
                        }
                        if (e.getLevel() == lastLevel) {
                            selected = e;
                            levelRepeated = true;
                            break;
                        }
                    }
                }

                if (selected == null) {
                    levelRepeated = false;
                    for (GiftEntity e : list) {
                        if (e.getLevel() > 2) {
                            break;
                        }
                        if (e.getLevel() > lastLevel) {
                            selected = e;
                            break;
                        }
                    }
                }
                if (selected == null) {
                    // Fallback when no entry matched, such as after level 2 has been shown twice.
                    selected = list.get(0);
                }

                lastLevel = selected.getLevel();
                // Pending keeps at most four entries and leaves out every entry sharing the
                // selected level, not just the selected gift.
                ArrayList<GiftEntity> others = new ArrayList<>(4);
                for (GiftEntity e : list) {
                    if (e.getLevel() == lastLevel)
                        continue;
                    others.add(e);
                    if (others.size() >= 4)
                        break;
                }
                current = selected;
                pending = others;
            }

        }
    }

    public static void showGift(Context context, AdListener2 listener) {
        GiftDisplayActivity.start(context, current, pending, listener);
        clear();
    }

    public static void clear() {
        current = null;
        pending = null;
    }

    public static boolean shouldShowAd() {
        return showCount % 3 == 0;
    }

    public static void incrementCount() {
        showCount++;
    }

    public static boolean hasGift() {
        updateCurrent();
        return current != null && !current.isDisabled() && !current.isHidden();
    }
}
