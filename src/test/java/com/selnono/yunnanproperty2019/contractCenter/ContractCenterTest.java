/*
 * Robolectric tests of the contract center screens. open starts a screen with one string extra.
 * The tests log in as different users and walk from the contract list to outline, detail,
 * attachments and related contracts, then to approval nodes and progress. Countersign topics are
 * exercised through a kept ActivityController. The tests compare columns of list rows against the
 * seeded contracts and check what the backend stored after posting a topic and a reply.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ContractCenterTest extends TestSupport {
    /**
     * The contract with finished approval and progress, and the newer contract that the
     * related-contracts list links to and that carries the countersign topic.
     */
    private static final String OLD_CONTRACT = "c0ec0000000000000000000000000002";
    private static final String NEW_CONTRACT = "c0ec0000000000000000000000000001";

    /**
     * The cast selects the putExtra(String, CharSequence) overload; setup drives the screen
     * through create, start and resume.
     */
    static <T extends Activity> T open(Class<T> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra(key, (CharSequence) value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void myContractsOutlineDetailAttachmentsAndRelatedContracts() throws Exception {
        loginAndRestart("13800000003", "abc12345");
        // Type "1" is the user's own contracts; rows load asynchronously, so the test waits for
        // both before checking their order and status.
        Activity contracts = open(MyContractListActivity.class, "type", "1");
        ListView list = contracts.findViewById(R.id.my_contract_listview);
        waitUntil(() -> column(list, R.id.contract_list_item_contract_nb).size() == 2);
        assertEquals(List.of("合同编号：HT-2023-007", "合同编号：HT-2024-001"), column(list, R.id.contract_list_item_contract_nb));
        assertEquals(List.of("已完结", "审批中"), column(list, R.id.contract_list_view_status_view));
        assertEquals("乙方：昆明洁净保洁有限公司", column(list, R.id.contract_list_item_partyname_b).get(0));

        shadowOf(list).performItemClick(0);
        Activity outline = follow(contracts, ContractOutlineActivity.class);
        outline.findViewById(R.id.contract_outline_bt0).performClick();
        Activity detail = follow(outline, ContractDetailActivity.class);
        ListView fields = detail.findViewById(R.id.contract_detail_list_view);
        waitUntil(() -> fields.getAdapter() != null);
        // The detail list has ten fields; index 8 is empty and index 9, "点击查看", is the
        // related-contracts entry clicked further down.
        assertEquals(List.of("2023年度保洁外包服务", "已完结", "云南示例物业服务有限公司", "云南示例物业服务有限公司", "昆明洁净保洁有限公司",
                "110000", "服务合同", "2023年度小区保洁外包", "", "点击查看"), column(fields, R.id.contract_detail_list_item_content));
        assertEquals("王强、张伟", ((TextView) detail.findViewById(R.id.contract_detail_joiner_tx)).getText().toString());
        // The attachment count of 1 matches the single file listed on the attachment screen.
        assertEquals("1", ((TextView) detail.findViewById(R.id.contract_detail_annex_sum)).getText().toString());

        detail.findViewById(R.id.contract_detail_to_annex_bt).performClick();
        Activity annex = follow(detail, ContractSignAnnexActivity.class);
        ListView files = annex.findViewById(R.id.contract_sign_annex_listview);
        assertEquals(List.of("保洁外包合同2023.pdf"), column(files, R.id.contract_sign_annex_item_title));
        // Tapping a file opens a dialog whose first option starts an activity with the file's full
        // download URL as its data.
        shadowOf(files).performItemClick(0);
        choose(0);
        assertEquals("http://203.0.113.25:9898/jeecg-boot/gunsApi/files/contract/HT-2023-007.pdf",
                shadowOf(annex).getNextStartedActivity().getDataString());

        shadowOf(fields).performItemClick(9);
        Activity related = follow(detail, RelatedContractActivity.class);
        ListView others = related.findViewById(R.id.related_contract_listview);
        assertEquals(List.of("保洁外包服务"), column(others, R.id.related_contract_item_title));
        shadowOf(others).performItemClick(0);
        Intent other = shadowOf(related).getNextStartedActivity();
        // The related row passes the newer contract's id as a CharSequence extra.
        assertEquals(NEW_CONTRACT, other.getCharSequenceExtra("contractId").toString());

        // "收到的合同": the contracts the user approves or is copied on, not those the user started
        loginAndRestart("13800000001", "123456");
        ListView received = open(MyContractListActivity.class, "type", "2").findViewById(R.id.my_contract_listview);
        waitUntil(() -> received.getAdapter() != null);
        // The user who approves sees both contracts, in the reverse order of the first user's own
        // list.
        assertEquals(List.of("合同编号：HT-2024-001", "合同编号：HT-2023-007"), column(received, R.id.contract_list_item_contract_nb));
        loginAndRestart("13800000003", "abc12345");
        // A user who received nothing gets a "暂无数据" toast and the screen closes itself.
        Activity none = open(MyContractListActivity.class, "type", "2");
        waitUntil(none::isFinishing);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void approvalInformationAndProgressOfAContract() throws Exception {
        loginAndRestart("13800000003", "abc12345");
        Activity outline = open(ContractOutlineActivity.class, "contractId", OLD_CONTRACT);
        // Buttons 2 and 3 of the outline open the approval nodes and the progress of the same
        // contract.
        outline.findViewById(R.id.contract_outline_bt2).performClick();
        Activity approval = follow(outline, ContractApprovelDetailActivity.class);
        ListView nodes = approval.findViewById(R.id.contract_approvel_detail_listview);
        waitUntil(() -> nodes.getAdapter() != null);
        assertEquals(List.of("张伟.已通过"), column(nodes, R.id.approvel_detail_foot_item_title));
        assertEquals(List.of("同意签订"), column(nodes, R.id.approvel_remark_text));

        outline.findViewById(R.id.contract_outline_bt3).performClick();
        Activity progress = follow(outline, ContractProgressActivity.class);
        ListView stages = progress.findViewById(R.id.contract_progress_listview);
        waitUntil(() -> stages.getAdapter() != null);
        // The last of the four stages is the expiry, and its time is read from index 3.
        assertEquals(List.of("王强提交合同审批", "张伟审核通过：同意签订", "审批通过，合同生效", "合同到期"),
                column(stages, R.id.contract_progress_content_tx));
        assertEquals("2024-04-30 23:59:59", column(stages, R.id.contract_progress_time_tx).get(3));
    }

    @Test
    public void countersignTopicsTakeANewTopicAndAReply() throws Exception {
        loginAndRestart("13800000003", "abc12345");
        Activity outline = open(ContractOutlineActivity.class, "contractId", NEW_CONTRACT);
        outline.findViewById(R.id.contract_outline_bt1).performClick();
        Intent toCountersign = shadowOf(outline).getNextStartedActivity();
        // The controller is kept so that the screen can be paused and resumed to get the topic
        // list loaded again after each post.
        ActivityController<ContractCounterSingActivity> controller = Robolectric.buildActivity(ContractCounterSingActivity.class, toCountersign).setup();
        Activity countersign = controller.get();
        ListView topics = countersign.findViewById(R.id.contract_counter_sing_listview);
        waitUntil(() -> topics.getAdapter().getCount() == 1);
        assertEquals(List.of("付款节点请再确认"), column(topics, R.id.contract_counter_sing_item_content));

        clickText(countersign, "添加话题");
        Activity add = follow(countersign, ContractAddTopicActivity.class);
        ((EditText) add.findViewById(R.id.add_topic_title_et)).setText("履约保证金");
        ((EditText) add.findViewById(R.id.add_topic_content_et)).setText("保证金比例定为合同额的5%");
        add.findViewById(R.id.add_topic_bt).performClick();
        waitUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        waitUntil(() -> topics.getAdapter().getCount() == 2);
        // The seeded topic has an empty title; the new one follows it.
        assertEquals(List.of("", "履约保证金"), column(topics, R.id.contract_counter_sing_item_title));

        // Replying to row 0 reuses the add-topic screen with the same title and content fields.
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.contract_counter_sing_item_reply_bt).performClick();
        Activity reply = follow(countersign, ContractAddTopicActivity.class);
        ((EditText) reply.findViewById(R.id.add_topic_title_et)).setText("付款");
        ((EditText) reply.findViewById(R.id.add_topic_content_et)).setText("按季度付款");
        reply.findViewById(R.id.add_topic_bt).performClick();
        waitUntil(reply::isFinishing);
        controller.pause().resume();
        // Replies are child views of the row's reply container, so the test waits until one child
        // appears.
        waitUntil(() -> ((LinearLayout) topics.getAdapter().getView(0, null, topics)
                .findViewById(R.id.contract_counter_sing_item_replies)).getChildCount() == 1);
        View replyRow = ((LinearLayout) topics.getAdapter().getView(0, null, topics)
                .findViewById(R.id.contract_counter_sing_item_replies)).getChildAt(0);
        // The reply header names who replied to whom, and the content joins the title and text
        // with a full-width colon.
        assertEquals("王强 回复 张伟", ((TextView) replyRow.findViewById(R.id.contract_counter_sing_reply_name)).getText().toString());
        assertEquals("付款：按季度付款", ((TextView) replyRow.findViewById(R.id.contract_counter_sing_reply_content)).getText().toString());
        // The posted topic text must reach the conProjectSigns table.
        assertTrue(backend.store().table("conProjectSigns").toString().contains("保证金比例定为合同额的5%"));
    }
}
