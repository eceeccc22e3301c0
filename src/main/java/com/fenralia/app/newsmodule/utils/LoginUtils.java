/*
 * Starts the sign-in screen from any context and does nothing for a null one.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.fenralia.app.user.login.SignInActivity;

public class LoginUtils {
    /** Opens the sign-in screen. */
    public static void invokeLogin(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, SignInActivity.class);
        // A non-Activity context has no task to add to, so startActivity needs NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
