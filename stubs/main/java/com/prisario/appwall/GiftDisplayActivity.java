// Stand-in for the app wall SDK (com.prisario.appwall, not available here): GiftDisplayActivity, a plain screen showing one gift.
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.prisario.ads2.AdListener2;

import java.util.ArrayList;
import java.util.List;

public class GiftDisplayActivity extends Activity {
    // Handed over by start() and taken (then cleared) by the next onCreate.
    private static GiftEntity pendingGift;
    private static List<GiftEntity> pendingOthers;
    private static AdListener2 pendingListener;

    private GiftEntity gift;
    private List<GiftEntity> others;
    private AdListener2 listener;

    /**
     * With a null gift the listener hears onFailed("no gift") and nothing starts.
     */
    public static void start(Context context, GiftEntity gift, List<GiftEntity> others, AdListener2 listener) {
        if (gift == null) {
            if (listener != null) {
                listener.onFailed("no gift");
            }
            return;
        }
        pendingGift = gift;
        pendingOthers = others == null ? new ArrayList<GiftEntity>() : new ArrayList<>(others);
        pendingListener = listener;
        Intent intent = new Intent(context, GiftDisplayActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gift = pendingGift;
        others = pendingOthers;
        listener = pendingListener;
        pendingGift = null;
        pendingOthers = null;
        pendingListener = null;
        // Started without start(): there is nothing to show.
        if (gift == null) {
            finish();
            return;
        }

        StringBuilder text = new StringBuilder();
        text.append(gift.getTitle());
        for (GiftEntity other : others) {
            text.append('\n').append(other.getTitle());
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);

        gift.setShowCount(gift.getShowCount() + 1);
        if (listener != null) {
            listener.onOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the call so onClosed is heard only once.
        AdListener2 closing = listener;
        listener = null;
        if (closing != null) {
            closing.onClosed();
        }
    }

    public GiftEntity getGift() {
        return gift;
    }

    public List<GiftEntity> getOthers() {
        return others;
    }
}
