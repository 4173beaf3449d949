package http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.net.NetResponse;

import net.RequestListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One call to the API, run by an executor: its parameters go as a form POST to getUrl(), whose
 * last two path parts name the server's module and action ({host}Module/action), and the reply
 * {"rc":..,"data":..} reaches the listener on the main thread: rc 0 gives onHttpResponse with the
 * data as the response, anything else (or no answer) onHttpError.
 */
public abstract class HttpRequest implements Runnable {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final int type;
    private final RequestListener listener;
    private final Map<String, String> params = new LinkedHashMap<>();
    private NetResponse response;

    protected HttpRequest(int type, RequestListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /** The request's code, which the listener switches on. */
    public int getType() {
        return type;
    }

    /** The same request code, under the name some listeners use. */
    public int getStatusCode() {
        return type;
    }

    /** The answer's data (a NetResponse) once the request succeeded. */
    public Object getResponse() {
        return response;
    }

    /** The API address (System property api.url) with a closing '/'. */
    public String getHost() {
        return System.getProperty("api.url", "http://service.example") + "/";
    }

    public abstract String getUrl();

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    @Override
    public void run() {
        deliver(0);
        String url = getUrl();
        String[] path = url.split("/");
        FormBody.Builder form = new FormBody.Builder()
                .add("module", path[path.length - 2])
                .add("action", path[path.length - 1]);
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        boolean ok = false;
        try (Response reply = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            if (reply.isSuccessful()) {
                JsonObject json = JsonParser.parseString(reply.body().string()).getAsJsonObject();
                ok = json.get("rc").getAsInt() == 0;
                if (ok) {
                    response = new NetResponse(json.get("data"));
                }
            }
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        deliver(ok ? 1 : 2);
    }

    private void deliver(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    listener.onHttpStart(HttpRequest.this);
                } else if (what == 1) {
                    listener.onHttpResponse(HttpRequest.this);
                } else {
                    listener.onHttpError(HttpRequest.this);
                }
            }
        });
    }
}
