/*
 * Shows an arbitrary view inside a styled dialog and keeps at most one such dialog in a static
 * field. showAdDialog closes any tracked dialog, builds a new one and moves the given view into
 * its container. Both the cancel button and any other dismissal lead back to clearing that field.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public class AdDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * The dialog last opened through showAdDialog, or null once it has been dismissed or
     * dismissAdDialog has run.
     */
    private static AdDialog instance;
    private ViewGroup container;

    public AdDialog(Context context) {
        super(context, R.style.adv_custom_dialog);
        setContentView(R.layout.adv_show_dialog);

        container = (ViewGroup) findViewById(R.id.rect_container);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAdDialog();
            }
        });

        setOnDismissListener(this);
    }

    public static void dismissAdDialog() {
        try {
            if (instance != null)
                instance.dismiss();
        } catch (Exception e) {
            // A failing dismiss is only logged; the field is still cleared below.
            e.printStackTrace();
        }
        instance = null;
    }

    /**
     * Does nothing for a null or finishing activity. A dialog still open is closed first.
     */
    public static void showAdDialog(Activity context, View contentView) {
        if (context != null && !context.isFinishing()) {
            dismissAdDialog();
            instance = new AdDialog(context);
            instance.setContent(contentView);
            instance.show();
        }
    }

    public void setContent(View contentView) {
        // A view can have only one parent, so it is detached from any earlier container before
        // being added here.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(contentView);
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // A dialog already replaced leaves the newer one tracked.
        if (instance == arg0)
            instance = null;
    }

}
