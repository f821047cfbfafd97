// Stand-in for the app's backend: one request to the router, with the fields read from the JSON body
// (postString/put/delete with a RequestBody) or from the query string (GET addParams), whichever has them.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final String httpMethod;
    public final URI uri;
    public final String body;
    public final Map<String, String> query = new LinkedHashMap<String, String>();
    public final JsonObject json;
    /** The whole JSON body (an object or an array, e.g. trade.page.trade.build's item list), or null. */
    public final JsonElement bodyJson;
    private final Headers headers;
    /** Set by the router once the Authorization header was checked. */
    State.Session session;

    Req(String httpMethod, URI uri, Headers headers, String body) {
        this.httpMethod = httpMethod;
        this.uri = uri;
        this.headers = headers;
        this.body = body;
        parseForm(uri.getRawQuery(), query);
        JsonObject parsed = null;
        JsonElement whole = null;
        String trimmed = body == null ? "" : body.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                whole = new JsonParser().parse(trimmed);
                parsed = whole.isJsonObject() ? whole.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                parsed = null;
            }
        } else if (trimmed.contains("=")) {
            parseForm(trimmed, query);
        }
        json = parsed == null ? new JsonObject() : parsed;
        bodyJson = whole;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? null : pair.substring(eq + 1);
            into.put(decode(k), v == null ? null : decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** The router method name without its aqsea./shop./store. prefix. */
    public String method() {
        return query.get("method");
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public boolean has(String name) {
        return (json.has(name) && !json.get(name).isJsonNull()) || query.get(name) != null;
    }

    /** A field as text: from the JSON body first, else the query string; null when absent or "null". */
    public String str(String name) {
        JsonElement e = json.get(name);
        String v;
        if (e != null && !e.isJsonNull()) {
            v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        } else {
            v = query.get(name);
        }
        if (v == null || "null".equals(v)) {
            return null;
        }
        return v;
    }

    /** The first of these names that is present. */
    public String str(String... names) {
        for (String n : names) {
            String v = str(n);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public int intOr(String name, int def) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double doubleOr(String name, double def) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public JsonElement element(String name) {
        JsonElement e = json.get(name);
        if (e != null && !e.isJsonNull()) {
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                String s = e.getAsString().trim();
                if (s.startsWith("[") || s.startsWith("{")) {
                    try {
                        return new JsonParser().parse(s);
                    } catch (RuntimeException ignored) {
                        return e;
                    }
                }
            }
            return e;
        }
        String q = query.get(name);
        if (q == null) {
            return null;
        }
        try {
            return new JsonParser().parse(q);
        } catch (RuntimeException ex) {
            return new com.google.gson.JsonPrimitive(q);
        }
    }

    /** The signed-in user's session; the router answers 401 before a handler that needs one runs without it. */
    public State.Session session() {
        if (session == null) {
            throw new Unauthorized();
        }
        return session;
    }

    /** The session when a valid token came with the request, else null (for calls a guest may make). */
    public State.Session optionalSession() {
        return session;
    }

    /** Thrown to answer HTTP 401. */
    public static class Unauthorized extends RuntimeException {
        public Unauthorized() {
            super("401 Unauthorized");
        }
    }
}
