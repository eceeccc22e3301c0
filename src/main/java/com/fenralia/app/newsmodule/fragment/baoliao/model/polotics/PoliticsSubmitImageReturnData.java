/*
 * A plain holder for the upload answer, with getters and setters for the state code, the message
 * and a nested ReturnData.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.polotics;

import java.util.List;

/** The answer to an image upload: state 200 with the new images' ids and addresses. */
public class PoliticsSubmitImageReturnData {
    private int state;
    private String message;
    private ReturnData data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ReturnData getData() {
        return data;
    }

    public void setData(ReturnData data) {
        this.data = data;
    }

    public static class ReturnData {
        /**
         * returnIDs and urls are two separate lists, and nothing in this class ties their lengths
         * or order together.
         */
        private List<Long> returnIDs;
        private List<String> urls;

        public List<Long> getReturnIDs() {
            return returnIDs;
        }

        public void setReturnIDs(List<Long> returnIDs) {
            this.returnIDs = returnIDs;
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }
}
