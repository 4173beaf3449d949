// Part of the stand-in for the app's HTTP API server: the live room's actions (module "live":
// enterLive, liveDetail, giftList, sendGift, barrage, like, liveStatus) plus follow/followUser,
// black/addBlackUser and user/anchorReported. Rooms and gifts are seeded from live.json; diamonds,
// currency, follows, black lists and reports live in the user module's records. Streams nothing:
// a room's live_url is only handed to the player.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

public class LiveModule {
    private final ApiServer server;
    final Map<String, JsonObject> rooms = new HashMap<>();
    private final Map<String, JsonObject> gifts = new HashMap<>();
    private final JsonArray giftList;

    public LiveModule(ApiServer server) {
        this.server = server;
        JsonObject seed = server.seed("live");
        for (JsonElement room : seed.getAsJsonArray("rooms")) {
            rooms.put(room.getAsJsonObject().get("video_id").getAsString(), room.getAsJsonObject());
        }
        giftList = seed.getAsJsonArray("gifts");
        for (JsonElement gift : giftList) {
            gifts.put(gift.getAsJsonObject().get("gift_id").getAsString(), gift.getAsJsonObject());
        }
        server.on("live", "enterLive", this::enter);
        server.on("live", "liveDetail", this::room);
        server.on("live", "giftList", r -> giftList);
        server.on("live", "sendGift", this::sendGift);
        server.on("live", "barrage", r -> pay(r, 1, 1));
        server.on("live", "like", this::like);
        server.on("live", "liveStatus", r -> status(room(r)));
        server.on("follow", "followUser", r -> addTo("follow", r.require("follow_user_id"), r));
        server.on("black", "addBlackUser", r -> addTo("black", r.require("black_user_id"), r));
        server.on("user", "anchorReported", this::report);
    }

    private JsonObject room(Request r) throws ApiError {
        JsonObject room = rooms.get(r.require("video_id"));
        if (room == null) {
            throw new ApiError(10007, "直播不存在");
        }
        return room;
    }

    private JsonObject user(String id) throws ApiError {
        JsonObject user = server.users.user(id);
        if (user == null) {
            throw new ApiError(10004, "用户不存在");
        }
        return user;
    }

    private static boolean listed(JsonObject user, String list, String id) {
        return user.has(list) && user.getAsJsonArray(list).contains(new JsonPrimitive(id));
    }

    /** Adds n to the record's counter (missing: 0) and returns the new value. */
    private static int add(JsonObject record, String field, int n) {
        int value = (record.has(field) ? record.get(field).getAsInt() : 0) + n;
        record.addProperty(field, value);
        return value;
    }

    private static JsonObject status(JsonObject room) {
        JsonObject status = new JsonObject();
        status.addProperty("play_status", room.get("play_status").getAsInt());
        return status;
    }

    /** The room with its members (the viewer now among them) and whether the anchor blocked the viewer. */
    private Object enter(Request r) throws ApiError {
        JsonObject room = room(r);
        JsonObject viewer = user(r.require("customer_id"));
        JsonArray members = room.getAsJsonArray("members");
        JsonObject member = new JsonObject();
        for (String field : new String[] {"id", "lastname", "photo", "id_gender", "level_icon"}) {
            member.add(field, viewer.get(field));
        }
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i).getAsJsonObject().get("id").equals(member.get("id"))) {
                members.remove(i);
            }
        }
        members.add(member);
        JsonObject reply = room.deepCopy();
        reply.remove("members");
        JsonObject memberLists = new JsonObject();
        memberLists.addProperty("total", members.size());
        memberLists.add("rows", members.deepCopy());
        reply.add("memberLists", memberLists);
        reply.addProperty("isInBlack", listed(user(room.get("user_id").getAsString()), "blacks", viewer.get("id").getAsString()) ? 1 : 0);
        return reply;
    }

    /** The viewer pays diamonds, the room's anchor earns currency; the viewer's balance comes back. */
    private Object pay(Request r, int diamonds, int currency) throws ApiError {
        JsonObject viewer = user(r.require("customer_id"));
        JsonObject anchor = user(room(r).get("user_id").getAsString());
        int balance = viewer.get("diamond").getAsInt();
        if (balance < diamonds) {
            throw new ApiError(20005, "钻石不足");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("diamond", add(viewer, "diamond", -diamonds));
        add(viewer, "send_diamond_num", diamonds);
        add(anchor, "currency", currency);
        add(anchor, "receive_currency_amount", currency);
        return reply;
    }

    private Object sendGift(Request r) throws ApiError {
        JsonObject gift = gifts.get(r.require("gift_id"));
        if (gift == null) {
            throw new ApiError(10008, "礼物不存在");
        }
        int count = Integer.parseInt(r.get("gift_count", "1"));
        return pay(r, gift.get("diamond").getAsInt() * count, gift.get("currency_amount").getAsInt() * count);
    }

    private Object like(Request r) throws ApiError {
        JsonObject anchor = user(room(r).get("user_id").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("like_num", add(anchor, "like_num", Integer.parseInt(r.get("count", "1"))));
        return reply;
    }

    /** Puts id on customer_id's "follows" or "blacks" list; the reply is the new status. */
    private Object addTo(String list, String id, Request r) throws ApiError {
        JsonObject customer = user(r.require("customer_id"));
        user(id);
        if (!listed(customer, list + "s", id)) {
            if (!customer.has(list + "s")) {
                customer.add(list + "s", new JsonArray());
            }
            customer.getAsJsonArray(list + "s").add(id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty(list + "_status", 1);
        return reply;
    }

    /** Keeps the report on the reported user's record ("reports": reporter and reason). */
    private Object report(Request r) throws ApiError {
        JsonObject reported = user(r.require("reported_user_id"));
        JsonObject report = new JsonObject();
        report.addProperty("customer_id", user(r.require("customer_id")).get("id").getAsString());
        report.addProperty("content", r.require("content"));
        if (!reported.has("reports")) {
            reported.add("reports", new JsonArray());
        }
        reported.getAsJsonArray("reports").add(report);
        return report;
    }
}
