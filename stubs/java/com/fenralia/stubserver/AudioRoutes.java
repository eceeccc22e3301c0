package com.fenralia.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The server's audio answers, from stubs/data/audio.json: an item by id, a live channel's
 * programs for a window of days around today, the playback url of a past window, and the audio
 * files of the live lines and playbacks (short silent WAVs made here).
 */
public final class AudioRoutes {
    private static final List<JSONObject> integral = new ArrayList<>();

    private AudioRoutes() {
    }

    public static void register() {
        StubServer.route("/api/article/detail", AudioRoutes::detail);
        StubServer.route("/api/live/programs", AudioRoutes::programs);
        StubServer.route("/api/live/playback", AudioRoutes::playback);
        StubServer.route("/api/integral/add", AudioRoutes::addIntegral);
        StubServer.route("/audio/*", request -> new StubServer.File(silentWav(1), "audio/wav"));
    }

    private static JSONObject item(String id) {
        for (Object each : StubServer.data("audio.json")) {
            JSONObject item = (JSONObject) each;
            if (item.getString("id").equals(id)) return item;
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("state", true);
        answer.put("data", data);
        return answer;
    }

    /** The item, its audio lines as JSON text with the server's address; other ids are the politics articles. */
    static Object detail(StubServer.Request request) {
        JSONObject item = item(request.param("id", ""));
        if (item == null) return DetailRoutes.articleDetail(request);
        JSONObject answer = (JSONObject) item.clone();
        answer.remove("programs");
        // An item sold by goods id keeps its audio lines until it is paid for.
        if (answer.getString("goodsID") != null) {
            answer.remove("audio");
            return ok(answer);
        }
        JSONObject audio = (JSONObject) item.getJSONObject("audio").clone();
        for (String platform : new String[]{"ANDROID", "PC"}) {
            JSONArray lines = audio.getJSONArray(platform);
            if (lines == null) continue;
            JSONArray absolute = new JSONArray();
            for (Object line : lines) {
                JSONObject copy = (JSONObject) ((JSONObject) line).clone();
                copy.put("url", StubServer.baseUrl() + copy.getString("url"));
                absolute.add(copy);
            }
            audio.put(platform, absolute);
        }
        answer.put("audio", audio.toJSONString());
        return ok(answer);
    }

    /** One entry per day from "before" days back to "after" days ahead, the channel's programs on each. */
    static Object programs(StubServer.Request request) {
        JSONObject item = item(request.param("id", ""));
        if (item == null) return StubServer.error("no channel " + request.param("id", ""));
        int before = request.intParam("before", 0);
        int after = request.intParam("after", 0);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JSONArray days = new JSONArray();
        JSONArray templates = item.getJSONArray("programs");
        if (templates.isEmpty()) return ok(days);
        for (int offset = -before; offset <= after; offset++) {
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            day.add(Calendar.DAY_OF_MONTH, offset);
            JSONArray programList = new JSONArray();
            for (Object each : templates) {
                JSONObject template = (JSONObject) each;
                long start = at(day, template.getString("start"));
                JSONObject program = new JSONObject();
                program.put("name", template.getString("name"));
                program.put("starttime", timeFormat.format(start));
                program.put("endtime", timeFormat.format(at(day, template.getString("end"))));
                program.put("startLong", start);
                programList.add(program);
            }
            JSONObject entry = new JSONObject();
            entry.put("date", dayFormat.format(day.getTime()));
            entry.put("week", String.valueOf(day.get(Calendar.DAY_OF_WEEK) - 1));
            entry.put("programList", programList);
            days.add(entry);
        }
        return ok(days);
    }

    /** The time "HH:mm" of the day in ms ("24:00" is the next midnight). */
    private static long at(Calendar day, String time) {
        String[] parts = time.split(":");
        return day.getTimeInMillis() + (Integer.parseInt(parts[0]) * 60L + Integer.parseInt(parts[1])) * 60_000L;
    }

    /** The playback of a live line for a window that is over. */
    static Object playback(StubServer.Request request) {
        long start = Long.parseLong(request.param("start", "0"));
        long end = Long.parseLong(request.param("end", "0"));
        if (request.param("url", "").isEmpty() || start <= 0 || end <= start || end > System.currentTimeMillis()) {
            return StubServer.error("no playback for this window");
        }
        JSONObject data = new JSONObject();
        data.put("url", StubServer.baseUrl() + "audio/playback.wav?start=" + start + "&end=" + end);
        return ok(data);
    }

    static Object addIntegral(StubServer.Request request) {
        JSONObject record = new JSONObject();
        record.put("userId", request.param("userId", ""));
        record.put("type", request.intParam("type", 0));
        record.put("studyContent", request.param("studyContent", "0"));
        synchronized (integral) {
            integral.add(record);
            return ok(integral.stream().filter(r -> r.getString("userId").equals(record.getString("userId"))).count());
        }
    }

    /** A mono 8 kHz 16-bit WAV of silence, the given seconds long. */
    static byte[] silentWav(int seconds) {
        int rate = 8000;
        int dataSize = rate * 2 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        writeInt(out, 36 + dataSize, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        writeInt(out, rate * 2, 4);
        writeInt(out, 2, 2);
        writeInt(out, 16, 2);
        out.writeBytes("data".getBytes());
        writeInt(out, dataSize, 4);
        out.writeBytes(new byte[dataSize]);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >>> (8 * i) & 0xFF);
    }
}
