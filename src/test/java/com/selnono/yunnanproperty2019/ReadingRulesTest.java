/*
 * Calls backend endpoints directly, with different users' tokens, and checks which calls are
 * refused and with what message. The cases cover report and filing access and comment ownership,
 * as well as messages, delegations and the task search. A refusal must come back with success
 * false, and its message is compared. Allowed calls are checked through their success flag or
 * their returned data.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

/** Who may read and change what in reports, filings, messages, delegations and the inbox. */
public class ReadingRulesTest extends TestSupport {
    /**
     * The ids of the seeded daily report and the seeded prepared-report filing that the calls
     * below target.
     */
    private static final String REPORT = "da170000000000000000000000000001";
    private static final String FILING = "9e9a0000000000000000000000000001";

    static String refusal(JsonObject answer) {
        // Fails at once if the call succeeded, so each refusal check also proves that the call was
        // refused.
        assertFalse(answer.get("success").getAsBoolean());
        return answer.get("message").getAsString();
    }

    @Test
    public void reportsAndFilingsAreForTheirAuthorAndReceiversAndCommentsForTheirWriter() throws Exception {
        String zhangWei = token("13800000001", "123456"), liNa = token("13800000002", "123456"), wangQiang = token("13800000003", "abc12345");
        // The third user is neither author nor receiver, so viewing, listing replies and
        // commenting are all refused with "无权查看".
        assertEquals("无权查看", refusal(call(wangQiang, "dailyReport/queryById?id=" + REPORT, null)));
        assertEquals("无权查看", refusal(call(wangQiang, "preparedReport/replyList?preReportId=" + FILING, null)));
        assertEquals("无权查看", refusal(call(wangQiang, "reportComment/add",
                "{\"content\":\"看看\",\"reportId\":\"" + REPORT + "\",\"toId\":\"\",\"type\":\"topic\"}")));
        // Content made only of a space counts as empty.
        assertEquals("请输入评论内容", refusal(call(zhangWei, "preparedReport/reply",
                "{\"content\":\" \",\"reportId\":\"" + FILING + "\",\"toId\":\"\",\"type\":\"topic\"}")));

        String commentId = call(zhangWei, "preparedReport/reply",
                "{\"content\":\"已阅\",\"reportId\":\"" + FILING + "\",\"toId\":\"\",\"type\":\"topic\"}").getAsJsonObject("result").get("id").getAsString();
        JsonObject seenByAuthor = call(liNa, "preparedReport/replyList?preReportId=" + FILING, null).getAsJsonArray("result").get(0).getAsJsonObject();
        // LI_NA did not write the comment, so hasSelf is false for her and her delete is refused.
        // The writer's delete succeeds.
        assertFalse(seenByAuthor.get("hasSelf").getAsBoolean());
        assertEquals("只能删除自己的评论", refusal(call(liNa, "preparedReport/deleteReplay?commentId=" + commentId, null)));
        assertTrue(call(zhangWei, "preparedReport/deleteReplay?commentId=" + commentId, null).get("success").getAsBoolean());
    }

    @Test
    public void messagesDelegationsAndTasksStayWithTheirOwnPeople() throws Exception {
        String zhangWei = token("13800000001", "123456"), liNa = token("13800000002", "123456");
        JsonObject his = backend.store().rows("messages", m -> m.get("userId").getAsString().equals("a1b2c3d4e5f60718293a4b5c6d7e8f01")).get(0);
        // Another user's message is reported as missing, not as forbidden.
        assertEquals("消息不存在", refusal(call(liNa, "message/readAll?msgId=" + his.get("msgId").getAsString(), null)));
        assertTrue(call(liNa, "message/readAllByKindNum?kindNum=" + his.get("kindNum").getAsString(), null).get("success").getAsBoolean());
        // LI_NA's read-all by kind succeeds, but his message keeps readFlag "0", so the call
        // changed only her messages.
        assertEquals("0", his.get("readFlag").getAsString());

        assertEquals("只能查看自己的委托", refusal(call(liNa, "delegate/list?fromId=a1b2c3d4e5f60718293a4b5c6d7e8f01&pageNo=1&pageSize=100&status=0", null)));
        // searchType "5" is outside the accepted values.
        assertEquals("查询类型错误", refusal(call(zhangWei, "apply/myTasks", "{\"pageNo\":1,\"pageSize\":8,\"searchType\":\"5\"}")));
        JsonObject page = call(zhangWei, "apply/myTasks", "{\"pageNo\":2,\"pageSize\":1,\"searchType\":\"4\",\"orgId\":\"\",\"searchPstr\":\"\",\"itemCode\":\"\"}")
                .getAsJsonObject("result");
        // With pageSize 1 and total 2, page 2 holds exactly the second record.
        assertEquals(2, page.get("total").getAsInt());
        assertEquals(1, page.getAsJsonArray("records").size());
    }
}
