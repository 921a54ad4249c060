// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// People and departments: another user's profile, the person behind a scanned personal QR code ("secrect,<qrSecret>"),
// a visitor's code, and the department/person tree picker with its name search.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Set;

import static stub.backend.Store.s;

public final class PeopleApi {
    private PeopleApi() {}

    static void register(Backend b) {
        b.route("gunsApi/person/getOtherUserInfo", PeopleApi::otherUserInfo);
        b.route("gunsApi/login/scanCode", PeopleApi::scanCode);
        b.route("gunsApi/login/personCode", PeopleApi::personCode);
        b.route("gunsApi/visitor/queryById", PeopleApi::visitor);
        b.route("gunsApi/depart/getTree", PeopleApi::tree);
        b.route("gunsApi/resource/getUserByRealName", PeopleApi::searchByName);
    }

    /** The first department of a user, or null. */
    static JsonObject firstDepart(Store st, JsonObject u) {
        JsonArray ids = u.has("departIds") ? u.getAsJsonArray("departIds") : new JsonArray();
        return ids.size() == 0 ? null : st.depart(ids.get(0).getAsString());
    }

    static JsonArray departNames(Store st, JsonObject u) {
        JsonArray names = new JsonArray();
        if (u.has("departIds")) for (JsonElement id : u.getAsJsonArray("departIds")) {
            JsonObject d = st.depart(id.getAsString());
            if (d != null) names.add(s(d, "departName"));
        }
        return names;
    }

    /** query userId (or id): {id, username, realname, avatar, phone, sex, email, workSignature, postName, departName, orgText[]}. */
    static Object otherUserInfo(Call c) {
        c.requireUser();
        String id = c.str("userId").isEmpty() ? c.str("id") : c.str("userId");
        JsonObject u = c.store().userById(id);
        if (u == null) throw new Biz("用户不存在");
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "username", "realname", "avatar", "phone", "email", "workSignature"}) r.addProperty(k, s(u, k));
        r.addProperty("sex", u.has("sex") ? u.get("sex").getAsInt() : 0);
        r.addProperty("postName", s(u, "post"));
        r.addProperty("departName", s(firstDepart(c.store(), u), "departName"));
        r.add("orgText", departNames(c.store(), u));
        return r;
    }

    /** JSON {secrect} (or the legacy {codeStr: "secrect,<s>"}): the person whose QR code it is, {id, realname, orgCode, avatar}. */
    static Object scanCode(Call c) {
        c.requireUser();
        String secret = c.str("secrect").isEmpty() ? c.str("codeStr").replaceFirst("^secrect,", "") : c.str("secrect");
        JsonObject u = secret.isEmpty() ? null : c.store().find("users", "qrSecret", secret);
        if (u == null) throw new Biz("无效的二维码");
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "realname", "avatar"}) r.addProperty(k, s(u, k));
        r.addProperty("orgCode", s(firstDepart(c.store(), u), "orgCode"));
        return r;
    }

    /** query orgId (one of the caller's departments): the caller's personal code "secrect,<qrSecret>", which scanCode reads. */
    static Object personCode(Call c) {
        JsonObject u = c.requireUser();
        if (!u.has("departIds") || !u.getAsJsonArray("departIds").contains(new JsonPrimitive(c.str("orgId")))) throw new Biz("您不在该部门");
        return "secrect," + s(u, "qrSecret");
    }

    /** query vistorCode: the seeded visitor {realName, mobilePhone, vistorHouse}. */
    static Object visitor(Call c) {
        c.requireUser();
        JsonObject v = c.store().find("visitors", "vistorCode", c.str("vistorCode"));
        if (v == null) throw new Biz("访客码无效");
        return v;
    }

    /** True when the department is rootId or lies below it. */
    static boolean within(Store st, JsonObject d, String rootId) {
        for (int depth = 0; d != null && depth < 50; depth++, d = st.depart(s(d, "parentId"))) {
            if (s(d, "id").equals(rootId)) return true;
        }
        return false;
    }

    /** True when one of the user's departments is rootId or lies below it. */
    static boolean memberOf(Store st, JsonObject u, String rootId) {
        if (u.has("departIds")) for (JsonElement id : u.getAsJsonArray("departIds")) {
            if (within(st, st.depart(id.getAsString()), rootId)) return true;
        }
        return false;
    }

    static JsonObject node(String id, String parentId, String name, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("parentId", parentId);
        o.addProperty("treeName", name);
        o.addProperty("treeType", type);
        return o;
    }

    /**
     * query treeType (dept_emp: departments and their people; else departments only), treeId ("" = the whole tree,
     * else that department and everything below it): a flat list [{id, parentId, treeName, treeType dept|emp}];
     * the top node's parentId is "". A person hangs under their first department only.
     */
    static Object tree(Call c) {
        c.requireUser();
        Store st = c.store();
        String treeId = c.str("treeId").trim();
        JsonArray out = new JsonArray();
        Set<String> included = new HashSet<>();
        for (JsonObject d : st.rows("departs", d -> treeId.isEmpty() || within(st, d, treeId))) {
            included.add(s(d, "id"));
            out.add(node(s(d, "id"), s(d, "id").equals(treeId) ? "" : s(d, "parentId"), s(d, "departName"), "dept"));
        }
        if (c.str("treeType").equals("dept_emp")) {
            for (JsonObject u : st.rows("users", u -> included.contains(s(firstDepart(st, u), "id")))) {
                out.add(node(s(u, "id"), s(firstDepart(st, u), "id"), s(u, "realname"), "emp"));
            }
        }
        return out;
    }

    /**
     * JSON {type: emp|post|dept, name}: people whose name (post: post) contains name, as {id, realname, orgText[], avatar};
     * for dept the departments whose name contains it, in the same shape (orgText: the parent department).
     */
    static Object searchByName(Call c) {
        c.requireUser();
        Store st = c.store();
        String name = c.str("name").trim();
        JsonArray out = new JsonArray();
        if (c.str("type").equals("dept")) {
            for (JsonObject d : st.rows("departs", d -> s(d, "departName").contains(name))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(d, "id"));
                o.addProperty("realname", s(d, "departName"));
                JsonArray parent = new JsonArray();
                if (st.depart(s(d, "parentId")) != null) parent.add(s(st.depart(s(d, "parentId")), "departName"));
                o.add("orgText", parent);
                o.addProperty("avatar", "");
                out.add(o);
            }
            return out;
        }
        String field = c.str("type").equals("post") ? "post" : "realname";
        for (JsonObject u : st.rows("users", u -> s(u, field).contains(name))) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "realname", "avatar"}) o.addProperty(k, s(u, k));
            o.add("orgText", departNames(st, u));
            out.add(o);
        }
        return out;
    }
}
