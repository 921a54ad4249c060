// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The one application model of every approval type, kept in the store's "applications" table.
//
// How to use it (from an area's handler, which runs holding the store's lock):
//   Applications.create(store, user, itemCode, orgId, business, approverIds, ccIds, taskType)
//     itemCode: leave | workover | trip | reimbursement | borrow | seal | ContractApproval | punchcard | out.
//     business: the fields of businessObj.<businessKey(itemCode)> exactly as the detail (apply/business) reads them,
//       e.g. for leave {attendLeaveId, attendLeaveText, beginTime, endTime, longTime, reason, filePath[]};
//       files("a,b") turns a comma-joined filePaths into such a list. Missing fields are given back as "" / [].
//       For ContractApproval, business.id is the contract's id (default: the application id).
//     approverIds: one node each, in order, all of taskType "check" (pass fit / reject notfit) or "approvel"
//       (agree / deny), or one type per node when taskType is a list; ccIds get a "know" task each (read). The first node's task is active at once, and every
//       approver reached and every cc gets a message (Messages). Business errors throw Biz.
//   tasks(store, userId, PENDING | DONE | CC | FINISHED) the user's task objects, newest application first;
//     count(...) their number; app(store, task) the task's application; byTask(store, taskId).
//   complete(store, user, taskId, taskStatus, message, filePaths) passes (to the next node, or finishes) or rejects;
//     withdrawRejection, urge, rescind as in the app's detail footer.
//   ofApplicant(store, userId, itemCode) newest first; summary(store, app) the common list fields; detail(...) the
//     apply/business result.
// Stored shape: {id, approvalNo, itemCode, approvalItem, empId, orgId, orgName, approvalState, createTime, updateTime,
//   business{...}, nodes[{taskId, applyId, userId, taskType, doResult, doMsg, filePath[], isCompleted, activeTime,
//   handleTime}], ccs[{taskId, applyId, userId, taskType "know", read, readTime}]}.
// approvalState: new (no node passed yet) | ing | success | deny (rejected) | rescinded.
// doResult: pending (not reached) | ing (waiting) | fit | nofit | agree | deny.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stub.backend.Store.s;

public final class Applications {
    /** Task kinds of tasks(): waiting for the user, handled by the user, cc'd to the user, handled and finished. */
    public static final String PENDING = "1", DONE = "2", CC = "3", FINISHED = "4";

    /** itemCode, its name, the key of its business object in the detail. */
    private static final String[][] ITEMS = {
        {"leave", "请假", "bizLeave"}, {"workover", "加班", "bizWorkOvertime"}, {"trip", "出差", "bizTrip"},
        {"reimbursement", "报销", "bizReimbursement"}, {"borrow", "借款", "bizBorrow"}, {"seal", "用章", "sealApplyVo"},
        {"ContractApproval", "合同", "bizConApproval"}, {"punchcard", "补卡", "bizPatchCard"}, {"out", "外勤", "bizOutClockBean"}};

    /** Every business object with the fields the detail reads, so that it finds "" and [] instead of null. */
    private static final String BANK = "{'bankName':'','bankBranchName':'','bankAccount':''}";
    private static final String LOG = "{'avatar':'','realname':'','orgName':'','time':''}";
    private static final String SKELETON = "{"
        + "'bizLeave':{'attendLeaveId':'','attendLeaveText':'','beginTime':'','endTime':'','longTime':'','reason':'','filePath':[]},"
        + "'bizWorkOvertime':{'workDate':'','startTime':'','endTime':'','howHour':'','reasons':'','filePath':[]},"
        + "'bizTrip':{'beginDate':'','endDate':'','placeTrip':'','originIncident':'','filePath':[],'joinUsers':[],'copyList':[],"
        + "'travelFee':'','houseFee':'','boardingFee':'','otherFee':'','isTravelAdvance':'','advanceAmount':'','detailList':[],"
        + "'predictAmount':'','payWay':'','receiveInfo':" + BANK + "},"
        + "'bizReimbursement':{'reasons':'','remark':'','totalAmount':'','totalAmountText':'','payWay':'','receiveInfo':" + BANK + ","
        + "'filePath':[],'dingErBillList':[],'zzFpBillList':[],'tripModelList':[]},"
        + "'bizBorrow':{'amount':'','amountText':'','borrowType':'','borrowType_dictText':'','payBackDate':'','useRemark':'',"
        + "'fileList':[],'payWay':'','receiveInfo':" + BANK + ",'payRemark':'','payDate':'','payRealname':'','payStatus':'0',"
        + "'receipt':[],'repayList':[],'repayTotalAmount':'0'},"
        + "'bizConApproval':{'id':'','orgId':'','ifNew':false,'contractType':'','contractTypeId':'','codeName':'','projectName':'',"
        + "'introduction':'','remark':'','identity':'','signedDate':'','startDate':'','endDate':'','totalPrice':'','partyList':[],"
        + "'contractCopies':[],'contractFiles':[],'auditorList':[]},"
        + "'bizPatchCard':{'patchTime':'','patchReason':'','filePath':[]},"
        + "'bizOutClockBean':{'clockDate':'','clockTime':'','punchAddress':'','remark':'','filePath':[]},"
        + "'sealApplyVo':{'applyType':'0','applyStatus':'','itemId':'','itemVo':{'id':'','name':'','statusText':'',"
        + "'resItemOrgVo':{'subOrgIdText':''}},'expectTime':'','returnTime':'','reason':'','sealFileList':[],'otherFileVoList':[],"
        + "'sealApplyLog':{'borrowLog':" + LOG + ",'returnLog':" + LOG + "},'delegateList':[]}}";

    private Applications() {}

    private static String[] item(String itemCode) {
        for (String[] i : ITEMS) if (i[0].equals(itemCode)) return i;
        return null;
    }

    public static String itemName(String itemCode) { return item(itemCode) == null ? "" : item(itemCode)[1]; }

    public static String businessKey(String itemCode) { return item(itemCode) == null ? null : item(itemCode)[2]; }

    public static String stateText(String state) {
        switch (state) {
            case "new": return "待审批";
            case "ing": return "审批中";
            case "success": return "已通过";
            case "deny": return "已驳回";
            case "rescinded": return "已撤回";
            default: return "";
        }
    }

    public static boolean isOpen(JsonObject app) { return s(app, "approvalState").equals("new") || s(app, "approvalState").equals("ing"); }

    /** "" matches every type; the list filter's "contract" matches ContractApproval. */
    public static boolean matchesItem(JsonObject app, String filter) {
        String code = s(app, "itemCode");
        return filter.isEmpty() || filter.equals(code) || filter.equals("contract") && code.equals("ContractApproval");
    }

    /** A comma-joined list of uploaded paths as a JSON list (blank entries dropped). */
    public static JsonArray files(String commaJoined) {
        JsonArray a = new JsonArray();
        for (String p : commaJoined.split(",")) if (!p.trim().isEmpty()) a.add(p.trim());
        return a;
    }

    // ---- creating and moving on ----

    public static JsonObject create(Store st, JsonObject applicant, String itemCode, String orgId, JsonObject business,
                                    List<String> approverIds, List<String> ccIds, String taskType) {
        return create(st, Store.newId(), applicant, itemCode, orgId, business, approverIds, ccIds, Collections.nCopies(approverIds.size(), taskType));
    }

    /** As above, with each approver's node of its own type (taskTypes[i] for approverIds[i]). */
    public static JsonObject create(Store st, JsonObject applicant, String itemCode, String orgId, JsonObject business,
                                    List<String> approverIds, List<String> ccIds, List<String> taskTypes) {
        return create(st, Store.newId(), applicant, itemCode, orgId, business, approverIds, ccIds, taskTypes);
    }

    private static JsonObject create(Store st, String id, JsonObject applicant, String itemCode, String orgId, JsonObject business,
                                     List<String> approverIds, List<String> ccIds, List<String> taskTypes) {
        if (businessKey(itemCode) == null) throw new Biz("未知的审批类型");
        if (approverIds.isEmpty()) throw new Biz("请联系管理员配置审批规则");
        for (String taskType : taskTypes) if (!taskType.equals("check") && !taskType.equals("approvel")) throw new Biz("审批节点类型错误");
        String now = Store.now();
        JsonObject app = new JsonObject();
        app.addProperty("id", id);
        app.addProperty("approvalNo", "SP" + now.replaceAll("\\D", "") + String.format("%03d", st.table("applications").size() + 1));
        app.addProperty("itemCode", itemCode);
        app.addProperty("approvalItem", s(applicant, "realname") + "的" + itemName(itemCode) + "申请");
        app.addProperty("empId", s(applicant, "id"));
        JsonObject org = st.depart(orgId) != null ? st.depart(orgId) : PeopleApi.firstDepart(st, applicant);
        app.addProperty("orgId", s(org, "id"));
        app.addProperty("orgName", s(org, "departName"));
        app.addProperty("approvalState", "new");
        app.addProperty("createTime", now);
        app.addProperty("updateTime", now);
        app.add("business", business.deepCopy());
        JsonArray nodes = new JsonArray();
        for (int i = 0; i < approverIds.size(); i++) {
            String userId = approverIds.get(i);
            if (st.userById(userId) == null) throw new Biz("审批人不存在");
            JsonObject n = task(id, userId, taskTypes.get(i));
            n.addProperty("doResult", "pending");
            n.addProperty("doMsg", "");
            n.add("filePath", new JsonArray());
            n.addProperty("isCompleted", false);
            n.addProperty("activeTime", "");
            n.addProperty("handleTime", "");
            nodes.add(n);
        }
        app.add("nodes", nodes);
        JsonArray ccs = new JsonArray();
        for (String userId : ccIds) {
            if (st.userById(userId) == null) throw new Biz("抄送人不存在");
            JsonObject cc = task(id, userId, "know");
            cc.addProperty("read", false);
            cc.addProperty("readTime", "");
            ccs.add(cc);
        }
        app.add("ccs", ccs);
        st.table("applications").add(app);
        activate(st, app, nodes.get(0).getAsJsonObject());
        for (JsonElement cc : ccs) {
            Messages.send(st, s(cc.getAsJsonObject(), "userId"), Messages.CC, s(app, "approvalItem") + "抄送给您", app,
                    s(cc.getAsJsonObject(), "taskId"), "know");
        }
        return app;
    }

    private static JsonObject task(String applyId, String userId, String taskType) {
        JsonObject t = new JsonObject();
        t.addProperty("taskId", Store.newId());
        t.addProperty("applyId", applyId);
        t.addProperty("userId", userId);
        t.addProperty("taskType", taskType);
        return t;
    }

    private static void activate(Store st, JsonObject app, JsonObject node) {
        node.addProperty("doResult", "ing");
        node.addProperty("activeTime", Store.now());
        Messages.send(st, s(node, "userId"), Messages.TASK, s(app, "approvalItem") + "待您审批", app, s(node, "taskId"), s(node, "taskType"));
    }

    /** After a passed node: the next node's task becomes active, or the application is passed. */
    private static void moveOn(Store st, JsonObject app) {
        app.addProperty("updateTime", Store.now());
        for (JsonElement e : app.getAsJsonArray("nodes")) {
            if (s(e.getAsJsonObject(), "doResult").equals("pending")) {
                app.addProperty("approvalState", "ing");
                activate(st, app, e.getAsJsonObject());
                return;
            }
        }
        app.addProperty("approvalState", "success");
        if (s(app, "itemCode").equals("seal")) app.getAsJsonObject("business").addProperty("applyStatus", "pass"); // 可扫码用章/借章
        Messages.send(st, s(app, "empId"), Messages.PASSED, "您的" + itemName(s(app, "itemCode")) + "申请已通过", app, "", "");
    }

    /** Handles the user's task: fit/agree pass it, notfit/deny reject the application, read/noread for a cc task. */
    public static JsonObject complete(Store st, JsonObject user, String taskId, String taskStatus, String message, String filePaths) {
        JsonObject app = byTask(st, taskId);
        JsonObject task = mine(app, taskId, user);
        if (s(task, "taskType").equals("know")) {
            if (!taskStatus.equals("read") && !taskStatus.equals("noread")) throw new Biz("审批状态错误");
            if (taskStatus.equals("read") && !task.get("read").getAsBoolean()) {
                task.addProperty("read", true);
                task.addProperty("readTime", Store.now());
                Messages.closeTask(st, taskId);
            }
            return app;
        }
        boolean check = s(task, "taskType").equals("check");
        String pass = check ? "fit" : "agree";
        if (!taskStatus.equals(pass) && !taskStatus.equals(check ? "notfit" : "deny")) throw new Biz("审批状态错误");
        if (!isOpen(app)) throw new Biz("审批已结束");
        if (!s(task, "doResult").equals("ing")) throw new Biz("此任务已处理");
        boolean passed = taskStatus.equals(pass);
        task.addProperty("doResult", passed ? pass : check ? "nofit" : "deny");
        task.addProperty("doMsg", message.isEmpty() ? taskStatus : message);
        task.add("filePath", files(filePaths));
        task.addProperty("isCompleted", true);
        task.addProperty("handleTime", Store.now());
        Messages.closeTask(st, taskId);
        if (passed) {
            moveOn(st, app);
        } else {
            app.addProperty("approvalState", "deny");
            if (s(app, "itemCode").equals("seal")) app.getAsJsonObject("business").addProperty("applyStatus", "rejected");
            app.addProperty("updateTime", Store.now());
            Messages.send(st, s(app, "empId"), Messages.REJECTED, "您的" + itemName(s(app, "itemCode")) + "申请被驳回", app, "", "");
        }
        return app;
    }

    /** The approver who rejected the application turns the rejection into a pass; the application moves on. */
    public static JsonObject withdrawRejection(Store st, JsonObject user, String taskId, String message, String filePaths) {
        JsonObject app = byTask(st, taskId);
        JsonObject task = mine(app, taskId, user);
        String result = s(task, "doResult");
        if (!s(app, "approvalState").equals("deny") || !result.equals("nofit") && !result.equals("deny")) {
            throw new Biz("只能撤回本人的驳回");
        }
        task.addProperty("doResult", result.equals("nofit") ? "fit" : "agree");
        task.addProperty("doMsg", message.isEmpty() ? s(task, "doResult") : message);
        task.getAsJsonArray("filePath").addAll(files(filePaths));
        task.addProperty("handleTime", Store.now());
        moveOn(st, app);
        return app;
    }

    /** The applicant urges the waiting approvers of an unfinished application (found by any of its task ids). */
    public static JsonObject urge(Store st, JsonObject user, String taskId) {
        JsonObject app = byTask(st, taskId);
        if (app == null) throw new Biz("任务不存在");
        if (!s(app, "empId").equals(s(user, "id"))) throw new Biz("只有申请人可以催办");
        if (!isOpen(app)) throw new Biz("审批已结束，无需催办");
        for (JsonElement e : app.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            if (s(n, "doResult").equals("ing")) {
                Messages.send(st, s(n, "userId"), Messages.URGE, s(user, "realname") + "催您审批" + s(app, "approvalItem"), app,
                        s(n, "taskId"), s(n, "taskType"));
            }
        }
        return app;
    }

    /** The applicant withdraws an application that no approver has passed yet. */
    public static JsonObject rescind(Store st, JsonObject user, String applyId) {
        JsonObject app = st.byId("applications", applyId);
        if (app == null) throw new Biz("申请不存在");
        if (!s(app, "empId").equals(s(user, "id"))) throw new Biz("只有申请人可以撤回");
        if (!s(app, "approvalState").equals("new")) throw new Biz("审批已开始处理，无法撤回");
        app.addProperty("approvalState", "rescinded");
        app.addProperty("updateTime", Store.now());
        for (JsonElement e : app.getAsJsonArray("nodes")) Messages.closeTask(st, s(e.getAsJsonObject(), "taskId"));
        return app;
    }

    // ---- finding ----

    /** The application holding this task (a node's or a cc's), or null. */
    public static JsonObject byTask(Store st, String taskId) {
        for (JsonElement e : st.table("applications")) {
            if (taskIn(e.getAsJsonObject(), taskId) != null) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject taskIn(JsonObject app, String taskId) {
        for (String list : new String[]{"nodes", "ccs"}) {
            for (JsonElement t : app.getAsJsonArray(list)) if (s(t.getAsJsonObject(), "taskId").equals(taskId)) return t.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject mine(JsonObject app, String taskId, JsonObject user) {
        if (app == null) throw new Biz("任务不存在");
        JsonObject task = taskIn(app, taskId);
        if (!s(task, "userId").equals(s(user, "id"))) throw new Biz("这不是您的任务");
        return task;
    }

    /** True when the user has a node or a cc task in the application. */
    public static boolean involves(JsonObject app, String userId) {
        for (String list : new String[]{"nodes", "ccs"}) {
            for (JsonElement t : app.getAsJsonArray(list)) if (s(t.getAsJsonObject(), "userId").equals(userId)) return true;
        }
        return false;
    }

    public static JsonObject app(Store st, JsonObject task) { return st.byId("applications", s(task, "applyId")); }

    /** The user's tasks of one kind (PENDING, DONE, CC, FINISHED), newest application first. */
    public static List<JsonObject> tasks(Store st, String userId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject app : newestFirst(st.rows("applications", a -> true))) {
            for (JsonElement e : app.getAsJsonArray(kind.equals(CC) ? "ccs" : "nodes")) {
                JsonObject t = e.getAsJsonObject();
                if (!s(t, "userId").equals(userId)) continue;
                boolean done = !kind.equals(CC) && t.get("isCompleted").getAsBoolean();
                if (kind.equals(CC) || kind.equals(PENDING) && s(t, "doResult").equals("ing") && isOpen(app)
                        || kind.equals(DONE) && done || kind.equals(FINISHED) && done && !isOpen(app)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    public static int count(Store st, String userId, String kind) { return tasks(st, userId, kind).size(); }

    /** The user's own applications of one type ("" = all, see matchesItem), newest first. */
    public static List<JsonObject> ofApplicant(Store st, String userId, String itemCode) {
        return newestFirst(st.rows("applications", a -> s(a, "empId").equals(userId) && matchesItem(a, itemCode)));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    // ---- what the app reads ----

    /** The fields every list and the detail share. */
    public static JsonObject summary(Store st, JsonObject app) {
        JsonObject emp = st.userById(s(app, "empId"));
        JsonObject r = new JsonObject();
        r.addProperty("applyId", s(app, "id"));
        for (String k : new String[]{"approvalItem", "approvalNo", "itemCode", "approvalState", "orgName"}) r.addProperty(k, s(app, k));
        r.addProperty("itemCode_dictText", itemName(s(app, "itemCode")));
        r.addProperty("approvalState_dictText", stateText(s(app, "approvalState")));
        r.addProperty("submitTime", s(app, "createTime"));
        r.addProperty("empId", s(app, "empId"));
        r.addProperty("empName", s(emp, "realname"));
        r.addProperty("empAvatar", s(emp, "avatar"));
        return r;
    }

    /** The apply/business result; optType is the type of the task named by taskId ("" for none). */
    public static JsonObject detail(Store st, JsonObject app, String taskId) {
        JsonObject r = summary(st, app);
        JsonObject task = taskId.isEmpty() ? null : taskIn(app, taskId);
        r.addProperty("optType", s(task, "taskType"));
        JsonArray nodeList = new JsonArray();
        for (JsonElement e : app.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            if (!isOpen(app) && s(n, "doResult").equals("pending")) continue; // an ended application shows the nodes reached
            JsonObject u = st.userById(s(n, "userId"));
            JsonObject o = new JsonObject();
            o.addProperty("taskId", s(n, "taskId"));
            o.addProperty("empId", s(n, "userId"));
            o.addProperty("empAvatar", s(u, "avatar"));
            o.addProperty("realName", s(u, "realname"));
            for (String k : new String[]{"doResult", "doMsg", "taskType"}) o.addProperty(k, s(n, k));
            o.add("isCompleted", n.get("isCompleted"));
            o.addProperty("useTime", s(n, "activeTime").isEmpty() ? "" : duration(s(n, "activeTime"), s(n, "handleTime")));
            o.addProperty("taskHandleTime", s(n, "handleTime"));
            o.add("filePath", n.get("filePath"));
            nodeList.add(o);
        }
        r.add("nodeList", nodeList);
        JsonArray ccsPerson = new JsonArray();
        for (JsonElement e : app.getAsJsonArray("ccs")) {
            JsonObject cc = e.getAsJsonObject();
            JsonObject u = st.userById(s(cc, "userId"));
            JsonObject o = new JsonObject();
            o.addProperty("userId", s(cc, "userId"));
            o.addProperty("avatar", s(u, "avatar"));
            o.addProperty("realname", s(u, "realname"));
            o.addProperty("orgIdText", s(PeopleApi.firstDepart(st, u), "departName"));
            o.addProperty("readTime", s(cc, "readTime"));
            o.add("read", cc.get("read"));
            ccsPerson.add(o);
        }
        r.add("ccsPerson", ccsPerson);
        JsonObject businessObj = JsonParser.parseString(SKELETON).getAsJsonObject();
        merge(businessObj.getAsJsonObject(businessKey(s(app, "itemCode"))), app.getAsJsonObject("business"));
        JsonObject contract = businessObj.getAsJsonObject("bizConApproval");
        if (s(contract, "id").isEmpty() && s(app, "itemCode").equals("ContractApproval")) contract.addProperty("id", s(app, "id"));
        businessObj.getAsJsonObject("sealApplyVo").add("delegateList", SealApi.delegateList(st, s(app, "id")));
        r.add("businessObj", businessObj);
        return r;
    }

    /** Copies over's fields into base, merging objects that both have. */
    private static void merge(JsonObject base, JsonObject over) {
        for (Map.Entry<String, JsonElement> e : over.entrySet()) {
            JsonElement old = base.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            else base.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** The time from one server time to another (or to now) as "1天2小时5分钟". */
    static String duration(String from, String to) {
        LocalDateTime end = to.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(to, Store.TIME);
        long minutes = Math.max(0, Duration.between(LocalDateTime.parse(from, Store.TIME), end).toMinutes());
        String text = (minutes >= 1440 ? minutes / 1440 + "天" : "") + (minutes % 1440 >= 60 ? minutes % 1440 / 60 + "小时" : "");
        return minutes % 60 > 0 || text.isEmpty() ? text + minutes % 60 + "分钟" : text;
    }

    // ---- seed ----

    /**
     * Plays the seed's "applicationSeeds" through the model: {id, itemCode, empId, orgId, business, approvers[],
     * ccs[], taskType, steps[[taskStatus, message], ...]}, each step handled by the approver whose task waits.
     */
    static void seed(Store st) {
        for (JsonElement e : st.table("applicationSeeds")) {
            JsonObject sd = e.getAsJsonObject();
            JsonObject app = create(st, s(sd, "id"), st.userById(s(sd, "empId")), s(sd, "itemCode"), s(sd, "orgId"),
                    sd.getAsJsonObject("business"), strings(sd.getAsJsonArray("approvers")), strings(sd.getAsJsonArray("ccs")),
                    Collections.nCopies(sd.getAsJsonArray("approvers").size(), s(sd, "taskType")));
            for (JsonElement step : sd.getAsJsonArray("steps")) {
                for (JsonElement n : app.getAsJsonArray("nodes")) {
                    JsonObject node = n.getAsJsonObject();
                    if (!s(node, "doResult").equals("ing")) continue;
                    JsonArray pair = step.getAsJsonArray();
                    complete(st, st.userById(s(node, "userId")), s(node, "taskId"), pair.get(0).getAsString(), pair.get(1).getAsString(), "");
                    break;
                }
            }
        }
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }
}
