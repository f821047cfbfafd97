// Part of the backend stand-in (stubs/server): discover and feedback. The categories
// (discovery.page.category.list.get, state table "article_categories" {category_id, name, parent_id}:
// the article categories, and the feedback types under 意见反馈 (id 10)), the articles of a category, paged
// (discovery.page.subject.list.get), one article (discovery.page.article.admin.get; "articles" {article_id,
// category_id, title, summary, pic, content, item_ids, article_type normal|advertorial, created,
// view_count}) and feedback (discovery.page.feedback.add, kept in "feedbacks").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiscoverHandlers {

    static void register(Router r) {
        r.open("discovery.page.category.list.get", DiscoverHandlers::categories);
        r.open("discovery.page.subject.list.get", DiscoverHandlers::subjects);
        r.open("discovery.page.article.admin.get", DiscoverHandlers::article);
        r.secured("discovery.page.feedback.add", DiscoverHandlers::feedback);
    }

    /** All categories (CategoryListBean data.categories). */
    static Reply categories(Req req, State st) {
        JsonArray list = new JsonArray();
        for (JsonObject c : st.table("article_categories")) {
            int id = State.intField(c, "category_id");
            int parent = State.intField(c, "parent_id");
            JsonObject o = new JsonObject();
            o.addProperty("cat_id", id);
            o.addProperty("cat_name", State.strField(c, "name"));
            o.addProperty("parent_id", parent);
            o.addProperty("cat_path", parent == 0 ? id + "" : parent + "|" + id);
            o.addProperty("sort_order", id);
            o.addProperty("is_leaf", st.find("article_categories", "parent_id", id) == null);
            o.addProperty("memo", "");
            o.addProperty("background_image", "");
            o.addProperty("creator", 0);
            JsonObject status = new JsonObject();
            status.addProperty("key", "normal");
            status.addProperty("value", "正常");
            o.add("status", status);
            list.add(o);
        }
        return Reply.ok(list).put("categories", list);
    }

    /** GET cat_id, page_no, page_size: the category's articles, newest first (DiscoveryBean data.articles + paging). */
    static Reply subjects(Req req, State st) {
        int catId = req.intOr("cat_id", 0);
        if (st.find("article_categories", "category_id", catId) == null) {
            return Reply.fail("分类不存在");
        }
        List<JsonObject> list = new ArrayList<JsonObject>(st.findAll("articles", "category_id", catId));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return String.valueOf(State.strField(b, "created")).compareTo(String.valueOf(State.strField(a, "created")));
            }
        });
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray articles = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            JsonObject o = article(st, list.get(i));
            o.add("content", null);
            articles.add(o);
        }
        JsonObject p = new JsonObject();
        p.addProperty("total_count", list.size());
        p.addProperty("total_page", (list.size() + pageSize - 1) / pageSize);
        p.addProperty("page_no", pageNo);
        p.addProperty("page_size", pageSize);
        p.add("articles", articles);
        Reply r = Reply.ok(p);
        for (String k : p.keySet()) {
            r.put(k, p.get(k));
        }
        return r;
    }

    /** GET article_id: the article with its content (ArticleBean data.article); each read counts a view. */
    static Reply article(Req req, State st) {
        JsonObject a = st.find("articles", "article_id", req.str("article_id"));
        if (a == null) {
            return Reply.fail("文章不存在");
        }
        a.addProperty("view_count", State.intField(a, "view_count") + 1);
        JsonObject o = article(st, a);
        return Reply.ok(o).put("article", o);
    }

    static JsonObject article(State st, JsonObject a) {
        JsonObject o = new JsonObject();
        int catId = State.intField(a, "category_id");
        JsonObject cat = st.find("article_categories", "category_id", catId);
        String type = State.strField(a, "article_type");
        o.addProperty("article_id", State.intField(a, "article_id"));
        o.addProperty("title", State.strField(a, "title"));
        o.addProperty("summary", State.strField(a, "summary"));
        o.addProperty("content", State.strField(a, "content"));
        o.addProperty("cover", State.strField(a, "pic"));
        o.addProperty("logo", State.strField(a, "pic"));
        o.addProperty("link_url", "http://m.vip.shop.example/#/findings/" + State.intField(a, "article_id"));
        o.addProperty("cat_id", catId);
        o.addProperty("cat_name", State.strField(cat, "name"));
        o.addProperty("cat_path", String.valueOf(catId));
        JsonObject t = new JsonObject();
        t.addProperty("key", type);
        t.addProperty("value", "advertorial".equals(type) ? "软文" : "图文");
        o.add("article_type", t);
        JsonObject author = new JsonObject();
        author.addProperty("key", "admin");
        author.addProperty("value", "平台");
        o.add("author_type", author);
        JsonArray ids = a.has("item_ids") && a.get("item_ids").isJsonArray() ? a.getAsJsonArray("item_ids") : new JsonArray();
        o.addProperty("item_id", ids.size() > 0 ? ids.get(0).getAsInt() : 0);
        JsonArray pics = new JsonArray();
        pics.add(State.strField(a, "pic"));
        for (JsonElement id : ids) {
            JsonObject g = st.find("goods", "item_id", id.getAsInt());
            if (g != null) {
                pics.add(State.strField(g, "pic_url"));
            }
        }
        o.add("pic_urls", pics);
        o.addProperty("is_multi", pics.size() > 1);
        // modified: how long ago the article came out, in ms (the list shows it as 天前/小时前/分钟前).
        o.addProperty("modified", agoMs(State.strField(a, "created")));
        o.addProperty("is_draft", false);
        o.addProperty("is_home", false);
        o.addProperty("is_top", false);
        o.addProperty("user_id", 0);
        o.addProperty("audit_status", 1);
        o.addProperty("status", 1);
        return o;
    }

    static long agoMs(String created) {
        try {
            long t = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created).getTime();
            return Math.max(0, System.currentTimeMillis() - t);
        } catch (java.text.ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** POST {cat_id, title, content, pic_urls[]}: a feedback of the signed-in user on one feedback type. */
    static Reply feedback(Req req, State st) {
        State.Session s = req.session();
        JsonObject cat = st.find("article_categories", "category_id", req.str("cat_id"));
        if (cat == null || State.intField(cat, "parent_id") != 10) {
            return Reply.fail("请选择反馈问题的类型");
        }
        String content = req.str("content");
        if (content == null || content.trim().length() < 10) {
            return Reply.fail("请输入不少于10个字的描述");
        }
        JsonArray pics = new JsonArray();
        JsonElement urls = req.element("pic_urls");
        if (urls != null && urls.isJsonArray()) {
            pics = urls.getAsJsonArray();
        }
        if (pics.size() > 4) {
            return Reply.fail("最多上传4张图片");
        }
        JsonObject row = new JsonObject();
        row.addProperty("feedback_id", st.nextId("feedbacks", "feedback_id", 1));
        row.addProperty("user_id", s.userId);
        row.addProperty("cat_id", State.intField(cat, "category_id"));
        row.addProperty("title", State.strField(cat, "name"));
        row.addProperty("content", content.trim());
        row.add("pic_urls", pics);
        row.addProperty("created", UserHandlers.now());
        st.table("feedbacks").add(row);
        return Reply.ok();
    }
}
