package com.fenralia.app.user.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

/**
 * The signed-in user, saved as JSON under USER_INFO; no user id means not signed in.
 */
public class UserInfo {
    private String userid;

    public static UserInfo getUserInfo(Context context) {
        UserInfo info = JSON.parseObject(MMKV.defaultMMKV().getString("USER_INFO", "{}"), UserInfo.class);
        return info == null ? new UserInfo() : info;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(userid);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
