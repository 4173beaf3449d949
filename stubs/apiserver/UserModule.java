// Part of the stand-in for the app's HTTP API server: the "user" module. Holds the users (records
// named as the app's User JSON fields, plus "follows"/"blacks": lists of user ids, and
// "openid_<type>" for social logins), the door-god key and the SMS codes. Sends no SMS: with
// mb_debug=true the code comes back in the reply.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class UserModule {
    private final String doorGodKey;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private final ApiServer server;

    public UserModule(ApiServer server) {
        this.server = server;
        JsonObject seed = server.seed("users");
        doorGodKey = seed.get("doorGodKey").getAsString();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("id").getAsString(), user.getAsJsonObject());
        }
        server.on("user", "doorGod", r -> {
            JsonObject doorGod = new JsonObject();
            doorGod.addProperty("key", doorGodKey);
            return doorGod;
        });
        server.on("user", "login", this::login);
        server.on("user", "sms", this::sms);
        server.on("user", "userCreate", this::create);
        server.on("user", "getUserInfo", this::userInfo);
        server.on("user", "userUpload", this::upload);
        server.on("user", "userEdit", this::edit);
    }

    /** The mutable record of the user with this id, or null. */
    public JsonObject user(String id) {
        return users.get(id);
    }

    private JsonObject existing(String id) throws ApiError {
        JsonObject user = id == null ? null : users.get(id);
        if (user == null) {
            throw new ApiError(10004, "用户不存在");
        }
        return user;
    }

    private JsonObject find(String field, String value) {
        for (JsonObject user : users.values()) {
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject newUser(String nickname, String photo) {
        int id = 0;
        for (String key : users.keySet()) {
            id = Math.max(id, Integer.parseInt(key));
        }
        JsonObject user = new JsonObject();
        for (String field : new String[] {"phone", "passwd", "level_icon", "email", "birthday", "description"}) {
            user.addProperty(field, "");
        }
        for (String field : new String[] {"diamond", "currency", "like_num", "receive_currency_amount"}) {
            user.addProperty(field, 0);
        }
        user.addProperty("id_gender", 1);
        user.addProperty("charm", "100");
        user.add("follows", new JsonArray());
        user.add("blacks", new JsonArray());
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("lastname", nickname);
        user.addProperty("photo", photo);
        user.addProperty("user_level", "1");
        user.addProperty("secure_key", UUID.randomUUID().toString());
        users.put(String.valueOf(id + 1), user);
        return user;
    }

    private Object login(Request r) throws ApiError {
        String type = r.require("type");
        JsonObject user;
        if (type.equals("mobile")) {
            user = find("phone", r.require("phone"));
            if (user == null || !user.get("passwd").getAsString().equals(r.require("password"))) {
                throw new ApiError(10001, "手机号或密码错误");
            }
        } else if (type.equals("qq") || type.equals("weixin") || type.equals("sina")) {
            String openid = r.require(type.equals("sina") ? "uid" : "openid");
            user = find("openid_" + type, openid);
            if (user == null) {
                user = newUser(r.get("nickname", ""), r.get("photo", ""));
                user.addProperty("openid_" + type, openid);
            }
        } else {
            throw new ApiError(10006, "不支持的登录方式 " + type);
        }
        user.addProperty("mb_token", UUID.randomUUID().toString());
        return user;
    }

    private Object sms(Request r) throws ApiError {
        String phone = r.require("phone");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        JsonObject reply = new JsonObject();
        if ("true".equals(r.get("mb_debug"))) {
            reply.addProperty("code", code);
        }
        return reply;
    }

    private Object create(Request r) throws ApiError {
        String phone = r.require("phone");
        String password = r.require("password");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(r.get("code"))) {
            throw new ApiError(10002, "验证码错误");
        }
        if (find("phone", phone) != null) {
            throw new ApiError(10003, "该手机号已注册");
        }
        smsCodes.remove(phone);
        JsonObject user = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)), "");
        user.addProperty("phone", phone);
        user.addProperty("passwd", password);
        user.addProperty("mb_token", UUID.randomUUID().toString());
        return user;
    }

    /** user_id's record as customer_id sees it: follow_status/black_status from customer_id's lists. */
    private Object userInfo(Request r) throws ApiError {
        JsonObject user = existing(r.get("user_id", r.get("customer_id"))).deepCopy();
        JsonObject viewer = users.get(r.get("customer_id"));
        for (String list : new String[] {"follow", "black"}) {
            boolean listed = viewer != null && viewer.has(list + "s")
                    && viewer.getAsJsonArray(list + "s").contains(new JsonPrimitive(user.get("id").getAsString()));
            user.addProperty(list + "_status", listed ? 1 : 0);
        }
        return user;
    }

    /** Stores the uploaded file, makes it customer_id's photo and replies its URL. */
    private Object upload(Request r) throws ApiError {
        JsonObject user = existing(r.get("customer_id"));
        Request.FilePart file = r.file("file");
        if (file == null) {
            throw new ApiError(10005, "缺少文件");
        }
        String url = server.saveFile(file.fileName, file.bytes);
        user.addProperty("photo", url);
        return url;
    }

    private Object edit(Request r) throws ApiError {
        JsonObject user = existing(r.get("id_customer"));
        String[][] fields = {{"nickname", "lastname"}, {"name", "firstname"}, {"email", "email"},
                {"birthday", "birthday"}, {"password", "passwd"}, {"newsletter", "newsletter"},
                {"secure_key", "secure_key"}, {"description", "description"}};
        for (String[] field : fields) {
            String value = r.get(field[0]);
            if (value != null && !value.isEmpty()) {
                user.addProperty(field[1], value);
            }
        }
        if (r.get("id_gender") != null) {
            user.addProperty("id_gender", Integer.parseInt(r.get("id_gender")));
        }
        return user;
    }
}
