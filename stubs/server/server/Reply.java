// Stand-in for the app's backend: the answer envelope the app's beans read,
//   {"success": ok, "data": {"is_success": ok, "success": ok, "code": …, "msg": …, "sub_msg": …,
//                            "result": {"is_success": ok, "code": …, "msg": …, "sub_msg": …}, "data": <payload>}}
// (beans read is_success, some a top-level or inner "success", SMS/region beans data.result); extra
// fields beside "data" (e.g. token/user for the code login) go in with put().
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final int status;
    private final boolean ok;
    private final int code;
    private final String msg;
    private final JsonElement payload;
    private final JsonObject extra = new JsonObject();
    private final JsonObject top = new JsonObject();

    private Reply(int status, boolean ok, int code, String msg, Object payload) {
        this.status = status;
        this.ok = ok;
        this.code = code;
        this.msg = msg;
        this.payload = payload == null ? JsonNull.INSTANCE : GSON.toJsonTree(payload);
    }

    public static Reply ok(Object payload) {
        return new Reply(200, true, 200, "成功", payload);
    }

    public static Reply ok() {
        return ok(null);
    }

    /** A refusal the app shows: is_success false with the message (in msg and sub_msg). */
    public static Reply fail(String msg) {
        return new Reply(200, false, 400, msg, null);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(200, false, code, msg, null);
    }

    /** HTTP 401 (no or no valid bearer token). */
    public static Reply unauthorized() {
        return new Reply(401, false, 401, "未登录或登录已过期", null);
    }

    /** Adds a field inside the "data" envelope beside data.data (e.g. token, user, shop). */
    public Reply put(String key, Object value) {
        extra.add(key, value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value));
        return this;
    }

    /** Adds a field at the top level beside "data". */
    public Reply top(String key, Object value) {
        top.add(key, value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value));
        return this;
    }

    public int status() {
        return status;
    }

    public boolean isOk() {
        return ok;
    }

    public String toJson() {
        JsonObject result = new JsonObject();
        result.addProperty("is_success", ok);
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.addProperty("sub_msg", ok ? null : msg);
        result.addProperty("sub_code", ok ? null : "isv.error");

        JsonObject data = new JsonObject();
        data.addProperty("is_success", ok);
        data.addProperty("success", ok);
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        data.addProperty("message", msg);
        data.addProperty("sub_msg", ok ? null : msg);
        data.addProperty("sub_code", ok ? null : "isv.error");
        data.addProperty("version", "v1");
        data.add("result", result);
        data.add("data", payload);
        for (String k : extra.keySet()) {
            data.add(k, extra.get(k));
        }

        JsonObject env = new JsonObject();
        env.addProperty("success", ok);
        env.addProperty("is_success", ok);
        env.add("data", data);
        for (String k : top.keySet()) {
            env.add(k, top.get(k));
        }
        return GSON.toJson(env);
    }
}
