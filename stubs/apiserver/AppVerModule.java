// Part of the stand-in for the app's HTTP API server: the "appVer" module. Answers versioncode with
// the newest version (seeded from appVer.json) and the URL of its apk, which the server serves
// (the bytes of stubs/apiserver/app.apk, a stand-in that installs nothing).
package apiserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;

public class AppVerModule {
    private final JsonObject version;
    private String apkUrl;

    public AppVerModule(ApiServer server) {
        version = server.seed("appVer");
        server.on("appVer", "versioncode", r -> {
            if (apkUrl == null) {
                String apk = version.get("apk").getAsString();
                try (InputStream in = AppVerModule.class.getResourceAsStream(apk)) {
                    apkUrl = server.saveFile(apk, in.readAllBytes());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("versionName", version.get("versionName").getAsString());
            reply.addProperty("description", version.get("description").getAsString());
            reply.addProperty("url", apkUrl);
            reply.addProperty("update", newer(version.get("versionName").getAsString(), r.get("curVersion", "")));
            return reply;
        });
    }

    /** Whether dotted version a is above b, compared part by part as numbers. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int number(String part) {
        return part.matches("\\d+") ? Integer.parseInt(part) : 0;
    }
}
