// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Uploads: "upload", "uploadFile" and "minioUpload" take the multipart part "file", keep its bytes in the store and
// answer its relative path ("files/yyyyMMdd/<name>.<ext>"), which the Backend then serves under gunsApi/<path> and <path>
// (minioUpload answers the object store's shape: the full URL, the path, bucket, size and original name).
// The seed's avatars and menu icons are served as small one-colour PNGs, its "seedFiles" {path, text} as that text.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import static stub.backend.Store.s;

public final class FileApi {
    private FileApi() {}

    static void register(Backend b) {
        b.route("gunsApi/upload", FileApi::upload);
        b.route("gunsApi/uploadFile", FileApi::uploadFile);
        b.route("gunsApi/minioUpload", FileApi::minioUpload);
        Store st = b.store();
        for (String table : new String[]{"users", "menus"}) {
            for (JsonElement e : st.table(table)) {
                String path = s(e.getAsJsonObject(), table.equals("users") ? "avatar" : "icon");
                if (!path.isEmpty() && !path.contains("http")) st.putFile(path, png(path.hashCode() | 0xFF000000));
            }
        }
        for (JsonElement e : st.table("seedFiles")) {
            st.putFile(s(e.getAsJsonObject(), "path"), s(e.getAsJsonObject(), "text").getBytes(StandardCharsets.UTF_8));
        }
    }

    static Object upload(Call c) {
        JsonObject r = new JsonObject();
        r.addProperty("filePath", keep(c));
        return r;
    }

    static Object uploadFile(Call c) {
        String path = keep(c);
        JsonObject r = new JsonObject();
        r.addProperty("filePath", path);
        r.addProperty("fileName", c.part("file").fileName);
        r.addProperty("fileExtend", path.substring(path.lastIndexOf('.') + 1));
        return r;
    }

    static Object minioUpload(Call c) {
        String path = keep(c);
        JsonObject r = new JsonObject();
        r.addProperty("absolute_path", "http://203.0.113.10:9898/jeecg-boot/" + path);
        r.addProperty("relative_path", path);
        r.addProperty("bucket_name", "files");
        r.addProperty("file_size", String.valueOf(c.part("file").bytes.length));
        r.addProperty("original_name", c.part("file").fileName);
        return r;
    }

    /** Stores the part "file" under a new relative path and returns that path (no login needed: registration uploads its face photo first). */
    static String keep(Call c) {
        Call.Part part = c.part("file");
        if (part == null || part.bytes.length == 0) throw new Biz("请选择要上传的文件");
        String name = part.fileName;
        String extension = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        String path = "files/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/"
                + System.currentTimeMillis() + Store.newId().substring(0, 6) + "." + extension;
        c.store().putFile(path, part.bytes);
        c.message("上传成功");
        return path;
    }

    /** A 16×16 PNG of one colour. */
    static byte[] png(int argb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
