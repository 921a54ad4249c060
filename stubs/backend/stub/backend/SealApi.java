// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The seal steps after an approved seal application (itemCode "seal", business = the detail's sealApplyVo):
// the log of taking, using and returning the seal, and handing that step over to a colleague.
// business.applyStatus: pass (approved) -> over after a use (applyType "0"), or -> taken -> over for a borrow (applyType "1");
// sealApplyLog{borrowLog, returnLog}: the operator whose code was scanned {userId, avatar, realname, orgName, time}.
// The "delegates" table, one row per hand-over (read by delegate/list and delegate/queryById too):
// {id, fromId, toId, fromUser{userId, realname, avatar}, toUser{...}, bussinessKey (applyId), bussinessType "0" (seal),
//  itemId, operatType "0" use | "1" borrow | "2" return, operatTypeText, title, describ, content, status "0" open | "1" done, createTime}.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stub.backend.Store.s;

public final class SealApi {
    private static final String[] STEP_TEXT = {"用章", "借章", "还章"};

    private SealApi() {}

    static void register(Backend b) {
        b.route("gunsApi/seal/saveSealLog", SealApi::saveSealLog);
        b.route("gunsApi/delegate/add", SealApi::addDelegate);
    }

    /** The hand-overs of one application, oldest first, as the detail's sealApplyVo.delegateList. */
    public static JsonArray delegateList(Store st, String applyId) {
        JsonArray out = new JsonArray();
        for (JsonObject d : st.rows("delegates", d -> s(d, "bussinessKey").equals(applyId))) out.add(d.deepCopy());
        return out;
    }

    /** The approved seal application and the step ("0" use, "1" borrow, "2" return) that its state allows now. */
    private static String nextStep(JsonObject app) {
        JsonObject business = app.getAsJsonObject("business");
        String status = s(business, "applyStatus");
        if (!s(app, "approvalState").equals("success") || status.equals("over")) return "";
        if (s(business, "applyType").equals("0")) return status.equals("pass") ? "0" : "";
        return status.equals("pass") ? "1" : status.equals("taken") ? "2" : "";
    }

    private static JsonObject sealApplication(Store st, String applyId) {
        JsonObject app = st.byId("applications", applyId);
        if (app == null || !s(app, "itemCode").equals("seal")) throw new Biz("用章申请不存在");
        return app;
    }

    static JsonObject person(Store st, String userId) {
        JsonObject u = st.userById(userId);
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("realname", s(u, "realname"));
        p.addProperty("avatar", s(u, "avatar"));
        return p;
    }

    /**
     * JSON {applyId, orgCode, itemId, operatorId (the scanned person), operatorType "0" | "1" | "2", ifDelegate "1" when
     * the caller acts for the applicant}: records the step, moves the seal's state on and closes the step's hand-overs.
     */
    static Object saveSealLog(Call c) {
        Store st = c.store();
        JsonObject me = c.requireUser();
        JsonObject app = sealApplication(st, c.str("applyId"));
        JsonObject business = app.getAsJsonObject("business");
        String step = c.str("operatorType");
        if (c.str("ifDelegate").equals("1")) {
            if (st.rows("delegates", d -> s(d, "bussinessKey").equals(s(app, "id")) && s(d, "toId").equals(s(me, "id"))
                    && s(d, "operatType").equals(step) && s(d, "status").equals("0")).isEmpty()) {
                throw new Biz("没有待您办理的委托");
            }
        } else if (!s(app, "empId").equals(s(me, "id"))) {
            throw new Biz("只有申请人可以办理");
        }
        if (step.isEmpty() || !step.equals(nextStep(app))) throw new Biz("当前状态不能" + (step.matches("[012]") ? STEP_TEXT[Integer.parseInt(step)] : "办理"));
        if (!c.str("itemId").equals(s(business, "itemId"))) throw new Biz("印章与申请不符");
        JsonObject operator = st.userById(c.str("operatorId"));
        if (operator == null) throw new Biz("经办人不存在");
        JsonObject depart = st.find("departs", "orgCode", c.str("orgCode"));
        JsonObject log = person(st, s(operator, "id"));
        log.addProperty("orgName", s(depart != null ? depart : PeopleApi.firstDepart(st, operator), "departName"));
        log.addProperty("time", Store.now());
        if (!business.has("sealApplyLog")) business.add("sealApplyLog", new JsonObject());
        business.getAsJsonObject("sealApplyLog").add(step.equals("2") ? "returnLog" : "borrowLog", log);
        business.addProperty("applyStatus", step.equals("1") ? "taken" : "over");
        for (JsonObject d : st.rows("delegates", d -> s(d, "bussinessKey").equals(s(app, "id")) && s(d, "operatType").equals(step))) {
            d.addProperty("status", "1");
        }
        app.addProperty("updateTime", Store.now());
        c.message(STEP_TEXT[Integer.parseInt(step)] + "登记成功");
        return log;
    }

    /** JSON {bussinessKey (applyId), bussinessType "0", content, itemId, operatType, toId}: the applicant hands the next step over. */
    static Object addDelegate(Call c) {
        Store st = c.store();
        JsonObject me = c.requireUser();
        if (!c.str("bussinessType").equals("0")) throw new Biz("不支持的委托业务");
        JsonObject app = sealApplication(st, c.str("bussinessKey"));
        if (!s(app, "empId").equals(s(me, "id"))) throw new Biz("只有申请人可以委托");
        String step = c.str("operatType");
        if (step.isEmpty() || !step.equals(nextStep(app))) throw new Biz("当前状态不能委托");
        String toId = c.str("toId");
        if (st.userById(toId) == null) throw new Biz("请选择被委托人");
        if (toId.equals(s(me, "id"))) throw new Biz("不能委托给自己");
        String stepText = STEP_TEXT[Integer.parseInt(step)];
        JsonObject d = new JsonObject();
        d.addProperty("id", Store.newId());
        d.addProperty("fromId", s(me, "id"));
        d.addProperty("toId", toId);
        d.add("fromUser", person(st, s(me, "id")));
        d.add("toUser", person(st, toId));
        d.addProperty("bussinessKey", s(app, "id"));
        d.addProperty("bussinessType", "0");
        d.addProperty("itemId", c.str("itemId").isEmpty() ? s(app.getAsJsonObject("business"), "itemId") : c.str("itemId"));
        d.addProperty("operatType", step);
        d.addProperty("operatTypeText", stepText);
        d.addProperty("title", s(me, "realname") + "委托您办理" + stepText);
        d.addProperty("describ", s(me, "realname") + "委托您办理" + s(app, "approvalItem") + "的" + stepText);
        d.addProperty("content", c.str("content"));
        d.addProperty("status", "0");
        d.addProperty("createTime", Store.now());
        st.table("delegates").add(d);
        c.message("委托成功");
        return d;
    }
}
