// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Attendance rules and their pickers: the rule list, one rule, saving (new or edited) and deleting, the clock locations
// and devices a rule may use, the department level picker (depart/findOrgTree) and the department/person level
// picker (depart/getOrgEmpTree). A rule is kept as the editor sends it (ScheduleSettingSubmitBean's fields), with its
// shift's name and the day it was made (createDate, from which its days count); locations are referred to by name.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Store.s;

public final class RuleApi {
    private RuleApi() {}

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(Backend b) {
        b.route("gunsApi/workRule/list", RuleApi::list);
        b.route("gunsApi/workRule/queryById", RuleApi::byId);
        b.route("gunsApi/workRule/add", RuleApi::save);
        b.route("gunsApi/workRule/delete", RuleApi::delete);
        b.route("gunsApi/workRule/locationList", c -> {
            c.requireUser();
            return c.store().table("clockLocations");
        });
        b.route("gunsApi/workRule/equipmentList", c -> {
            c.requireUser();
            return c.store().table("clockDevices");
        });
        b.route("gunsApi/depart/findOrgTree", RuleApi::orgTree);
        b.route("gunsApi/depart/getOrgEmpTree", RuleApi::orgEmpTree);
    }

    /** query pageNo, pageSize: {records[{workRuleId, ruleName, dayScope (the weekdays' names), shiftText}]}. */
    static Object list(Call c) {
        c.requireUser();
        Store st = c.store();
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : st.rows("workRules", r -> true)) {
            StringBuilder days = new StringBuilder();
            for (JsonElement d : r.getAsJsonArray("dayScope")) {
                int i = Integer.parseInt(d.getAsString()) - 1;
                days.append(days.length() > 0 ? "," : "").append(i >= 0 && i < WEEK.length ? WEEK[i] : d.getAsString());
            }
            JsonObject shift = AttendApi.shift(st, s(r, "shiftId"));
            JsonObject o = new JsonObject();
            o.addProperty("workRuleId", s(r, "workRuleId"));
            o.addProperty("ruleName", s(r, "ruleName"));
            o.addProperty("dayScope", days.toString());
            o.addProperty("shiftText", " " + s(shift, "shiftName") + " " + s(shift, "startTime") + "-" + s(shift, "endTime"));
            records.add(o);
        }
        return c.page(records);
    }

    static JsonObject rule(Store st, String id) {
        JsonObject r = st.find("workRules", "workRuleId", id);
        if (r == null) throw new Biz("规则不存在");
        return r;
    }

    /** query id. */
    static Object byId(Call c) {
        c.requireUser();
        return rule(c.store(), c.str("id"));
    }

    private static boolean empty(JsonObject o, String key) {
        return !o.has(key) || !o.get(key).isJsonArray() || o.getAsJsonArray(key).size() == 0;
    }

    /** JSON ScheduleSettingSubmitBean; with a workRuleId it replaces that rule. */
    static Object save(Call c) {
        c.requireUser();
        Store st = c.store();
        JsonObject in = c.body();
        if (c.str("ruleName").trim().isEmpty()) throw new Biz("请填写规则名称");
        if (empty(in, "orgCode")) throw new Biz("请选择适用范围");
        if (empty(in, "dayScope")) throw new Biz("请选择工作日");
        JsonObject shift = AttendApi.shift(st, c.str("shiftId"));
        if (shift == null) throw new Biz("请选择班次");
        for (String key : new String[]{"workRuleLocationList", "workRuleWhiteList", "workRuleWifiBlueList", "workRuleRests", "workRuleSpecials"}) {
            if (!in.has(key) || !in.get(key).isJsonArray()) in.add(key, new JsonArray());
        }
        for (JsonElement e : in.getAsJsonArray("workRuleLocationList")) {
            if (st.find("clockLocations", "locationName", s(e.getAsJsonObject(), "locationName")) == null) throw new Biz("打卡位置不存在");
        }
        JsonObject rule = in.deepCopy();
        rule.addProperty("shiftName", s(shift, "shiftName"));
        String id = c.str("workRuleId");
        if (id.isEmpty()) {
            rule.addProperty("workRuleId", Store.newId());
            rule.addProperty("createDate", st.clockNow().toLocalDate().format(AttendApi.DAY));
            st.table("workRules").add(rule);
        } else {
            JsonObject old = rule(st, id);
            rule.addProperty("createDate", s(old, "createDate"));
            JsonArray rules = st.table("workRules");
            rules.set(indexOf(rules, old), rule);
        }
        c.message("提交成功");
        return rule;
    }

    private static int indexOf(JsonArray a, JsonObject o) {
        for (int i = 0; i < a.size(); i++) if (a.get(i) == o) return i;
        return -1;
    }

    /** query workRuleId. */
    static Object delete(Call c) {
        c.requireUser();
        Store st = c.store();
        JsonArray rules = st.table("workRules");
        rules.remove(indexOf(rules, rule(st, c.str("workRuleId"))));
        c.message("删除成功");
        return null;
    }

    /** The departments right under pid ("" = the top level, those without a parent department). */
    private static List<JsonObject> level(Store st, String pid) {
        return st.rows("departs", d -> pid.isEmpty() ? st.depart(s(d, "parentId")) == null : s(d, "parentId").equals(pid));
    }

    /** query pid ("" or " " = the top): the departments under it, [{departId, departName, orgCode, isLeaf}]; no login (registration uses it). */
    static Object orgTree(Call c) {
        Store st = c.store();
        String pid = c.str("pid").trim();
        JsonArray out = new JsonArray();
        for (JsonObject d : level(st, pid)) {
            JsonObject o = new JsonObject();
            o.addProperty("departId", s(d, "id"));
            o.addProperty("departName", s(d, "departName"));
            o.addProperty("orgCode", s(d, "orgCode"));
            o.addProperty("isLeaf", st.find("departs", "parentId", s(d, "id")) == null);
            out.add(o);
        }
        return out;
    }

    /** query pid ("" = the top): that level's departments (labelType "1") and people (labelType "0"), [{id, label, labelType, avatar}]. */
    static Object orgEmpTree(Call c) {
        c.requireUser();
        Store st = c.store();
        String pid = c.str("pid").trim();
        JsonArray out = new JsonArray();
        for (JsonObject d : level(st, pid)) {
            out.add(entry(s(d, "id"), s(d, "departName"), "1", ""));
        }
        if (!pid.isEmpty()) for (JsonObject u : st.rows("users", u -> u.has("departIds") && u.getAsJsonArray("departIds").contains(new JsonPrimitive(pid)))) {
            out.add(entry(s(u, "id"), s(u, "realname"), "0", s(u, "avatar")));
        }
        return out;
    }

    private static JsonObject entry(String id, String label, String labelType, String avatar) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("label", label);
        o.addProperty("labelType", labelType);
        o.addProperty("avatar", avatar);
        return o;
    }
}
