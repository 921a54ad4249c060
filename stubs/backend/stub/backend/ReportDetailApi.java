// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Reading daily reports and filings and commenting on them. A report or filing is seen by its author and its receivers.
//   "dailyReports": {id, userId (author), todayFinish, tomorrowPlan, others, files[paths], receiverIds[], createTime}
//   "preparedReports": {id, userId (author), title, thing (HTML), happenCost yes|no, amount, occurrenceTime, receiverIds[],
//     files[paths], createTime}
//   "reportComments" / "preparedReplies": {id, reportId, fromId, toId ("" for a comment on the report itself), content, createTime}
// Whoever stores a new report or filing calls dailyReportSent / filingSent, which message its receivers (as the seed's do).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Store.s;

public final class ReportDetailApi {
    private ReportDetailApi() {}

    static void register(Backend b) {
        b.route("gunsApi/dailyReport/queryById", ReportDetailApi::dailyReport);
        b.route("gunsApi/reportComment/add", c -> comment(c, "dailyReports", "reportComments"));
        b.route("gunsApi/reportComment/delete", c -> deleteComment(c, "reportComments", c.str("id")));
        b.route("gunsApi/preparedReport/queryById", ReportDetailApi::filing);
        b.route("gunsApi/preparedReport/replyList", c -> comments(c, "preparedReports", "preparedReplies", c.str("preReportId")));
        b.route("gunsApi/preparedReport/reply", c -> comment(c, "preparedReports", "preparedReplies"));
        b.route("gunsApi/preparedReport/deleteReplay", c -> deleteComment(c, "preparedReplies", c.str("commentId")));
        Store st = b.store();
        for (JsonElement e : st.table("dailyReports")) dailyReportSent(st, e.getAsJsonObject());
        for (JsonElement e : st.table("preparedReports")) filingSent(st, e.getAsJsonObject());
    }

    /** Messages each receiver of a new daily report. */
    public static void dailyReportSent(Store st, JsonObject report) {
        String author = s(st.userById(s(report, "userId")), "realname");
        for (JsonElement id : report.getAsJsonArray("receiverIds")) {
            Messages.send(st, id.getAsString(), Messages.REPORT, author + "的日报", s(report, "id"), "",
                    "汇报人", author, "今日工作", s(report, "todayFinish"));
        }
    }

    /** Messages each receiver of a new filing. */
    public static void filingSent(Store st, JsonObject filing) {
        String author = s(st.userById(s(filing, "userId")), "realname");
        for (JsonElement id : filing.getAsJsonArray("receiverIds")) {
            Messages.send(st, id.getAsString(), Messages.FILING, author + "的报备", s(filing, "id"), "",
                    "报备人", author, "报备标题", s(filing, "title"), "发生时间", s(filing, "occurrenceTime"));
        }
    }

    /** The report or filing of this id that the caller may see. */
    static JsonObject readable(Call c, String table, String id) {
        String me = s(c.requireUser(), "id");
        JsonObject r = c.store().byId(table, id);
        if (r == null) throw new Biz(table.equals("dailyReports") ? "日报不存在" : "报备不存在");
        if (!s(r, "userId").equals(me) && !r.getAsJsonArray("receiverIds").contains(new JsonPrimitive(me))) {
            throw new Biz("无权查看");
        }
        return r;
    }

    static String names(Store st, JsonArray ids) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : ids) names.add(s(st.userById(id.getAsString()), "realname"));
        return String.join(" ", names);
    }

    static JsonArray fileList(JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonElement p : r.getAsJsonArray("files")) out.add(ContractCenterApi.file(p.getAsString()));
        return out;
    }

    /** query id: {todayFinish, tomorrowPlan, others, reportLeader, from*, fileList[], reportCommentVoList[]}. */
    static Object dailyReport(Call c) {
        Store st = c.store();
        JsonObject report = readable(c, "dailyReports", c.str("id"));
        JsonObject u = st.userById(s(report, "userId"));
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "todayFinish", "tomorrowPlan", "others", "createTime"}) r.addProperty(k, s(report, k));
        r.addProperty("reportLeader", names(st, report.getAsJsonArray("receiverIds")));
        r.addProperty("fromName", s(u, "realname"));
        r.addProperty("fromAvatar", s(u, "avatar"));
        r.addProperty("fromDeptName", s(PeopleApi.firstDepart(st, u), "departName"));
        r.addProperty("fromPostName", s(u, "post"));
        r.add("fileList", fileList(report));
        r.add("reportCommentVoList", comments(c, "dailyReports", "reportComments", s(report, "id")));
        return r;
    }

    /** query id: {createTime, reportprepared_title, reportprepared_time, reportprepared_content, happenCost, amount, receiver, fileList[], userInfo{}}. */
    static Object filing(Call c) {
        Store st = c.store();
        JsonObject filing = readable(c, "preparedReports", c.str("id"));
        JsonObject u = st.userById(s(filing, "userId"));
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "createTime", "happenCost", "amount"}) r.addProperty(k, s(filing, k));
        r.addProperty("reportprepared_title", s(filing, "title"));
        r.addProperty("reportprepared_time", s(filing, "occurrenceTime"));
        r.addProperty("reportprepared_content", s(filing, "thing"));
        r.addProperty("receiver", names(st, filing.getAsJsonArray("receiverIds")));
        r.add("fileList", fileList(filing));
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("id", s(u, "id"));
        userInfo.addProperty("label", s(u, "realname"));
        userInfo.addProperty("avatar", s(u, "avatar"));
        userInfo.addProperty("deptName", s(PeopleApi.firstDepart(st, u), "departName"));
        userInfo.addProperty("postName", s(u, "post"));
        r.add("userInfo", userInfo);
        return r;
    }

    /** The comments on a report or filing, oldest first: [{commentId, fromId, fromAvatar, fromRealName, toIdRealName, content, createTime, hasSelf}]. */
    static JsonArray comments(Call c, String table, String commentTable, String reportId) {
        Store st = c.store();
        readable(c, table, reportId);
        String me = s(c.requireUser(), "id");
        JsonArray out = new JsonArray();
        for (JsonObject m : st.rows(commentTable, m -> s(m, "reportId").equals(reportId))) {
            JsonObject from = st.userById(s(m, "fromId"));
            JsonObject o = new JsonObject();
            o.addProperty("commentId", s(m, "id"));
            o.addProperty("fromId", s(m, "fromId"));
            o.addProperty("fromAvatar", s(from, "avatar"));
            o.addProperty("fromRealName", s(from, "realname"));
            o.addProperty("toIdRealName", s(st.userById(s(m, "toId")), "realname"));
            o.addProperty("content", s(m, "content"));
            o.addProperty("createTime", s(m, "createTime"));
            o.addProperty("hasSelf", s(m, "fromId").equals(me));
            out.add(o);
        }
        return out;
    }

    /**
     * JSON {content, reportId, toId, type topic|reply}: a comment on a report or filing (topic), or a reply to a person
     * there (reply, toId); the author is told of a comment, the person replied to of a reply (nobody of their own).
     */
    static Object comment(Call c, String table, String commentTable) {
        Store st = c.store();
        JsonObject me = c.requireUser();
        JsonObject report = readable(c, table, c.str("reportId"));
        if (c.str("content").trim().isEmpty()) throw new Biz("请输入评论内容");
        boolean reply = c.str("type").equals("reply");
        if (reply && st.userById(c.str("toId")) == null) throw new Biz("回复的人不存在");
        JsonObject m = new JsonObject();
        m.addProperty("id", Store.newId());
        m.addProperty("reportId", s(report, "id"));
        m.addProperty("fromId", s(me, "id"));
        m.addProperty("toId", reply ? c.str("toId") : "");
        m.addProperty("content", c.str("content"));
        m.addProperty("createTime", Store.now());
        st.table(commentTable).add(m);
        String told = reply ? c.str("toId") : s(report, "userId");
        if (!told.equals(s(me, "id"))) {
            boolean daily = table.equals("dailyReports");
            String type = daily ? reply ? Messages.REPORT_REPLY : Messages.REPORT_COMMENT : Messages.FILING_COMMENT;
            Messages.send(st, told, type, s(me, "realname") + (reply ? "回复了您" : daily ? "评论了您的日报" : "评论了您的报备"),
                    s(report, "id"), "", reply ? "回复" : "评论", c.str("content"));
        }
        c.message("评论成功");
        return m;
    }

    /** Deletes one of the caller's own comments. */
    static Object deleteComment(Call c, String commentTable, String id) {
        JsonObject m = c.store().byId(commentTable, id);
        if (m == null) throw new Biz("评论不存在");
        if (!s(m, "fromId").equals(s(c.requireUser(), "id"))) throw new Biz("只能删除自己的评论");
        c.store().table(commentTable).remove(m);
        c.message("删除成功");
        return id;
    }
}
