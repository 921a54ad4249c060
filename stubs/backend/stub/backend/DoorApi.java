// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Doors, their fault reports and their controllers. "doors" {guardId, pid (the community or house node it stands at),
// guardFullName, deviceName (its controller's BLE name, "" while none is bound), deviceMacAddress, guardHexCode (its
// ring code), guardGroup}. A user may open a door when one of the user's doorAccess rows (EntranceApi) has the door's
// guardGroup and shares a bit with its ring code (guardHexCode AND), the check the app makes on a scanned door code.
// A door picker walks the houses tree (RepairApi) from a community: the node's children with such a door somewhere
// below (communityList) and the doors at the node (guardList). "doorReports": a user's fault report of a door and the
// app's own report of an opening whose last reply was wrong. Binding gives a door a new controller name and records
// the controller on it.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import static stub.backend.Store.s;

public final class DoorApi {
    private DoorApi() {}

    static void register(Backend b) {
        b.route("gunsApi/entrance/getUserGuard", DoorApi::userGuards);
        b.route("gunsApi/entracenReport/getUserGuard", DoorApi::userGuards);
        b.route("gunsApi/entracenReport/add", DoorApi::report);
        b.route("gunsApi/entracenReport/saveFrontReport", DoorApi::openingFailed);
        b.route("gunsApi/entranceDevice/getGuardByPid", c -> guards(c, d -> true));
        b.route("gunsApi/entranceDevice/list", DoorApi::models);
        b.route("gunsApi/entranceDevice/getNewDeviceName", DoorApi::newDeviceName);
        b.route("gunsApi/entranceDevice/add", DoorApi::bind);
    }

    static boolean mayOpen(Store st, String userId, JsonObject door) {
        long ring = Long.parseLong(s(door, "guardHexCode"), 16);
        for (JsonObject a : st.rows("doorAccess", a -> s(a, "userId").equals(userId))) {
            if (s(a, "guardGroup").equals(s(door, "guardGroup")) && (Long.parseLong(s(a, "guardHexCode"), 16) & ring) != 0) return true;
        }
        return false;
    }

    /** query pid: the caller's doors there, {communityList[]{communityId, communityName}, guardList[]{guardId, guardFullName, deviceName}}. */
    static Object userGuards(Call c) {
        String me = s(c.requireUser(), "id");
        return guards(c, d -> mayOpen(c.store(), me, d));
    }

    static Object guards(Call c, Predicate<JsonObject> shown) {
        c.requireUser();
        Store st = c.store();
        String pid = c.str("pid");
        JsonArray communities = RepairApi.children(st, pid, h -> holds(st, s(h, "id"), shown));
        JsonArray guards = new JsonArray();
        for (JsonObject d : st.rows("doors", d -> s(d, "pid").equals(pid) && shown.test(d))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"guardId", "guardFullName", "deviceName"}) o.addProperty(k, s(d, k));
            guards.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("communityList", communities);
        r.add("guardList", guards);
        return r;
    }

    /** Whether a shown door stands at the node or anywhere below it. */
    static boolean holds(Store st, String node, Predicate<JsonObject> shown) {
        if (!st.rows("doors", d -> s(d, "pid").equals(node) && shown.test(d)).isEmpty()) return true;
        for (JsonObject h : st.rows("houses", h -> s(h, "pid").equals(node))) {
            if (holds(st, s(h, "id"), shown)) return true;
        }
        return false;
    }

    static JsonObject door(Store st, String guardId) {
        JsonObject d = st.find("doors", "guardId", guardId);
        if (d == null) throw new Biz("门禁不存在");
        return d;
    }

    /** JSON {content, guardId, fileVo[{absolute_path, bucket_name, file_size, original_name, relative_path}]}. */
    static Object report(Call c) {
        JsonObject u = c.requireUser();
        if (c.str("content").trim().isEmpty()) throw new Biz("请填写异常描述");
        JsonObject d = door(c.store(), c.str("guardId"));
        JsonObject r = newReport(c, u, "fault");
        r.addProperty("guardId", s(d, "guardId"));
        r.addProperty("guardFullName", s(d, "guardFullName"));
        r.addProperty("content", c.str("content"));
        r.add("fileVo", Store.array(c.body(), "fileVo"));
        c.message("上报成功");
        return null;
    }

    /** JSON: the app's command list of the device model {deviceModel, deviceName, apiList[]}, sent when a door's last reply was wrong. */
    static Object openingFailed(Call c) {
        JsonObject r = newReport(c, c.requireUser(), "opening");
        r.addProperty("deviceModel", c.str("deviceModel"));
        r.addProperty("deviceName", c.str("deviceName"));
        JsonObject d = c.str("deviceName").isEmpty() ? null : c.store().find("doors", "deviceName", c.str("deviceName"));
        r.addProperty("guardId", s(d, "guardId"));
        c.message("开门失败，已上报");
        return null;
    }

    static JsonObject newReport(Call c, JsonObject user, String kind) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.newId());
        r.addProperty("kind", kind);
        r.addProperty("reporterId", s(user, "id"));
        r.addProperty("createTime", Store.now());
        c.store().table("doorReports").add(r);
        return r;
    }

    /** The door controller models [{deviceModel}]. */
    static Object models(Call c) {
        c.requireUser();
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store().table("doorModels")) {
            JsonObject o = new JsonObject();
            o.addProperty("deviceModel", s(e.getAsJsonObject(), "deviceModel"));
            out.add(o);
        }
        return out;
    }

    /** query deviceModel, guardId (an unbound door): the controller's next name and pwd, the command that renames it (FE, length, name in hex). */
    static Object newDeviceName(Call c) {
        c.requireUser();
        Store st = c.store();
        String model = c.str("deviceModel");
        if (st.find("doorModels", "deviceModel", model) == null) throw new Biz("设备型号不存在");
        if (!s(door(st, c.str("guardId")), "deviceName").isEmpty()) throw new Biz("该位置已绑过设备");
        String name = String.format("%s_%04d", model, st.rows("doors", d -> s(d, "deviceName").startsWith(model + "_")).size() + 1);
        StringBuilder pwd = new StringBuilder(String.format("FE%02X", name.length()));
        for (byte b : name.getBytes(StandardCharsets.US_ASCII)) pwd.append(String.format("%02X", b));
        JsonObject r = new JsonObject();
        r.addProperty("deviceName", name);
        r.addProperty("pwd", pwd.toString());
        return r;
    }

    /** JSON {deviceMacAddress, deviceModel, deviceName, deviceUuid, guardId}: the controller now serves the door. */
    static Object bind(Call c) {
        c.requireUser();
        JsonObject d = door(c.store(), c.str("guardId"));
        if (!s(d, "deviceName").isEmpty()) throw new Biz("该位置已绑过设备");
        if (c.str("deviceName").isEmpty() || c.store().find("doors", "deviceName", c.str("deviceName")) != null) throw new Biz("设备名称无效或已被使用");
        for (String k : new String[]{"deviceName", "deviceMacAddress", "deviceModel"}) d.addProperty(k, c.str(k));
        c.message("绑定成功");
        return null;
    }
}
