// Part of the stand-in for the app's HTTP API server: the other app's (com.veldania.souyue) actions.
// AnXun/endTaskList lists a user's tasks in one state; Oss/putObject stores an image object
// (bucket/key) and answers its ETag; Aliyun/getProfile registers a video whose cover must be a stored
// object and answers the video's upload auth and address (Base64 JSON, as the upload service's are);
// BanHao/search lists the licence records whose name holds the keyword. Seeded from souyue.json.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SouyueModule {
    private final JsonArray tasks;
    private final JsonArray records;
    /** Stored objects: {endpoint}/{bucket}/{key} → bytes. */
    private final Map<String, byte[]> objects = new HashMap<>();
    private final List<JsonObject> videos = new ArrayList<>();

    public SouyueModule(ApiServer server) {
        JsonObject seed = server.seed("souyue");
        tasks = seed.getAsJsonArray("tasks");
        records = seed.getAsJsonArray("banhao");
        server.on("AnXun", "endTaskList", this::endTaskList);
        server.on("Oss", "putObject", r -> putObject(server, r));
        server.on("Aliyun", "getProfile", r -> getProfile(server, r));
        server.on("BanHao", "search", this::search);
    }

    private Object endTaskList(Request request) throws ApiError {
        String userId = request.require("userId");
        String state = request.require("state");
        JsonArray list = new JsonArray();
        for (JsonElement task : tasks) {
            JsonObject t = task.getAsJsonObject();
            if (t.get("userId").getAsString().equals(userId) && t.get("state").getAsString().equals(state)) {
                list.add(t);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private Object putObject(ApiServer server, Request request) throws ApiError {
        Request.FilePart file = request.file("file");
        if (file == null) {
            throw new ApiError(10005, "缺少文件");
        }
        objects.put(server.url() + "/" + request.require("bucket") + "/" + request.require("key"), file.bytes);
        JsonObject data = new JsonObject();
        data.addProperty("ETag", md5(file.bytes));
        return data;
    }

    private Object getProfile(ApiServer server, Request request) throws ApiError {
        String userId = request.require("userId");
        String fileName = request.require("fileName");
        String cover = request.require("coverURL");
        if (!objects.containsKey(cover)) {
            throw new ApiError(30001, "封面图片不存在");
        }
        String videoId = "sv" + (videos.size() + 1);
        JsonObject video = new JsonObject();
        video.addProperty("VideoId", videoId);
        video.addProperty("userId", userId);
        video.addProperty("title", URLDecoder.decode(request.get("title", ""), StandardCharsets.UTF_8));
        video.addProperty("description", URLDecoder.decode(request.get("description", ""), StandardCharsets.UTF_8));
        video.addProperty("fileName", fileName);
        video.addProperty("fileSize", request.get("fileSize", ""));
        video.addProperty("coverURL", cover);
        videos.add(video);

        JsonObject address = new JsonObject();
        address.addProperty("Endpoint", server.url());
        address.addProperty("Bucket", "vod");
        address.addProperty("FileName", "sv/" + videoId + "/" + fileName);
        JsonObject auth = new JsonObject();
        auth.addProperty("AccessKeyId", "STS." + userId);
        auth.addProperty("AccessKeySecret", md5((userId + videoId).getBytes(StandardCharsets.UTF_8)));
        auth.addProperty("SecurityToken", UUID.randomUUID().toString());
        auth.addProperty("Expiration", "3600");

        JsonObject data = new JsonObject();
        data.addProperty("VideoId", videoId);
        data.addProperty("RequestId", UUID.randomUUID().toString());
        data.addProperty("UploadAddress", base64(address));
        data.addProperty("UploadAuth", base64(auth));
        data.addProperty("HttpCode", "200");
        return data;
    }

    private Object search(Request request) throws ApiError {
        String keyword = request.require("keyword");
        JsonArray list = new JsonArray();
        for (JsonElement record : records) {
            if (record.getAsJsonObject().get("name").getAsString().contains(keyword)) {
                list.add(record);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static String base64(JsonObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
