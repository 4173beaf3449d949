// Part of the stand-in for the app's HTTP API server: videos and live rooms for the play screen.
// vod/vodDetail answers a video's detail (with its vod_url), live/liveDetail a live room's (with its
// live_url rtmp/hls/httpflv), both by video_id, from the records seeded from vod.json. Serves no media.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class VodModule {
    private final Map<String, JsonObject> videos = new HashMap<>();
    private final Map<String, JsonObject> rooms = new HashMap<>();

    public VodModule(ApiServer server) {
        JsonObject seed = server.seed("vod");
        index(seed, "videos", videos);
        index(seed, "rooms", rooms);
        server.on("vod", "vodDetail", r -> detail(videos, r, "视频不存在"));
        server.on("live", "liveDetail", r -> detail(rooms, r, "直播不存在"));
    }

    private static void index(JsonObject seed, String name, Map<String, JsonObject> into) {
        for (JsonElement record : seed.getAsJsonArray(name)) {
            into.put(record.getAsJsonObject().get("video_id").getAsString(), record.getAsJsonObject());
        }
    }

    private static JsonObject detail(Map<String, JsonObject> records, Request request, String missing) throws ApiError {
        JsonObject record = records.get(request.require("video_id"));
        if (record == null) {
            throw new ApiError(20001, missing);
        }
        return record;
    }
}
