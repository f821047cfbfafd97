// Stand-in for the app's backend: sign-in, SMS codes, passwords, tokens and the region list
// (ib-account.*, ib-message.*, user.page.sms.code.verify, connect.weixin.login, connect.wechat.mobile.bind).
//
// Passwords: the seed keeps them as given; pwd.login compares the password it gets with the stored one.
// ResetPwdActivity sends the new password RSA-encrypted with a public key whose private key the project
// does not have, so password.update decodes nothing: it stores the string it gets, and a later login
// matches only when it sends that same string.
package server;

import com.google.gson.JsonObject;

public class AccountHandlers {

    static void register(Router r) {
        r.open("ib-message.sms.code.send", AccountHandlers::sendSms);
        r.open("user.page.sms.code.verify", AccountHandlers::verifySms);
        r.open("ib-account.pwd.login", AccountHandlers::pwdLogin);
        r.open("ib-account.verifycode.login", AccountHandlers::codeLogin);
        r.open("ib-account.mobile.isnull.get", AccountHandlers::mobileExists);
        r.secured("ib-account.has.pwd.get", AccountHandlers::hasPwd);
        r.open("ib-account.password.update", AccountHandlers::updatePassword);
        r.open("ib-account.refresh.token", AccountHandlers::refreshToken);
        r.open("ib-message.countrys.get", AccountHandlers::countries);
        r.open("connect.weixin.login", AccountHandlers::weixinLogin);
        r.open("connect.wechat.mobile.bind", AccountHandlers::wechatMobileBind);
    }

    /** {code|sms_type, mobile|phone, region_id}: makes a code, keeps it, logs it. */
    static Reply sendSms(Req req, State st) {
        String mobile = req.str("mobile", "phone");
        if (mobile == null || mobile.trim().isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        String type = req.str("code", "sms_type");
        st.sendSms(mobile.trim(), type);
        return Reply.ok("发送成功");
    }

    /** GET mobile, temp_type, verify_code: whether the code is the one last sent and still valid. */
    static Reply verifySms(Req req, State st) {
        String mobile = req.str("mobile");
        String code = req.str("verify_code", "code");
        if (code == null || code.isEmpty()) {
            return Reply.fail("请输入验证码");
        }
        if (!st.checkSms(mobile, code)) {
            return Reply.fail("验证码错误或已过期");
        }
        return Reply.ok(true);
    }

    /** {username|mobile, password}: checks the password; answers token, user and shop (LoginBean: data.data). */
    static Reply pwdLogin(Req req, State st) {
        String mobile = req.str("username", "mobile");
        String password = req.str("password");
        if (mobile == null || mobile.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail("请输入密码");
        }
        JsonObject user = st.userByMobile(mobile.trim());
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        String stored = State.strField(user, "password");
        if (stored == null || stored.isEmpty()) {
            return Reply.fail("该账号未设置密码，请使用验证码登录");
        }
        if (!stored.equals(password)) {
            return Reply.fail("账号或密码错误");
        }
        State.Session s = st.issueToken(user);
        JsonObject data = new JsonObject();
        data.add("token", token(s));
        data.add("user", UserHandlers.loginUser(user));
        JsonObject shop = st.shop(s.shopId);
        data.add("shop", shop == null ? null : ShopHandlers.loginShop(shop));
        return Reply.ok(data);
    }

    /** {mobile, code}: checks and uses up the SMS code; a new mobile is registered. Answers data.token/data.user (CodeLoginBean). */
    static Reply codeLogin(Req req, State st) {
        String mobile = req.str("mobile", "username", "phone");
        String code = req.str("code", "verify_code");
        if (mobile == null || mobile.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        if (code == null || code.isEmpty()) {
            return Reply.fail("请输入验证码");
        }
        if (!st.useSms(mobile.trim(), code)) {
            return Reply.fail("验证码错误或已过期");
        }
        JsonObject user = st.userByMobile(mobile.trim());
        if (user == null) {
            user = UserHandlers.newUser(st, mobile.trim(), req.str("region_id"));
        }
        return signedIn(st, user, false);
    }

    /** A signed-in answer with token and user beside data (CodeLoginBean, or WxLoginBean when wx). */
    static Reply signedIn(State st, JsonObject user, boolean wx) {
        State.Session s = st.issueToken(user);
        JsonObject shop = st.shop(s.shopId);
        return Reply.ok(null)
                .put("token", token(s))
                .put("user", wx ? UserHandlers.loginUser(user) : UserHandlers.codeLoginUser(st, user))
                .put("shop", shop == null ? null : ShopHandlers.loginShop(shop));
    }

    /** GET mobile: data true when the mobile is registered. */
    static Reply mobileExists(Req req, State st) {
        String mobile = req.str("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        return Reply.ok(st.userByMobile(mobile.trim()) != null);
    }

    /** Token: data true when the signed-in user has a password. */
    static Reply hasPwd(Req req, State st) {
        JsonObject user = st.user(req.session().userId);
        String pwd = State.strField(user, "password");
        return Reply.ok(pwd != null && !pwd.isEmpty());
    }

    /** PUT {mobile, code, password, region_id}: with the SMS code the password is set to what is sent (stored as it comes). */
    static Reply updatePassword(Req req, State st) {
        String mobile = req.str("mobile");
        String code = req.str("code", "verify_code");
        String password = req.str("password");
        if (mobile == null || mobile.isEmpty()) {
            return Reply.fail("请填写手机号");
        }
        JsonObject user = st.userByMobile(mobile.trim());
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail("请填写密码");
        }
        if (!st.useSms(mobile.trim(), code)) {
            return Reply.fail("验证码错误或已过期");
        }
        user.addProperty("password", password);
        return Reply.ok(true);
    }

    /** {grant_type refresh_token, refresh_token}: swaps a valid refresh token for a new pair; HTTP 401 for an unknown one. */
    static Reply refreshToken(Req req, State st) {
        State.Session s = st.refresh(req.str("refresh_token"));
        if (s == null) {
            return Reply.unauthorized();
        }
        return Reply.ok(token(s));
    }

    /** The country/region list for the area-code picker (RegionBean: name, tel, short, en). */
    static Reply countries(Req req, State st) {
        return Reply.ok(st.asArray("regions"));
    }

    /**
     * GET/POST code: WeChat's sign-in service is not rebuilt (the WeChat app is absent, no code can
     * come from it); a code the stand-in doesn't know is refused, with no union_id.
     */
    static Reply weixinLogin(Req req, State st) {
        String code = req.str("code");
        JsonObject known = code == null ? null : st.find("wechat_codes", "code", code);
        if (known == null) {
            return Reply.fail("微信授权失败").put("union_id", null);
        }
        JsonObject user = st.find("users", "union_id", State.strField(known, "union_id"));
        if (user == null) {
            return Reply.fail("请绑定手机号").put("union_id", State.strField(known, "union_id"));
        }
        return signedIn(st, user, true);
    }

    /** {union_id, mobile, code}: binds a WeChat union_id to the mobile's account (registered when new) and signs in. */
    static Reply wechatMobileBind(Req req, State st) {
        String unionId = req.str("union_id");
        String mobile = req.str("mobile");
        String code = req.str("code", "verify_code");
        if (unionId == null || unionId.isEmpty()) {
            return Reply.fail("微信授权失败");
        }
        if (mobile == null || mobile.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        if (!st.useSms(mobile.trim(), code)) {
            return Reply.fail("验证码错误或已过期");
        }
        JsonObject user = st.userByMobile(mobile.trim());
        if (user == null) {
            user = UserHandlers.newUser(st, mobile.trim(), req.str("region_id"));
        }
        user.addProperty("union_id", unionId);
        return signedIn(st, user, true);
    }

    static JsonObject token(State.Session s) {
        JsonObject t = new JsonObject();
        t.addProperty("token_type", "bearer");
        t.addProperty("access_token", s.accessToken);
        t.addProperty("refresh_token", s.refreshToken);
        t.addProperty("expires_in", State.EXPIRES_IN);
        return t;
    }
}
