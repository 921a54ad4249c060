// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Money applications: business trips, reimbursements (with their lines, recognised invoices and finished trips
// offset against them), loans, and the user's bank cards ("bankCards" {empBankId, userId, bankName, bankBranchName,
// bankAccount}). Each application is kept in the detail's shape (see Applications).
// Invoice recognition is not rebuilt: ai/ocr reads a photographed invoice's fields from the QR code printed on it
// (decoded with zxing), which holds them as JSON text {invoiceData{...}, commodity[...]}; any other image fails.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static stub.backend.Store.array;
import static stub.backend.Store.s;

public final class ExpenseApi {
    private static final String[] INVOICE_KEYS = {"amountInFiguers", "amountInWords", "invoiceCode", "invoiceDate", "invoiceNum",
        "invoiceTypeOrg", "purchaserAddress", "purchaserBank", "purchaserName", "purchaserRegisterNum", "remarks", "sellerAddress",
        "sellerBank", "sellerName", "sellerRegisterNum", "totalAmount", "totalTax"};

    private ExpenseApi() {}

    static void register(Backend b) {
        b.route("gunsApi/trip/add", ExpenseApi::addTrip);
        b.route("gunsApi/trip/getCompleteList", c -> {
            JsonObject r = new JsonObject();
            JsonArray records = new JsonArray();
            for (JsonObject trip : openTrips(c.store(), s(c.requireUser(), "id"))) records.add(tripModel(trip));
            r.add("records", records);
            r.addProperty("total", records.size());
            return r;
        });
        b.route("gunsApi/reimbursement/newApply", ExpenseApi::addReimbursement);
        b.route("gunsApi/ai/ocr", ExpenseApi::ocr);
        b.route("gunsApi/borrow/add", ExpenseApi::addBorrow);
        b.route("gunsApi/person/bankList", ExpenseApi::bankList);
        b.route("gunsApi/person/addBank", ExpenseApi::addBank);
        b.route("gunsApi/person/delBank", ExpenseApi::delBank);
    }

    // ---- helpers ----

    /** A money value as text; Biz when it is not a number. */
    static BigDecimal money(String text, String what) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new Biz("请填写正确的" + what);
        }
    }

    /** Money in Chinese capitals as on a receipt: 1002.5 -> 壹仟零贰元伍角, 2000 -> 贰仟元整. */
    static String capitals(BigDecimal amount) {
        String digits = "零壹贰叁肆伍陆柒捌玖";
        String[] units = {"", "拾", "佰", "仟"}, sections = {"", "万", "亿", "万亿"};
        amount = amount.abs().setScale(2, RoundingMode.HALF_UP);
        String yuan = amount.toBigInteger().toString();
        int cents = amount.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        StringBuilder out = new StringBuilder();
        boolean zero = false, inSection = false;
        for (int i = 0; i < yuan.length(); i++) {
            int d = yuan.charAt(i) - '0', pos = yuan.length() - 1 - i;
            if (d == 0) {
                zero = out.length() > 0;
            } else {
                if (zero) out.append('零');
                out.append(digits.charAt(d)).append(units[pos % 4]);
                zero = false;
                inSection = true;
            }
            if (pos % 4 == 0) {
                if (inSection) out.append(sections[pos / 4]);
                inSection = false;
            }
        }
        if (out.length() > 0) out.append('元');
        if (cents == 0) return out.length() > 0 ? out + "整" : "零元整";
        if (cents / 10 > 0) out.append(digits.charAt(cents / 10)).append('角');
        else if (out.length() > 0) out.append('零');
        if (cents % 10 > 0) out.append(digits.charAt(cents % 10)).append('分');
        return out.toString();
    }

    /** The text of a dictionary value, or null when the dictionary has no such value. */
    static String dictText(Store st, String dictCode, String value) {
        JsonArray items = st.dict(dictCode);
        if (items != null) for (JsonElement e : items) if (s(e.getAsJsonObject(), "value").equals(value)) return s(e.getAsJsonObject(), "text");
        return null;
    }

    private static JsonObject bank(String name, String branch, String account) {
        JsonObject o = new JsonObject();
        o.addProperty("bankName", name);
        o.addProperty("bankBranchName", branch);
        o.addProperty("bankAccount", account);
        return o;
    }

    /** The payment way (collect_method) and, for any way but cash ("1"), a complete bank card. */
    private static void checkPayment(Store st, String payWay, JsonObject receiveInfo) {
        if (dictText(st, "collect_method", payWay) == null) throw new Biz("请选择领款方式");
        if (!payWay.equals("1") && (s(receiveInfo, "bankName").trim().isEmpty() || s(receiveInfo, "bankAccount").trim().isEmpty())) {
            throw new Biz("请填写收款银行卡信息");
        }
    }

    /** The form's receiveInfo{bankName, bankBranchName, bankAccount} as it is kept, once checkPayment accepts it with payWay. */
    private static JsonObject receiveInfo(Store st, Call c) {
        JsonObject body = c.body();
        JsonObject in = body.has("receiveInfo") && body.get("receiveInfo").isJsonObject() ? body.getAsJsonObject("receiveInfo") : bank("", "", "");
        checkPayment(st, c.str("payWay"), in);
        return bank(s(in, "bankName"), s(in, "bankBranchName"), s(in, "bankAccount"));
    }

    // ---- business trips ----

    /**
     * JSON {orgId, beginDate, endDate, placeTrip, filePaths, longTime, originIncident, ifCost "1"/"0", copyList[{id, name}],
     * joinUsers[{id, name}]; with costs: isTravelAdvance yes/no, travelFee, houseFee, boardingFee, otherFee, predictAmount,
     * detailList[{detailType 0 go | 1 return, detailValue (traffic_type)}], advanceAmountStr, payWay, receiveInfo{...}}.
     * The people in copyList are cc'd besides the rule's ccs; the estimated total is summed here.
     */
    static Object addTrip(Call c) {
        Store st = c.store();
        JsonObject me = c.requireUser(), body = c.body();
        if (!LeaveApi.minute(c.str("endDate")).isAfter(LeaveApi.minute(c.str("beginDate")))) throw new Biz("结束时间不能在开始时间之前");
        if (c.str("placeTrip").trim().isEmpty()) throw new Biz("请填写出差目的地");
        if (c.str("originIncident").trim().isEmpty()) throw new Biz("请填写出差事由");
        JsonObject business = new JsonObject();
        for (String k : new String[]{"beginDate", "endDate", "placeTrip", "originIncident", "longTime", "ifCost"}) business.addProperty(k, c.str(k));
        business.add("filePath", Applications.files(c.str("filePaths")));
        business.add("joinUsers", array(body, "joinUsers").deepCopy());
        business.add("copyList", array(body, "copyList").deepCopy());
        if (c.str("ifCost").equals("1")) {
            BigDecimal total = BigDecimal.ZERO;
            String[][] fees = {{"travelFee", "交通费"}, {"houseFee", "住宿费"}, {"boardingFee", "伙食费"}, {"otherFee", "其他费用"}};
            for (String[] fee : fees) {
                total = total.add(money(c.str(fee[0]), fee[1]));
                business.addProperty(fee[0], c.str(fee[0]));
            }
            business.addProperty("predictAmount", total.toPlainString());
            JsonArray details = new JsonArray();
            for (JsonElement e : array(body, "detailList")) {
                JsonObject d = e.getAsJsonObject(), o = new JsonObject();
                String text = dictText(st, "traffic_type", s(d, "detailValue"));
                if (text == null) throw new Biz("请选择" + (s(d, "detailType").equals("0") ? "去程" : "返程") + "交通方式");
                o.addProperty("detailType", s(d, "detailType"));
                o.addProperty("detailValue", s(d, "detailValue"));
                o.addProperty("detailValue_dictText", text);
                details.add(o);
            }
            business.add("detailList", details);
            boolean advance = c.str("isTravelAdvance").equals("yes");
            business.addProperty("isTravelAdvance", advance ? "yes" : "no");
            business.addProperty("advanceAmount", advance ? money(c.str("advanceAmountStr"), "预支金额").toPlainString() : "");
            business.addProperty("payWay", c.str("payWay"));
            business.add("receiveInfo", receiveInfo(st, c));
        }
        List<String> copied = new ArrayList<>();
        for (JsonElement e : array(body, "copyList")) {
            String id = s(e.getAsJsonObject(), "id");
            if (st.userById(id) != null) copied.add(id);
        }
        return AuditorApi.applyFixedFlow(c, me, "trip", c.str("orgId"), 0, business, copied);
    }

    /** The user's passed trips that no open or passed reimbursement has taken yet, oldest first. */
    static List<JsonObject> openTrips(Store st, String userId) {
        Set<String> taken = new HashSet<>();
        for (JsonObject r : Applications.ofApplicant(st, userId, "reimbursement")) {
            if (s(r, "approvalState").equals("deny") || s(r, "approvalState").equals("rescinded")) continue;
            for (JsonElement t : array(r.getAsJsonObject("business"), "tripModelList")) taken.add(s(t.getAsJsonObject(), "id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject trip : Applications.ofApplicant(st, userId, "trip")) {
            if (s(trip, "approvalState").equals("success") && !taken.contains(s(trip, "id"))) out.add(0, trip);
        }
        return out;
    }

    /** A trip as the reimbursement form lists it and the detail's tripModelList shows it. */
    static JsonObject tripModel(JsonObject trip) {
        JsonObject b = trip.getAsJsonObject("business"), o = new JsonObject();
        o.addProperty("id", s(trip, "id"));
        for (String k : new String[]{"placeTrip", "beginDate", "endDate", "originIncident"}) o.addProperty(k, s(b, k));
        o.addProperty("days", s(b, "longTime"));
        o.addProperty("advanceAmount", s(b, "isTravelAdvance").equals("yes") ? s(b, "advanceAmount") : "0");
        o.addProperty("itemCode", "trip");
        return o;
    }

    // ---- reimbursements ----

    /**
     * JSON {orgId, departId, isCross "1"/"2", customSperList[{userId, realName}] (cross: the local approver, first),
     * category, reasons, remark, totalAmount, totalAmountText, actualAmount, advanceAmount, payWay, bankName,
     * bankBranchName, bankAccount, filePath (comma-joined), billNum, dtoList[{relatedId (trip), relatedType}],
     * dingErBillList[{feeType (fee_type), occurrenceTime, amount, filePath, remark}],
     * zzFpBillList[{feeType, filePath, invoiceData{...}, commodity[...]}]}.
     * The total must be the lines and invoices less the advances of the trips it takes.
     */
    static Object addReimbursement(Call c) {
        Store st = c.store();
        JsonObject me = c.requireUser(), body = c.body();
        String orgId = c.str("orgId");
        if (st.depart(orgId) == null) throw new Biz("请选择您的业务部门");
        if (c.str("reasons").trim().isEmpty()) throw new Biz("请填写报销事由");
        JsonArray lines = new JsonArray(), invoices = new JsonArray(), trips = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : array(body, "dingErBillList")) {
            JsonObject l = e.getAsJsonObject(), o = new JsonObject();
            String feeType = dictText(st, "fee_type", s(l, "feeType"));
            if (feeType == null) throw new Biz("请选择第" + (lines.size() + 1) + "条明细的费用类型");
            BigDecimal amount = money(s(l, "amount").isEmpty() ? "0" : s(l, "amount"), "金额");
            if (amount.signum() <= 0) throw new Biz("请填写第" + (lines.size() + 1) + "条明细的金额");
            sum = sum.add(amount);
            o.addProperty("feeType", feeType);
            o.addProperty("occurrenceTime", s(l, "occurrenceTime"));
            o.addProperty("amount", amount.toPlainString());
            o.addProperty("amountText", capitals(amount));
            o.addProperty("remark", s(l, "remark"));
            o.addProperty("filePath", s(l, "filePath"));
            lines.add(o);
        }
        for (JsonElement e : array(body, "zzFpBillList")) {
            JsonObject bill = e.getAsJsonObject().deepCopy();
            sum = sum.add(money(s(bill.getAsJsonObject("invoiceData"), "amountInFiguers"), "发票金额"));
            invoices.add(bill);
        }
        if (lines.size() + invoices.size() == 0) throw new Biz("请添加报销明细");
        List<JsonObject> open = openTrips(st, s(me, "id"));
        for (JsonElement e : array(body, "dtoList")) {
            JsonObject trip = null;
            for (JsonObject t : open) if (s(t, "id").equals(s(e.getAsJsonObject(), "relatedId"))) trip = t;
            if (trip == null) throw new Biz("所选出差记录不能报销");
            JsonObject model = tripModel(trip);
            sum = sum.subtract(money(s(model, "advanceAmount"), "预支金额"));
            trips.add(model);
        }
        if (sum.compareTo(money(c.str("totalAmount"), "报销金额")) != 0) throw new Biz("报销金额与明细不符");
        JsonObject receiveInfo = bank(c.str("bankName"), c.str("bankBranchName"), c.str("bankAccount"));
        checkPayment(st, c.str("payWay"), receiveInfo);
        JsonObject business = new JsonObject();
        for (String k : new String[]{"reasons", "remark", "category", "isCross", "totalAmount", "totalAmountText", "actualAmount", "advanceAmount", "payWay"}) {
            business.addProperty(k, c.str(k));
        }
        business.add("receiveInfo", receiveInfo);
        business.add("filePath", Applications.files(c.str("filePath")));
        business.add("dingErBillList", lines);
        business.add("zzFpBillList", invoices);
        business.add("tripModelList", trips);
        business.addProperty("billNum", lines.size() + invoices.size());
        List<String> approvers = new ArrayList<>();
        if (c.str("isCross").equals("2")) {
            for (JsonElement e : array(body, "customSperList")) {
                String id = s(e.getAsJsonObject(), "userId");
                if (st.userById(id) == null) throw new Biz("请选择跨部门审批的本部门审批人");
                approvers.add(id);
            }
            if (approvers.isEmpty()) throw new Biz("请选择跨部门审批的本部门审批人");
        }
        double total = sum.doubleValue();
        for (String id : AuditorApi.auditors(st, "reimbursement", orgId, total)) if (!approvers.contains(id)) approvers.add(id);
        JsonObject app = Applications.create(st, me, "reimbursement", orgId, business, approvers,
                AuditorApi.ids(AuditorApi.rule(st, "reimbursement", orgId, total), "ccs"), "approvel");
        c.message("提交成功");
        return Applications.summary(st, app);
    }

    /** query imgUrl (an uploaded path): the invoice {invoiceData{the 17 keys}, commodity[...]} read from the QR code on it. */
    static Object ocr(Call c) {
        c.requireUser();
        byte[] file = c.store().file(c.str("imgUrl"));
        if (file == null) throw new Biz("发票图片不存在");
        JsonObject read = null;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
            String text = new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE, DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
            read = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) { // not an image, no QR code, or not the invoice's JSON
            read = null;
        }
        if (read == null || !read.has("invoiceData") || !read.get("invoiceData").isJsonObject()) throw new Biz("发票识别失败");
        JsonObject invoice = new JsonObject(), data = new JsonObject();
        for (String k : INVOICE_KEYS) data.addProperty(k, s(read.getAsJsonObject("invoiceData"), k));
        money(s(data, "amountInFiguers"), "发票金额");
        invoice.add("invoiceData", data);
        invoice.add("commodity", array(read, "commodity").deepCopy());
        c.message("识别成功");
        return invoice;
    }

    // ---- loans ----

    /**
     * JSON {amount, borrowType (borrow_type), orgId, payBackDate, payWay, receiveInfo{...}, useRemark,
     * fileList[{fileName, url, fileExtend}], auditorList[...] (the chosen nodes of the free-flow chain, see AuditorApi.chain)}.
     */
    static Object addBorrow(Call c) {
        Store st = c.store();
        JsonObject me = c.requireUser(), body = c.body();
        if (st.depart(c.str("orgId")) == null) throw new Biz("请选择您的业务部门");
        BigDecimal amount = money(c.str("amount").isEmpty() ? "0" : c.str("amount"), "借款金额");
        if (amount.signum() <= 0) throw new Biz("请填写借款金额");
        String typeText = dictText(st, "borrow_type", c.str("borrowType"));
        if (typeText == null) throw new Biz("请选择借款类型");
        try {
            LocalDate.parse(c.str("payBackDate"));
        } catch (DateTimeParseException e) {
            throw new Biz("请选择预计还款日期");
        }
        if (c.str("useRemark").trim().isEmpty()) throw new Biz("请填写借款用途");
        JsonObject receiveInfo = receiveInfo(st, c);
        List<String> approvers = new ArrayList<>(), kinds = new ArrayList<>(), ccs = new ArrayList<>();
        AuditorApi.chain(st, body, "borrow", c.str("orgId"), amount.doubleValue(), approvers, kinds, ccs);
        JsonObject business = new JsonObject();
        String plain = amount.stripTrailingZeros().toPlainString();
        business.addProperty("amount", plain);
        business.addProperty("amountText", capitals(amount));
        business.addProperty("borrowType", c.str("borrowType"));
        business.addProperty("borrowType_dictText", typeText);
        for (String k : new String[]{"payBackDate", "useRemark", "payWay"}) business.addProperty(k, c.str(k));
        business.add("receiveInfo", receiveInfo);
        JsonArray files = new JsonArray();
        for (JsonElement e : array(body, "fileList")) files.add(s(e.getAsJsonObject(), "url"));
        business.add("fileList", files);
        JsonObject app = Applications.create(st, me, "borrow", c.str("orgId"), business, approvers, ccs, kinds);
        c.message("提交成功");
        return Applications.summary(st, app);
    }

    // ---- bank cards ----

    /** The caller's cards, [{empBankId, bankName, bankBranchName, bankAccount}]. */
    static Object bankList(Call c) {
        String me = s(c.requireUser(), "id");
        JsonArray out = new JsonArray();
        for (JsonObject card : c.store().rows("bankCards", b -> s(b, "userId").equals(me))) {
            JsonObject o = bank(s(card, "bankName"), s(card, "bankBranchName"), s(card, "bankAccount"));
            o.addProperty("empBankId", s(card, "empBankId"));
            out.add(o);
        }
        return out;
    }

    /** JSON {bankName, bankBranchName, bankAccount}: a new card of the caller; the account is 12 to 19 digits and new to them. */
    static Object addBank(Call c) {
        Store st = c.store();
        String me = s(c.requireUser(), "id"), account = c.str("bankAccount").replace(" ", "");
        if (c.str("bankName").trim().isEmpty() || account.isEmpty()) throw new Biz("请填写开户行和卡号");
        if (!account.matches("\\d{12,19}")) throw new Biz("银行卡号格式不正确");
        if (!st.rows("bankCards", b -> s(b, "userId").equals(me) && s(b, "bankAccount").equals(account)).isEmpty()) throw new Biz("该银行卡已添加");
        JsonObject card = bank(c.str("bankName").trim(), c.str("bankBranchName").trim(), account);
        card.addProperty("empBankId", Store.newId());
        card.addProperty("userId", me);
        st.table("bankCards").add(card);
        c.message("添加成功");
        return card;
    }

    /** JSON {id: empBankId}: removes one of the caller's cards. */
    static Object delBank(Call c) {
        Store st = c.store();
        String me = s(c.requireUser(), "id");
        List<JsonObject> cards = st.rows("bankCards", b -> s(b, "userId").equals(me) && s(b, "empBankId").equals(c.str("id")));
        if (cards.isEmpty()) throw new Biz("银行卡不存在");
        st.table("bankCards").remove(cards.get(0));
        c.message("删除成功");
        return null;
    }
}
