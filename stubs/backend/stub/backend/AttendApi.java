// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Attendance: the shifts a user clocks today, the clock-in pre-check (time window, range of the rule's locations,
// face enrolment, the rule's beacons), recording punches with their status against the shift times, the calendar
// and day detail computed from the recorded punches, the department's daily statistics and their drill-down lists,
// and the supplementary-punch application (itemCode "punchcard").
// Rules (workRules, see RuleApi) cover a user when one of the user's departments lies within the rule's scope and
// the user is not on its whitelist; a day is a workday of a rule from the rule's createDate on, by its special work
// days, special rest days and weekdays (dayScope "1" Monday ... "7" Sunday).
// A punch slot is one user's on-duty ("onwork") or off-duty ("offwork") punch of one shift on one day. Its status:
// "0" normal, "1" late, "2" left early, "-1" missing (the slot closed without a punch), "3" field punch,
// "4" supplemented (a passed punchcard application), "" not yet. The on-duty slot is open from two hours before
// the shift starts until it ends; the off-duty slot from the start until six hours after the end.
// A slot without a punch has the id "<userId>_<yyyy-MM-dd>_<shiftId>_<clockType>", which patchcard/add accepts.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Store.s;

public final class AttendApi {
    private AttendApi() {}

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String FACE_TRIES = "3";
    /** Statuses from the most to the least pressing; a day shows the first one it has. */
    private static final List<String> ORDER = Arrays.asList("-1", "1", "2", "3", "4", "0");
    /** statisticsType -> the statuses it filters by, as {title, value}. */
    private static final Map<String, String[][]> STATUS_TYPES = new LinkedHashMap<>();

    static {
        STATUS_TYPES.put("clock_status", new String[][]{{"正常", "0"}, {"迟到", "1"}, {"早退", "2"}, {"缺卡", "-1"}});
        STATUS_TYPES.put("outwork_punch_num", new String[][]{{"外勤", "3"}});
        STATUS_TYPES.put("on_duty_status", new String[][]{{"在岗", "1"}, {"缺岗", "0"}});
        STATUS_TYPES.put("attendance_type", new String[][]{{"外勤", "3"}, {"补卡", "4"}});
    }

    static void register(Backend b) {
        b.route("gunsApi/punch/shiftList", AttendApi::shiftList);
        b.route("gunsApi/punch/hasCanPunchNew", AttendApi::canPunch);
        b.route("gunsApi/punch/submitNew", AttendApi::submit);
        b.route("gunsApi/attendStatistics/searchMonth", AttendApi::month);
        b.route("gunsApi/attendStatistics/getDateInfoByUserId", AttendApi::dayDetail);
        b.route("gunsApi/attendStatistics/countDaily", AttendApi::countDaily);
        b.route("gunsApi/attendStatistics/getStatus", AttendApi::statusTypes);
        b.route("gunsApi/attendStatistics/getData", AttendApi::statusData);
        b.route("gunsApi/patchcard/add", AttendApi::patchCard);
        String today = b.store().clockNow().toLocalDate().format(DAY);
        for (JsonElement r : b.store().table("workRules")) {
            if (!r.getAsJsonObject().has("createDate")) r.getAsJsonObject().addProperty("createDate", today);
        }
    }

    // ---- rules, shifts, days ----

    /** "yyyy-M-d" (zero-padded or not). */
    static LocalDate day(String text) {
        String[] p = text.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Biz("日期格式错误");
        }
    }

    static String plain(LocalDate d) { return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth(); }

    static JsonObject shift(Store st, String shiftId) { return st.find("shifts", "shiftId", shiftId); }

    static LocalTime time(JsonObject shift, String key) { return LocalTime.parse(s(shift, key)); }

    private static boolean listed(JsonObject o, String key, String value) {
        if (!o.has(key) || !o.get(key).isJsonArray()) return false;
        for (JsonElement e : o.getAsJsonArray(key)) {
            String v = e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString();
            if (v.equals(value)) return true;
        }
        return false;
    }

    static boolean covers(Store st, JsonObject rule, JsonObject user) {
        if (listed(rule, "workRuleWhiteList", s(user, "id")) || !rule.has("orgCode")) return false;
        for (JsonElement scope : rule.getAsJsonArray("orgCode")) {
            if (PeopleApi.memberOf(st, user, s(scope.getAsJsonObject(), "departId"))) return true;
        }
        return false;
    }

    static boolean workday(JsonObject rule, LocalDate d) {
        if (!s(rule, "createDate").isEmpty() && d.isBefore(LocalDate.parse(s(rule, "createDate")))) return false;
        if (listed(rule, "workRuleSpecials", d.format(DAY))) return true;
        if (listed(rule, "workRuleRests", d.format(DAY))) return false;
        return listed(rule, "dayScope", String.valueOf(d.getDayOfWeek().getValue()));
    }

    /** The rules that make the user clock on that day (with a shift that exists). */
    static List<JsonObject> rulesFor(Store st, JsonObject user, LocalDate d) {
        return st.rows("workRules", r -> shift(st, s(r, "shiftId")) != null && covers(st, r, user) && workday(r, d));
    }

    static JsonObject ruleOf(Store st, JsonObject user, LocalDate d, String shiftId) {
        for (JsonObject r : rulesFor(st, user, d)) if (s(r, "shiftId").equals(shiftId)) return r;
        return null;
    }

    /** When the slot opens and closes on that day. */
    static LocalDateTime[] window(LocalDate d, JsonObject shift, String clockType) {
        LocalTime start = time(shift, "startTime"), end = time(shift, "endTime");
        if (clockType.equals("onwork")) return new LocalDateTime[]{d.atTime(start).minusHours(2), d.atTime(end)};
        LocalDateTime close = d.atTime(end).plusHours(6);
        return new LocalDateTime[]{d.atTime(start), close.toLocalDate().isAfter(d) ? d.atTime(LocalTime.MAX) : close};
    }

    // ---- punch slots ----

    private static List<JsonObject> punches(Store st, String userId, LocalDate d) {
        String date = d.format(DAY);
        return st.rows("punches", p -> s(p, "userId").equals(userId) && s(p, "date").equals(date));
    }

    /** A passed supplementary punch for the slot. */
    static boolean supplemented(Store st, String slotId) {
        return !st.rows("applications", a -> s(a, "itemCode").equals("punchcard") && s(a, "approvalState").equals("success")
                && s(a.getAsJsonObject("business"), "punchId").equals(slotId)).isEmpty();
    }

    /** {id, status, time, address, remark, pic, orgId} of a slot. */
    static JsonObject slot(Store st, JsonObject user, LocalDate d, JsonObject shift, String clockType) {
        JsonObject p = null;
        for (JsonObject row : punches(st, s(user, "id"), d)) {
            if (s(row, "shiftId").equals(s(shift, "shiftId")) && s(row, "clockType").equals(clockType)) {
                if (p == null || clockType.equals("offwork")) p = row; // the first on-duty and the last off-duty punch count
            }
        }
        JsonObject o = new JsonObject();
        String id = p != null ? s(p, "id") : s(user, "id") + "_" + d.format(DAY) + "_" + s(shift, "shiftId") + "_" + clockType;
        o.addProperty("id", id);
        String status = p != null ? s(p, "status") : st.clockNow().isAfter(window(d, shift, clockType)[1]) ? "-1" : "";
        o.addProperty("status", supplemented(st, id) ? "4" : status);
        o.addProperty("time", s(p, "time"));
        o.addProperty("address", s(p, "punchAddress"));
        o.addProperty("remark", s(p, "remark"));
        o.addProperty("pic", s(p, "photoUrl"));
        o.addProperty("orgId", p != null ? s(p, "orgId") : s(PeopleApi.firstDepart(st, user), "id"));
        return o;
    }

    /** The statuses of a user's slots on that day, plus "3" for a field punch. */
    static List<String> statuses(Store st, JsonObject user, LocalDate d) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : rulesFor(st, user, d)) {
            JsonObject shift = shift(st, s(r, "shiftId"));
            for (String type : new String[]{"onwork", "offwork"}) out.add(s(slot(st, user, d, shift, type), "status"));
        }
        for (JsonObject p : punches(st, s(user, "id"), d)) if (s(p, "clockFlag").equals("out")) out.add("3");
        return out;
    }

    /** The most pressing status, "" when nothing is known yet. */
    static String worst(List<String> statuses) {
        for (String status : ORDER) if (statuses.contains(status)) return status;
        return "";
    }

    static String statusText(String status) {
        for (String[][] type : STATUS_TYPES.values()) for (String[] t : type) if (t[1].equals(status)) return t[0];
        return "未打卡";
    }

    // ---- clocking ----

    /** query clockType (onwork|offwork): the shifts the caller clocks today; without it every shift (the rule editor's list). */
    static Object shiftList(Call c) {
        JsonObject u = c.requireUser();
        Store st = c.store();
        JsonArray out = new JsonArray();
        if (c.str("clockType").isEmpty()) {
            for (JsonElement e : st.table("shifts")) out.add(e);
            return out;
        }
        List<String> seen = new ArrayList<>();
        for (JsonObject r : rulesFor(st, u, st.clockNow().toLocalDate())) {
            if (!seen.contains(s(r, "shiftId"))) out.add(shift(st, s(r, "shiftId")));
            seen.add(s(r, "shiftId"));
        }
        return out;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Within the radius of one of the rule's locations (a rule without locations allows anywhere; no fix is nowhere). */
    static boolean inRange(Store st, JsonObject rule, String latitude, String longitude) {
        JsonArray locations = rule.has("workRuleLocationList") ? rule.getAsJsonArray("workRuleLocationList") : new JsonArray();
        if (locations.size() == 0) return true;
        double lat, lng;
        try {
            lat = Double.parseDouble(latitude);
            lng = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            return false;
        }
        if (lat == 0 && lng == 0) return false;
        for (JsonElement e : locations) {
            JsonObject place = st.find("clockLocations", "locationName", s(e.getAsJsonObject(), "locationName"));
            if (place != null && metres(lat, lng, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble())
                    <= place.get("radius").getAsDouble()) return true;
        }
        return false;
    }

    /** Why a slot can't be clocked now, or "" when it can. */
    static String closedReason(Store st, JsonObject user, LocalDate d, JsonObject shift, String clockType) {
        LocalDateTime now = st.clockNow();
        LocalDateTime[] w = window(d, shift, clockType);
        if (now.isBefore(w[0])) return "未到打卡时间";
        if (now.isAfter(w[1])) return "已过打卡时间";
        if (clockType.equals("onwork") && !s(slot(st, user, d, shift, clockType), "time").isEmpty()) return "已打上班卡";
        return "";
    }

    private static JsonObject openness(String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("enable", reason.isEmpty());
        o.addProperty("msg", reason);
        return o;
    }

    /** JSON {latitude, longitude, shiftId}: {up, down {enable, msg}, scope, isNeedFace, face_max_compare_times, blueList[{bssCode}]}. */
    static Object canPunch(Call c) {
        JsonObject u = c.requireUser();
        Store st = c.store();
        LocalDate today = st.clockNow().toLocalDate();
        JsonObject rule = ruleOf(st, u, today, c.str("shiftId"));
        JsonObject shift = shift(st, c.str("shiftId"));
        JsonObject r = new JsonObject();
        r.add("up", openness(rule == null ? "今天无需打卡" : closedReason(st, u, today, shift, "onwork")));
        r.add("down", openness(rule == null ? "今天无需打卡" : closedReason(st, u, today, shift, "offwork")));
        boolean scope = rule != null && inRange(st, rule, c.str("latitude"), c.str("longitude"));
        r.addProperty("scope", scope);
        r.addProperty("isNeedFace", s(u, "faceImage").isEmpty());
        r.addProperty("face_max_compare_times", FACE_TRIES);
        JsonArray beacons = new JsonArray();
        if (rule != null && rule.has("workRuleWifiBlueList")) for (JsonElement e : rule.getAsJsonArray("workRuleWifiBlueList")) {
            if (!s(e.getAsJsonObject(), "bssType").equals("blue")) continue;
            JsonObject b = new JsonObject();
            b.addProperty("bssCode", s(e.getAsJsonObject(), "bssName"));
            beacons.add(b);
        }
        r.add("blueList", beacons);
        c.message(scope ? "在打卡范围内" : "不在打卡范围内");
        return r;
    }

    /**
     * JSON {clockType onwork|offwork, clockFlag in|out, latitude, longitude, phoneId, faceResult{pass, score}, shiftId,
     * punchAddress, remark (field), photoUrl, bssid|bssCode, fileUrl}: records the punch. A workplace punch needs the
     * shift's slot open and gets "0", "1" (on duty after the start) or "2" (off duty before the end); a field punch needs
     * its reason and gets "3".
     */
    static Object submit(Call c) {
        JsonObject u = c.requireUser();
        Store st = c.store();
        LocalDateTime now = st.clockNow();
        String clockType = c.str("clockType"), flag = c.str("clockFlag").equals("out") ? "out" : "in";
        if (!clockType.equals("onwork") && !clockType.equals("offwork")) throw new Biz("打卡类型错误");
        JsonObject rule = ruleOf(st, u, now.toLocalDate(), c.str("shiftId"));
        JsonObject shift = shift(st, c.str("shiftId"));
        String status;
        if (flag.equals("out")) {
            if (c.str("remark").trim().isEmpty()) throw new Biz("请输入外勤事由");
            status = "3";
        } else {
            if (rule == null) throw new Biz("今天没有该班次的考勤");
            String reason = closedReason(st, u, now.toLocalDate(), shift, clockType);
            if (!reason.isEmpty()) throw new Biz(reason);
            LocalTime t = now.toLocalTime();
            status = clockType.equals("onwork") ? (t.isAfter(time(shift, "startTime").plusSeconds(59)) ? "1" : "0")
                    : (t.isBefore(time(shift, "endTime")) ? "2" : "0");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", Store.newId());
        p.addProperty("userId", s(u, "id"));
        p.addProperty("orgId", s(PeopleApi.firstDepart(st, u), "id"));
        p.addProperty("date", now.toLocalDate().format(DAY));
        p.addProperty("time", now.format(Store.TIME));
        p.addProperty("shiftId", shift == null ? "" : s(shift, "shiftId"));
        p.addProperty("ruleId", s(rule, "workRuleId"));
        p.addProperty("clockType", clockType);
        p.addProperty("clockFlag", flag);
        p.addProperty("status", status);
        p.addProperty("inScope", rule != null && inRange(st, rule, c.str("latitude"), c.str("longitude")));
        JsonObject face = c.body().has("faceResult") && c.body().get("faceResult").isJsonObject() ? c.body().getAsJsonObject("faceResult") : new JsonObject();
        p.addProperty("facePass", s(face, "pass").equals("true"));
        for (String k : new String[]{"latitude", "longitude", "punchAddress", "remark", "photoUrl", "fileUrl", "phoneId"}) p.addProperty(k, c.str(k));
        p.addProperty("bssCode", c.str("bssCode").isEmpty() ? c.str("bssid") : c.str("bssCode"));
        st.table("punches").add(p);
        c.message(status.equals("1") ? "打卡成功，您已迟到" : status.equals("2") ? "打卡成功，您属于早退" : "打卡成功");
        return p;
    }

    // ---- calendar and day detail ----

    private static JsonObject person(Call c, String sysUserId) {
        JsonObject me = c.requireUser();
        if (sysUserId.isEmpty()) return me;
        JsonObject u = c.store().userById(sysUserId);
        if (u == null) throw new Biz("用户不存在");
        return u;
    }

    /** query searchDate=yyyy-M, sysUserId ("" = the caller): {dayClockInfo[{clockDate, year, month, day, clockStatus}]} up to today. */
    static Object month(Call c) {
        JsonObject u = person(c, c.str("sysUserId"));
        Store st = c.store();
        String[] ym = c.str("searchDate").split("-");
        JsonArray days = new JsonArray();
        for (LocalDate d : days(st, ym[0] + "-" + (ym.length > 1 ? ym[1] : ""))) {
            String status = worst(statuses(st, u, d));
            if (status.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("clockDate", plain(d));
            o.addProperty("year", String.valueOf(d.getYear()));
            o.addProperty("month", String.valueOf(d.getMonthValue()));
            o.addProperty("day", String.valueOf(d.getDayOfMonth()));
            o.addProperty("clockStatus", status);
            days.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("dayClockInfo", days);
        return r;
    }

    /** query searchDate=yyyy-M-d, sysUserId: {workRule[{ruleId, ruleName, ruleDesc, shiftId, starTIme, endTIme, maxPunchNum, timeLength, punchCardInfoList[1]}]}. */
    static Object dayDetail(Call c) {
        JsonObject u = person(c, c.str("sysUserId"));
        Store st = c.store();
        LocalDate d = day(c.str("searchDate"));
        JsonArray rules = new JsonArray();
        if (!d.isAfter(st.clockNow().toLocalDate())) for (JsonObject rule : rulesFor(st, u, d)) {
            JsonObject shift = shift(st, s(rule, "shiftId"));
            JsonObject o = new JsonObject();
            o.addProperty("ruleId", s(rule, "workRuleId"));
            o.addProperty("ruleName", s(rule, "ruleName"));
            o.addProperty("ruleDesc", s(rule, "ruleName") + " " + s(shift, "shiftName") + " " + s(shift, "startTime") + "-" + s(shift, "endTime"));
            o.addProperty("shiftId", s(shift, "shiftId"));
            o.addProperty("starTIme", s(shift, "startTime"));
            o.addProperty("endTIme", s(shift, "endTime"));
            o.addProperty("maxPunchNum", 2);
            o.addProperty("timeLength", String.valueOf(java.time.Duration.between(time(shift, "startTime"), time(shift, "endTime")).toMinutes() / 60.0));
            JsonObject pair = new JsonObject();
            String[][] sides = {{"start", "onwork"}, {"end", "offwork"}};
            for (String[] side : sides) {
                JsonObject sl = slot(st, u, d, shift, side[1]);
                pair.addProperty(side[0] + "ClockId", s(sl, "id"));
                pair.addProperty(side[0] + "OrgId", s(sl, "orgId"));
                pair.addProperty(side[0] + "WorkTIme", s(sl, "time"));
                pair.addProperty(side[0] + "ClockStatus", s(sl, "status"));
                pair.addProperty(side[0] + "PunchAddress", s(sl, "address"));
                pair.addProperty(side[0] + "ClockRemark", s(sl, "remark"));
                pair.addProperty(side[0] + "WorkPic", s(sl, "pic"));
            }
            JsonArray pairs = new JsonArray();
            pairs.add(pair);
            o.add("punchCardInfoList", pairs);
            rules.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("workRule", rules);
        return r;
    }

    // ---- the department's statistics ----

    /** The people of the caller's (first) department and below who clock on that day. */
    static List<JsonObject> due(Store st, JsonObject caller, LocalDate d) {
        String root = s(PeopleApi.firstDepart(st, caller), "id");
        return st.rows("users", u -> PeopleApi.memberOf(st, u, root) && !rulesFor(st, u, d).isEmpty());
    }

    /**
     * query searchDate=yyyy-M-d: {totalNumber, departmentNumber (clocked with nothing abnormal), totalPostNum,
     * offWorkPostNum (departments where nobody clocked), outPersonList, noCardLogPersonList, statusStatisticsList[{status,
     * title, count}] (late, early, missing)}.
     */
    static Object countDaily(Call c) {
        JsonObject me = c.requireUser();
        Store st = c.store();
        LocalDate d = day(c.str("searchDate"));
        List<JsonObject> people = due(st, me, d);
        int normal = 0;
        JsonArray out = new JsonArray(), none = new JsonArray();
        Map<String, Boolean> posts = new LinkedHashMap<>(); // department -> someone clocked
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String status : new String[]{"1", "2", "-1"}) counts.put(status, 0);
        for (JsonObject u : people) {
            List<String> statuses = statuses(st, u, d);
            boolean clocked = !punches(st, s(u, "id"), d).isEmpty();
            if (clocked && !statuses.contains("-1") && !statuses.contains("1") && !statuses.contains("2")) normal++;
            if (statuses.contains("3")) out.add(SealApi.person(st, s(u, "id")));
            if (!clocked) none.add(SealApi.person(st, s(u, "id")));
            String post = s(PeopleApi.firstDepart(st, u), "id");
            posts.put(post, posts.getOrDefault(post, false) || clocked);
            for (String status : counts.keySet()) if (statuses.contains(status)) counts.put(status, counts.get(status) + 1);
        }
        JsonObject r = new JsonObject();
        r.addProperty("totalNumber", people.size());
        r.addProperty("departmentNumber", normal);
        r.addProperty("totalPostNum", posts.size());
        r.addProperty("offWorkPostNum", (int) posts.values().stream().filter(clocked -> !clocked).count());
        r.add("outPersonList", out);
        r.add("noCardLogPersonList", none);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("status", e.getKey());
            o.addProperty("title", statusText(e.getKey()));
            o.addProperty("count", e.getValue());
            list.add(o);
        }
        r.add("statusStatisticsList", list);
        return r;
    }

    /** query statisticsType: the statuses to filter by, [{title, value}]. */
    static Object statusTypes(Call c) {
        c.requireUser();
        JsonArray out = new JsonArray();
        for (String[] t : STATUS_TYPES.getOrDefault(c.str("statisticsType"), new String[0][])) {
            JsonObject o = new JsonObject();
            o.addProperty("title", t[0]);
            o.addProperty("value", t[1]);
            out.add(o);
        }
        return out;
    }

    /** The days of searchDate: one day (yyyy-M-d) or a month (yyyy-M) up to today. */
    private static List<LocalDate> days(Store st, String searchDate) {
        List<LocalDate> out = new ArrayList<>();
        if (searchDate.split("-").length > 2) {
            out.add(day(searchDate));
            return out;
        }
        LocalDate first = day(searchDate + "-1");
        for (LocalDate d = first; d.getMonth() == first.getMonth() && !d.isAfter(st.clockNow().toLocalDate()); d = d.plusDays(1)) out.add(d);
        return out;
    }

    /** The user is named in orgIds, or one of the user's departments lies within one of them (empty: everyone). */
    private static boolean chosen(Store st, JsonObject u, JsonArray orgIds) {
        if (orgIds.size() == 0) return true;
        for (JsonElement id : orgIds) {
            if (id.getAsString().equals(s(u, "id"))) return true;
            if (PeopleApi.memberOf(st, u, id.getAsString())) return true;
        }
        return false;
    }

    /**
     * JSON {searchDate, statisticsType, status (comma-joined, "" = all), pageNo, pageSize, orgIds[]}: one page of people
     * {userId, realname, avatar, orgIdText, showText} (clock_status, attendance_type, outwork_punch_num), or for
     * on_duty_status of departments {orgIdText, showText 在岗|缺岗, personList[]}.
     */
    static Object statusData(Call c) {
        JsonObject me = c.requireUser();
        Store st = c.store();
        String type = c.str("statisticsType");
        List<String> wanted = new ArrayList<>();
        for (String v : c.str("status").split(",")) if (!v.trim().isEmpty()) wanted.add(v.trim());
        JsonArray orgIds = Store.array(c.body(), "orgIds");
        Map<String, JsonObject> people = new LinkedHashMap<>();
        Map<String, List<String>> statuses = new LinkedHashMap<>();
        for (LocalDate d : days(st, c.str("searchDate"))) {
            for (JsonObject u : due(st, me, d)) {
                if (!chosen(st, u, orgIds)) continue;
                people.put(s(u, "id"), u);
                statuses.computeIfAbsent(s(u, "id"), k -> new ArrayList<>()).addAll(statuses(st, u, d));
                if (!punches(st, s(u, "id"), d).isEmpty()) statuses.get(s(u, "id")).add("clocked");
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        if (type.equals("on_duty_status")) {
            Map<String, JsonObject> posts = new LinkedHashMap<>();
            for (JsonObject u : people.values()) {
                JsonObject depart = PeopleApi.firstDepart(st, u);
                JsonObject post = posts.computeIfAbsent(s(depart, "id"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("orgIdText", s(depart, "departName"));
                    o.addProperty("showText", "缺岗");
                    o.add("personList", new JsonArray());
                    return o;
                });
                post.getAsJsonArray("personList").add(SealApi.person(st, s(u, "id")));
                if (statuses.get(s(u, "id")).contains("clocked")) post.addProperty("showText", "在岗");
            }
            for (JsonObject post : posts.values()) {
                if (wanted.isEmpty() || wanted.contains(s(post, "showText").equals("在岗") ? "1" : "0")) rows.add(post);
            }
            return c.page(rows);
        }
        for (JsonObject u : people.values()) {
            List<String> mine = statuses.get(s(u, "id"));
            String shown = type.equals("outwork_punch_num") ? (mine.contains("3") ? "3" : "") : worst(mine);
            if (type.equals("outwork_punch_num") && shown.isEmpty()) continue;
            boolean match = wanted.isEmpty();
            for (String w : wanted) match |= mine.contains(w);
            if (!match) continue;
            JsonObject o = SealApi.person(st, s(u, "id"));
            o.addProperty("orgIdText", s(PeopleApi.firstDepart(st, u), "departName"));
            o.addProperty("showText", statusText(shown));
            rows.add(o);
        }
        return c.page(rows);
    }

    // ---- supplementary punch ----

    /** JSON {punchId (a slot's id), remark, fileUrl}: a punchcard application for one of the caller's abnormal slots. */
    static Object patchCard(Call c) {
        JsonObject u = c.requireUser();
        Store st = c.store();
        String slotId = c.str("punchId");
        JsonObject punch = st.byId("punches", slotId);
        String[] key = punch != null
                ? new String[]{s(punch, "userId"), s(punch, "date"), s(punch, "shiftId"), s(punch, "clockType")}
                : slotId.split("_");
        if (key.length != 4 || !key[0].equals(s(u, "id"))) throw new Biz("打卡记录不存在");
        LocalDate d = day(key[1]);
        JsonObject shift = shift(st, key[2]);
        if (shift == null || ruleOf(st, u, d, key[2]) == null) throw new Biz("打卡记录不存在");
        JsonObject sl = slot(st, u, d, shift, key[3]);
        if (!s(sl, "id").equals(slotId) || !Arrays.asList("-1", "1", "2").contains(s(sl, "status"))) throw new Biz("该打卡无需补卡");
        if (!st.rows("applications", a -> s(a, "itemCode").equals("punchcard") && Applications.isOpen(a)
                && s(a.getAsJsonObject("business"), "punchId").equals(slotId)).isEmpty()) throw new Biz("该打卡已在补卡审批中");
        if (c.str("remark").trim().isEmpty()) throw new Biz("请填写补卡原因");
        boolean on = key[3].equals("onwork");
        JsonObject business = new JsonObject();
        business.addProperty("punchId", slotId);
        business.addProperty("clockDate", key[1]);
        business.addProperty("clockType", key[3]);
        business.addProperty("clockType_dictText", on ? "上班" : "下班");
        business.addProperty("shiftId", key[2]);
        business.addProperty("shiftId_dictText", s(shift, "shiftName"));
        business.addProperty("exceptionStatus", s(sl, "status"));
        business.addProperty("exceptionStatus_dictText", statusText(s(sl, "status")));
        business.addProperty("patchTime", key[1] + " " + s(shift, on ? "startTime" : "endTime"));
        business.addProperty("patchReason", c.str("remark"));
        business.addProperty("reason", c.str("remark"));
        business.add("filePath", Applications.files(c.str("fileUrl")));
        String orgId = s(sl, "orgId");
        return AuditorApi.applyFixedFlow(c, u, "punchcard", orgId, 0, business, List.of());
    }
}
