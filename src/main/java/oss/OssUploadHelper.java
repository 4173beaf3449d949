package oss;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a file into the object store (module Oss, action putObject at the endpoint) and builds the
 * URL of a stored object.
 */
public class OssUploadHelper {
    private static final OkHttpClient client = new OkHttpClient();

    /** Stores the file under bucket/objectPath; returns the object's ETag, or null when it failed. */
    public static String upload(File file, String endpoint, String objectPath, String bucket) throws IOException {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("module", "Oss")
                .addFormDataPart("action", "putObject")
                .addFormDataPart("bucket", bucket)
                .addFormDataPart("key", objectPath)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        try (Response response = client.newCall(new Request.Builder().url(endpoint).post(body).build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("rc").getAsInt() != 0) {
                return null;
            }
            return reply.getAsJsonObject("data").get("ETag").getAsString();
        }
    }

    /** The stored object's address: {endpoint}/{bucket}/{objectPath}. */
    public static String buildUrl(String endpoint, String objectPath, String bucket) {
        return endpoint + "/" + bucket + "/" + objectPath;
    }
}
