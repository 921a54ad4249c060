// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The app's start: the boot page, logging in by SMS code or by face (both also verify a new device and bind it),
// the registration check, the push id, the department chosen for the session and the version check.
// Face login compares the uploaded photo (its URL, on this server) as aipface/facedetect does (FaceApi).
package stub.backend;

import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Arrays;

import static stub.backend.Store.s;

public final class LoginApi {
    private LoginApi() {}

    static void register(Backend b) {
        b.route("gunsApi/app/bootpage", c -> c.store().table("bootPages").get(0));
        b.route("gunsApi/login/captcha", LoginApi::loginByCode);
        b.route("gunsApi/reg/check/mobile", LoginApi::checkMobile);
        b.route("gunsApi/login/faceLogin", LoginApi::loginByFace);
        b.route("gunsApi/person/bindJpushId", LoginApi::bindJpushId);
        b.route("gunsApi/login/selectDepart", LoginApi::selectDepart);
        b.route("gunsApi/login/getVersion", LoginApi::version);
    }

    /** JSON {mobile, captcha, deviceToken}: the AUTH code sent to this mobile logs in and binds this device. */
    static Object loginByCode(Call c) {
        Store st = c.store();
        String mobile = c.str("mobile").trim();
        JsonObject u = st.user(mobile);
        if (u == null) throw new Biz("手机号未注册");
        if (!st.takeSmsCode(mobile, "AUTH", c.str("captcha"))) throw new Biz("验证码错误");
        return verified(c, u);
    }

    /** A verified login: the device it came from becomes the user's device. */
    static JsonObject verified(Call c, JsonObject u) {
        if (!c.str("deviceToken").isEmpty()) u.addProperty("deviceToken", c.str("deviceToken"));
        c.message("登录成功");
        return AccountApi.loginResult(c.store(), u);
    }

    /** query mobile: {isReg}. */
    static Object checkMobile(Call c) {
        JsonObject r = new JsonObject();
        r.addProperty("isReg", c.store().user(c.str("mobile").trim()) != null);
        return r;
    }

    /** JSON {faceImg (the photo's URL), username, deviceToken}: logs in when the photo is the user's enrolled face. */
    static Object loginByFace(Call c) {
        Store st = c.store();
        JsonObject u = st.user(c.str("username").trim());
        if (u == null) throw new Biz("手机号未注册");
        byte[] face = FaceApi.face(st, Backend.routeKey(URI.create(c.str("faceImg"))));
        if (face == null) throw new Biz("图片不符合，未检测到人脸");
        if (s(u, "faceImage").isEmpty()) throw new Biz("尚未录入人脸");
        if (!Arrays.equals(face, st.file(s(u, "faceImage")))) throw new Biz("人脸比对未通过");
        return verified(c, u);
    }

    /** JSON {jpushId}: kept on the caller, where pushes to them would go. */
    static Object bindJpushId(Call c) {
        c.requireUser().addProperty("jpushId", c.str("jpushId"));
        return null;
    }

    /** JSON {orgCode, username}: the caller's department for this session (one of theirs); {postId, postName}. */
    static Object selectDepart(Call c) {
        JsonObject u = c.requireUser();
        if (!s(u, "username").equals(c.str("username"))) throw new Biz("只能切换自己的部门");
        JsonObject d = c.store().find("departs", "orgCode", c.str("orgCode"));
        if (d == null || !u.getAsJsonArray("departIds").contains(d.get("id"))) throw new Biz("您不属于该部门");
        u.addProperty("orgCode", s(d, "orgCode"));
        JsonObject r = new JsonObject();
        r.addProperty("postId", s(u, "postId"));
        r.addProperty("postName", s(u, "post"));
        c.message("切换成功");
        return r;
    }

    /** JSON {version, fromPlat}: {needUpdate, updateMsg}; a version older than the platform's latest (or none) needs the update. */
    static Object version(Call c) {
        JsonObject latest = c.store().find("appVersions", "fromPlat", c.str("fromPlat"));
        if (latest == null) throw new Biz("不支持的平台");
        JsonObject r = new JsonObject();
        r.addProperty("needUpdate", older(c.str("version"), s(latest, "version")));
        r.addProperty("updateMsg", s(latest, "updateMsg"));
        return r;
    }

    /** True when dotted version a is before b (missing parts count as 0; an empty version is before any). */
    static boolean older(String a, String b) {
        if (a.isEmpty()) return true;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = number(x, i), q = number(y, i);
            if (p != q) return p < q;
        }
        return false;
    }

    /** The leading number of part i ("3-beta" is 3), 0 when absent. */
    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
