package com.fenralia.app.user.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the sign-in service (the user module's sign-in screen), which is not rebuilt: a
 * plain screen that says so. A signed-in user is one stored through UserInfo beforehand.
 */
public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("登录（此处不含登录服务）");
        setContentView(text);
    }
}
