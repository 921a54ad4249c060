// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Door access keys. "doorModels" {deviceModel, apiList[]{codeOrder, codeType, operType, deviceCode}}: each model's
// command sequence, deviceCode kept plain (a JSON array [service UUID, characteristic UUID, hex value]);
// "doorAccess" {userId, guardHexCode, guardGroup}: the guard codes and group of the doors a user may open.
// On the way out every deviceCode is encrypted: AES/CBC/PKCS5Padding with the key the app shares (KEY) and a fresh
// random IV per command, both Base64, the IV sent beside it as deviceIv (the app's EntranceEncryptUtil decrypts).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stub.backend.Store.s;

public final class EntranceApi {
    /** The AES-128 key of the door keys, the same constant as the app's EntranceEncryptUtil. */
    static final String KEY = "YnWy#Entrance@20";
    private static final SecureRandom RANDOM = new SecureRandom();

    private EntranceApi() {}

    static void register(Backend b) {
        b.route("gunsApi/entrance/getAuOa", EntranceApi::keys);
    }

    /** {modelList[]{deviceModel, apiList[]{deviceCode (encrypted), deviceIv, codeOrder, codeType, operType}}, oaResult[]{guardHexCode, guardGroup}}. */
    static Object keys(Call c) throws GeneralSecurityException {
        String me = s(c.requireUser(), "id");
        JsonArray models = new JsonArray();
        for (JsonElement e : c.store().table("doorModels")) {
            JsonObject model = e.getAsJsonObject().deepCopy();
            for (JsonElement api : model.getAsJsonArray("apiList")) {
                byte[] iv = new byte[16];
                RANDOM.nextBytes(iv);
                JsonObject a = api.getAsJsonObject();
                a.addProperty("deviceCode", encrypt(s(a, "deviceCode"), iv));
                a.addProperty("deviceIv", Base64.getEncoder().encodeToString(iv));
            }
            models.add(model);
        }
        JsonArray guards = new JsonArray();
        for (JsonObject g : c.store().rows("doorAccess", g -> s(g, "userId").equals(me))) {
            JsonObject o = new JsonObject();
            o.addProperty("guardHexCode", s(g, "guardHexCode"));
            o.addProperty("guardGroup", s(g, "guardGroup"));
            guards.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("modelList", models);
        r.add("oaResult", guards);
        return r;
    }

    static String encrypt(String plain, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
