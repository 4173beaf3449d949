package com.veldania.souyue.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A successful answer's data: as JSON text (content) and as an object.
 */
public class NetResponse {
    public final String content;
    private final JsonElement data;

    public NetResponse(JsonElement data) {
        this.data = data;
        this.content = data.toString();
    }

    public JsonObject getJsonData() {
        return data.getAsJsonObject();
    }
}
