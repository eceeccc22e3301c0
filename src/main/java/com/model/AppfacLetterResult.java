package com.model;

import com.fenralia.app.model.utils.JsonParcelable;

import java.util.List;

/** The letter types (来信类型) of a catalog as the server sends them. */
public class AppfacLetterResult {
    private boolean state;
    private String message;
    private List<LetterItem> data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LetterItem> getData() {
        return data;
    }

    public void setData(List<LetterItem> data) {
        this.data = data;
    }

    /** One letter type: the key sent as the question's classification, and its name. */
    public static class LetterItem extends JsonParcelable {
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public static final Creator<LetterItem> CREATOR = JsonParcelable.creator(LetterItem.class);
    }
}
