// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The "messages" table: one row per thing that happened to a user, written by the application model.
// Row: {msgId, userId (receiver), kindNum (the category, kindOf(msgType)), msgType, detailId (applyId, report or filing id),
//       taskId (the receiver's task, or ""),
//       isCanHandle ("1" while that task waits for the receiver, else "0"), messageAction (check|approvel|know, or ""),
//       messageTime, messageTitle, readFlag ("0" unread, "1" read),
//       messageExtras{titleStr1..3, contentStr1..3, accessUrl}}.
// msgType routes the message screen: TASK, CC and URGE open the detail as approver (taskId, isCanHandle),
// PASSED and REJECTED open it as applicant; REPORT..REPORT_REPLY open the daily report, FILING and FILING_COMMENT the
// filing, NOTICE a web page (messageExtras.accessUrl under /jeecg-boot/).
// Categories (message/msgClass, the message screen's kindNum): 1 approvals, 2 daily reports, 3 filings, 4 tasks, 5 notices.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stub.backend.Store.s;

public final class Messages {
    /** A task waits for the receiver. */
    public static final String TASK = "2";
    /** The receiver is cc'd (a "know" task). */
    public static final String CC = "3";
    /** The applicant urges the receiver's waiting task. */
    public static final String URGE = "4";
    /** The receiver's application is passed. */
    public static final String PASSED = "7";
    /** The receiver's application is rejected. */
    public static final String REJECTED = "8";
    /** A daily report is sent to the receiver. */
    public static final String REPORT = "12";
    /** Someone comments on the receiver's daily report. */
    public static final String REPORT_COMMENT = "13";
    /** Someone replies to the receiver's comment on a daily report. */
    public static final String REPORT_REPLY = "14";
    /** A notice with a web page. */
    public static final String NOTICE = "16";
    /** A filing names the receiver. */
    public static final String FILING = "17";
    /** Someone comments on the receiver's filing or replies to the receiver there. */
    public static final String FILING_COMMENT = "18";

    /** The categories by kindNum: their titles, as the message screen names them. */
    static final String[] KINDS = {"审批消息", "日报消息", "报备消息", "任务消息", "通知公告"};

    private Messages() {}

    /** Writes one unread message about an application to a user; taskId "" when there is nothing to handle. */
    public static JsonObject send(Store st, String userId, String msgType, String title, JsonObject app, String taskId, String action) {
        JsonObject m = send(st, userId, msgType, title, s(app, "id"), "",
                "申请人", s(st.userById(s(app, "empId")), "realname"), "申请类型", Applications.itemName(s(app, "itemCode")),
                "提交时间", s(app, "createTime"));
        m.addProperty("taskId", taskId);
        m.addProperty("isCanHandle", taskId.isEmpty() ? "0" : "1");
        m.addProperty("messageAction", action);
        return m;
    }

    /**
     * Writes one unread message about anything (a report, a filing, a notice) to a user, with nothing to handle;
     * lines are up to three pairs of title and content shown under the message's title.
     */
    public static JsonObject send(Store st, String userId, String msgType, String title, String detailId, String accessUrl, String... lines) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", Store.newId());
        m.addProperty("userId", userId);
        m.addProperty("kindNum", kindOf(msgType));
        m.addProperty("msgType", msgType);
        m.addProperty("detailId", detailId);
        m.addProperty("taskId", "");
        m.addProperty("isCanHandle", "0");
        m.addProperty("messageAction", "");
        m.addProperty("messageTime", Store.now());
        m.addProperty("messageTitle", title);
        m.addProperty("readFlag", "0");
        JsonObject extras = new JsonObject();
        for (int i = 0; i < 3; i++) {
            extras.addProperty("titleStr" + (i + 1), 2 * i < lines.length ? lines[2 * i] : "");
            extras.addProperty("contentStr" + (i + 1), 2 * i + 1 < lines.length ? lines[2 * i + 1] : "");
        }
        extras.addProperty("accessUrl", accessUrl);
        m.add("messageExtras", extras);
        st.table("messages").add(m);
        return m;
    }

    /** The category of a message type: 2-11, 15, 19-22 approvals, 12-14 daily reports, 16 notices, 17-18 filings. */
    public static String kindOf(String msgType) {
        switch (msgType) {
            case REPORT: case REPORT_COMMENT: case REPORT_REPLY: return "2";
            case FILING: case FILING_COMMENT: return "3";
            case NOTICE: return "5";
            default: return "1";
        }
    }

    /** The task is no longer the receiver's to handle: its messages lose their quick actions. */
    public static void closeTask(Store st, String taskId) {
        for (JsonElement e : st.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "taskId").equals(taskId)) m.addProperty("isCanHandle", "0");
        }
    }
}
