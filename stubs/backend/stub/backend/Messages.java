// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The "messages" table: one row per thing that happened to a user, written by the application model.
// Row: {msgId, userId (receiver), kindNum (= msgType), msgType, detailId (applyId), taskId (the receiver's task, or ""),
//       isCanHandle ("1" while that task waits for the receiver, else "0"), messageAction (check|approvel|know, or ""),
//       messageTime, messageTitle, readFlag ("0" unread, "1" read),
//       messageExtras{titleStr1..3, contentStr1..3, accessUrl}}.
// msgType routes the message screen: TASK, CC and URGE open the detail as approver (taskId, isCanHandle),
// PASSED and REJECTED open it as applicant.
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

    private Messages() {}

    /** Writes one unread message about an application to a user; taskId "" when there is nothing to handle. */
    public static JsonObject send(Store st, String userId, String msgType, String title, JsonObject app, String taskId, String action) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", Store.newId());
        m.addProperty("userId", userId);
        m.addProperty("kindNum", msgType);
        m.addProperty("msgType", msgType);
        m.addProperty("detailId", s(app, "id"));
        m.addProperty("taskId", taskId);
        m.addProperty("isCanHandle", taskId.isEmpty() ? "0" : "1");
        m.addProperty("messageAction", action);
        m.addProperty("messageTime", Store.now());
        m.addProperty("messageTitle", title);
        m.addProperty("readFlag", "0");
        JsonObject extras = new JsonObject();
        extras.addProperty("titleStr1", "申请人");
        extras.addProperty("contentStr1", s(st.userById(s(app, "empId")), "realname"));
        extras.addProperty("titleStr2", "申请类型");
        extras.addProperty("contentStr2", Applications.itemName(s(app, "itemCode")));
        extras.addProperty("titleStr3", "提交时间");
        extras.addProperty("contentStr3", s(app, "createTime"));
        extras.addProperty("accessUrl", "");
        m.add("messageExtras", extras);
        st.table("messages").add(m);
        return m;
    }

    /** The task is no longer the receiver's to handle: its messages lose their quick actions. */
    public static void closeTask(Store st, String taskId) {
        for (JsonElement e : st.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (s(m, "taskId").equals(taskId)) m.addProperty("isCanHandle", "0");
        }
    }
}
