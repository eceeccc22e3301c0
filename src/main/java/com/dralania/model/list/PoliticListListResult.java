/*
 * Bean holding a success flag, a message and a Data holder. Data carries the page's items in meta
 * and, through Paging, whether another page follows. Each level can be null when absent, so
 * reaching the items goes through getData() and then getMeta().
 */
package com.dralania.model.list;

import java.util.List;

/** One page of politics items: {"state":..,"message":..,"data":{"meta":[..],"paging":{..}}}. */
public class PoliticListListResult {
    private boolean state;
    private String message;
    /**
     * Null until set, so getData() needs a check before getMeta() or getPaging().
     */
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an enclosing result.
     */
    public static class Data {
        private List<PoliticsListItem> meta;
        private Paging paging;

        public List<PoliticsListItem> getMeta() {
            return meta;
        }

        public void setMeta(List<PoliticsListItem> meta) {
            this.meta = meta;
        }

        public Paging getPaging() {
            return paging;
        }

        public void setPaging(Paging paging) {
            this.paging = paging;
        }
    }

    public static class Paging {
        /**
         * A primitive, so an unset flag reads as false, meaning no next page.
         */
        private boolean hasNextPage;

        /**
         * Follows the isX bean name for a boolean field called hasNextPage.
         */
        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }
    }
}
