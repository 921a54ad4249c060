// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Work videos and the object storage they are uploaded to first.
// Storage (in place of Aliyun OSS): oss/getOssToken issues a temporary credential naming the bucket and the
// storage's endpoint (this server); an object is put path-style (PUT <endpoint>/<bucket>/<key>) signed with the
// credential (OSS signature version 1: "Authorization: OSS <accessKeyId>:<signature>", x-oss-security-token), kept,
// and served back at that address. Credentials live in "ossTokens" {accessKeyId, accessKeySecret, securityToken,
// expiration}. Errors are answered as the storage does: an HTTP error with an XML <Error> body.
// "videos": {id, userId, title, brief, projectId (comma-joined), tags (comma-joined), fileInfo{videoSecond, ...},
//   playUrl, img (the cover's URL, or ""), createTime}.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stub.backend.Store.s;

public final class VideoApi {
    static final String BUCKET = "yncce-oss";
    static final String ENDPOINT = "http://203.0.113.1:9898";

    private VideoApi() {}

    static void register(Backend b) {
        b.route("oss/getOssToken", VideoApi::ossToken);
        b.route(BUCKET + "/*", VideoApi::putObject);
        b.route("gunsApi/video/add", VideoApi::add);
        b.route("gunsApi/video/myVideo", c -> c.page(videos(c, true)));
        b.route("gunsApi/video/list", c -> c.page(videos(c, false)));
        b.route("gunsApi/video/delete", VideoApi::delete);
        String prefix = ENDPOINT + "/" + BUCKET + "/";
        for (JsonObject v : b.store().rows("videos", v -> s(v, "playUrl").startsWith(prefix))) {
            b.store().putFile(BUCKET + "/" + s(v, "playUrl").substring(prefix.length()), silence(1));
        }
    }

    /** The seeded clips' content (no video encoder here): a WAV of some seconds of silence, 8 kHz 16-bit mono. */
    static byte[] silence(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(44 + 16000 * seconds).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 16000 * seconds).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(16000 * seconds);
        return b.array();
    }

    /** A credential valid for an hour (no login needed: the face login uploads before logging in). */
    static Object ossToken(Call c) {
        JsonObject t = new JsonObject();
        t.addProperty("accessKeyId", "STS." + Store.newId().substring(0, 16));
        t.addProperty("accessKeySecret", Store.newId());
        t.addProperty("securityToken", Store.newId() + Store.newId());
        t.addProperty("expiration", LocalDateTime.now().plusHours(1).format(Store.TIME));
        t.addProperty("bucketName", BUCKET);
        t.addProperty("endpoint", ENDPOINT);
        c.store().table("ossTokens").add(t);
        return t;
    }

    /** PUT <bucket>/<key>, signed: keeps the object (served back by GET at the same address). */
    static Object putObject(Call c) throws Exception {
        String key = c.key().substring(BUCKET.length() + 1);
        if (!c.method().equals("PUT") || key.isEmpty()) return ossError(c, 405, "MethodNotAllowed", "只支持上传");
        String auth = c.header("Authorization");
        String keyId = auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.lastIndexOf(':')) : "";
        JsonObject t = c.store().find("ossTokens", "accessKeyId", keyId);
        if (t == null || !s(t, "securityToken").equals(c.header("x-oss-security-token"))) {
            return ossError(c, 403, "InvalidAccessKeyId", "临时凭证无效");
        }
        if (LocalDateTime.parse(s(t, "expiration"), Store.TIME).isBefore(LocalDateTime.now())) {
            return ossError(c, 403, "SecurityTokenExpired", "临时凭证已过期");
        }
        String toSign = "PUT\n" + c.header("Content-MD5") + "\n" + c.header("Content-Type") + "\n" + c.header("Date") + "\n"
                + "x-oss-security-token:" + c.header("x-oss-security-token") + "\n/" + BUCKET + "/" + key;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(s(t, "accessKeySecret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        if (!auth.equals("OSS " + keyId + ":" + signature)) return ossError(c, 403, "SignatureDoesNotMatch", "签名不符");
        c.store().putFile(BUCKET + "/" + key, c.raw());
        c.header("ETag", "\"" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(c.raw()))) + "\"");
        c.header("x-oss-request-id", Store.newId());
        return new byte[0];
    }

    static byte[] ossError(Call c, int status, String code, String message) {
        c.status(status);
        c.header("Content-Type", "application/xml");
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + Store.newId() + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    static String firstUrl(JsonElement files) {
        if (files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0) return "";
        return s(files.getAsJsonArray().get(0).getAsJsonObject(), "absolute_path");
    }

    /** JSON {title, brief, projectId, tags[], fileInfo{videoSecond, videoHeight, videoWidth, videoSize, videoPath}, videoFile[], img[]}. */
    static Object add(Call c) {
        JsonObject u = c.requireUser();
        if (c.str("title").trim().isEmpty()) throw new Biz("请输入标题");
        if (c.str("brief").trim().isEmpty()) throw new Biz("请输入简介");
        String playUrl = firstUrl(c.body().get("videoFile"));
        if (playUrl.isEmpty()) throw new Biz("请选择上传文件");
        JsonObject v = new JsonObject();
        v.addProperty("id", Store.newId());
        v.addProperty("userId", s(u, "id"));
        v.addProperty("title", c.str("title"));
        v.addProperty("brief", c.str("brief"));
        v.addProperty("projectId", c.str("projectId"));
        v.addProperty("tags", String.join(",", ReportApi.list(c, "tags")));
        v.add("fileInfo", c.body().has("fileInfo") && c.body().get("fileInfo").isJsonObject() ? c.body().get("fileInfo") : new JsonObject());
        v.addProperty("playUrl", playUrl);
        v.addProperty("img", firstUrl(c.body().get("img")));
        v.addProperty("createTime", Store.now());
        c.store().table("videos").add(v);
        c.message("发布成功");
        return null;
    }

    /** The caller's videos (mine) or everyone else's, newest first, as the lists read them. */
    static List<JsonObject> videos(Call c, boolean mine) {
        String me = s(c.requireUser(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : ReportApi.newestFirst(c.store().rows("videos", v -> s(v, "userId").equals(me) == mine), v -> s(v, "createTime"))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "createTime", "tags", "img", "playUrl", "brief", "title"}) o.addProperty(k, s(v, k));
            o.addProperty("author", s(c.store().userById(s(v, "userId")), "realname"));
            JsonObject info = new JsonObject();
            info.addProperty("videoSecond", s(v.getAsJsonObject("fileInfo"), "videoSecond"));
            o.add("fileInfo", info);
            rows.add(o);
        }
        return rows;
    }

    /** query id: the caller deletes one of their videos; answers their remaining videos. */
    static Object delete(Call c) {
        String me = s(c.requireUser(), "id");
        JsonObject v = c.store().byId("videos", c.str("id"));
        if (v == null || !s(v, "userId").equals(me)) throw new Biz("只能删除自己的视频");
        c.store().table("videos").remove(v);
        c.message("删除成功");
        return c.page(videos(c, true));
    }
}
