/*
 * Shows blocking, non-cancelable overlay dialogs: a progress or loading dialog and a "leaving"
 * dialog, with or without text. Each one is tracked in a static field. Every show method first
 * calls dismissAll, then builds a new dialog and shows it only when the context is non-null and
 * the activity is not finishing. As a result, at most one tracked dialog exists at a time.
 * Dismissing the tracked dialog clears both fields through onDismiss.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 广告相关dialog
 */
public class AdvDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * Static, so calls made from any caller act on the same instances. Only dismissAll sets these
     * fields back to null.
     */
    private static AdvDialog progressDialog;
    private static AdvDialog leaveDialog;

    /**
     * When bg is true, the window fills the screen, is centred and uses a dim amount of 0, so the
     * screen behind it is not darkened. Because the dialog cannot be cancelled, the back key and
     * outside taps do not close it, and only a dismiss call does.
     */
    public AdvDialog(Context context, int layoutId, boolean bg) {
        super(context, R.style.adv_custom_dialog);
        setContentView(layoutId);
        if (bg) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0;
            getWindow().setAttributes(params);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    public static void dismissAll() {
        try {
            // Each dismiss has its own try block, so an exception from the first dialog does not
            // stop the second one from closing. Both fields are nulled whatever happens.
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
        try {
            if (leaveDialog != null)
                leaveDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        leaveDialog = null;
    }

    /**
     * 显示进度条
     */
    public static void showProgress(Context c) {
        dismissAll();
        // The dialog is built before the context check. If it is not shown, it still stays in the
        // field until the next dismissAll.
        progressDialog = new AdvDialog(c, R.layout.adv_progress_layout, true);
        if (!(c == null || ((Activity) c).isFinishing()))
            progressDialog.show();
    }

    /**
     * 显示加载动画
     */
    public static void showLoading(Context c) {
        dismissAll();
        progressDialog = new AdvDialog(c, R.layout.adv_progress_small_layout, false);
        if (!(c == null || ((Activity) c).isFinishing()))
            progressDialog.show();
    }

    /**
     * 显示退出中的伪widget
     */
    public static void showLeave(Context c) {
        dismissAll();
        leaveDialog = new AdvDialog(c, R.layout.adv_show_leave, true);
        if (!(c == null || ((Activity) c).isFinishing()))
            leaveDialog.show();
    }

    /**
     * 显示退出中的伪widget，无文字提示
     */
    public static void showLeaveNoMessage(Context c) {
        dismissAll();
        leaveDialog = new AdvDialog(c, R.layout.adv_show_leave_no_msg, true);
        if (!(c == null || ((Activity) c).isFinishing()))
            leaveDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing either dialog also closes the other and clears both static references. A
        // dialog that is no longer tracked was replaced by a newer one, which stays open.
        if (dialog == progressDialog || dialog == leaveDialog)
            dismissAll();
    }
}
