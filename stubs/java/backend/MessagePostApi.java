/*
 * Backend stand-in, message area (see BackendServer): a new thread, posted as multipart (subject,
 * message, public flag, groups[] and users[] ids, files[] files) by its author (the user of the
 * login token). The thread and its opening message with the files go into the message store
 * (MessageApi), so the listing returns them; the files' bytes are kept by this server and served
 * under /uploads/.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class MessagePostApi {
    private final BackendServer server;
    // Uploaded files: "uploads/ID/NAME" -> bytes.
    private final Map<String, byte[]> uploads = new HashMap<>();

    MessagePostApi(BackendServer server) {
        this.server = server;
        server.route("POST", "(tw|en)/threads", this::create);
        server.routeAt("GET", "/(uploads/.+)", this::file);
    }

    // Stores the thread: a subject and a message are required; groups and people are the
    // repeated ids, ignored for a public thread.
    private synchronized BackendServer.Reply create(BackendServer.Request request) {
        Long userId = server.message.requester(request);
        if (userId == null) return MessageApi.unauthenticated();
        String subject = request.param("subject", "").trim();
        String body = request.param("message", "").trim();
        if (subject.isEmpty() || body.isEmpty())
            return BackendServer.Reply.message(422, "The subject and message fields are required.");
        boolean isPublic = request.param("public", "0").equals("1");
        JsonObject data = server.message.data();
        JsonArray threads = data.getAsJsonArray("threads");
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

        int threadId = 0, messageId = 0, fileId = 0;
        for (JsonElement e : threads) {
            JsonObject thread = e.getAsJsonObject();
            threadId = Math.max(threadId, thread.get("id").getAsInt());
            JsonArray messages = thread.getAsJsonArray("comments").deepCopy();
            messages.add(thread.getAsJsonObject("message"));
            for (JsonElement m : messages) {
                messageId = Math.max(messageId, m.getAsJsonObject().get("id").getAsInt());
                for (JsonElement f : m.getAsJsonObject().getAsJsonArray("files"))
                    fileId = Math.max(fileId, f.getAsJsonObject().get("id").getAsInt());
            }
        }

        JsonArray files = new JsonArray();
        for (Map.Entry<String, BackendServer.Part> part : request.parts.entrySet()) {
            if (!part.getKey().startsWith("files[]#")) continue;
            String name = part.getValue().filename;
            String path = "uploads/" + (++fileId) + "/" + name;
            uploads.put(path, part.getValue().data);
            JsonObject file = new JsonObject();
            file.addProperty("id", fileId);
            file.addProperty("file", path);
            file.addProperty("mime_type", BackendServer.URLConnectionTypes.guess(name));
            file.addProperty("original_name", name);
            files.add(file);
        }

        JsonObject message = new JsonObject();
        message.addProperty("id", messageId + 1);
        message.addProperty("user_id", userId);
        message.addProperty("body", body);
        message.add("files", files);
        message.addProperty("created_at", now);

        JsonObject thread = new JsonObject();
        thread.addProperty("id", threadId + 1);
        thread.addProperty("subject", subject);
        thread.addProperty("user_id", userId);
        thread.addProperty("status_id", 1);
        thread.addProperty("public", isPublic);
        thread.add("groups", isPublic ? new JsonArray() : ids(request, "groups[]"));
        thread.add("people", isPublic ? new JsonArray() : ids(request, "users[]"));
        thread.addProperty("created_at", now);
        thread.addProperty("updated_at", now);
        thread.add("message", message);
        thread.add("comments", new JsonArray());
        threads.add(thread);

        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Thread created");
        reply.addProperty("thread_id", threadId + 1);
        return BackendServer.Reply.json(201, reply);
    }

    private static JsonArray ids(BackendServer.Request request, String name) {
        JsonArray ids = new JsonArray();
        for (String id : request.values(name)) ids.add(Long.parseLong(id));
        return ids;
    }

    private synchronized BackendServer.Reply file(BackendServer.Request request) {
        String path = java.net.URLDecoder.decode(request.path.group(1), java.nio.charset.StandardCharsets.UTF_8);
        byte[] data = uploads.get(path);
        if (data == null) return BackendServer.Reply.message(404, "Not Found");
        return new BackendServer.Reply(200, data, BackendServer.URLConnectionTypes.guess(path));
    }
}
