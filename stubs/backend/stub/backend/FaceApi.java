// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Face enrolment and comparison. Face recognition is not rebuilt: an image is an uploaded file named by its URL
// ({image, imageType "URL"}, served here), a face is any JPEG or PNG image, and once a user has enrolled a face with
// aipface/add, facedetect passes only that same image, byte for byte. Used by clock-in and by AddFaceActivity.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.Arrays;

import static stub.backend.Store.s;

public final class FaceApi {
    private FaceApi() {}

    static void register(Backend b) {
        b.route("gunsApi/aipface/add", FaceApi::add);
        b.route("gunsApi/aipface/facedetect", FaceApi::detect);
    }

    /** The stored path of an image URL (".../jeecg-boot/[gunsApi/]files/...") or path. */
    static String path(String image) {
        String p = image.contains("/jeecg-boot/") ? image.substring(image.indexOf("/jeecg-boot/") + 12) : image;
        return p.startsWith("gunsApi/") ? p.substring(8) : p;
    }

    /** The image's bytes when it is a JPEG or PNG file, else null. */
    static byte[] face(Store st, String image) {
        byte[] b = st.file(path(image));
        if (b == null || b.length < 4) return null;
        boolean jpeg = (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8;
        boolean png = (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return jpeg || png ? b : null;
    }

    /** JSON {image, imageType}: enrols the caller's face. */
    static Object add(Call c) {
        JsonObject u = c.requireUser();
        if (face(c.store(), c.str("image")) == null) throw new Biz("图片不符合，未检测到人脸");
        u.addProperty("faceImage", path(c.str("image")));
        c.message("人脸录入成功");
        return null;
    }

    /**
     * JSON {image, imageType}: {pass, score, referenceicture}. Not a face: score 0; no enrolled face (or no login):
     * score -1; else pass with score 100 only for the enrolled image.
     */
    static Object detect(Call c) {
        JsonObject u = c.user();
        Store st = c.store();
        byte[] b = face(st, c.str("image"));
        String enrolled = s(u, "faceImage");
        JsonObject r = new JsonObject();
        boolean pass = b != null && !enrolled.isEmpty() && Arrays.equals(b, st.file(enrolled));
        r.addProperty("pass", pass);
        r.addProperty("score", b == null ? 0 : enrolled.isEmpty() ? -1 : pass ? 100 : 0);
        r.addProperty("referenceicture", enrolled);
        c.message(b == null ? "图片不符合，未检测到人脸" : enrolled.isEmpty() ? "尚未录入人脸" : pass ? "人脸比对通过" : "人脸比对未通过");
        return r;
    }
}
