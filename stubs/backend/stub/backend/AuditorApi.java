// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Who approves an application: the seed's "approvalRules" {itemCode, orgId ("" = every department; else that
// department and those below it), minCondition (the form's condition, e.g. days or amount, from which the rule
// applies), auditors[user ids in order], ccs[user ids]}. Of the rules that apply, the one with the highest
// minCondition wins (the later one on a tie). The fixed flows (apply/getAuditorAndCc) use them as they are; the
// free flows (resource/getAuditorList) offer them as the fixed nodes of a chain the applicant may add nodes to,
// and the form sends the whole chain back (chain()).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Store.s;

public final class AuditorApi {
    private AuditorApi() {}

    static void register(Backend b) {
        b.route("gunsApi/apply/getAuditorAndCc", AuditorApi::auditorAndCc);
        b.route("gunsApi/resource/getAuditorList", AuditorApi::auditorList);
    }

    /** A number the forms send as text ("2.0", "1200"); 0 when blank or not a number. */
    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rule for an item in a department at this condition, or null. */
    static JsonObject rule(Store st, String itemCode, String orgId, double condition) {
        JsonObject depart = st.depart(orgId), best = null;
        for (JsonObject r : st.rows("approvalRules", r -> s(r, "itemCode").equals(itemCode))) {
            double min = number(s(r, "minCondition"));
            boolean inOrg = s(r, "orgId").isEmpty() || PeopleApi.within(st, depart, s(r, "orgId"));
            if (inOrg && min <= condition && (best == null || min >= number(s(best, "minCondition")))) best = r;
        }
        return best;
    }

    static List<String> ids(JsonObject rule, String key) {
        List<String> out = new ArrayList<>();
        if (rule != null && rule.has(key)) for (JsonElement e : rule.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    /** The approvers of a fixed flow; the form is refused when no rule applies. */
    static List<String> auditors(Store st, String itemCode, String orgId, double condition) {
        JsonObject r = rule(st, itemCode, orgId, condition);
        if (r == null || ids(r, "auditors").isEmpty()) throw new Biz("请联系管理员配置审批规则");
        return ids(r, "auditors");
    }

    /**
     * Files the caller's application of a fixed flow: the rule's approvers as approvel nodes, the rule's ccs and then those
     * of moreCcs not among them; answers its summary. The form is refused when no rule applies.
     */
    static Object applyFixedFlow(Call c, JsonObject applicant, String itemCode, String orgId, double condition, JsonObject business,
                                 List<String> moreCcs) {
        Store st = c.store();
        List<String> ccs = ids(rule(st, itemCode, orgId, condition), "ccs");
        for (String id : moreCcs) if (!ccs.contains(id)) ccs.add(id);
        JsonObject app = Applications.create(st, applicant, itemCode, orgId, business, auditors(st, itemCode, orgId, condition), ccs, "approvel");
        c.message("提交成功");
        return Applications.summary(st, app);
    }

    /** JSON {orgId, itemCode, condition?, type?}: {auditors[{userId, realname, avatar}], ccs[...]}. */
    static Object auditorAndCc(Call c) {
        c.requireUser();
        Store st = c.store();
        if (st.depart(c.str("orgId")) == null) throw new Biz("请选择您的业务部门");
        JsonObject r = rule(st, c.str("itemCode"), c.str("orgId"), number(c.str("condition")));
        List<String> auditors = auditors(st, c.str("itemCode"), c.str("orgId"), number(c.str("condition")));
        JsonObject out = new JsonObject();
        JsonArray a = new JsonArray(), cc = new JsonArray();
        for (String id : auditors) a.add(SealApi.person(st, id));
        for (String id : ids(r, "ccs")) cc.add(SealApi.person(st, id));
        out.add("auditors", a);
        out.add("ccs", cc);
        return out;
    }

    /**
     * query orgId, itemCode (seal | borrow), condition: the rule's approvers as fixed check nodes in the
     * ContractApprvelPersonBean shape {insiderUserId, level, nodeKind, overHandleHour, type "fixed", ways,
     * spPerson{userId, realname, avatar ("empty" when none)}, copyList[...]}, the rule's ccs on the last node; [] when no
     * rule applies.
     */
    static Object auditorList(Call c) {
        c.requireUser();
        return fixedNodes(c.store(), c.str("itemCode"), c.str("orgId"), number(c.str("condition")));
    }

    static JsonArray fixedNodes(Store st, String itemCode, String orgId, double condition) {
        JsonObject r = rule(st, itemCode, orgId, condition);
        List<String> auditors = ids(r, "auditors");
        JsonArray out = new JsonArray();
        for (int i = 0; i < auditors.size(); i++) {
            JsonObject n = new JsonObject();
            n.addProperty("insiderUserId", auditors.get(i));
            n.addProperty("level", i + 1);
            n.addProperty("nodeKind", "check");
            n.addProperty("overHandleHour", 0);
            n.addProperty("type", "fixed");
            n.addProperty("ways", "2");
            JsonObject sp = SealApi.person(st, auditors.get(i));
            if (s(sp, "avatar").isEmpty()) sp.addProperty("avatar", "empty");
            n.add("spPerson", sp);
            JsonArray copyList = new JsonArray();
            if (i == auditors.size() - 1) for (String id : ids(r, "ccs")) copyList.add(SealApi.person(st, id));
            n.add("copyList", copyList);
            out.add(n);
        }
        return out;
    }

    /**
     * The approval chain of a free-flow form: the nodes the applicant chose, as the form sends them (auditorList[
     * ContractApprvelPersonBean shape: spPerson{userId}, nodeKind approval|check, copyList[{userId}]]), then the fixed
     * nodes of the rule; fills approvers, their node types ("approval" an approvel node, "check" a check node) and ccs.
     */
    static void chain(Store st, JsonObject body, String itemCode, String orgId, double condition,
                      List<String> approvers, List<String> kinds, List<String> ccs) {
        JsonArray nodes = Store.array(body, "auditorList").deepCopy();
        nodes.addAll(fixedNodes(st, itemCode, orgId, condition));
        chain(st, nodes, approvers, kinds, ccs);
        if (approvers.isEmpty()) throw new Biz("请联系管理员配置审批规则");
    }

    /** Fills approvers, their node types and ccs from a chain of nodes in the ContractApprvelPersonBean shape, in order. */
    static void chain(Store st, JsonArray nodes, List<String> approvers, List<String> kinds, List<String> ccs) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            String userId = s(n.has("spPerson") && n.get("spPerson").isJsonObject() ? n.getAsJsonObject("spPerson") : null, "userId");
            if (st.userById(userId) == null) throw new Biz("请选择第" + (approvers.size() + 1) + "级审批人");
            approvers.add(userId);
            kinds.add(s(n, "nodeKind").equals("check") ? "check" : "approvel");
            if (n.has("copyList")) for (JsonElement cc : n.getAsJsonArray("copyList")) {
                String id = s(cc.getAsJsonObject(), "userId");
                if (st.userById(id) == null) throw new Biz("抄送人不存在");
                if (!ccs.contains(id)) ccs.add(id);
            }
        }
    }
}
