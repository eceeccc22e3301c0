package com.fenralia.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The server stand-in's detail routes: a politics item with its progress steps (from politics.json),
 * and a news article with its content (politics_articles.json and articles_detail.json).
 */
public class DetailRoutes {
    public static void register() {
        StubServer.route("/api/politics/detail", DetailRoutes::politicsDetail);
    }

    /** {"state":true,"data":{..,"progressList":[..]}}: the item of this id; steps are the latest first. */
    static Object politicsDetail(StubServer.Request request) {
        JSONObject item = find("politics.json", "id", request.param("id", "0"));
        if (item == null) return StubServer.error("问政不存在或已删除");
        JSONObject detail = new JSONObject();
        for (String key : new String[]{"id", "type", "title", "content", "nickName", "createTime", "operationStatus", "hitCount", "shareUrl"}) {
            detail.put(key, item.get(key));
        }
        JSONArray steps = new JSONArray();
        // A step for each stage the item has reached: completed (9), replied (4), submitted (1).
        String[][] stages = {{"9", "completionTime"}, {"4", "replyTime"}, {"1", "pushTime"}};
        for (String[] stage : stages) {
            String time = item.getString(stage[1]);
            if (time == null) continue;
            JSONObject step = new JSONObject();
            step.put("operationStatus", stage[0]);
            step.put("createTime_format", time.substring(0, 16));
            steps.add(step);
        }
        detail.put("progressList", steps);
        return success(detail);
    }

    /** {"state":true,"data":{id,type,title,logo,publishdate,content}}: the article of this id. */
    static Object articleDetail(StubServer.Request request) {
        String id = request.param("id", "0");
        JSONObject stored = find("politics_articles.json", "articleId", id);
        JSONObject text = find("articles_detail.json", "articleId", id);
        if (stored == null || text == null) return StubServer.error("文章不存在或已删除");
        JSONObject article = new JSONObject();
        article.put("id", stored.getLongValue("articleId"));
        article.put("type", stored.getIntValue("articleType"));
        article.put("title", stored.getString("title"));
        article.put("logo", StubServer.baseUrl() + stored.getString("logo"));
        article.put("publishdate", stored.getString("publishDate"));
        article.put("content", text.getString("content"));
        return success(article);
    }

    private static JSONObject find(String file, String key, String id) {
        for (Object o : StubServer.data(file)) {
            if (id.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject success(JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("state", true);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }
}
