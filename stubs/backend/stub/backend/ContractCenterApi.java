// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The contract centre on the application model: a contract is the business of its ContractApproval applications
// (one per approval round, business.id = the contract id); its detail, approval information and progress come from
// the latest round (progress from every round). A countersign topic (a row of "conProjectSigns", see ContractApi) as
// conProjectSign/topicList gives it: topic().
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stub.backend.Store.s;

public final class ContractCenterApi {
    private ContractCenterApi() {}

    static void register(Backend b) {
        b.route("gunsApi/contract/queryById", ContractCenterApi::detail);
        b.route("gunsApi/contract/approvalInfo", ContractCenterApi::approvalInfo);
        b.route("gunsApi/contract/progress", ContractCenterApi::progress);
    }

    /** Every approval round of a contract, oldest first (empty when there is no such contract). */
    static List<JsonObject> rounds(Store st, String contractId) {
        return st.rows("applications", a -> s(a, "itemCode").equals("ContractApproval") && ContractApi.contractId(a).equals(contractId));
    }

    static JsonObject latest(Call c) {
        c.requireUser();
        JsonObject app = ContractApi.contracts(c.store()).get(c.str("contractId"));
        if (app == null) throw new Biz("合同不存在");
        return app;
    }

    /** The list's contractStatus: "0" in approval, "1" in force, "2" past its end date, "" not in force (rejected, withdrawn). */
    static String status(JsonObject app) {
        if (Applications.isOpen(app)) return "0";
        if (!s(app, "approvalState").equals("success")) return "";
        String end = s(app.getAsJsonObject("business"), "endDate");
        return !end.isEmpty() && end.compareTo(LocalDate.now().toString()) < 0 ? "2" : "1";
    }

    static String partyName(JsonObject business, int index) {
        JsonArray parties = business.has("partyList") ? business.getAsJsonArray("partyList") : new JsonArray();
        return parties.size() > index ? s(parties.get(index).getAsJsonObject(), "partyName") : "";
    }

    /** A stored path as the file object the screens read. */
    static JsonObject file(String path) {
        JsonObject f = new JsonObject();
        f.addProperty("fileName", path.substring(path.lastIndexOf('/') + 1));
        f.addProperty("url", path);
        f.addProperty("fileExtend", path.lastIndexOf('.') < 0 ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase());
        return f;
    }

    /**
     * query contractId: {projectName, status (text), orgName, firstParty, secondParty, totalPrice, contractType, introduction,
     * remark, joinUserList (applicant, approvers and cc'd, by name), fileList[{fileName, url}] (contract files and copies),
     * relatedContract[{id, projectName}] (the other contracts with the same second party)}.
     */
    static Object detail(Call c) {
        Store st = c.store();
        JsonObject app = latest(c);
        JsonObject business = app.getAsJsonObject("business");
        JsonObject r = new JsonObject();
        for (String k : new String[]{"projectName", "totalPrice", "contractType", "introduction", "remark"}) r.addProperty(k, s(business, k));
        String status = status(app);
        r.addProperty("status", status.equals("0") ? "审批中" : status.equals("1") ? "履行中" : status.equals("2") ? "已完结" : "未生效");
        r.addProperty("orgName", s(app, "orgName"));
        r.addProperty("firstParty", partyName(business, 0));
        r.addProperty("secondParty", partyName(business, 1));
        List<String> names = new ArrayList<>();
        names.add(s(st.userById(s(app, "empId")), "realname"));
        for (String list : new String[]{"nodes", "ccs"}) {
            for (JsonElement t : app.getAsJsonArray(list)) {
                String name = s(st.userById(s(t.getAsJsonObject(), "userId")), "realname");
                if (!names.contains(name)) names.add(name);
            }
        }
        r.addProperty("joinUserList", String.join("、", names));
        JsonArray files = new JsonArray();
        for (String k : new String[]{"contractFiles", "contractCopies"}) {
            if (business.has(k)) for (JsonElement f : business.getAsJsonArray(k)) files.add(f.getAsJsonObject().deepCopy());
        }
        r.add("fileList", files);
        JsonArray relatedContract = new JsonArray();
        String counterparty = partyName(business, 1);
        for (JsonObject other : ContractApi.contracts(st).values()) {
            if (other == app || counterparty.isEmpty() || !partyName(other.getAsJsonObject("business"), 1).equals(counterparty)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", ContractApi.contractId(other));
            o.addProperty("projectName", s(other.getAsJsonObject("business"), "projectName"));
            relatedContract.add(o);
        }
        r.add("relatedContract", relatedContract);
        return r;
    }

    /** query contractId: the latest round's approval nodes [{empAvatar, realName, useTime, doResult, isCompleted, doMsg, ...}]. */
    static Object approvalInfo(Call c) {
        return Applications.detail(c.store(), latest(c), "").get("nodeList");
    }

    /**
     * query contractId: {progress[{createTime, title, createBy (a username, "jeecg" for the system), hasMileage, fileList[]}]}:
     * each round's submission and handled nodes, then the contract taking effect and running out (milestones).
     */
    static Object progress(Call c) {
        Store st = c.store();
        latest(c);
        JsonArray progress = new JsonArray();
        JsonObject last = null;
        for (JsonObject app : rounds(st, c.str("contractId"))) {
            JsonObject emp = st.userById(s(app, "empId"));
            JsonArray files = new JsonArray();
            JsonObject business = app.getAsJsonObject("business");
            if (business.has("contractFiles")) for (JsonElement f : business.getAsJsonArray("contractFiles")) files.add(f.getAsJsonObject().deepCopy());
            progress.add(stage(s(app, "createTime"), s(emp, "realname") + "提交合同审批", s(emp, "username"), false, files));
            for (JsonElement e : app.getAsJsonArray("nodes")) {
                JsonObject n = e.getAsJsonObject();
                if (!n.get("isCompleted").getAsBoolean()) continue;
                JsonObject u = st.userById(s(n, "userId"));
                JsonArray nodeFiles = new JsonArray();
                for (JsonElement p : n.getAsJsonArray("filePath")) nodeFiles.add(file(p.getAsString()));
                String result = s(n, "doResult").equals("fit") ? "审核通过" : s(n, "doResult").equals("agree") ? "同意" : "驳回";
                progress.add(stage(s(n, "handleTime"), s(u, "realname") + result + "：" + s(n, "doMsg"), s(u, "username"), false, nodeFiles));
            }
            last = app;
        }
        if (s(last, "approvalState").equals("success")) {
            progress.add(stage(s(last, "updateTime"), "审批通过，合同生效", "jeecg", true, new JsonArray()));
            if (status(last).equals("2")) {
                progress.add(stage(s(last.getAsJsonObject("business"), "endDate") + " 23:59:59", "合同到期", "jeecg", true, new JsonArray()));
            }
        }
        JsonObject r = new JsonObject();
        r.add("progress", progress);
        return r;
    }

    static JsonObject stage(String time, String title, String createBy, boolean mileage, JsonArray files) {
        JsonObject o = new JsonObject();
        o.addProperty("createTime", time);
        o.addProperty("title", title);
        o.addProperty("createBy", createBy);
        o.addProperty("hasMileage", String.valueOf(mileage));
        o.add("fileList", files);
        return o;
    }

    /** A topic row as the countersign screen reads it: {topicInfo{id, title, content, from*, createTime, fileList}, replyList[...]}. */
    static JsonObject topic(JsonObject row) {
        JsonObject r = new JsonObject();
        r.add("topicInfo", signInfo(row));
        JsonArray replies = new JsonArray();
        for (JsonElement e : row.getAsJsonArray("children")) replies.add(signInfo(e.getAsJsonObject()));
        r.add("replyList", replies);
        return r;
    }

    private static JsonObject signInfo(JsonObject row) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "content", "fromId", "fromRealName", "fromAvatar", "toRealName", "createTime"}) {
            o.addProperty(k, s(row, k));
        }
        o.add("fileList", row.get("files").deepCopy());
        return o;
    }
}
