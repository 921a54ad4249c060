// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Communities and houses (hc/queryXqs, hc/queryHouses: a tree of community, building, unit, room), repair orders
// (table repairOrders) and the payment stand-in. An order's way: quickRepair opens it (orderStatus 1, nobody's);
// a dispatched order names one person in dispatchTo. takingOrder (dispatched to me) or grabbingOrder (open) makes it
// mine (orderStatus 2, maintenanceStatus 1); handleStartOrder starts it (3, 2); materials are added, edited and deleted
// while it is being repaired; generateBill finishes it with the bill = labour + materials (5, 4: awaiting payment).
// wxPay/aliPay scanCode create an unpaid payment order for the bill and answer the code to draw; nothing is ever paid.
// An evaluated order (seed) is orderStatus 9. otherMe searchType 0 = mine in progress (2, 3), 1 = mine finished (5, 9).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stub.backend.Store.s;

public final class RepairApi {
    private RepairApi() {}

    private static final String[] RECORD_KEYS = {"serialNumber", "createTime", "repairCategory_dictText", "occurredProblemWhere",
        "problemDescription", "realName", "mobilePhone"};

    static void register(Backend b) {
        b.route("gunsApi/hc/queryXqs", RepairApi::communities);
        b.route("gunsApi/hc/queryHouses", RepairApi::houses);
        b.route("gunsApi/repair/dispatchMe", RepairApi::dispatchMe);
        b.route("gunsApi/repair/otherMe", RepairApi::otherMe);
        b.route("gunsApi/repair/takingOrder", c -> take(c, true));
        b.route("gunsApi/repair/grabbingOrder", c -> take(c, false));
        b.route("gunsApi/repair/getRepairInfo", RepairApi::info);
        b.route("gunsApi/repair/handleStartOrder", RepairApi::start);
        b.route("gunsApi/repair/addMaterial", c -> saveMaterial(c, true));
        b.route("gunsApi/repair/edit", c -> saveMaterial(c, false));
        b.route("gunsApi/repair/delete", RepairApi::deleteMaterial);
        b.route("gunsApi/repair/generateBill", RepairApi::generateBill);
        b.route("gunsApi/repair/quickRepair", RepairApi::quickRepair);
        b.route("wxPay/scanCode", c -> payCode(c, "wx"));
        b.route("aliPay/scanCode", c -> payCode(c, "ali"));
    }

    /** [{xqId, xqName}]. */
    static Object communities(Call c) {
        c.requireUser();
        JsonArray out = new JsonArray();
        for (JsonObject x : c.store().rows("communities", x -> true)) {
            JsonObject o = new JsonObject();
            o.addProperty("xqId", s(x, "xqId"));
            o.addProperty("xqName", s(x, "xqName"));
            out.add(o);
        }
        return out;
    }

    /** query pid (a community or a house node): its children [{communityId, communityName}]; a room has none. */
    static Object houses(Call c) {
        c.requireUser();
        return children(c.store(), c.str("pid"), h -> true);
    }

    /** The shown children of a community or house node, [{communityId, communityName}]. */
    static JsonArray children(Store st, String pid, Predicate<JsonObject> shown) {
        JsonArray out = new JsonArray();
        for (JsonObject h : st.rows("houses", h -> s(h, "pid").equals(pid) && shown.test(h))) {
            JsonObject o = new JsonObject();
            o.addProperty("communityId", s(h, "id"));
            o.addProperty("communityName", s(h, "name"));
            out.add(o);
        }
        return out;
    }

    static JsonObject order(Store st, String serialNumber) {
        JsonObject o = st.find("repairOrders", "serialNumber", serialNumber);
        if (o == null) throw new Biz("维修单不存在");
        return o;
    }

    /** The order, which must be the caller's and in the given maintenance status. */
    static JsonObject mine(Call c, String serialNumber, String maintenanceStatus, String otherwise) {
        JsonObject o = order(c.store(), serialNumber);
        if (!s(o, "staffId").equals(s(c.requireUser(), "id"))) throw new Biz("不是您的维修单");
        if (!s(o, "maintenanceStatus").equals(maintenanceStatus)) throw new Biz(otherwise);
        return o;
    }

    static JsonObject record(JsonObject order) {
        JsonObject r = new JsonObject();
        for (String k : RECORD_KEYS) r.addProperty(k, s(order, k));
        return r;
    }

    static List<JsonElement> records(Store st, Predicate<JsonObject> where) {
        List<JsonObject> rows = st.rows("repairOrders", where);
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(record(o));
        return out;
    }

    /** {dispatchOrders: waiting orders dispatched to me, grabbingOrders: a page of waiting orders nobody's been given}. */
    static Object dispatchMe(Call c) {
        String me = s(c.requireUser(), "id");
        JsonObject r = new JsonObject();
        JsonArray dispatched = new JsonArray();
        for (JsonElement e : records(c.store(), o -> s(o, "orderStatus").equals("1") && s(o, "dispatchTo").equals(me))) dispatched.add(e);
        r.add("dispatchOrders", dispatched);
        r.add("grabbingOrders", c.page(records(c.store(), o -> s(o, "orderStatus").equals("1") && s(o, "dispatchTo").isEmpty())));
        return r;
    }

    /** query searchType 0 (mine in progress) | 1 (mine finished), pageNo, pageSize. */
    static Object otherMe(Call c) {
        String me = s(c.requireUser(), "id");
        String states = c.str("searchType").equals("1") ? "5,9" : "2,3";
        return c.page(records(c.store(), o -> s(o, "staffId").equals(me) && states.contains(s(o, "orderStatus"))));
    }

    /** query serialNumber: a waiting order dispatched to me (taking) or open to all (grabbing) becomes mine. */
    static Object take(Call c, boolean dispatched) {
        String me = s(c.requireUser(), "id");
        JsonObject o = order(c.store(), c.str("serialNumber"));
        if (!s(o, "orderStatus").equals("1")) throw new Biz("该维修单已被接走");
        if (!s(o, "dispatchTo").equals(dispatched ? me : "")) throw new Biz(dispatched ? "该维修单未派给您" : "该维修单已指派他人");
        o.addProperty("staffId", me);
        o.addProperty("orderStatus", "2");
        o.addProperty("maintenanceStatus", "1");
        c.message(dispatched ? "接单成功" : "抢单成功");
        return null;
    }

    static BigDecimal money(String text, String what) {
        try {
            BigDecimal m = new BigDecimal(text.trim());
            if (m.signum() < 0) throw new Biz(what + "不能为负数");
            return m.setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Biz(what + "格式不正确");
        }
    }

    static BigDecimal materialsTotal(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonElement m : order.getAsJsonArray("repairMaterialsVos")) sum = sum.add(money(s(m.getAsJsonObject(), "totalAmount"), "金额"));
        return sum;
    }

    /** query serialNumber: the order's detail, its buttons (orderHandleOption) as the caller may use them. */
    static Object info(Call c) {
        String me = s(c.requireUser(), "id");
        JsonObject o = order(c.store(), c.str("serialNumber"));
        JsonObject r = o.deepCopy();
        for (String k : new String[]{"dispatchTo", "staffId", "houseId"}) r.remove(k);
        r.addProperty("materialTotalAmount", materialsTotal(o).toPlainString());
        boolean mine = s(o, "staffId").equals(me);
        String state = s(o, "maintenanceStatus");
        JsonObject options = new JsonObject();
        options.addProperty("take", s(o, "orderStatus").equals("1") && (s(o, "dispatchTo").isEmpty() || s(o, "dispatchTo").equals(me)));
        options.addProperty("cancel", false);
        options.addProperty("handleStart", mine && state.equals("1"));
        options.addProperty("handleOver", mine && state.equals("2"));
        options.addProperty("settle", mine && state.equals("4"));
        r.add("orderHandleOption", options);
        JsonArray staff = new JsonArray();
        JsonObject u = c.store().userById(s(o, "staffId"));
        if (u != null) staff.add(IncidentApi.staff(u));
        r.add("serveStaffVos", staff);
        return r;
    }

    /** query serialNumber: my accepted order starts being repaired. */
    static Object start(Call c) {
        JsonObject o = mine(c, c.str("serialNumber"), "1", "维修单不是待开始状态");
        o.addProperty("orderStatus", "3");
        o.addProperty("maintenanceStatus", "2");
        o.addProperty("startRepairTime", Store.now());
        c.message("已开始维修");
        return null;
    }

    /** JSON {materialCode, materialName, number, price, serialNumber, totalAmount, id}: the total is number × price. */
    static Object saveMaterial(Call c, boolean add) {
        JsonObject m;
        if (add) {
            JsonObject o = mine(c, c.str("serialNumber"), "2", "维修中才能添加物料");
            m = new JsonObject();
            m.addProperty("id", Store.newId());
            o.getAsJsonArray("repairMaterialsVos").add(m);
        } else {
            m = material(c, c.str("id"));
        }
        if (c.str("materialName").trim().isEmpty()) throw new Biz("物料名称不能为空");
        int number;
        try {
            number = Integer.parseInt(c.str("number").trim());
        } catch (NumberFormatException e) {
            throw new Biz("数量格式不正确");
        }
        if (number <= 0) throw new Biz("数量必须大于0");
        BigDecimal price = money(c.str("price"), "单价");
        m.addProperty("materialCode", c.str("materialCode"));
        m.addProperty("materialName", c.str("materialName").trim());
        m.addProperty("number", String.valueOf(number));
        m.addProperty("price", price.toPlainString());
        m.addProperty("totalAmount", price.multiply(BigDecimal.valueOf(number)).toPlainString());
        c.message(add ? "添加成功" : "修改成功");
        return null;
    }

    /** The material of this id on one of my orders that is being repaired. */
    static JsonObject material(Call c, String id) {
        for (JsonObject o : c.store().rows("repairOrders", o -> true)) {
            for (JsonElement e : o.getAsJsonArray("repairMaterialsVos")) {
                if (s(e.getAsJsonObject(), "id").equals(id)) {
                    mine(c, s(o, "serialNumber"), "2", "维修中才能修改物料");
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Biz("物料不存在");
    }

    /** query id: removes the material. */
    static Object deleteMaterial(Call c) {
        JsonObject m = material(c, c.str("id"));
        for (JsonObject o : c.store().rows("repairOrders", o -> true)) o.getAsJsonArray("repairMaterialsVos").remove(m);
        c.message("删除成功");
        return null;
    }

    /** JSON {fileList, hourFeeIncome, remark, serialNumber, totalChargesIncome}: the bill is labour plus materials. */
    static Object generateBill(Call c) {
        JsonObject o = mine(c, c.str("serialNumber"), "2", "维修中才能完成维修");
        BigDecimal labour = money(c.str("hourFeeIncome"), "人工费用");
        JsonObject done = new JsonObject();
        done.addProperty("completeTime", Store.now());
        done.addProperty("completionRemark", c.str("remark"));
        done.addProperty("hourFeeIncome", labour.toPlainString());
        done.addProperty("totalChargesIncome", labour.add(materialsTotal(o)).toPlainString());
        done.add("fileDtos", Store.array(c.body(), "fileList"));
        o.add("orderCompletionInfo", done);
        o.addProperty("orderStatus", "5");
        o.addProperty("maintenanceStatus", "4");
        c.message("账单已生成");
        return null;
    }

    /** JSON {problemDescription, houseId (a room), mobilePhone, realName, fileList}: a new waiting order open to all. */
    static Object quickRepair(Call c) {
        c.requireUser();
        Store st = c.store();
        JsonObject house = st.byId("houses", c.str("houseId"));
        if (house == null || !st.rows("houses", h -> s(h, "pid").equals(c.str("houseId"))).isEmpty()) throw new Biz("请选择房号");
        if (!c.str("mobilePhone").trim().matches("1\\d{10}")) throw new Biz("手机号格式不正确");
        if (c.str("realName").trim().isEmpty() || c.str("problemDescription").trim().isEmpty()) throw new Biz("请填写报修人和问题描述");
        StringBuilder where = new StringBuilder();
        JsonObject community = null;
        for (JsonObject h = house; h != null; h = st.byId("houses", s(h, "pid"))) {
            where.insert(0, s(h, "name"));
            community = st.find("communities", "xqId", s(h, "pid"));
            if (community != null) where.insert(0, s(community, "xqName"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("serialNumber", "BX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%03d", st.table("repairOrders").size() + 1));
        o.addProperty("createTime", Store.now());
        o.addProperty("realName", c.str("realName").trim());
        o.addProperty("mobilePhone", c.str("mobilePhone").trim());
        o.addProperty("houseId", s(house, "id"));
        o.addProperty("occurredProblemWhere", where.toString());
        o.addProperty("problemDescription", c.str("problemDescription").trim());
        o.addProperty("repairCategory", "快速报修");
        o.addProperty("repairCategory_dictText", "快速报修");
        o.addProperty("urgencyDegree", "一般");
        o.addProperty("projectId", s(community, "projectId"));
        o.addProperty("orderStatus", "1");
        o.addProperty("maintenanceStatus", "0");
        o.addProperty("dispatchTo", "");
        o.addProperty("staffId", "");
        o.addProperty("startRepairTime", "");
        o.add("fileDtos", Store.array(c.body(), "fileList"));
        o.add("repairMaterialsVos", new JsonArray());
        o.add("buyServeVos", new JsonArray());
        JsonObject done = new JsonObject();
        done.add("fileDtos", new JsonArray());
        o.add("orderCompletionInfo", done);
        o.add("evaluateVO", null);
        st.table("repairOrders").add(o);
        c.message("报修成功");
        return null;
    }

    /**
     * Payment stand-in. JSON {outTradeNo (the order's serial number), projectId, subject, totalFee}: keeps an unpaid
     * payment order (table payments) for the bill's amount and answers {qr_code, out_trade_no, total_amount}.
     */
    static Object payCode(Call c, String platform) {
        c.requireUser();
        JsonObject o = order(c.store(), c.str("outTradeNo"));
        if (!s(o, "maintenanceStatus").equals("4")) throw new Biz("该维修单没有待支付的账单");
        String amount = s(o.getAsJsonObject("orderCompletionInfo"), "totalChargesIncome");
        JsonObject pay = new JsonObject();
        pay.addProperty("id", Store.newId());
        pay.addProperty("platform", platform);
        pay.addProperty("outTradeNo", s(o, "serialNumber"));
        pay.addProperty("subject", c.str("subject"));
        pay.addProperty("amount", amount);
        pay.addProperty("state", "NOTPAY");
        pay.addProperty("createTime", Store.now());
        c.store().table("payments").add(pay);
        JsonObject r = new JsonObject();
        r.addProperty("qr_code", platform + "pay://stand-in/" + s(pay, "id"));
        r.addProperty("out_trade_no", s(o, "serialNumber"));
        r.addProperty("total_amount", amount);
        return r;
    }
}
