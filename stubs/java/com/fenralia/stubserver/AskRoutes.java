package com.fenralia.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server stand-in's ask-politics routes: letter types (ask_letter_types.json), politics
 * objects (ask_objects.json), a politics object's column as a content list, image and video
 * uploads (kept in memory with new ids, served under /uploads/) and new questions, which are
 * added to the politics list's records (politics.json).
 */
public class AskRoutes {
    private static final AtomicLong nextUploadId = new AtomicLong(5001);
    private static final Map<Long, StubServer.File> uploads = new ConcurrentHashMap<>();

    public static void register() {
        StubServer.route("/api/politics/lettertypes", request -> list(select("ask_letter_types.json", request.param("catid", null))));
        StubServer.route("/api/politics/objects", request -> {
            JSONArray objects = new JSONArray();
            for (JSONObject stored : select("ask_objects.json", request.param("catid", null))) {
                JSONObject object = new JSONObject();
                object.put("authorId", stored.getString("authorId"));
                object.put("userName", stored.getString("userName"));
                objects.add(object);
            }
            return list(objects);
        });
        StubServer.route("/api/content/list", AskRoutes::contentList);
        StubServer.route("/spidercms/api/file/upload", request -> upload(request, "image/"));
        StubServer.route("/crms/api/video/upload", request -> upload(request, "video/"));
        StubServer.route("/uploads/*", request -> {
            StubServer.File file = uploads.get(Long.parseLong(request.path.substring("/uploads/".length())));
            if (file == null) throw new IllegalArgumentException("no upload " + request.path);
            return file;
        });
        StubServer.route("/api/politics/add", AskRoutes::addPolitics);
    }

    /** The records of a data file that belong to the catalog (all without a catid; those without a parentid to every catalog). */
    private static List<JSONObject> select(String file, String catid) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StubServer.data(file)) {
            JSONObject record = (JSONObject) o;
            String parent = record.getString("parentid");
            if (catid == null || parent == null || parent.equals(catid)) found.add(record);
        }
        return found;
    }

    private static JSONObject list(List<?> data) {
        JSONObject answer = new JSONObject();
        answer.put("state", true);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    /** A politics object's column (by its catid or its authorId): meta names the object, list holds its questions. */
    static Object contentList(StubServer.Request request) {
        String catid = request.param("catid", "");
        String keyword = request.param("keyword", "");
        for (Object o : StubServer.data("ask_objects.json")) {
            JSONObject object = (JSONObject) o;
            if (!catid.equals(object.getString("catid")) && !catid.equals(object.getString("authorId"))) continue;
            List<JSONObject> found = new ArrayList<>();
            for (Object p : StubServer.data("politics.json")) {
                JSONObject item = (JSONObject) p;
                if (object.getString("authorId").equals(item.getString("authorId")) && item.getString("title").contains(keyword)) found.add(item);
            }
            int pageNumber = request.intParam("pageNumber", 1);
            int pageSize = request.intParam("pageSize", 20);
            int from = Math.min(found.size(), Math.max(0, (pageNumber - 1) * pageSize));
            JSONObject meta = new JSONObject();
            meta.put("catid", object.getString("authorId"));
            meta.put("catname", object.getString("userName"));
            JSONObject data = new JSONObject();
            data.put("meta", meta);
            data.put("list", found.subList(from, Math.min(found.size(), from + pageSize)));
            data.put("total", found.size());
            JSONObject answer = list(null);
            answer.put("data", data);
            return answer;
        }
        return StubServer.error("no catalog " + catid);
    }

    /** Keeps the "file" part if it is a non-empty file of the kind; state 200 with its new id and address, else 400. */
    static Object upload(StubServer.Request request, String kind) {
        JSONObject answer = new JSONObject();
        Part file = null;
        for (Part part : parts(request)) {
            if ("file".equals(part.name)) file = part;
        }
        if (file == null || file.bytes.length == 0 || file.contentType == null || !file.contentType.startsWith(kind)) {
            answer.put("state", 400);
            answer.put("message", file == null ? "没有文件" : file.bytes.length == 0 ? "文件为空" : "文件类型不符");
            return answer;
        }
        long id = nextUploadId.getAndIncrement();
        uploads.put(id, new StubServer.File(file.bytes, file.contentType));
        String url = StubServer.baseUrl() + "uploads/" + id;
        JSONObject data = new JSONObject();
        if (kind.equals("image/")) {
            data.put("returnIDs", List.of(id));
            data.put("urls", List.of(url));
        } else {
            data.put("contentSourceId", String.valueOf(id));
            data.put("url", url);
            data.put("title", file.fileName);
        }
        answer.put("state", 200);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    /**
     * Stores a question with every field posted, as a politics item waiting for an answer
     * (operationStatus 1): put to targetDepartment, its images the uploads named in "images",
     * its video the one at interactionInfoVideoUrl.
     */
    static Object addPolitics(StubServer.Request request) {
        for (String required : new String[]{"userId", "title", "content"}) {
            if (request.param(required, null) == null) return StubServer.error(required + " is required");
        }
        JSONObject item = new JSONObject(new java.util.LinkedHashMap<>());
        item.putAll(request.query);
        JSONArray images = new JSONArray();
        for (String id : request.param("images", "").split(",")) {
            if (id.isEmpty()) continue;
            if (!uploads.containsKey(Long.parseLong(id))) return StubServer.error("no image " + id);
            images.add("uploads/" + id);
        }
        String video = request.param("interactionInfoVideoUrl", null);
        if (video != null) {
            JSONObject media = new JSONObject();
            media.put("url", local(video));
            JSONArray videos = new JSONArray();
            videos.add(media);
            item.put("interactioninfoVideoList", videos);
        }
        Date now = new Date();
        JSONArray records = StubServer.data("politics.json");
        synchronized (records) {
            long id = 0;
            for (Object o : records) id = Math.max(id, ((JSONObject) o).getLongValue("id"));
            item.put("id", id + 1);
            item.put("type", Integer.parseInt(request.param("type", "1")));
            item.put("authorId", request.param("targetDepartment", null));
            item.put("avatar", local(request.param("avatar", null)));
            item.put("operationStatus", 1);
            item.put("pushTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            item.put("createTime", new SimpleDateFormat("yyyy-MM-dd").format(now));
            item.put("hitCount", 0);
            item.put("shareUrl", "politics/share/" + (id + 1));
            if (!images.isEmpty()) item.put("interactioninfoImageList", images);
            records.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("id", item.getLongValue("id"));
        JSONObject answer = list(null);
        answer.put("message", "提交成功，请等待回复");
        answer.put("data", data);
        return answer;
    }

    /** An address on this server as its path (the list makes paths whole again); other addresses are not kept. */
    private static String local(String url) {
        return url != null && url.startsWith(StubServer.baseUrl()) ? url.substring(StubServer.baseUrl().length()) : null;
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;
    }

    static List<Part> parts(StubServer.Request request) {
        List<Part> parts = new ArrayList<>();
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) return parts;
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        // Latin-1 keeps one character per byte, so offsets in the text are offsets in the body.
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf(boundary);
        while (start >= 0) {
            int headersStart = start + boundary.length() + 2;
            int end = body.indexOf("\r\n" + boundary, headersStart);
            if (end < 0 || body.startsWith("--", start + boundary.length())) break;
            int headersEnd = body.indexOf("\r\n\r\n", headersStart);
            Part part = new Part();
            for (String header : body.substring(headersStart, headersEnd).split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-type:")) part.contentType = header.substring(13).trim();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(header, "name");
                    String fileName = attribute(header, "filename");
                    part.fileName = fileName == null ? null : new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
            }
            part.bytes = body.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
            start = end + 2;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        int at = header.indexOf(" " + name + "=\"");
        if (at < 0) at = header.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 3;
        return header.substring(from, header.indexOf('"', from));
    }
}
