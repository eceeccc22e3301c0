/*
 * Keeps at most one ProgressDialog in a static field; showing a new one first dismisses the old
 * one.
 */
package com.brinolix.cn_eval.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框: one loading dialog at a time.
 */
public class DialogUtils {

    private static ProgressDialog sLoadingDialog;

    public static void showLoadingDialog(Context context, String message) {
        // Dismisses any dialog still on screen, so none is left showing without a reference.
        closeLoadingDialog();
        sLoadingDialog = new ProgressDialog(context);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.show();
    }

    public static void closeLoadingDialog() {
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            // Cleared, so a second close call does nothing.
            sLoadingDialog = null;
        }
    }
}
