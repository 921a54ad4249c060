// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Approval endpoints on the application model (Applications): the detail, handling a task, withdrawing a rejection,
// urging, rescinding; each type's history list by userId (default: the caller); the leave balance; contract topics.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Store.s;

public final class ApplyApi {
    private ApplyApi() {}

    /** History path, item code, the key that carries the application id in its records. */
    private static final String[][] HISTORIES = {
        {"gunsApi/leave/history", "leave", "leaveId"}, {"gunsApi/trip/history", "trip", "tripId"},
        {"gunsApi/reimbursement/history", "reimbursement", "reimbursementId"}, {"gunsApi/borrow/history", "borrow", "id"},
        {"gunsApi/patchcard/history", "punchcard", "id"}, {"gunsApi/punch/outHistory", "out", "id"},
        {"gunsApi/contract/list", "ContractApproval", "applyId"}};

    static void register(Backend b) {
        b.route("gunsApi/apply/business", ApplyApi::business);
        b.route("gunsApi/apply/completeTask", ApplyApi::completeTask);
        b.route("gunsApi/apply/backCheckPass", ApplyApi::backCheckPass);
        b.route("gunsApi/apply/pressSb", ApplyApi::pressSb);
        b.route("gunsApi/apply/rescinded", ApplyApi::rescinded);
        for (String[] h : HISTORIES) b.route(h[0], c -> c.page(history(c, h[1], h[2])));
        b.route("gunsApi/workOvertime/history", ApplyApi::overtimeHistory);
        b.route("gunsApi/leave/getLeaveCountByTypeId", ApplyApi::leaveCount);
        b.route("gunsApi/conProjectSign/topicList", ApplyApi::topicList);
        Applications.seed(b.store());
    }

    /** query applyId, taskId ("" for the applicant's view). */
    static Object business(Call c) {
        c.requireUser();
        JsonObject app = c.store().byId("applications", c.str("applyId"));
        if (app == null) throw new Biz("申请不存在");
        return Applications.detail(c.store(), app, c.str("taskId"));
    }

    /** JSON {taskId, taskStatus (fit/notfit, agree/deny, read/noread), message, filePaths}. */
    static Object completeTask(Call c) {
        JsonObject app = Applications.complete(c.store(), c.requireUser(), c.str("taskId"), c.str("taskStatus"), c.str("message"), c.str("filePaths"));
        c.message("审批成功");
        return Applications.summary(c.store(), app);
    }

    /** JSON {taskId, message, filePaths}. */
    static Object backCheckPass(Call c) {
        JsonObject app = Applications.withdrawRejection(c.store(), c.requireUser(), c.str("taskId"), c.str("message"), c.str("filePaths"));
        c.message("已撤回驳回");
        return Applications.summary(c.store(), app);
    }

    /** query taskId (any task of the application). */
    static Object pressSb(Call c) {
        JsonObject app = Applications.urge(c.store(), c.requireUser(), c.str("taskId"));
        c.message("催办成功");
        return Applications.summary(c.store(), app);
    }

    /** query applyId. */
    static Object rescinded(Call c) {
        JsonObject app = Applications.rescind(c.store(), c.requireUser(), c.str("applyId"));
        c.message("撤回成功");
        return Applications.summary(c.store(), app);
    }

    /**
     * The records of one person's applications of a type: the common fields, the business fields as stored, the
     * application id under idKey, and what a type's list reads under other names. query userId (default: the caller),
     * keyword (reimbursement), searchType "2" on contract/list: the contracts the caller approves or is cc'd on.
     */
    static List<JsonObject> history(Call c, String itemCode, String idKey) {
        Store st = c.store();
        JsonObject me = c.requireUser();
        String userId = c.str("userId").isEmpty() ? s(me, "id") : c.str("userId");
        List<JsonObject> apps = c.str("searchType").equals("2")
                ? st.rows("applications", a -> Applications.matchesItem(a, itemCode) && Applications.involves(a, s(me, "id")))
                : Applications.ofApplicant(st, userId, itemCode);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject app : apps) {
            JsonObject r = Applications.summary(st, app);
            JsonObject business = app.getAsJsonObject("business");
            for (Map.Entry<String, JsonElement> e : business.entrySet()) r.add(e.getKey(), e.getValue().deepCopy());
            r.addProperty(idKey, s(app, "id"));
            r.addProperty("orgCode_dictText", s(app, "orgName"));
            if (itemCode.equals("punchcard")) {
                if (!r.has("reason")) r.addProperty("reason", s(business, "patchReason"));
                if (!r.has("clockDate")) r.addProperty("clockDate", s(business, "patchTime").split(" ")[0]);
            }
            if (itemCode.equals("ContractApproval")) {
                JsonArray parties = business.has("partyList") ? business.getAsJsonArray("partyList") : new JsonArray();
                r.addProperty("contractId", s(business, "id").isEmpty() ? s(app, "id") : s(business, "id"));
                r.addProperty("contractNum", s(business, "codeName"));
                r.addProperty("partynameA", parties.size() > 0 ? s(parties.get(0).getAsJsonObject(), "partyName") : "");
                r.addProperty("partynameB", parties.size() > 1 ? s(parties.get(1).getAsJsonObject(), "partyName") : "");
                r.addProperty("contractSumMoney", s(business, "totalPrice"));
                r.addProperty("contractContextDesc", s(business, "introduction"));
                r.addProperty("submitPersonName", s(r, "empName"));
                r.addProperty("submitPersonOrgText", s(app, "orgName"));
                r.addProperty("contractStatus", ContractCenterApi.status(app));
            }
            if (r.toString().contains(c.str("keyword"))) out.add(r);
        }
        return out;
    }

    /** workOvertime/history: the overtime records grouped by month, [{workMonth "yyyy-MM", workOverVos[{id, ...}]}], paged by month. */
    static Object overtimeHistory(Call c) {
        Map<String, JsonObject> months = new LinkedHashMap<>();
        for (JsonObject r : history(c, "workover", "id")) {
            String month = s(r, "workDate").length() >= 7 ? s(r, "workDate").substring(0, 7) : s(r, "workDate");
            JsonObject group = months.computeIfAbsent(month, m -> {
                JsonObject g = new JsonObject();
                g.addProperty("workMonth", m);
                g.add("workOverVos", new JsonArray());
                return g;
            });
            group.getAsJsonArray("workOverVos").add(r);
        }
        return c.page(new ArrayList<>(months.values()));
    }

    /** query LeaveTypeId, empId (default: the caller): {leaveCount{count (365 = unlimited), already (approved days), surplus, memo}}. */
    static Object leaveCount(Call c) {
        Store st = c.store();
        String typeId = c.str("LeaveTypeId");
        JsonObject type = st.find("leaveTypes", "value", typeId);
        if (type == null) throw new Biz("请假类型不存在");
        String empId = c.str("empId").isEmpty() ? s(c.requireUser(), "id") : c.str("empId");
        double already = 0;
        for (JsonObject app : Applications.ofApplicant(st, empId, "leave")) {
            JsonObject business = app.getAsJsonObject("business");
            if (s(app, "approvalState").equals("success") && s(business, "attendLeaveId").equals(typeId)) {
                try {
                    already += Double.parseDouble(s(business, "longTime"));
                } catch (NumberFormatException e) {
                    // a leave without a length counts nothing
                }
            }
        }
        int count = type.get("count").getAsInt();
        JsonObject leaveCount = new JsonObject();
        leaveCount.addProperty("count", count);
        leaveCount.addProperty("already", already);
        leaveCount.addProperty("surplus", Math.max(0, (int) (count - already)));
        leaveCount.addProperty("memo", s(type, "memo"));
        JsonObject r = new JsonObject();
        r.add("leaveCount", leaveCount);
        return r;
    }

    /** query contractId, page, size: the contract's countersign topics with their replies (ContractCenterApi.topic), paged. */
    static Object topicList(Call c) {
        c.requireUser();
        String contractId = c.str("contractId");
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : c.store().rows("conProjectSigns", t -> s(t, "contractId").equals(contractId) && s(t, "type").equals("topic"))) {
            topics.add(ContractCenterApi.topic(t));
        }
        return c.page(topics);
    }
}
