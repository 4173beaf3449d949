// Part of the stand-in for the app's HTTP API server: videos for the play screen. vod/vodDetail
// answers a video's detail (with its vod_url) by video_id, from the records seeded from vod.json
// (live/liveDetail is the live module's). Serves no media.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class VodModule {
    private final Map<String, JsonObject> videos = new HashMap<>();

    public VodModule(ApiServer server) {
        for (JsonElement record : server.seed("vod").getAsJsonArray("videos")) {
            videos.put(record.getAsJsonObject().get("video_id").getAsString(), record.getAsJsonObject());
        }
        server.on("vod", "vodDetail", this::detail);
    }

    private JsonObject detail(Request request) throws ApiError {
        JsonObject record = videos.get(request.require("video_id"));
        if (record == null) {
            throw new ApiError(20001, "视频不存在");
        }
        return record;
    }
}
