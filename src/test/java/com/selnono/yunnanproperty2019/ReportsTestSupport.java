package com.selnono.yunnanproperty2019;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stub.backend.Store;

/** What the report, filing and suggestion tests read and arrange: reports colleagues wrote, the messages sent. */
public abstract class ReportsTestSupport extends FormTestSupport {

    public static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /** A daily report a colleague wrote today on their phone, to these receivers. */
    public static JsonObject report(String writer, String todayFinish, String... receivers) {
        synchronized (backend.store()) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.newId());
            r.addProperty("userId", writer);
            r.addProperty("todayFinish", todayFinish);
            r.addProperty("tomorrowPlan", "");
            r.addProperty("others", "");
            r.add("files", new JsonArray());
            JsonArray ids = new JsonArray();
            for (String id : receivers) ids.add(id);
            r.add("receiverIds", ids);
            r.addProperty("createTime", Store.now());
            backend.store().table("dailyReports").add(r);
            return r;
        }
    }

    /** A comment a colleague left on their phone on a daily report (reportComments) or filing (preparedReplies). */
    public static void commented(String table, String reportId, String fromId, String content) {
        synchronized (backend.store()) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", Store.newId());
            comment.addProperty("reportId", reportId);
            comment.addProperty("fromId", fromId);
            comment.addProperty("toId", "");
            comment.addProperty("content", content);
            comment.addProperty("createTime", Store.now());
            backend.store().table(table).add(comment);
        }
    }

    /** Whether the user got a message of this type about this report, filing or application. */
    public static boolean messaged(String userId, String msgType, String detailId) {
        synchronized (backend.store()) {
            for (JsonElement e : backend.store().table("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (Store.s(m, "userId").equals(userId) && Store.s(m, "msgType").equals(msgType) && Store.s(m, "detailId").equals(detailId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The writers of one day's reports in the history list. */
    public static List<String> writers(ListView days, int day) {
        ListView reports = days.getAdapter().getView(day, null, days).findViewById(R.id.report_note_list_listview);
        return column(reports, R.id.report_note_list_name);
    }
}
