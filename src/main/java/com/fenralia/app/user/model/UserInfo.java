/*
 * Loads the signed-in user from MMKV's default store with fastjson and tells whether one is signed
 * in. getUserInfo never returns null, and the name and avatar getters never return null either, so
 * form fields can be filled straight from them. The setters change only this object in memory.
 */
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
    // ask-politics form: the user's names and avatar, "" when absent
    private String nickname;
    private String realName;
    private String avatar;

    public static UserInfo getUserInfo(Context context) {
        // With nothing stored, the "{}" default parses to a user whose fields are all null, so
        // isLogin is false.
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
