// Part of the stand-in for the app's HTTP API server: the "news" module. news/newsList pages
// (page from 1, page_num per page) over "count" news items generated, newest first, from the few
// templates of news.json; the reply is {total, rows} with rows in the app's NewsModel fields.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class NewsModule {
    private final JsonArray news = new JsonArray();

    public NewsModule(ApiServer server) {
        JsonObject seed = server.seed("news");
        JsonArray templates = seed.getAsJsonArray("templates");
        String site = seed.get("site").getAsString();
        for (int id = seed.get("count").getAsInt(); id > 0; id--) {
            JsonObject item = templates.get(id % templates.size()).getAsJsonObject().deepCopy();
            item.addProperty("news_id", String.valueOf(id));
            item.addProperty("title", item.get("title").getAsString() + "（" + id + "）");
            item.addProperty("log_url", site + "index.php/Home/News/detail/id/" + id + ".html");
            item.addProperty("date", String.format("2016-%02d-%02d", 1 + id / 28 % 12, 1 + id % 28));
            news.add(item);
        }
        server.on("news", "newsList", this::list);
    }

    private JsonObject list(Request request) throws ApiError {
        int page = number(request.get("page", "1"));
        int size = number(request.get("page_num", "30"));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, news.size()); i++) {
            rows.add(news.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", news.size());
        reply.add("rows", rows);
        return reply;
    }

    private static int number(String text) throws ApiError {
        if (!text.matches("[1-9]\\d{0,5}")) {
            throw new ApiError(10005, "参数错误 " + text);
        }
        return Integer.parseInt(text);
    }
}
