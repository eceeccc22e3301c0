package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.LiveProgramListReciver;

/**
 * The program table of a live channel, one entry per day.
 */
public class VideoLiveProgramListInvoker extends HttpInvoker<LiveProgramListReciver> {
    /** The week the table shows when no window is asked for: six days back to tomorrow. */
    static final int BEFORE_DAYS = 6;
    static final int NEXT_DAYS = 1;

    public VideoLiveProgramListInvoker(DataInvokeCallBack<LiveProgramListReciver> callBack) {
        super(callBack, LiveProgramListReciver::new);
    }

    public void getLiveVideoProgramList(ArticleItem articleItem) {
        getLiveVideoProgramListByDays(articleItem, BEFORE_DAYS, NEXT_DAYS);
    }

    /** The days from before days back to after days ahead of today. */
    public void getLiveVideoProgramListByDays(ArticleItem articleItem, int before, int after) {
        get("api/live/programs", "id", articleItem == null ? "" : articleItem.getId(), "before", before, "after", after);
    }
}
