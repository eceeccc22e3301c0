package com.fenralia.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The server stand-in's politics routes: the politics list (filtered, ordered, paged) from
 * politics.json, the related-articles page from politics_articles.json, and the files (images)
 * under stubdata/files. Paths in the data ("files/..") are answered as addresses on this server.
 */
public class PoliticsRoutes {
    public static void register() {
        StubServer.route("/api/politics/list", PoliticsRoutes::politicsList);
        StubServer.route("/spidercms/api/article/relation/page", PoliticsRoutes::relatedArticles);
        StubServer.route("/files/*", request -> new StubServer.File(
                StubServer.resource(request.path.substring(1)),
                request.path.endsWith(".png") ? "image/png"
                        : request.path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream"));
    }

    /** {"state":true,"data":{"meta":[..],"paging":{..}}}: items that match, newest first by orderField. */
    static Object politicsList(StubServer.Request request) {
        String authorId = request.param("authorId", null);
        String status = request.param("operationStatus", null);
        String title = request.param("title", null);
        int type = request.intParam("politic_type", 0);
        String orderField = request.param("orderField", "pushTime");
        if (!List.of("pushTime", "completionTime", "replyTime", "hitCount").contains(orderField)) {
            return StubServer.error("unknown orderField " + orderField);
        }
        JSONArray articles = StubServer.data("politics_articles.json");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StubServer.data("politics.json")) {
            JSONObject item = (JSONObject) o;
            if (authorId != null && !authorId.equals(item.getString("authorId"))) continue;
            if (status != null && !status.equals(item.getString("operationStatus"))) continue;
            if (type != 0 && type != item.getIntValue("type")) continue;
            if (title != null && !item.getString("title").contains(title)) continue;
            found.add(item);
        }
        // Newest (or most read) first; items without the field (not yet replied or completed) last.
        Comparator<JSONObject> order = orderField.equals("hitCount")
                ? Comparator.comparingInt(item -> item.getIntValue("hitCount"))
                : Comparator.comparing(item -> item.getString(orderField), Comparator.nullsFirst(Comparator.<String>naturalOrder()));
        found.sort(order.reversed());

        int pageNumber = request.intParam("pageNumber", 1);
        int pageSize = request.intParam("pageSize", 20);
        JSONArray meta = new JSONArray();
        for (JSONObject item : page(found, pageNumber, pageSize)) {
            meta.add(answerItem(item, articles));
        }
        JSONObject paging = new JSONObject();
        paging.put("currentPage", pageNumber);
        paging.put("pageSize", pageSize);
        paging.put("totalRecords", found.size());
        paging.put("hasNextPage", pageNumber * pageSize < found.size());
        JSONObject data = new JSONObject();
        data.put("meta", meta);
        data.put("paging", paging);
        JSONObject answer = new JSONObject();
        answer.put("state", true);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    /** A politics item as the list sends it: addresses made whole, related articles looked up by id. */
    private static JSONObject answerItem(JSONObject stored, JSONArray articles) {
        JSONObject item = new JSONObject(new java.util.LinkedHashMap<>(stored));
        item.remove("articleIds");
        item.put("avatar", address(stored.getString("avatar")));
        JSONArray images = stored.getJSONArray("interactioninfoImageList");
        if (images != null) {
            JSONArray whole = new JSONArray();
            for (Object image : images) whole.add(address((String) image));
            item.put("interactioninfoImageList", whole);
        }
        JSONArray videos = stored.getJSONArray("interactioninfoVideoList");
        if (videos != null) {
            JSONArray whole = new JSONArray();
            for (Object o : videos) {
                JSONObject video = (JSONObject) o;
                JSONObject answer = new JSONObject();
                answer.put("logo", address(video.getString("logo")));
                answer.put("url", address(video.getString("url")));
                whole.add(answer);
            }
            item.put("interactioninfoVideoList", whole);
        }
        JSONArray ids = stored.getJSONArray("articleIds");
        if (ids != null) {
            JSONArray list = new JSONArray();
            for (Object id : ids) {
                for (Object o : articles) {
                    JSONObject article = (JSONObject) o;
                    if (article.getLongValue("articleId") == ((Number) id).longValue()) list.add(answerArticle(article));
                }
            }
            item.put("articleList", list);
        }
        return item;
    }

    /** CMSResponse of CMSData: one page of the related articles, newest first. */
    static Object relatedArticles(StubServer.Request request) {
        JSONObject body = request.json();
        int pageNumber = body.getIntValue("pageNumber");
        int pageSize = body.getIntValue("pageSize");
        if (pageNumber < 1 || pageSize < 1) {
            JSONObject refused = new JSONObject();
            refused.put("message", "pageNumber and pageSize must be positive");
            refused.put("state", 400);
            refused.put("success", false);
            return refused;
        }
        List<JSONObject> all = new ArrayList<>();
        for (Object o : StubServer.data("politics_articles.json")) all.add((JSONObject) o);
        all.sort(Comparator.comparing((JSONObject a) -> a.getString("publishDate")).reversed());
        JSONArray records = new JSONArray();
        for (JSONObject article : page(all, pageNumber, pageSize)) records.add(answerArticle(article));
        int pageCount = (all.size() + pageSize - 1) / pageSize;
        JSONObject data = new JSONObject();
        data.put("currentPage", pageNumber);
        data.put("hasNextPage", pageNumber < pageCount);
        data.put("hasPreviousPage", pageNumber > 1);
        data.put("onlyOnePage", pageCount <= 1);
        data.put("orderDirection", "desc");
        data.put("orderField", "publishDate");
        data.put("pageCount", pageCount);
        data.put("pageSize", pageSize);
        data.put("startRecord", (pageNumber - 1) * pageSize);
        data.put("totalRecords", all.size());
        data.put("pageRecords", records);
        JSONObject answer = new JSONObject();
        answer.put("message", "success");
        answer.put("state", 200);
        answer.put("success", true);
        answer.put("data", data);
        return answer;
    }

    private static JSONObject answerArticle(JSONObject stored) {
        JSONObject article = new JSONObject(new java.util.LinkedHashMap<>(stored));
        article.put("logo", address(stored.getString("logo")));
        return article;
    }

    private static <T> List<T> page(List<T> all, int pageNumber, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageNumber - 1) * pageSize));
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** A path of this server ("files/..") as a whole address; null stays null. */
    private static String address(String path) {
        return path == null ? null : StubServer.baseUrl() + path;
    }
}
