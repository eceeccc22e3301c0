package com.fenralia.app.user.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * The signed-in user, kept by the app in its preferences as JSON. No user id means nobody is
 * signed in; absent texts read as "".
 */
public class UserInfo {
    private static final String PREFERENCES = "user_info";
    private static final String KEY = "user";

    private String userid;
    private String nickname;
    private String realName;
    private String avatar;

    public static UserInfo getUserInfo(Context context) {
        String saved = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
        UserInfo info = saved == null ? null : JSON.parseObject(saved, UserInfo.class);
        return info == null ? new UserInfo() : info;
    }

    /** Keeps this user as the signed-in one. */
    public void save(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, JSON.toJSONString(this)).commit();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(userid);
    }

    public String getUserid() {
        return userid == null ? "" : userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName == null ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
