// Part of the stand-in for the app's HTTP API server: going live (module "anchor": startAnchor,
// stopAnchor) and user/roomMemLists. Anchors, with their stream and chat room, are seeded from
// anchor.json. A live keeps the anchor's currency and likes at its start, so stopAnchor's summary
// is what the live earned (gifts and likes land on the anchor's user record through the live
// module). Starting and stopping set the play_status of the anchor's room in the live module.
// Room members are the users in the IM stand-in's chat room, as the product's server would ask its
// IM service. Streams nothing.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMChatServer;

import java.util.HashMap;
import java.util.Map;

public class AnchorModule {
    private final ApiServer server;
    private final Map<String, JsonObject> anchors = new HashMap<>();
    /** Anchor id → the anchor's currency and like_num when the live started. */
    private final Map<String, JsonObject> lives = new HashMap<>();

    public AnchorModule(ApiServer server) {
        this.server = server;
        for (JsonElement anchor : server.seed("anchor").getAsJsonArray("anchors")) {
            anchors.put(anchor.getAsJsonObject().get("user_id").getAsString(), anchor.getAsJsonObject());
        }
        server.on("anchor", "startAnchor", this::start);
        server.on("anchor", "stopAnchor", this::stop);
        server.on("user", "roomMemLists", this::members);
    }

    private JsonObject user(String id) throws ApiError {
        JsonObject user = server.users.user(id);
        if (user == null) {
            throw new ApiError(10004, "用户不存在");
        }
        return user;
    }

    private static int count(JsonObject user, String field) {
        return user.has(field) ? user.get(field).getAsInt() : 0;
    }

    private void playStatus(JsonObject anchor, int status) {
        server.live.rooms.get(anchor.get("video_id").getAsString()).addProperty("play_status", status);
    }

    /** The publish JSON (the stream plus chatroom_id and video_id), as text. */
    private Object start(Request r) throws ApiError {
        String id = r.require("customer_id");
        JsonObject user = user(id);
        JsonObject anchor = anchors.get(id);
        if (anchor == null) {
            throw new ApiError(30001, "您还不是主播，请先申请主播认证");
        }
        JsonObject live = new JsonObject();
        live.addProperty("currency", count(user, "currency"));
        live.addProperty("like_num", count(user, "like_num"));
        lives.put(id, live);
        playStatus(anchor, 1);
        JsonObject publish = anchor.getAsJsonObject("stream").deepCopy();
        publish.add("chatroom_id", anchor.get("chatroom_id"));
        publish.add("video_id", anchor.get("video_id"));
        return publish.toString();
    }

    /** The anchor's record with this_currency and this_like_num earned during the live. */
    private Object stop(Request r) throws ApiError {
        String id = r.require("customer_id");
        JsonObject user = user(id);
        JsonObject live = lives.remove(id);
        if (live == null) {
            throw new ApiError(30002, "当前没有在直播");
        }
        playStatus(anchors.get(id), 0);
        JsonObject summary = user.deepCopy();
        summary.addProperty("this_currency", count(user, "currency") - live.get("currency").getAsInt());
        summary.addProperty("this_like_num", count(user, "like_num") - live.get("like_num").getAsInt());
        return summary;
    }

    /** The room's members other than its anchor, as BaseUser records. */
    private Object members(Request r) throws ApiError {
        String roomId = r.require("roomid");
        JsonArray rows = new JsonArray();
        for (String name : EMChatServer.get().members(roomId)) {
            JsonObject user = server.users.user(name);
            JsonObject anchor = anchors.get(name);
            if (user == null || anchor != null && roomId.equals(anchor.get("chatroom_id").getAsString())) {
                continue;
            }
            JsonObject member = new JsonObject();
            for (String field : new String[] {"id", "lastname", "photo", "id_gender", "level_icon"}) {
                member.add(field, user.get(field));
            }
            rows.add(member);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", rows.size());
        reply.add("rows", rows);
        return reply;
    }
}
