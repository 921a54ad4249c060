// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Writing, listing and counting work reports, and filings, in the tables ReportDetailApi reads (see there):
// "dailyReports" (the day of a report is the day of its createTime) and "preparedReports" with their comments in
// "preparedReplies". A picked department stands for everyone in it; the receivers are messaged as ReportDetailApi does.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.backend.Store.s;

public final class ReportApi {
    private ReportApi() {}

    static void register(Backend b) {
        b.route("gunsApi/dailyReport/add", ReportApi::addReport);
        b.route("gunsApi/dailyReport/queryReportByDeptId", ReportApi::defaultReceivers);
        b.route("gunsApi/dailyReport/list", ReportApi::reportList);
        b.route("gunsApi/dailyReport/dailyReportStatistics", ReportApi::statistics);
        b.route("gunsApi/dailyReport/dailyReportStatisticMx", ReportApi::statisticPeople);
        b.route("gunsApi/preparedReport/add", ReportApi::addFiling);
        b.route("gunsApi/preparedReport/list", ReportApi::filingList);
        b.route("gunsApi/preparedReport/delete", ReportApi::deleteFiling);
    }

    // ---- shared helpers ----

    /** A date written yyyy-MM-dd or unpadded (2020-8-5), or null when empty or not a date. */
    static LocalDate date(String text) {
        try {
            return text.trim().isEmpty() ? null : LocalDate.parse(text.trim().split(" ")[0], DateTimeFormatter.ofPattern("y-M-d"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The people that picked ids name: a person stands for themself, a department for everyone in it or below it. */
    static Set<String> people(Store st, Iterable<String> ids) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : ids) {
            if (id.trim().isEmpty()) continue;
            if (st.userById(id.trim()) != null) out.add(id.trim());
            else if (st.depart(id.trim()) != null) {
                for (JsonObject u : st.rows("users", u -> PeopleApi.memberOf(st, u, id.trim()))) out.add(s(u, "id"));
            }
        }
        return out;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return out;
    }

    /** A JSON array parameter (sent as a list), or a comma-joined string, as a list of strings. */
    static List<String> list(Call c, String name) {
        JsonElement e = c.body().get(name);
        if (e != null && e.isJsonArray()) return strings(e.getAsJsonArray());
        return c.str(name).isEmpty() ? new ArrayList<>() : Arrays.asList(c.str(name).split(","));
    }

    static JsonArray ids(Iterable<String> ids) {
        JsonArray out = new JsonArray();
        ids.forEach(out::add);
        return out;
    }

    static JsonArray paths(List<String> paths) {
        JsonArray out = new JsonArray();
        for (String p : paths) if (!p.trim().isEmpty() && !p.equals("null")) out.add(p.trim());
        return out;
    }

    static <T> List<T> newestFirst(List<T> rows, java.util.function.Function<T, String> time) {
        List<T> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing(time).reversed());
        return out;
    }

    // ---- daily reports ----

    /** JSON {todayFinish, tomorrowPlan, others, fileUrl, sysUserIds[]}: the caller's report of today. */
    static Object addReport(Call c) {
        JsonObject u = c.requireUser();
        Store st = c.store();
        if (c.str("todayFinish").trim().isEmpty()) throw new Biz("请输入今日工作内容");
        Set<String> receivers = people(st, list(c, "sysUserIds"));
        receivers.remove(s(u, "id"));
        if (receivers.isEmpty()) throw new Biz("请选择汇报对象");
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.newId());
        r.addProperty("userId", s(u, "id"));
        for (String k : new String[]{"todayFinish", "tomorrowPlan", "others"}) r.addProperty(k, c.str(k));
        r.add("files", paths(Arrays.asList(c.str("fileUrl").split(","))));
        r.add("receiverIds", ids(receivers));
        r.addProperty("createTime", Store.now());
        st.table("dailyReports").add(r);
        ReportDetailApi.dailyReportSent(st, r);
        c.message("提交成功");
        return null;
    }

    /** query reportType: the people a report goes to by default, the members of the departments above the caller's, [{id, label, avatar}]. */
    static Object defaultReceivers(Call c) {
        JsonObject u = c.requireUser();
        Store st = c.store();
        List<String> above = new ArrayList<>();
        for (JsonElement d : u.has("departIds") ? u.getAsJsonArray("departIds") : new JsonArray()) {
            String parent = s(st.depart(d.getAsString()), "parentId");
            if (!parent.isEmpty()) above.add(parent);
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : st.rows("users", p -> !s(p, "id").equals(s(u, "id")))) {
            for (JsonElement d : p.has("departIds") ? p.getAsJsonArray("departIds") : new JsonArray()) {
                if (above.contains(d.getAsString())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s(p, "id"));
                    o.addProperty("label", s(p, "realname"));
                    o.addProperty("avatar", s(p, "avatar"));
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * query searchType (1 all dates, 2 last week, 3 last month, 4 last quarter), userIds (comma-joined writers, "" for
     * all), startDate, endDate (a custom range in place of the searchType's; either bound may be open): the reports the
     * caller wrote or received, grouped by date, newest first: {records[{reportDate, dailReportVoList[{reportId,
     * realName, userAvatar, todayFinish, tomorrowPlan}]}]}.
     */
    static Object reportList(Call c) {
        JsonObject u = c.requireUser();
        Store st = c.store();
        String me = s(u, "id");
        LocalDate today = LocalDate.now(), from = null, to = null;
        switch (c.str("searchType")) {
            case "2":
                from = today.minusWeeks(1).with(TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY));
                to = from.plusDays(6);
                break;
            case "3":
                from = today.minusMonths(1).withDayOfMonth(1);
                to = from.with(TemporalAdjusters.lastDayOfMonth());
                break;
            case "4":
                LocalDate quarter = today.withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).withDayOfMonth(1);
                from = quarter.minusMonths(3);
                to = quarter.minusDays(1);
                break;
            default:
        }
        if (date(c.str("startDate")) != null || date(c.str("endDate")) != null) {
            from = date(c.str("startDate"));
            to = date(c.str("endDate"));
        }
        Set<String> writers = people(st, Arrays.asList(c.str("userIds").split(",")));
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        for (JsonObject r : newestFirst(st.rows("dailyReports", r -> true), r -> s(r, "createTime"))) {
            LocalDate day = date(s(r, "createTime"));
            boolean seen = s(r, "userId").equals(me) || strings(r.getAsJsonArray("receiverIds")).contains(me);
            if (!seen || (!writers.isEmpty() && !writers.contains(s(r, "userId")))) continue;
            if ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) continue;
            JsonObject writer = st.userById(s(r, "userId"));
            JsonObject o = new JsonObject();
            o.addProperty("reportId", s(r, "id"));
            o.addProperty("realName", s(writer, "realname"));
            o.addProperty("userAvatar", s(writer, "avatar"));
            o.addProperty("todayFinish", s(r, "todayFinish"));
            o.addProperty("tomorrowPlan", s(r, "tomorrowPlan"));
            byDate.computeIfAbsent(day.toString(), k -> new JsonArray()).add(o);
        }
        JsonArray records = new JsonArray();
        byDate.forEach((day, reports) -> {
            JsonObject g = new JsonObject();
            g.addProperty("reportDate", day);
            g.add("dailReportVoList", reports);
            records.add(g);
        });
        JsonObject out = new JsonObject();
        out.add("records", records);
        out.addProperty("total", records.size());
        return out;
    }

    /**
     * Who of the people asked for reported in the period and who did not: person -> their newest report in it (or
     * null). JSON searchType today|yesterday|before_yesterday|some_day (someDay)|select_interval (searchDate
     * "start end"), userIds[] (people and departments; none: everyone).
     */
    static Map<JsonObject, JsonObject> reported(Call c) {
        c.requireUser();
        Store st = c.store();
        LocalDate from = LocalDate.now(), to = from;
        switch (c.str("searchType")) {
            case "yesterday":
                from = to = from.minusDays(1);
                break;
            case "before_yesterday":
                from = to = from.minusDays(2);
                break;
            case "some_day":
                from = to = date(c.str("someDay"));
                break;
            case "select_interval":
                String[] range = c.str("searchDate").trim().split("\\s+");
                from = date(range[0]);
                to = date(range[range.length - 1]);
                break;
            default:
        }
        if (from == null || to == null) throw new Biz("请选择日期");
        List<String> asked = list(c, "userIds");
        Set<String> ids = asked.isEmpty() ? null : people(st, asked);
        Map<JsonObject, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject p : st.rows("users", p -> ids == null || ids.contains(s(p, "id")))) {
            JsonObject newest = null;
            for (JsonObject r : st.rows("dailyReports", r -> s(r, "userId").equals(s(p, "id")))) {
                LocalDate day = date(s(r, "createTime"));
                if (!day.isBefore(from) && !day.isAfter(to) && (newest == null || s(r, "createTime").compareTo(s(newest, "createTime")) > 0)) newest = r;
            }
            out.put(p, newest);
        }
        return out;
    }

    /** {reportedNum, noReportedNum} for the period and people of reported(). */
    static Object statistics(Call c) {
        int yes = 0, no = 0;
        for (JsonObject r : reported(c).values()) {
            if (r != null) yes++;
            else no++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("reportedNum", yes);
        out.addProperty("noReportedNum", no);
        return out;
    }

    /** The same and reportType yes|no, pageNo, pageSize: a page of {avatar, realname, reportTime, reportId} ("" when missing). */
    static Object statisticPeople(Call c) {
        boolean wanted = !c.str("reportType").equals("no");
        List<JsonObject> rows = new ArrayList<>();
        reported(c).forEach((p, r) -> {
            if ((r != null) != wanted) return;
            JsonObject o = new JsonObject();
            o.addProperty("avatar", s(p, "avatar"));
            o.addProperty("realname", s(p, "realname"));
            o.addProperty("reportTime", s(r, "createTime"));
            o.addProperty("reportId", s(r, "id"));
            rows.add(o);
        });
        return c.page(rows);
    }

    // ---- filings ----

    /** JSON {title, thing, happenCost yes|no, amount, occurrenceTime, receiver (comma-joined ids), fileList[] (upload paths)}. */
    static Object addFiling(Call c) {
        JsonObject u = c.requireUser();
        Store st = c.store();
        if (c.str("title").trim().isEmpty()) throw new Biz("请填写标题");
        if (c.str("thing").trim().isEmpty()) throw new Biz("请填写报备内容");
        boolean cost = c.str("happenCost").equals("yes");
        if (cost && !c.str("amount").matches("\\d+(\\.\\d+)?")) throw new Biz("请填写正确的金额");
        Set<String> receivers = people(st, Arrays.asList(c.str("receiver").split(",")));
        receivers.remove(s(u, "id"));
        if (receivers.isEmpty()) throw new Biz("请选择报备人/组织");
        JsonObject f = new JsonObject();
        f.addProperty("id", Store.newId());
        f.addProperty("userId", s(u, "id"));
        for (String k : new String[]{"title", "thing", "occurrenceTime"}) f.addProperty(k, c.str(k));
        f.addProperty("happenCost", cost ? "yes" : "no");
        f.addProperty("amount", cost ? c.str("amount") : "");
        f.add("receiverIds", ids(receivers));
        f.add("files", paths(list(c, "fileList")));
        f.addProperty("createTime", Store.now());
        st.table("preparedReports").add(f);
        ReportDetailApi.filingSent(st, f);
        c.message("提交成功");
        return null;
    }

    static int comments(Store st, String filingId) {
        return st.rows("preparedReplies", m -> s(m, "reportId").equals(filingId)).size();
    }

    /** JSON {pageNo, pageSize, searchType 1 (mine) | 2 (naming me)}: newest first. */
    static Object filingList(Call c) {
        String me = s(c.requireUser(), "id");
        Store st = c.store();
        boolean mine = !c.str("searchType").equals("2");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : newestFirst(st.rows("preparedReports", f -> true), f -> s(f, "createTime"))) {
            if (mine ? !s(f, "userId").equals(me) : !strings(f.getAsJsonArray("receiverIds")).contains(me)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("reportpreparedId", s(f, "id"));
            o.addProperty("reportpreparedTitle", s(f, "title"));
            o.addProperty("reportpreparedContent", s(f, "thing"));
            o.addProperty("reportpreparedRealname", s(st.userById(s(f, "userId")), "realname"));
            o.addProperty("reportpreparedTime", s(f, "createTime"));
            o.addProperty("reportpreparedComment_sum", comments(st, s(f, "id")));
            o.addProperty("reportprepared_file_sum", String.valueOf(f.getAsJsonArray("files").size()));
            rows.add(o);
        }
        return c.page(rows);
    }

    /** JSON {id}: the writer deletes a filing that has no comments yet. */
    static Object deleteFiling(Call c) {
        JsonObject u = c.requireUser();
        Store st = c.store();
        JsonObject f = st.byId("preparedReports", c.str("id"));
        if (f == null) throw new Biz("报备不存在");
        if (!s(f, "userId").equals(s(u, "id"))) throw new Biz("只能删除自己的报备");
        if (comments(st, s(f, "id")) > 0) throw new Biz("已有评论的报备不能删除");
        st.table("preparedReports").remove(f);
        c.message("删除成功");
        return null;
    }
}
