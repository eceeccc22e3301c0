package com.fenralia.app.model.news;

import com.fenralia.app.assembly.util.DateParse;

import java.io.Serializable;
import java.util.Date;

/**
 * One program of a live channel's table; start and end as "yyyy-MM-dd HH:mm:ss".
 */
public class ProgramListItem implements Serializable {
    public enum GuideItemState {
        /** Over: can be heard again. */
        REPLAY,
        LIVE,
        COMING_SOON,
        /** Times that cannot be read. */
        NONE
    }

    private String name;
    private String starttime;
    private String endtime;
    private long startLong;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public long getStartLong() {
        return startLong;
    }

    public void setStartLong(long startLong) {
        this.startLong = startLong;
    }

    /** The state of the program at the current time. */
    public static GuideItemState getItemState(ProgramListItem item) {
        Date start = DateParse.parseDate(item.starttime, null);
        Date end = DateParse.parseDate(item.endtime, null);
        if (start == null || end == null) {
            return GuideItemState.NONE;
        }
        long now = System.currentTimeMillis();
        if (now < start.getTime()) {
            return GuideItemState.COMING_SOON;
        }
        return now < end.getTime() ? GuideItemState.LIVE : GuideItemState.REPLAY;
    }
}
