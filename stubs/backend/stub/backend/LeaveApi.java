// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Leave and overtime: the leave types, the length of a leave, the hours of an overtime, a department's people,
// and the two applications (the approvers come from AuditorApi's rules, as the form was shown them).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static stub.backend.Store.s;

public final class LeaveApi {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private LeaveApi() {}

    static void register(Backend b) {
        b.route("gunsApi/leave/dict", LeaveApi::types);
        b.route("gunsApi/leave/getDay", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("day", days(c.str("beginTime"), c.str("endTime")));
            return r;
        });
        b.route("gunsApi/leave/add", LeaveApi::addLeave);
        b.route("gunsApi/workOvertime/getHour", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("hours", hours(c.str("startTime"), c.str("endTime")));
            return r;
        });
        b.route("gunsApi/workOvertime/add", LeaveApi::addOvertime);
        b.route("gunsApi/depart/getOrgEmp", LeaveApi::orgPeople);
    }

    /** The leave types [{label, value}]. */
    static Object types(Call c) {
        c.requireUser();
        JsonArray out = new JsonArray();
        for (JsonObject t : c.store().rows("leaveTypes", t -> true)) {
            JsonObject o = new JsonObject();
            o.addProperty("label", s(t, "label"));
            o.addProperty("value", s(t, "value"));
            out.add(o);
        }
        return out;
    }

    static LocalDateTime minute(String text) {
        try {
            return LocalDateTime.parse(text.trim(), MINUTE);
        } catch (DateTimeParseException e) {
            throw new Biz("请选择开始和结束时间");
        }
    }

    /**
     * The days of a leave from "yyyy-MM-dd HH:mm" to "yyyy-MM-dd HH:mm": every calendar day it touches, less half a
     * day when it starts at noon or later and half a day when it ends at noon or earlier.
     */
    static double days(String begin, String end) {
        LocalDateTime from = minute(begin), to = minute(end);
        if (!to.isAfter(from)) throw new Biz("结束时间不得早于开始时间");
        double days = ChronoUnit.DAYS.between(from.toLocalDate(), to.toLocalDate()) + 1;
        if (from.getHour() >= 12) days -= 0.5;
        if (to.getHour() < 12 || to.getHour() == 12 && to.getMinute() == 0) days -= 0.5;
        return Math.max(days, 0.5);
    }

    /** "2.0" -> "2", "1.5" -> "1.5". */
    static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** The whole hours from "HH:00" to "HH:00"; an end at or before the start runs past midnight. */
    static int hours(String start, String end) {
        if (!start.matches("\\d{1,2}:\\d{2}(:\\d{2})?") || !end.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) throw new Biz("请选择开始和结束时间");
        int from = Integer.parseInt(start.split(":")[0]), to = Integer.parseInt(end.split(":")[0]);
        if (from == to) throw new Biz("结束时间不能与开始时间相同");
        return to > from ? to - from : to + 24 - from;
    }

    /**
     * JSON {orgId, attendLeaveId, beginTime, endTime, filePaths, longTime, reason, subLeaveId?}: the length is counted
     * here again; a type with a limited balance (count below 365) refuses a leave longer than what is left of it.
     */
    static Object addLeave(Call c) {
        Store st = c.store();
        JsonObject me = c.requireUser();
        JsonObject type = st.find("leaveTypes", "value", c.str("attendLeaveId"));
        if (type == null) throw new Biz("请选择请假类型");
        double days = days(c.str("beginTime"), c.str("endTime"));
        if (c.str("reason").trim().isEmpty()) throw new Biz("请填写请假原因");
        if (type.get("count").getAsInt() < 365) {
            double already = 0;
            for (JsonObject app : Applications.ofApplicant(st, s(me, "id"), "leave")) {
                JsonObject b = app.getAsJsonObject("business");
                if (s(app, "approvalState").equals("success") && s(b, "attendLeaveId").equals(s(type, "value"))) already += AuditorApi.number(s(b, "longTime"));
            }
            if (already + days > type.get("count").getAsInt()) throw new Biz(s(type, "label") + "余额不足，剩余" + plain(type.get("count").getAsInt() - already) + "天");
        }
        JsonObject business = new JsonObject();
        business.addProperty("attendLeaveId", s(type, "value"));
        business.addProperty("attendLeaveText", s(type, "label"));
        business.addProperty("beginTime", c.str("beginTime"));
        business.addProperty("endTime", c.str("endTime"));
        business.addProperty("longTime", plain(days));
        business.addProperty("reason", c.str("reason"));
        business.addProperty("subLeaveId", c.str("subLeaveId"));
        business.add("filePath", Applications.files(c.str("filePaths")));
        return AuditorApi.applyFixedFlow(c, me, "leave", c.str("orgId"), days, business, List.of());
    }

    /** JSON {workDate (yyyy-MM-dd), userId, startTime, endTime ("HH:00"), howHour, reasons, filePaths, orgId}; the hours are counted here again. */
    static Object addOvertime(Call c) {
        JsonObject me = c.requireUser();
        try {
            LocalDate.parse(c.str("workDate"));
        } catch (DateTimeParseException e) {
            throw new Biz("请选择加班日期");
        }
        int hours = hours(c.str("startTime"), c.str("endTime"));
        if (c.str("reasons").trim().isEmpty()) throw new Biz("请填写加班原因");
        JsonObject business = new JsonObject();
        for (String k : new String[]{"workDate", "startTime", "endTime", "reasons"}) business.addProperty(k, c.str(k));
        business.addProperty("howHour", hours);
        business.add("filePath", Applications.files(c.str("filePaths")));
        return AuditorApi.applyFixedFlow(c, me, "workover", c.str("orgId"), hours, business, List.of());
    }

    /** query orgCode: the people of that department and those below it, [{id, label, avatar}]. */
    static Object orgPeople(Call c) {
        c.requireUser();
        Store st = c.store();
        JsonObject depart = st.find("departs", "orgCode", c.str("orgCode"));
        if (depart == null) throw new Biz("部门不存在");
        JsonArray out = new JsonArray();
        for (JsonObject u : st.rows("users", u -> PeopleApi.memberOf(st, u, s(depart, "id")))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(u, "id"));
            o.addProperty("label", s(u, "realname"));
            o.addProperty("avatar", s(u, "avatar"));
            out.add(o);
        }
        return out;
    }
}
