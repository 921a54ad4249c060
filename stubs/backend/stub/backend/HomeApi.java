// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The home dashboard and the workbench menus, and the caller's own profile.
// "menus" {title, icon, type, ifOftenUse, ifOcApply, posts[]} and "appModules" {value, title, posts[]} (the home blocks):
// a row with "posts" is the right of users holding one of those posts only, a row without it everyone's.
// The dashboard counts the caller's approval tasks (Applications), lists their open delegations, unread messages,
// the notices and the owners' incidents in their hands (IncidentApi).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static stub.backend.Store.s;

public final class HomeApi {
    private HomeApi() {}

    static void register(Backend b) {
        b.route("gunsApi/home/newIndexHome", HomeApi::dashboard);
        b.route("gunsApi/login/getAppMenuNew", HomeApi::menus);
        b.route("gunsApi/person/getUserInfo", HomeApi::userInfo);
    }

    /** Whether the user holds the right to a menu or module row. */
    static boolean hasRight(JsonObject user, JsonObject row) {
        return !row.has("posts") || row.getAsJsonArray("posts").contains(user.get("post"));
    }

    static Object dashboard(Call c) {
        Store st = c.store();
        JsonObject u = c.requireUser();
        String me = s(u, "id");
        JsonObject deal = new JsonObject();
        deal.addProperty("pendingNum", String.valueOf(Applications.count(st, me, Applications.PENDING)));
        deal.addProperty("alreadyNum", String.valueOf(Applications.count(st, me, Applications.DONE)));
        deal.addProperty("copyNum", String.valueOf(Applications.count(st, me, Applications.CC)));
        JsonObject r = new JsonObject();
        r.add("dealVo", deal);
        List<JsonObject> delegations = st.rows("delegates", d -> s(d, "toId").equals(me) && s(d, "status").equals("0"));
        Collections.reverse(delegations);
        r.add("entrustList", contents(delegations, "title"));
        List<JsonObject> unread = st.rows("messages", m -> s(m, "userId").equals(me) && s(m, "readFlag").equals("0"));
        Collections.reverse(unread);
        r.add("message", contents(unread, "messageTitle"));
        r.add("announceList", contents(st.rows("notices", n -> true), "title"));
        JsonArray owners = new JsonArray();
        for (JsonObject i : st.rows("incidents", i -> IncidentApi.open(i) && i.getAsJsonArray("staffIds").contains(u.get("id")))) {
            owners.add(content(s(i, "occurredProblemWhere") + "：" + s(i, "problemDescription")));
        }
        r.add("messageOC", owners);
        r.addProperty("ifNeedUpdate", false);
        return r;
    }

    private static JsonArray contents(List<JsonObject> rows, String field) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(content(s(o, field)));
        return out;
    }

    private static JsonObject content(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("content", text);
        return o;
    }

    /** {allApply[]{title, icon, type, group, ifOcApply, ifOftenUse, hasRight}, appModules[]{value, hasRight}}. */
    static Object menus(Call c) {
        JsonObject u = c.requireUser();
        JsonArray all = new JsonArray();
        for (JsonElement e : c.store().table("menus")) {
            JsonObject m = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"title", "icon", "type"}) o.addProperty(k, s(m, k));
            o.addProperty("group", m.get("ifOftenUse").getAsBoolean() ? "favorite" : "cold_weapon");
            o.addProperty("ifOcApply", m.get("ifOcApply").getAsBoolean());
            o.addProperty("ifOftenUse", m.get("ifOftenUse").getAsBoolean());
            o.addProperty("hasRight", hasRight(u, m));
            all.add(o);
        }
        JsonArray modules = new JsonArray();
        for (JsonElement e : c.store().table("appModules")) {
            JsonObject o = new JsonObject();
            o.addProperty("value", s(e.getAsJsonObject(), "value"));
            o.addProperty("hasRight", hasRight(u, e.getAsJsonObject()));
            modules.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("allApply", all);
        r.add("appModules", modules);
        return r;
    }

    /** The caller's profile: {id, username, realname, nickname, avatar, sex, workSignature, phone, email, post}. */
    static Object userInfo(Call c) {
        JsonObject u = c.requireUser(), r = new JsonObject();
        for (String k : new String[]{"id", "username", "realname", "nickname", "avatar", "workSignature", "phone", "email", "post"}) {
            r.addProperty(k, s(u, k));
        }
        r.addProperty("sex", u.has("sex") ? u.get("sex").getAsInt() : 0);
        return r;
    }
}
