// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Registering a new account (checked by its REG code, in the department chosen, with the face photo it uploaded,
// which becomes the user's enrolled face), logging out (the token ends), and the app's update package: a small
// placeholder archive served at files/androidapk/app-release.apk, the address the update download reads.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stub.backend.Store.s;

public final class RegisterApi {
    private RegisterApi() {}

    static void register(Backend b) {
        b.route("gunsApi/reg/register", RegisterApi::register);
        b.route("gunsApi/login/logout", RegisterApi::logout);
        b.store().putFile("files/androidapk/app-release.apk", placeholderApk());
    }

    /** JSON {captcha, fromSource, mobile, name, password, sex (1/2), faceUrl, orgCode}: a new user of that department. */
    static Object register(Call c) {
        Store st = c.store();
        String mobile = c.str("mobile").trim();
        if (!mobile.matches("1\\d{10}")) throw new Biz("手机号格式不正确");
        if (st.user(mobile) != null) throw new Biz("手机号已注册");
        if (c.str("name").trim().isEmpty()) throw new Biz("姓名不能为空");
        if (c.str("password").length() < 5) throw new Biz("密码不得小于5位");
        JsonObject depart = st.find("departs", "orgCode", c.str("orgCode"));
        if (depart == null) throw new Biz("请选择所属组织");
        if (FaceApi.face(st, c.str("faceUrl")) == null) throw new Biz("未收集到人脸信息");
        if (!st.takeSmsCode(mobile, "REG", c.str("captcha"))) throw new Biz("验证码错误");
        JsonObject u = new JsonObject();
        u.addProperty("id", Store.newId());
        u.addProperty("username", mobile);
        u.addProperty("phone", mobile);
        u.addProperty("realname", c.str("name").trim());
        u.addProperty("password", c.str("password"));
        u.addProperty("sex", "2".equals(c.str("sex")) ? 2 : 1);
        u.addProperty("avatar", "");
        JsonArray departIds = new JsonArray();
        departIds.add(s(depart, "id"));
        u.add("departIds", departIds);
        u.addProperty("post", "");
        u.addProperty("postId", "");
        u.addProperty("faceImage", FaceApi.path(c.str("faceUrl")));
        st.table("users").add(u);
        c.message("注册成功");
        return null;
    }

    /** The caller's token ends (a token no longer known is already ended). */
    static Object logout(Call c) {
        if (!c.token().isEmpty()) c.store().endToken(c.token());
        c.message("退出登录成功");
        return null;
    }

    /** An archive with one text entry standing for the release package. */
    private static byte[] placeholderApk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("placeholder.txt"));
            zip.write("Placeholder of the release package, served by the stand-in backend.".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
