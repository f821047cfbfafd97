// Stand-in for the app's backend: its data, in memory. Tables of JSON objects seeded from the class-path
// file /server/seed.json (stubs/server/seed.json), plus the sessions (bearer tokens), the SMS codes sent
// and uploaded images. Handlers work on it under the router's lock; tests may read and change it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    /** Seconds a bearer token lives (30 days). */
    public static final int EXPIRES_IN = 30 * 24 * 3600;
    /** Milliseconds an SMS code stays valid. */
    public static final long SMS_VALID_MS = 10 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, Session> byAccess = new HashMap<String, Session>();
    private final Map<String, Session> byRefresh = new HashMap<String, Session>();
    private final Map<String, Sms> sms = new HashMap<String, Sms>();
    private final List<String> smsLog = new ArrayList<String>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();

    public static class Session {
        public String accessToken;
        public String refreshToken;
        public int userId;
        public int shopId;
        public long expiresAt;
    }

    public static class Sms {
        public String mobile;
        public String code;
        public String type;
        public long sentAt;
    }

    State() {
        load();
    }

    private void load() {
        JsonObject seed;
        try {
            InputStream in = State.class.getResourceAsStream("/server/seed.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/seed.json"));
            }
            try {
                seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
        for (String name : seed.keySet()) {
            JsonElement e = seed.get(name);
            if (e.isJsonArray()) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement row : e.getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(name, rows);
            }
        }
    }

    // ---- tables ----

    /** The rows of a table (created empty when new); the list is live. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        if (value == null) {
            return null;
        }
        String v = String.valueOf(value);
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(field);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive() && sameValue(e.getAsString(), v)) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose field equals the value (compared as text). */
    public synchronized List<JsonObject> findAll(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String v = String.valueOf(value);
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(field);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive() && sameValue(e.getAsString(), v)) {
                out.add(row);
            }
        }
        return out;
    }

    private static boolean sameValue(String a, String b) {
        if (a.equals(b)) {
            return true;
        }
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** One more than the largest value of the id field in the table (or start when it is empty). */
    public synchronized int nextId(String table, String idField, int start) {
        int max = start - 1;
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(idField);
            if (e != null && e.isJsonPrimitive()) {
                try {
                    max = Math.max(max, e.getAsInt());
                } catch (NumberFormatException ignored) {
                    // not numeric
                }
            }
        }
        return max + 1;
    }

    public JsonObject user(int userId) {
        return find("users", "user_id", userId);
    }

    public JsonObject userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    public JsonObject shop(int shopId) {
        return find("shops", "shop_id", shopId);
    }

    /** A copy of a table as a JSON array. */
    public synchronized JsonArray asArray(String table) {
        JsonArray a = new JsonArray();
        for (JsonObject o : table(table)) {
            a.add(o);
        }
        return a;
    }

    // ---- sessions ----

    public synchronized Session issueToken(JsonObject user) {
        Session s = new Session();
        s.userId = user.get("user_id").getAsInt();
        s.shopId = intField(user, "shop_id");
        s.accessToken = randomHex(16);
        s.refreshToken = randomHex(16);
        s.expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    /** Swaps a valid refresh token for a new pair; the old pair stops working. Null when unknown. */
    public synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) {
            return null;
        }
        byAccess.remove(old.accessToken);
        JsonObject user = user(old.userId);
        if (user == null) {
            return null;
        }
        Session s = issueToken(user);
        s.shopId = old.shopId;
        return s;
    }

    /** The session of an "Authorization: bearer <token>" header, or null when missing, unknown or expired. */
    public synchronized Session sessionFor(String authorization) {
        if (authorization == null) {
            return null;
        }
        String a = authorization.trim();
        int sp = a.indexOf(' ');
        String token = sp < 0 ? a : a.substring(sp + 1).trim();
        if (sp >= 0 && !a.substring(0, sp).equalsIgnoreCase("bearer")) {
            return null;
        }
        Session s = byAccess.get(token);
        if (s == null || s.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return s;
    }

    /** Ends every session of the user (e.g. after a password change). */
    public synchronized void dropSessions(int userId) {
        for (Session s : new ArrayList<Session>(byAccess.values())) {
            if (s.userId == userId) {
                byAccess.remove(s.accessToken);
                byRefresh.remove(s.refreshToken);
            }
        }
    }

    /** Lets a test age a session: its access token then counts as expired. */
    public synchronized void expire(String accessToken) {
        Session s = byAccess.get(accessToken);
        if (s != null) {
            s.expiresAt = 0;
        }
    }

    // ---- SMS ----

    /** Makes a 6-digit code for the mobile, keeps it and logs it (the stand-in's "SMS"). */
    public synchronized String sendSms(String mobile, String type) {
        Sms s = new Sms();
        s.mobile = mobile;
        s.type = type;
        s.code = String.format("%06d", random.nextInt(1000000));
        s.sentAt = System.currentTimeMillis();
        sms.put(mobile, s);
        smsLog.add(mobile + ":" + s.code);
        System.out.println("[stand-in] SMS to " + mobile + " (type " + type + "): code " + s.code);
        return s.code;
    }

    /** Whether the code is the last one sent to the mobile and still valid. */
    public synchronized boolean checkSms(String mobile, String code) {
        Sms s = mobile == null ? null : sms.get(mobile);
        return s != null && code != null && s.code.equals(code.trim())
                && System.currentTimeMillis() - s.sentAt <= SMS_VALID_MS;
    }

    /** Checks the code and, when it fits, uses it up. */
    public synchronized boolean useSms(String mobile, String code) {
        if (checkSms(mobile, code)) {
            sms.remove(mobile);
            return true;
        }
        return false;
    }

    public synchronized String lastSmsCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    public synchronized List<String> smsLog() {
        return new ArrayList<String>(smsLog);
    }

    // ---- images ----

    public synchronized void putImage(String path, byte[] bytes) {
        images.put(path, bytes);
    }

    public synchronized byte[] image(String path) {
        return images.get(path);
    }

    // ---- helpers ----

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public static int intField(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public static String strField(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
