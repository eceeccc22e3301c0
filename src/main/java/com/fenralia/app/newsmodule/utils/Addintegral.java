package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.util.Log;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.user.model.UserInfo;

/**
 * Points for the signed-in user's reading and listening; nothing for a guest.
 */
public class Addintegral {
    /** type: what was done (2 listening); studyContent "1" when the item is study content. */
    public static void addintegral(Context context, int type, String studyContent) {
        UserInfo info = UserInfo.getUserInfo(context);
        if (!info.isLogin()) {
            return;
        }
        new HttpInvoker<>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver reciver) {
            }

            @Override
            public void fault(Object t) {
                Log.d("Addintegral", "add integral failed:" + t);
            }
        }, BaseMessageReciver::new).get("api/integral/add", "userId", info.getUserid(), "type", type, "studyContent", studyContent);
    }
}
