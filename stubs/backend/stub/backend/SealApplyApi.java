// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Applying to use or borrow a seal: finding a seal (the seed's "resources" {id, type "1" seal, name, itemTypeText,
// subOrgId (the company or department holding it), statusText}) by name or by holder, the application (an
// application of itemCode "seal" in the holder's department, its business the detail's sealApplyVo, its approvers
// the free-flow chain the form sends back) and the applicant's seal history. The steps after approval are SealApi's.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static stub.backend.Store.array;
import static stub.backend.Store.s;

public final class SealApplyApi {
    private SealApplyApi() {}

    static void register(Backend b) {
        b.route("gunsApi/resource/getItemByName", c -> items(c, r -> s(r, "name").contains(c.str("name").trim())));
        b.route("gunsApi/resource/queryByOrgId", c -> items(c, r -> PeopleApi.within(c.store(), c.store().depart(s(r, "subOrgId")), c.str("orgId"))));
        b.route("gunsApi/seal/add", SealApplyApi::add);
        b.route("gunsApi/seal/history", SealApplyApi::history);
    }

    /** A resource as the search lists it: {id, name, itemTypeText, statusText, resItemOrgVo{subOrgId, subOrgIdText}}. */
    static JsonObject item(Store st, JsonObject r) {
        JsonObject o = new JsonObject(), org = new JsonObject();
        for (String k : new String[]{"id", "name", "itemTypeText", "statusText"}) o.addProperty(k, s(r, k));
        org.addProperty("subOrgId", s(r, "subOrgId"));
        org.addProperty("subOrgIdText", s(st.depart(s(r, "subOrgId")), "departName"));
        o.add("resItemOrgVo", org);
        return o;
    }

    /** JSON or query type ("1" seals) and the filter's own keys: the matching resources. */
    static Object items(Call c, java.util.function.Predicate<JsonObject> match) {
        c.requireUser();
        JsonArray out = new JsonArray();
        for (JsonObject r : c.store().rows("resources", r -> s(r, "type").equals(c.str("type")) && match.test(r))) out.add(item(c.store(), r));
        return out;
    }

    /** Uploaded files [{fileExtend, fileName, url}] as sent, without the empty ones. */
    private static JsonArray files(JsonArray sent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject f = e.getAsJsonObject(), o = new JsonObject();
            if (s(f, "url").isEmpty()) continue;
            for (String k : new String[]{"fileExtend", "fileName", "url"}) o.addProperty(k, s(f, k));
            out.add(o);
        }
        return out;
    }

    private static LocalDate date(String text, String what) {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw new Biz("请选" + what);
        }
    }

    /**
     * JSON {sealApply{applyType "0" use | "1" borrow, expectTime, itemId, returnTime (borrow)}, sealApplyText{reason},
     * sealFileList[{name, num, fileVoList[{fileExtend, fileName, url}]}], otherFileList[{fileName, url, fileExtend}],
     * auditorList[...] (the chosen nodes, see AuditorApi.chain)}.
     */
    static Object add(Call c) {
        Store st = c.store();
        JsonObject me = c.requireUser(), body = c.body();
        JsonObject apply = body.has("sealApply") && body.get("sealApply").isJsonObject() ? body.getAsJsonObject("sealApply") : new JsonObject();
        JsonObject text = body.has("sealApplyText") && body.get("sealApplyText").isJsonObject() ? body.getAsJsonObject("sealApplyText") : new JsonObject();
        JsonObject seal = st.byId("resources", s(apply, "itemId"));
        if (seal == null || !s(seal, "type").equals("1")) throw new Biz("请选择章所属公司或章类型");
        String type = s(apply, "applyType");
        if (!type.equals("0") && !type.equals("1")) throw new Biz("申请类型错误");
        if (s(text, "reason").trim().isEmpty()) throw new Biz("请描述事由");
        LocalDate expect = date(s(apply, "expectTime"), "借/用章日期");
        if (type.equals("1") && date(s(apply, "returnTime"), "还章日期").isBefore(expect)) throw new Biz("还章日期不得早于借章日期");
        JsonArray sealFiles = new JsonArray();
        for (JsonElement e : array(body, "sealFileList")) {
            JsonObject f = e.getAsJsonObject(), o = new JsonObject();
            if (s(f, "name").trim().isEmpty() || !s(f, "num").matches("[1-9]\\d*")) throw new Biz("请检查文件名称和份数");
            o.addProperty("name", s(f, "name").trim());
            o.addProperty("num", s(f, "num"));
            o.add("fileVoList", files(array(f, "fileVoList")));
            sealFiles.add(o);
        }
        if (sealFiles.size() == 0) throw new Biz("请检查文件名称和份数");
        List<String> approvers = new ArrayList<>(), kinds = new ArrayList<>(), ccs = new ArrayList<>();
        AuditorApi.chain(st, body, "seal", s(seal, "subOrgId"), 0, approvers, kinds, ccs);
        JsonObject business = new JsonObject(), itemVo = item(st, seal);
        business.addProperty("applyType", type);
        business.addProperty("applyStatus", "pending");
        business.addProperty("itemId", s(seal, "id"));
        itemVo.remove("itemTypeText");
        business.add("itemVo", itemVo);
        business.addProperty("expectTime", s(apply, "expectTime"));
        business.addProperty("returnTime", type.equals("1") ? s(apply, "returnTime") : "");
        business.addProperty("reason", s(text, "reason"));
        business.add("sealFileList", sealFiles);
        business.add("otherFileVoList", files(array(body, "otherFileList")));
        JsonObject app = Applications.create(st, me, "seal", s(seal, "subOrgId"), business, approvers, ccs, kinds);
        c.message("提交成功");
        return Applications.summary(st, app);
    }

    /** The state of a seal application for its history: the seal's own steps, else what the approval gives. */
    static String status(JsonObject app) {
        String status = s(app.getAsJsonObject("business"), "applyStatus");
        if (!status.isEmpty() && !status.equals("pending")) return status;
        switch (s(app, "approvalState")) {
            case "success": return "pass";
            case "deny":
            case "rescinded": return "rejected";
            default: return "pending";
        }
    }

    /**
     * query pageNo, pageSize, userId (default: the caller): the seal applications, newest first,
     * {applyId, applyType, applyTypeText, reason, expectTime, returnTime, approvalState, applyStatus, sealStatusText, itemVo{...}}.
     */
    static Object history(Call c) {
        Store st = c.store();
        String userId = c.str("userId").isEmpty() ? s(c.requireUser(), "id") : c.str("userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : Applications.ofApplicant(st, userId, "seal")) {
            JsonObject b = app.getAsJsonObject("business"), r = new JsonObject();
            boolean use = s(b, "applyType").equals("0");
            String status = status(app);
            r.addProperty("applyId", s(app, "id"));
            r.addProperty("applyType", s(b, "applyType"));
            r.addProperty("applyTypeText", use ? "用章" : "借章");
            for (String k : new String[]{"reason", "expectTime", "returnTime"}) r.addProperty(k, s(b, k));
            r.addProperty("approvalState", s(app, "approvalState"));
            r.addProperty("applyStatus", status);
            switch (status) {
                case "pass": r.addProperty("sealStatusText", use ? "待用章" : "待借章"); break;
                case "taken": r.addProperty("sealStatusText", "已借出"); break;
                case "over": r.addProperty("sealStatusText", use ? "已用章" : "已归还"); break;
                case "rejected": r.addProperty("sealStatusText", s(app, "approvalState").equals("rescinded") ? "已撤回" : "已驳回"); break;
                default: r.addProperty("sealStatusText", "审批中");
            }
            r.add("itemVo", b.has("itemVo") ? b.get("itemVo").deepCopy() : new JsonObject());
            rows.add(r);
        }
        return c.page(rows);
    }
}
