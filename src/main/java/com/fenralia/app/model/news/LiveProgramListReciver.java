package com.fenralia.app.model.news;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's program table of a live channel: {"state":..,"data":[{date, week, programList}]},
 * one entry per day.
 */
public class LiveProgramListReciver extends BaseMessageReciver {
    public List<ProgramWeekItem> programListItems = new ArrayList<>();

    public LiveProgramListReciver(JSONObject orginData) {
        super(orginData);
        JSONArray data = orginData.optJSONArray("data");
        if (data != null) {
            programListItems = JSON.parseArray(data.toString(), ProgramWeekItem.class);
        }
    }

    public static class ProgramWeekItem implements Serializable {
        /** The day as yyyyMMdd. */
        public String date;
        /** The weekday, "0" Sunday to "6" Saturday. */
        public String week;
        public ArrayList<ProgramListItem> programList = new ArrayList<>();

    }
}
