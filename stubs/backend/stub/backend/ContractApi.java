// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Contract applications on the application model (itemCode "ContractApproval", business = the detail's bizConApproval,
// whose id is the contract's id): the form's dictionaries, default approvers, people, earlier parties and the company tree;
// a new contract (contract/add) and a new approval round of the same contract (contract/addApproval); the rounds of a
// contract; the contracts the caller takes part in; the discussion of a contract ("conProjectSigns": topics with their
// replies in children[], files as [{url, fileName, fileExtend}]).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.backend.Store.s;

public final class ContractApi {
    private static final String ITEM = "ContractApproval";

    private ContractApi() {}

    static void register(Backend b) {
        b.route("gunsApi/dict/getDictItems", ContractApi::dictItems);
        b.route("gunsApi/resource/queryResourceTree", ContractApi::resourceTree);
        b.route("gunsApi/contract/getAuditorList", ContractApi::auditorList);
        b.route("gunsApi/contract/getPersonByIds", ContractApi::personByIds);
        b.route("gunsApi/contract/getConprojectPersonHistoryByName", c -> parties(c, p -> s(p, "partyName").contains(c.str("name").trim()), null));
        b.route("gunsApi/contract/getInfoById", c -> parties(c, p -> true, c.str("orgId")));
        b.route("gunsApi/contract/add", c -> add(c, false));
        b.route("gunsApi/contract/addApproval", c -> add(c, true));
        b.route("gunsApi/contract/meInvolved", ContractApi::meInvolved);
        b.route("gunsApi/contract/getApplyHistory", ContractApi::applyHistory);
        b.route("gunsApi/conProjectSign/getSign", ContractApi::signs);
        b.route("gunsApi/conProjectSign/add", ContractApi::addSign);
        b.route("gunsApi/conProjectSign/delete", ContractApi::deleteSign);
    }

    /** query dictCode (any dictionary of the seed; orgId is ignored): {typeModel[{title, value}]}. */
    static Object dictItems(Call c) {
        JsonArray items = c.store().dict(c.str("dictCode"));
        if (items == null) throw new Biz("字典不存在");
        JsonArray typeModel = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = new JsonObject();
            o.addProperty("title", s(e.getAsJsonObject(), "text"));
            o.addProperty("value", s(e.getAsJsonObject(), "value"));
            typeModel.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("typeModel", typeModel);
        return r;
    }

    /** query type: the companies and departments that hold resources, flat [{id, parentId, treeName, treeType "dept"}]. */
    static Object resourceTree(Call c) {
        c.requireUser();
        JsonArray out = new JsonArray();
        for (JsonObject d : c.store().rows("departs", d -> true)) out.add(PeopleApi.node(s(d, "id"), s(d, "parentId"), s(d, "departName"), "dept"));
        return out;
    }

    /**
     * query orgId: the fixed approval nodes of contracts in that department, from the nearest rule of the seed's
     * "contractAuditors" {orgId, nodes[{userId, nodeKind, overHandleHour}]} on the way up; [] when none applies.
     */
    static Object auditorList(Call c) {
        c.requireUser();
        if (c.store().depart(c.str("orgId")) == null) throw new Biz("请选择部门");
        return fixedNodes(c.store(), c.str("orgId"));
    }

    /** The fixed nodes of the nearest rule from the department up, in the ContractApprvelPersonBean shape. */
    private static JsonArray fixedNodes(Store st, String orgId) {
        JsonObject rule = null;
        JsonObject d = st.depart(orgId);
        for (int depth = 0; d != null && rule == null && depth < 50; depth++, d = st.depart(s(d, "parentId"))) {
            rule = st.find("contractAuditors", "orgId", s(d, "id"));
        }
        JsonArray out = new JsonArray();
        if (rule == null) return out;
        for (JsonElement e : rule.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("insiderUserId", s(n, "userId"));
            o.addProperty("level", out.size() + 1);
            o.addProperty("nodeKind", s(n, "nodeKind"));
            o.addProperty("overHandleHour", n.has("overHandleHour") ? n.get("overHandleHour").getAsInt() : 0);
            o.addProperty("type", "fixed");
            o.addProperty("ways", "2");
            o.add("spPerson", SealApi.person(st, s(n, "userId")));
            o.add("copyList", new JsonArray());
            out.add(o);
        }
        return out;
    }

    /** query idStr (comma-joined ids of people or departments; a department gives its people): [{userId, realname, avatar}]. */
    static Object personByIds(Call c) {
        c.requireUser();
        Store st = c.store();
        Set<String> ids = new LinkedHashSet<>();
        for (String id : c.str("idStr").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject depart = st.depart(id.trim());
            if (st.userById(id.trim()) != null) ids.add(id.trim());
            else if (depart != null) for (JsonObject u : st.rows("users", u -> PeopleApi.within(st, PeopleApi.firstDepart(st, u), id.trim()))) ids.add(s(u, "id"));
            else throw new Biz("人员不存在");
        }
        JsonArray out = new JsonArray();
        for (String id : ids) out.add(SealApi.person(st, id));
        return out;
    }

    /** The latest round of every contract (by contract id), oldest contract first. */
    /** Every contract's latest round, by contract id. */
    static Map<String, JsonObject> contracts(Store st) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject app : st.rows("applications", a -> s(a, "itemCode").equals(ITEM))) latest.put(contractId(app), app);
        return latest;
    }

    static String contractId(JsonObject app) {
        String id = s(app.getAsJsonObject("business"), "id");
        return id.isEmpty() ? s(app, "id") : id;
    }

    /**
     * The parties of earlier contracts that match, newest first, one per party name, in the partyList shape; with
     * orgId only those of contracts made in that department or below it.
     */
    static Object parties(Call c, java.util.function.Predicate<JsonObject> match, String orgId) {
        c.requireUser();
        Store st = c.store();
        List<JsonObject> rounds = new ArrayList<>(contracts(st).values());
        Collections.reverse(rounds);
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonObject app : rounds) {
            if (orgId != null && !PeopleApi.within(st, st.depart(s(app, "orgId")), orgId)) continue;
            JsonObject business = app.getAsJsonObject("business");
            if (!business.has("partyList")) continue;
            for (JsonElement e : business.getAsJsonArray("partyList")) {
                JsonObject p = e.getAsJsonObject();
                if (!s(p, "partyName").isEmpty() && match.test(p)) byName.putIfAbsent(s(p, "partyName"), p.deepCopy());
            }
        }
        JsonArray out = new JsonArray();
        byName.values().forEach(out::add);
        return out;
    }

    /**
     * contract/add and contract/addApproval (+ conProjectId): JSON {projectName, codeName, remark, introduction,
     * contractTypeId, identity, orgId, signedDate, startDate, endDate, totalPrice, contractCopies[], contractFiles[],
     * partyList[], auditorList[] (the chosen nodes, ContractApprvelPersonBean shape: spPerson, nodeKind approval|check,
     * copyList)}. The chosen nodes and then the department's fixed nodes are the approval nodes in order ("approval" an
     * approvel node, "check" a check node); each node's copyList is cc'd. The chosen nodes are kept with the contract.
     * A new round is only for the applicant of a contract whose last round was rejected or withdrawn.
     */
    static Object add(Call c, boolean newRound) {
        Store st = c.store();
        JsonObject me = c.requireUser();
        String contractId = Store.newId();
        if (newRound) {
            JsonObject last = contracts(st).get(c.str("conProjectId"));
            if (last == null) throw new Biz("合同不存在");
            if (!s(last, "empId").equals(s(me, "id"))) throw new Biz("只有合同发起人可以重新提交");
            if (!s(last, "approvalState").equals("deny") && !s(last, "approvalState").equals("rescinded")) {
                throw new Biz(Applications.isOpen(last) ? "合同正在审批中" : "合同已审批通过");
            }
            contractId = c.str("conProjectId");
        }
        if (c.str("projectName").trim().isEmpty()) throw new Biz("请填写合同名称");
        if (c.str("codeName").trim().isEmpty()) throw new Biz("请填写合同编号");
        if (st.depart(c.str("orgId")) == null) throw new Biz("请选择部门");
        JsonObject type = null;
        JsonArray types = st.dict("contract_type");
        if (types != null) for (JsonElement t : types) if (s(t.getAsJsonObject(), "value").equals(c.str("contractTypeId"))) type = t.getAsJsonObject();
        if (type == null) throw new Biz("请选择合同类型");
        JsonObject body = c.body();
        JsonArray custom = new JsonArray();
        if (body.has("auditorList") && body.get("auditorList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("auditorList")) {
                JsonObject n = e.getAsJsonObject();
                JsonObject u = st.userById(s(n.has("spPerson") ? n.getAsJsonObject("spPerson") : null, "userId"));
                if (u == null) throw new Biz("请选择第" + (custom.size() + 1) + "级审批人");
                JsonObject node = new JsonObject();
                for (String k : new String[]{"insiderUserId", "nodeKind", "type", "ways"}) node.addProperty(k, s(n, k));
                node.addProperty("level", custom.size() + 1);
                node.addProperty("overHandleHour", n.has("overHandleHour") ? n.get("overHandleHour").getAsInt() : 0);
                node.add("spPerson", SealApi.person(st, s(u, "id")));
                JsonArray copyList = new JsonArray();
                if (n.has("copyList")) for (JsonElement cc : n.getAsJsonArray("copyList")) {
                    JsonObject copy = st.userById(s(cc.getAsJsonObject(), "userId"));
                    if (copy == null) throw new Biz("抄送人不存在");
                    copyList.add(SealApi.person(st, s(copy, "id")));
                }
                node.add("copyList", copyList);
                custom.add(node);
            }
        }
        if (custom.size() == 0) throw new Biz("请选择自定义审批人");
        List<String> approvers = new ArrayList<>(), kinds = new ArrayList<>(), ccs = new ArrayList<>();
        JsonArray chain = custom.deepCopy();
        chain.addAll(fixedNodes(st, c.str("orgId")));
        AuditorApi.chain(st, chain, approvers, kinds, ccs);
        JsonObject business = new JsonObject();
        business.addProperty("id", contractId);
        business.addProperty("orgId", c.str("orgId"));
        business.addProperty("ifNew", true);
        business.addProperty("contractType", s(type, "text"));
        for (String k : new String[]{"contractTypeId", "codeName", "projectName", "remark", "identity", "signedDate", "startDate", "endDate", "totalPrice"}) {
            business.addProperty(k, c.str(k).trim());
        }
        business.addProperty("introduction", c.str("introduction").isEmpty() ? c.str("remark") : c.str("introduction"));
        for (String k : new String[]{"partyList", "contractCopies", "contractFiles"}) {
            business.add(k, Store.array(body, k).deepCopy());
        }
        business.add("auditorList", custom);
        JsonObject app = Applications.create(st, me, ITEM, c.str("orgId"), business, approvers, ccs, kinds);
        c.message(newRound ? "重新提交成功" : "提交成功");
        return Applications.summary(st, app);
    }

    /** The contract applications the caller made, approves or is cc'd on, newest first, in the inbox record shape. */
    static Object meInvolved(Call c) {
        Store st = c.store();
        String me = s(c.requireUser(), "id");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> apps = st.rows("applications", a -> s(a, "itemCode").equals(ITEM) && (s(a, "empId").equals(me) || Applications.involves(a, me)));
        Collections.reverse(apps);
        for (JsonObject app : apps) {
            JsonObject r = Applications.summary(st, app);
            String taskId = "";
            for (String list : new String[]{"nodes", "ccs"}) {
                for (JsonElement t : app.getAsJsonArray(list)) {
                    if (taskId.isEmpty() && s(t.getAsJsonObject(), "userId").equals(me)) taskId = s(t.getAsJsonObject(), "taskId");
                }
            }
            JsonObject business = app.getAsJsonObject("business");
            r.addProperty("taskId", taskId);
            r.addProperty("contractType", s(business, "contractType"));
            r.addProperty("contractIntroduction", s(business, "introduction"));
            r.addProperty("tripEndDate", "");
            rows.add(r);
        }
        return c.page(rows);
    }

    /**
     * query contractId: every approval round of the contract, oldest first, {progress[{status, totalUseTime, agreeBy,
     * currentPerson (the waiting approver, or who rejected), denyNode, denyMsg, nodeList[] as in the detail}]}.
     */
    static Object applyHistory(Call c) {
        c.requireUser();
        Store st = c.store();
        String contractId = c.str("contractId");
        JsonArray progress = new JsonArray();
        for (JsonObject app : st.rows("applications", a -> s(a, "itemCode").equals(ITEM) && contractId(a).equals(contractId))) {
            JsonObject round = new JsonObject();
            String state = s(app, "approvalState");
            round.addProperty("status", state);
            round.addProperty("totalUseTime", Applications.isOpen(app) ? "" : Applications.duration(s(app, "createTime"), s(app, "updateTime")));
            List<String> agreed = new ArrayList<>();
            String current = "", denyNode = "", denyMsg = "";
            JsonArray nodes = app.getAsJsonArray("nodes");
            for (int i = 0; i < nodes.size(); i++) {
                JsonObject n = nodes.get(i).getAsJsonObject();
                String name = s(st.userById(s(n, "userId")), "realname"), result = s(n, "doResult");
                if (result.equals("fit") || result.equals("agree")) agreed.add(name);
                if (result.equals("ing")) current = name;
                if (result.equals("nofit") || result.equals("deny")) {
                    current = name;
                    denyNode = "第" + (i + 1) + "级" + (s(n, "taskType").equals("check") ? "审核" : "审批") + "驳回";
                    denyMsg = s(n, "doMsg");
                }
            }
            round.addProperty("agreeBy", String.join("、", agreed));
            round.addProperty("currentPerson", current);
            round.addProperty("denyNode", denyNode);
            round.addProperty("denyMsg", denyMsg);
            round.add("nodeList", Applications.detail(st, app, "").get("nodeList"));
            progress.add(round);
        }
        if (progress.size() == 0) throw new Biz("合同不存在");
        JsonObject r = new JsonObject();
        r.add("progress", progress);
        return r;
    }

    // ---- the discussion of a contract ----

    /** query conProjectId: the contract's topics, oldest first, each with its replies in children[]. */
    static Object signs(Call c) {
        c.requireUser();
        String contractId = c.str("conProjectId");
        JsonArray out = new JsonArray();
        for (JsonObject t : c.store().rows("conProjectSigns", t -> s(t, "contractId").equals(contractId) && s(t, "type").equals("topic"))) {
            out.add(t.deepCopy());
        }
        return out;
    }

    /** files as a JSON list or a comma-joined string, as [{url, fileName, fileExtend}]. */
    private static JsonArray fileList(Call c) {
        JsonElement files = c.body().get("files");
        JsonArray paths = files != null && files.isJsonArray() ? files.getAsJsonArray() : Applications.files(c.str("files"));
        JsonArray out = new JsonArray();
        for (JsonElement p : paths) out.add(ContractCenterApi.file(p.getAsString()));
        return out;
    }

    /**
     * JSON {content, contractId, files, title, topicId, type topic|reply, [toId, replyId]}: a new topic of the contract,
     * or a reply to a topic (to its author, or to toId when replying to a reply).
     */
    static Object addSign(Call c) {
        Store st = c.store();
        JsonObject me = c.requireUser();
        JsonArray files = fileList(c);
        if (c.str("content").trim().isEmpty() && files.size() == 0) throw new Biz("请填写评论内容");
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.newId());
        row.addProperty("fromId", s(me, "id"));
        row.addProperty("fromRealName", s(me, "realname"));
        row.addProperty("fromAvatar", s(me, "avatar"));
        row.addProperty("title", c.str("title"));
        row.addProperty("content", c.str("content").trim());
        row.addProperty("createTime", Store.now());
        row.add("files", files);
        c.message("提交成功");
        if (c.str("type").equals("reply")) {
            JsonObject topic = st.byId("conProjectSigns", c.str("topicId"));
            if (topic == null || !s(topic, "type").equals("topic")) throw new Biz("评论不存在");
            JsonObject to = st.userById(c.str("toId").isEmpty() ? s(topic, "fromId") : c.str("toId"));
            if (to == null) throw new Biz("回复对象不存在");
            row.addProperty("toId", s(to, "id"));
            row.addProperty("toRealName", s(to, "realname"));
            row.addProperty("replyId", c.str("replyId"));
            row.addProperty("statue", "0");
            topic.getAsJsonArray("children").add(row);
            return row;
        }
        if (!contracts(st).containsKey(c.str("contractId"))) throw new Biz("合同不存在");
        row.addProperty("contractId", c.str("contractId"));
        row.addProperty("type", "topic");
        row.addProperty("topicId", "");
        row.add("children", new JsonArray());
        st.table("conProjectSigns").add(row);
        return row;
    }

    /** query id: the caller deletes their own topic (with no replies) or reply. */
    static Object deleteSign(Call c) {
        Store st = c.store();
        String me = s(c.requireUser(), "id"), id = c.str("id");
        JsonArray topics = st.table("conProjectSigns");
        for (int i = 0; i < topics.size(); i++) {
            JsonObject topic = topics.get(i).getAsJsonObject();
            JsonArray children = topic.has("children") ? topic.getAsJsonArray("children") : new JsonArray();
            if (s(topic, "id").equals(id)) {
                if (!s(topic, "fromId").equals(me)) throw new Biz("只能删除自己的评论");
                if (children.size() > 0) throw new Biz("已有回复的评论不能删除");
                topics.remove(i);
                c.message("删除成功");
                return null;
            }
            for (int j = 0; j < children.size(); j++) {
                if (!s(children.get(j).getAsJsonObject(), "id").equals(id)) continue;
                if (!s(children.get(j).getAsJsonObject(), "fromId").equals(me)) throw new Biz("只能删除自己的评论");
                children.remove(j);
                c.message("删除成功");
                return null;
            }
        }
        throw new Biz("评论不存在");
    }
}
