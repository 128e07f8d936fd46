/*
 * Backend stand-in, news area (see BackendServer): each unit's news list and a news item's
 * content, over the data of stubs/backend/news.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public class NewsApi {
    private final BackendServer server;
    private final JsonObject data;

    NewsApi(BackendServer server) throws IOException {
        this.server = server;
        data = server.load("news");
        server.route("GET", "news/list", this::list);
        server.route("GET", "news/items/([^/]+)", this::item);
    }

    public JsonObject data() {
        return data;
    }

    // The news of a unit, newest first as stored.
    private BackendServer.Reply list(BackendServer.Request request) {
        long unit = Long.parseLong(request.param("unit_id", "-1"));
        JsonArray news = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("unit_id").getAsLong() != unit) continue;
            JsonObject out = new JsonObject();
            out.addProperty("id", item.get("id").getAsString());
            out.addProperty("name", item.get("name").getAsString());
            out.addProperty("date", item.get("date").getAsString());
            out.addProperty("url", item.has("url") ? server.fileUrl(item.get("url").getAsString()) : null);
            news.add(out);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", news.size() == 0 ? "No data" : "ok");
        reply.add("news", news);
        return BackendServer.Reply.json(reply);
    }

    // A news item's content blocks; an unknown item or one without content is "No data".
    private BackendServer.Reply item(BackendServer.Request request) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (!item.get("id").getAsString().equals(request.path.group(1))) continue;
            if (!item.has("content") || item.getAsJsonArray("content").size() == 0) break;
            JsonArray content = new JsonArray();
            for (JsonElement c : item.getAsJsonArray("content")) {
                JsonObject block = c.getAsJsonObject().deepCopy();
                if (block.has("file")) block.addProperty("file_url", server.fileUrl(block.remove("file").getAsString()));
                content.add(block);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "ok");
            reply.addProperty("date", item.get("date").getAsString());
            reply.addProperty("name", item.get("name").getAsString());
            reply.add("content", content);
            return BackendServer.Reply.json(reply);
        }
        return BackendServer.Reply.message(200, "No data");
    }
}
