/*
 * Test of the contract approval history screen. A contract rejected once is built with another
 * test's helper, and a second ContractApproval application is then created directly in the backend
 * store for the same org and business data with one approver. The test opens that application's
 * detail, follows the "历史审批" title item and checks both rounds, and then the node list and
 * attachment of the rejected round.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.backend.Applications;

/** The approval rounds of a contract, opened by "历史审批" in the title bar of its detail. */
public class ContactApprovelHistoryActivityTest extends FormTestSupport {
    @Test
    public void aContractRejectedOnceAndResubmittedShowsBothRoundsAndTheirNodes() throws Exception {
        loginAndRestart("13800000001", "123456");
        // The first round is created already rejected, with a remark and one attached file that
        // the node list checks at the end.
        JsonObject first = InitiateContractActivityTest.rejectedContract("HT-2024-201", "请补充报价", "files/opinion.png");
        JsonObject second;
        // The second round is written while holding the store's lock, the same object the backend
        // hands out.
        synchronized (backend.store()) {
            // Reusing the first round's orgId and business object is what the history screen needs
            // to count this as round two, as the count of 2 below expects.
            second = Applications.create(backend.store(), backend.store().userById(ZHANG_WEI), "ContractApproval",
                    first.get("orgId").getAsString(), first.getAsJsonObject("business"), List.of(LI_NA),
                    List.of(), "check");
        }
        Activity detail = ApprovelCenterDetailActivityTest.openLoaded(second.get("id").getAsString(), "", "no");
        textView(detail.findViewById(R.id.xh_actionbar), "历史审批").performClick();
        // The history screen is built from the intent the detail screen started, not opened
        // directly.
        Activity history = Robolectric.buildActivity(ContactApprovelHistoryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView rounds = history.findViewById(R.id.contract_approvel_history_listview);
        // The rounds load asynchronously; the adapter is only set once they arrive.
        waitUntil(() -> rounds.getAdapter() != null);

        assertEquals(2, rounds.getAdapter().getCount());
        // The first row is the rejected round: it shows level 1 as the rejecting level, who
        // rejected it and the rejection remark.
        View rejected = rounds.getAdapter().getView(0, null, rounds);
        assertEquals("第1次审批记录", text(rejected, R.id.contract_approvel_history_list_item_title));
        assertEquals("第1级审核驳回", text(rejected, R.id.contract_approvel_history_list_item_content3));
        assertEquals("驳回人:李娜", text(rejected, R.id.contract_approvel_history_list_item_content4));
        assertEquals("驳回意见:请补充报价", text(rejected, R.id.contract_approvel_history_list_item_content5));
        View waiting = rounds.getAdapter().getView(1, null, rounds);
        assertEquals("第2次审批记录", text(waiting, R.id.contract_approvel_history_list_item_title));
        // The second round is still waiting, so its rejecter line is hidden.
        assertEquals(View.GONE, waiting.findViewById(R.id.contract_approvel_history_list_item_content4).getVisibility());

        // 第一轮的节点和驳回时附的文件
        rejected.findViewById(R.id.contract_approvel_history_list_item_detail_t).performClick();
        // The node list opens inside the same history window rather than as a new activity.
        ListView nodes = history.findViewById(R.id.approvel_node_detail_list);
        assertEquals("第1次审批记录", text(history.getWindow().getDecorView(), R.id.approvel_node_detail_title));
        assertEquals(1, nodes.getAdapter().getCount()); // 驳回后没轮到的王强不列出
        View node = nodes.getAdapter().getView(0, null, nodes);
        assertEquals("李娜.已驳回", text(node, R.id.approvel_detail_foot_item_title));
        assertEquals("请补充报价", text(node, R.id.approvel_remark_text));
        // The single item is the file attached to the first round's rejection.
        assertEquals(1, ((RecyclerView) node.findViewById(R.id.approvel_remark_recycleview)).getAdapter().getItemCount());
    }
}
