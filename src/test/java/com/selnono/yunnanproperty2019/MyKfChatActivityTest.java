/*
 * Drives the customer-service desk through the simulated IM service and the backend store. Owners'
 * messages are delivered before the desk opens. The first test then checks the session rows,
 * status changes, switching between the two lists, a chat started from a row, and ending that
 * session. The second test feeds 120 sessions in and checks that every one reaches the list. The
 * row helpers inflate each adapter row fresh and look views up by id or by visible text.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The customer-service desk: the agent's status, the two session lists, a chat, ending a session. */
public class MyKfChatActivityTest extends FormTestSupport {

    /** The list's rows, as the adapter draws them. */
    static ArrayList<View> rows(ListView list) {
        ArrayList<View> rows = new ArrayList<>();
        // A null adapter gives an empty list instead of throwing, so callers may poll before the
        // list loads.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    static int rowOf(ListView list, String name) {
        ArrayList<View> rows = rows(list);
        // Returns -1 when no row has the name. get(-1) on the rows then throws, which fails the
        // test at that lookup.
        for (int i = 0; i < rows.size(); i++) if (text(rows.get(i), R.id.kf_conversation_name).equals(name)) return i;
        return -1;
    }

    static void choose(Activity activity, String item) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text contains item, and throws if none is shown.
        found.get(0).performClick();
    }

    @Test
    public void agentSetsStatusSeesBothSessionListsChatsAndEndsASession() throws Exception {
        loginAndRestart("13800000001", "123456");
        // the owners write in through the IM service before the agent opens the desk
        V2TIMManager.deliverTextMessage("yz13900000001", "13800000001", "卫生间水管漏水了");
        V2TIMManager.deliverTextMessage("yz13900000003", "13800000001", "门厅灯什么时候修");
        V2TIMManager.deliverTextMessage("yz13900000004", "13800000001", "谢谢，已经好了");
        Activity desk = Robolectric.buildActivity(MyKfChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyKfChatActivity.class)).setup().get();
        ListView list = desk.findViewById(R.id.conversation_list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View zhao = rows(list).get(rowOf(list, "yz13900000001"));
        assertEquals("翠湖花园3栋2单元501", text(zhao, R.id.kf_conversation_adress));
        assertEquals("卫生间水管漏水了", text(zhao, R.id.kf_conversation_messageT));
        // The unread label carries its surrounding spaces, so it is compared with them.
        assertEquals(" 1条未读消息 ", text(zhao, R.id.kf_conversation_unread));

        desk.findViewById(R.id.kf_status_lyt).performClick();
        // Idling the main looper lets the status popup appear before its item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        choose(desk, "忙碌");
        assertEquals("  忙碌  ", ((TextView) desk.findViewById(R.id.kf_status_text)).getText().toString());
        JsonObject agent = backend.store().userById(ZHANG_WEI);
        // The backend records the status asynchronously. Choosing "忙碌" must be stored as "Logout".
        waitUntil(() -> agent.has("kfState"));
        assertEquals("Logout", agent.get("kfState").getAsString());

        // radioGroup_b switches to the other session list, which holds only the third owner.
        desk.findViewById(R.id.radioGroup_b).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, rowOf(list, "yz13900000004"));
        desk.findViewById(R.id.radioGroup_a).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);

        // Clicking the row starts the chat screen, and the session id reaches it as the "cId"
        // extra.
        list.performItemClick(null, rowOf(list, "yz13900000001"), 0);
        Intent intent = shadowOf(desk).getNextStartedActivity();
        assertEquals("kf0001", intent.getStringExtra("cId"));
        Activity chat = Robolectric.buildActivity(MyChatDetailActivity.class, intent).setup().get();
        ViewGroup chatLayout = chat.findViewById(R.id.chat_layout);
        ArrayList<View> shown = new ArrayList<>();
        chatLayout.findViewsWithText(shown, "卫生间水管漏水了", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // The input is found by position, as the first child of the chat layout's third child, so
        // a layout change there breaks this line.
        EditText input = (EditText) ((ViewGroup) chatLayout.getChildAt(2)).getChildAt(0);
        input.setText("师傅马上到");
        choose(chat, "发送");
        shown.clear();
        chatLayout.findViewsWithText(shown, "师傅马上到", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        chat.findViewById(R.id.chat_detail_finish_t).performClick();
        waitUntil(chat::isFinishing);
        // Ending the chat must set the session's state to "2" and give it a non-empty end time.
        assertEquals("2", backend.store().find("kfSessions", "cId", "kf0001").get("state").getAsString());
        assertTrue(!backend.store().find("kfSessions", "cId", "kf0001").get("endTime").getAsString().isEmpty());
        desk.findViewById(R.id.radioGroup_b).performClick();
        // After ending, the second list holds two rows, and the ended owner's session is one of
        // them.
        waitUntil(() -> list.getAdapter().getCount() == 2 && rowOf(list, "yz13900000001") >= 0);
    }

    @Test
    public void agentWithMoreThanAHundredOwnersWritingInSeesThemAll() throws Exception {
        loginAndRestart("13800000002", "123456");
        for (int i = 0; i < 120; i++) {
            // Owner ids run from "yz13910001000" (i = 0) to "yz13910001119" (i = 119), all
            // starting with the prefix counted below.
            String owner = "yz1391000" + (1000 + i);
            V2TIMManager.deliverTextMessage(owner, "13800000002", "楼道灯不亮");
            JsonObject session = new JsonObject();
            session.addProperty("cId", "kf1" + i);
            session.addProperty("agentId", LI_NA);
            session.addProperty("fromId", owner);
            session.addProperty("chatName", "业主" + i);
            session.addProperty("houseFullName", "滇池苑2栋" + i);
            session.addProperty("state", "1");
            session.addProperty("endTime", "");
            // The stub backend reads the store on another thread, so writes to it are synchronized
            // on the store.
            synchronized (backend.store()) {
                backend.store().table("kfSessions").add(session);
            }
        }
        Activity desk = Robolectric.buildActivity(MyKfChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyKfChatActivity.class)).setup().get();
        ListView list = desk.findViewById(R.id.conversation_list_view);
        waitUntil(() -> list.getAdapter().getCount() >= 100);
        // The wait ends at 100 rows, but all 120 owners must appear, so a list that stops at 100
        // fails here.
        assertEquals(120, column(list, R.id.kf_conversation_name).stream().filter(n -> n.startsWith("yz1391000")).count());
    }
}
