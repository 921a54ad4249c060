// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The approval inbox on the application model (Applications): the caller's tasks by kind (apply/myTasks) and the
// caller's own applications (apply/meSubmitted), as list records with each type's fields under the names the lists read.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stub.backend.Store.s;

public final class InboxApi {
    private InboxApi() {}

    /** The list field, and the business field it comes from, per item code. */
    private static final String[][] FIELDS = {
        {"leave", "leaveAttendLeaveId_dictText", "attendLeaveText", "leaveBeginTime", "beginTime", "leaveEndTime", "endTime",
            "leaveReasons", "reason"},
        {"reimbursement", "reimbursementReasons", "reasons"},
        {"trip", "tripPlace", "placeTrip", "tripBeginDate", "beginDate", "tripEndDate", "endDate", "tripOriginIncident", "originIncident"},
        {"ContractApproval", "contractType", "contractType", "contractIntroduction", "introduction"},
        {"punchcard", "exceptionStatus_dictText", "exceptionStatus_dictText", "patchTime", "patchTime", "patchReason", "patchReason"},
        {"workover", "overWorkDate", "workDate", "overStartTime", "startTime", "overEndTime", "endTime", "overHowHour", "howHour"},
        {"out", "punchClockType_dictText", "punchClockType_dictText", "punchAddress", "punchAddress"},
        {"borrow", "borrowAmount", "amount", "borrowPayBackDate", "payBackDate", "borrowUseRemark", "useRemark"}};

    static void register(Backend b) {
        b.route("gunsApi/apply/myTasks", InboxApi::myTasks);
        b.route("gunsApi/apply/meSubmitted", InboxApi::meSubmitted);
    }

    /**
     * JSON {pageNo, pageSize, searchType 1 pending | 2 handled | 3 cc'd | 4 finished, orgId (a department: its applications
     * and those below it, "" = all), searchPstr (text found in the record), itemCode ("" = all)}: the tasks, paged.
     */
    static Object myTasks(Call c) {
        Store st = c.store();
        String userId = s(c.requireUser(), "id");
        String kind = c.str("searchType");
        if (!kind.matches("[1-4]")) throw new Biz("查询类型错误");
        String orgId = c.str("orgId").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject task : Applications.tasks(st, userId, kind)) {
            JsonObject app = Applications.app(st, task);
            if (!Applications.matchesItem(app, c.str("itemCode"))) continue;
            if (!orgId.isEmpty() && !PeopleApi.within(st, st.depart(s(app, "orgId")), orgId)) continue;
            JsonObject r = record(st, app);
            r.addProperty("taskId", s(task, "taskId"));
            r.addProperty("readed", kind.equals(Applications.CC) && task.get("read").getAsBoolean());
            if (r.toString().contains(c.str("searchPstr"))) out.add(r);
        }
        return c.page(out);
    }

    /** query pageNo, pageSize: the caller's own applications of every type, newest first, paged (taskId ""). */
    static Object meSubmitted(Call c) {
        Store st = c.store();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject app : Applications.ofApplicant(st, s(c.requireUser(), "id"), "")) {
            JsonObject r = record(st, app);
            r.addProperty("taskId", "");
            out.add(r);
        }
        return c.page(out);
    }

    /** The common fields and the type's fields (from the business object the detail shows, so none is missing). */
    static JsonObject record(Store st, JsonObject app) {
        JsonObject r = Applications.summary(st, app);
        String itemCode = s(app, "itemCode");
        JsonObject business = Applications.detail(st, app, "").getAsJsonObject("businessObj")
                .getAsJsonObject(Applications.businessKey(itemCode));
        for (String[] f : FIELDS) {
            if (!f[0].equals(itemCode)) continue;
            for (int i = 1; i < f.length; i += 2) r.addProperty(f[i], s(business, f[i + 1]));
        }
        if (itemCode.equals("workover")) r.addProperty("overUserNames", s(r, "empName"));
        if (itemCode.equals("reimbursement")) {
            Set<String> feeTypes = new LinkedHashSet<>();
            for (JsonElement bill : business.getAsJsonArray("dingErBillList")) feeTypes.add(s(bill.getAsJsonObject(), "feeType"));
            r.addProperty("reimbursementCategory_dictText", String.join("、", feeTypes));
        }
        if (itemCode.equals("seal")) {
            JsonObject page = new JsonObject();
            page.add("itemVo", business.get("itemVo"));
            r.add("bizSealApplyPageVo", page);
        }
        return r;
    }
}
