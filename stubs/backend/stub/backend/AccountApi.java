// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Account endpoints: password login with device binding, SMS codes, forgotten and changed passwords.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.backend.Store.s;

public final class AccountApi {
    private AccountApi() {}

    static void register(Backend b) {
        b.route("gunsApi/login/mpwd", AccountApi::loginByPassword);
        b.route("gunsApi/smVerify/getSmsVerify", AccountApi::sendSmsCode);
        b.route("gunsApi/pwd/forget", AccountApi::forgetPassword);
        b.route("gunsApi/pwd/password", AccountApi::changePassword);
    }

    static Object loginByPassword(Call c) {
        Store st = c.store();
        JsonObject u = st.user(c.str("username"));
        if (u == null || !s(u, "password").equals(c.str("password"))) throw new Biz("用户名或密码错误");
        checkDevice(u, c.str("deviceToken"));
        c.message("登录成功");
        return loginResult(st, u);
    }

    /** Binds the first device a user logs in from; another device is refused with code 401 (the app then verifies). */
    static void checkDevice(JsonObject u, String deviceToken) {
        if (deviceToken.isEmpty()) return;
        String bound = s(u, "deviceToken");
        if (bound.isEmpty()) u.addProperty("deviceToken", deviceToken);
        else if (!bound.equals(deviceToken)) throw new Biz("设备异常", 401);
    }

    /** The login result the app stores and re-reads: token, the user, departs, menus and the IM identity. */
    static JsonObject loginResult(Store st, JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("token", st.issueToken(u));
        for (String k : new String[]{"id", "username", "realname", "avatar"}) r.addProperty(k, s(u, k));
        JsonArray departs = new JsonArray();
        if (u.has("departIds")) for (JsonElement id : u.getAsJsonArray("departIds")) {
            JsonObject d = st.depart(id.getAsString());
            if (d == null) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "orgCode", "departName"}) o.addProperty(k, s(d, k));
            departs.add(o);
        }
        r.add("departs", departs);
        JsonArray menus = new JsonArray();
        for (JsonObject m : st.rows("menus", m -> HomeApi.hasRight(u, m))) {
            JsonObject o = new JsonObject();
            o.addProperty("title", s(m, "title"));
            o.addProperty("icon", s(m, "icon"));
            menus.add(o);
        }
        r.add("appMenus", menus);
        JsonObject im = new JsonObject();
        im.addProperty("identifier", s(u, "username"));
        im.addProperty("userSig", "");
        r.add("imMap", im);
        return r;
    }

    static Object sendSmsCode(Call c) {
        String mobile = c.str("mobile").trim(), type = c.str("smsType");
        if (!mobile.matches("1\\d{10}")) throw new Biz("手机号格式不正确");
        boolean registered = c.store().user(mobile) != null;
        switch (type) {
            case "AUTH":
            case "FINDPASSWORD":
                if (!registered) throw new Biz("手机号未注册");
                break;
            case "REG":
                if (registered) throw new Biz("手机号已注册");
                break;
            default:
                throw new Biz("短信类型错误");
        }
        c.store().newSmsCode(mobile, type);
        c.message("短信发送成功");
        return null;
    }

    static Object forgetPassword(Call c) {
        String mobile = c.str("mobile").trim(), password = c.str("password");
        JsonObject u = c.store().user(mobile);
        if (u == null) throw new Biz("手机号未注册");
        if (password.isEmpty()) throw new Biz("密码不能为空");
        if (!c.store().takeSmsCode(mobile, "FINDPASSWORD", c.str("captcha"))) throw new Biz("验证码错误");
        u.addProperty("password", password);
        c.message("密码重置成功");
        return null;
    }

    static Object changePassword(Call c) {
        JsonObject u = c.requireUser();
        if (!s(u, "password").equals(c.str("oldPassword"))) throw new Biz("旧密码错误");
        if (c.str("password").isEmpty()) throw new Biz("密码不能为空");
        u.addProperty("password", c.str("password"));
        c.message("密码修改成功");
        return null;
    }
}
