// Stand-in for the app's backend: the signed-in user's profile fields (nick, sex, birthday, region,
// signature, avatar, WeChat id and QR picture), the app version it offers and the binding of a WeChat
// openid to an account (connect.weixin.openid.get swaps a code WeChat gave for the openid; the codes
// WeChat would know sit in the state's "wechat_codes" table {code, union_id, openid, nick, avatar}).
// Users keep these fields in the "users" table: nick, sex (0 male, 1 female, as the app sends it),
// birthday (yyyy-MM-dd), address, intro, avatar, wechat_id, wechat_pic (the QR picture), open_id.
package server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProfileHandlers {

    /** What the server shows for a birthday never set (PersonalInformationActivity reads it as "未填写"). */
    static final String NO_BIRTHDAY = "0001-01-01 00:00:00";

    static void register(Router r) {
        r.secured("user-java.nick.update", ProfileHandlers::nick);
        r.secured("user.page.person.sex.modify", ProfileHandlers::sex);
        r.secured("user.page.person.birthday.modify", ProfileHandlers::birthday);
        r.secured("user.page.person.address.modify", ProfileHandlers::address);
        r.secured("user.page.person.intro.modify", ProfileHandlers::intro);
        r.secured("user.page.avatar.update", ProfileHandlers::avatar);
        r.secured("user-java.avatar.update", ProfileHandlers::avatar);
        r.secured("user.page.person.wechatqr.upload", ProfileHandlers::wechatQr);
        r.secured("user-java.wechat.update", ProfileHandlers::wechat);
        r.open("notification.appversion.get", ProfileHandlers::appVersion);
        r.open("connect.weixin.openid.get", ProfileHandlers::openId);
        r.secured("account.page.openid.bind", ProfileHandlers::bindOpenId);
    }

    private static JsonObject me(Req req, State st) {
        return st.user(req.session().userId);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** PUT {nick}: 1 to 20 characters. */
    static Reply nick(Req req, State st) {
        String nick = req.str("nick");
        if (blank(nick)) {
            return Reply.fail("昵称不能为空");
        }
        nick = nick.trim();
        if (nick.length() > 20) {
            return Reply.fail("昵称不能超过20个字符");
        }
        me(req, st).addProperty("nick", nick);
        return Reply.ok(true);
    }

    /** PUT {sex}: "0" male, "1" female. */
    static Reply sex(Req req, State st) {
        String sex = req.str("sex");
        if (!"0".equals(sex) && !"1".equals(sex)) {
            return Reply.fail("性别不正确");
        }
        me(req, st).addProperty("sex", Integer.parseInt(sex));
        return Reply.ok("修改成功");
    }

    /** PUT {birthday}: a past date as yyyy-MM-dd. */
    static Reply birthday(Req req, State st) {
        String birthday = req.str("birthday");
        if (blank(birthday)) {
            return Reply.fail("请选择生日");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday.trim());
        } catch (ParseException e) {
            return Reply.fail("生日格式不正确");
        }
        if (date.after(new Date())) {
            return Reply.fail("生日不能晚于今天");
        }
        me(req, st).addProperty("birthday", format.format(date));
        return Reply.ok("修改成功");
    }

    /** PUT {address}: the region as the city picker joins it ("省-市-区"). */
    static Reply address(Req req, State st) {
        String address = req.str("address");
        if (blank(address)) {
            return Reply.fail("请选择地区");
        }
        me(req, st).addProperty("address", address.trim());
        return Reply.ok("修改成功");
    }

    /** PUT {intro}: the signature. */
    static Reply intro(Req req, State st) {
        String intro = req.str("intro");
        if (blank(intro)) {
            return Reply.fail("签名不能为空");
        }
        me(req, st).addProperty("intro", intro.trim());
        return Reply.ok("修改成功");
    }

    /** PUT {avatar}: the URL of an uploaded picture. */
    static Reply avatar(Req req, State st) {
        String avatar = req.str("avatar");
        if (blank(avatar)) {
            return Reply.fail("头像不能为空");
        }
        me(req, st).addProperty("avatar", avatar.trim());
        return Reply.ok(true);
    }

    /** PUT {wechat_img}: the URL of the uploaded WeChat QR picture. */
    static Reply wechatQr(Req req, State st) {
        String img = req.str("wechat_img");
        if (blank(img)) {
            return Reply.fail("请上传微信二维码");
        }
        me(req, st).addProperty("wechat_pic", img.trim());
        return Reply.ok(true);
    }

    /** PUT {wechat_id, wechat_pic}: the WeChat business card. */
    static Reply wechat(Req req, State st) {
        String id = req.str("wechat_id");
        String pic = req.str("wechat_pic");
        if (blank(id)) {
            return Reply.fail("请填写微信号");
        }
        if (blank(pic)) {
            return Reply.fail("请添加二维码图片");
        }
        JsonObject user = me(req, st);
        user.addProperty("wechat_id", id.trim());
        user.addProperty("wechat_pic", pic.trim());
        return Reply.ok(true);
    }

    /** The app versions the stand-in offers: the first row of the "app_version" table (VersionNewBean reads data.*). */
    static Reply appVersion(Req req, State st) {
        List<JsonObject> rows = st.table("app_version");
        if (rows.isEmpty()) {
            return Reply.fail("暂无版本信息");
        }
        JsonObject v = rows.get(0);
        Reply reply = Reply.ok(v);
        for (String k : v.keySet()) {
            reply.put(k, v.get(k));
        }
        return reply;
    }

    /** GET code, is_app: the openid, unionid, nick and avatar of the WeChat user the code was given to (BindWechatBean reads data.*). */
    static Reply openId(Req req, State st) {
        String code = req.str("code");
        if (blank(code)) {
            return Reply.fail("授权码不能为空");
        }
        JsonObject known = st.find("wechat_codes", "code", code.trim());
        if (known == null) {
            return Reply.fail("微信授权失败");
        }
        return Reply.ok(null)
                .put("openid", State.strField(known, "openid"))
                .put("unionid", State.strField(known, "union_id"))
                .put("nick", State.strField(known, "nick"))
                .put("avatar", State.strField(known, "avatar"));
    }

    /** PUT {palteform_type, open_id}: binds the openid (and its union_id) to the signed-in user, unless another account holds it. */
    static Reply bindOpenId(Req req, State st) {
        String openId = req.str("open_id");
        if (blank(openId)) {
            return Reply.fail("微信授权失败");
        }
        JsonObject user = me(req, st);
        JsonObject holder = st.find("users", "open_id", openId);
        if (holder != null && holder != user) {
            return Reply.fail("该微信已绑定其他账号");
        }
        user.addProperty("open_id", openId);
        JsonObject known = st.find("wechat_codes", "openid", openId);
        String unionId = State.strField(known, "union_id");
        if (!blank(unionId)) {
            user.addProperty("union_id", unionId);
        }
        return Reply.ok(true);
    }

    /** The user as DistributionStatusBean reads it from user-java.info.get (data.user). */
    static JsonObject profile(JsonObject user) {
        JsonObject o = new JsonObject();
        int sex = State.intField(user, "sex");
        String birthday = State.strField(user, "birthday");
        String pic = State.strField(user, "wechat_pic");
        o.addProperty("user_id", State.intField(user, "user_id"));
        o.addProperty("shop_id", State.intField(user, "shop_id"));
        o.addProperty("nick", State.strField(user, "nick"));
        o.addProperty("mobile", State.strField(user, "mobile"));
        o.addProperty("avatar", State.strField(user, "avatar"));
        o.addProperty("intro", State.strField(user, "intro"));
        o.addProperty("birthday", blank(birthday) ? NO_BIRTHDAY : birthday);
        o.addProperty("address", State.strField(user, "address"));
        o.addProperty("wechat_img", blank(pic) ? "" : pic);
        o.addProperty("has_shop", State.intField(user, "shop_id") != 0);
        o.addProperty("has_bind_wechat", !blank(State.strField(user, "open_id")) || !blank(State.strField(user, "union_id")));
        JsonObject sexObj = new JsonObject();
        sexObj.addProperty("key", String.valueOf(sex));
        sexObj.addProperty("value", sex == 0 ? "男" : sex == 1 ? "女" : "未填写");
        o.add("sex", sexObj);
        JsonObject type = new JsonObject();
        type.addProperty("key", State.strField(user, "user_type_key"));
        type.addProperty("value", State.strField(user, "user_type_value"));
        o.add("user_type", type);
        JsonObject status = new JsonObject();
        status.addProperty("key", State.intField(user, "status") == 1 ? "normal" : "locked");
        status.addProperty("value", State.intField(user, "status") == 1 ? "正常" : "冻结");
        o.add("status", status);
        return o;
    }
}
