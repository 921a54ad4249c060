/*
 * Drives the seal backend through the same calls the approval detail makes, checking which
 * seal-log and delegate requests are refused and which pass. The two helpers build a seal-log body
 * and reduce each answer to "ok" or its error text, so each assertion compares one string. The
 * single test depends on its call order. The use-seal log passes only while that application is
 * still open, and after it passes a second log is refused. The borrow-seal delegation must be
 * added before the delegate's log can pass.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailSealTest.BORROW_SEAL;
import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailSealTest.USE_SEAL;
import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailSealTest.business;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.TestSupport;

import org.junit.Test;

import stub.backend.Store;

/** The rules behind the seal steps (and the delegate's scan), at the backend the detail calls. */
public class SealStepRulesTest extends TestSupport {
    /**
     * Builds a seal-log body with single-quoted JSON keys and a fixed org and operator id. By the
     * refusals below, operatorType "0" is the use step and "1" the borrow step. The extra text is
     * spliced raw before the closing brace, so it must begin with a comma, e.g.
     * ",'ifDelegate':'1'".
     */
    static String log(String applyId, String itemId, String operatorType, String extra) {
        return "{'applyId':'" + applyId + "','orgCode':'A01','itemId':'" + itemId + "','operatorId':'a1b2c3d4e5f60718293a4b5c6d7e8f03',"
                + "'operatorType':'" + operatorType + "'" + extra + "}";
    }

    /**
     * Yields "ok" when success is true, otherwise the backend's message; an answer lacking either
     * member throws instead of returning a string.
     */
    static String message(JsonObject answer) {
        return answer.get("success").getAsBoolean() ? "ok" : answer.get("message").getAsString();
    }

    @Test
    public void sealStepsFollowTheApplicationsTypeAndStateAndOnlyTheApplicantOrTheDelegateMayLogThem() throws Exception {
        String zhang = token("13800000001", "123456");
        String li = token("13800000002", "123456");
        String wang = token("13800000003", "abc12345");
        String useItem = "5ea10000000000000000000000000001", borrowItem = "5ea10000000000000000000000000002";

        // Each of these three refusals changes one field from the call that later succeeds: first
        // the caller, then the operator type, then the item.
        assertEquals("只有申请人可以办理", message(call(li, "seal/saveSealLog", log(USE_SEAL, useItem, "0", ""))));
        assertEquals("当前状态不能借章", message(call(zhang, "seal/saveSealLog", log(USE_SEAL, useItem, "1", ""))));
        assertEquals("印章与申请不符", message(call(zhang, "seal/saveSealLog", log(USE_SEAL, borrowItem, "0", ""))));
        // This toId gets the self-delegation refusal, so it is the applicant's own id.
        assertEquals("不能委托给自己", message(call(zhang, "delegate/add", "{'bussinessKey':'" + USE_SEAL + "','bussinessType':'0','content':'',"
                + "'itemId':'" + useItem + "','operatType':'0','toId':'a1b2c3d4e5f60718293a4b5c6d7e8f01'}")));
        // A successful use-seal log closes the application as "over", and repeating the same log
        // is then refused, so the step cannot be logged twice.
        assertEquals("ok", message(call(zhang, "seal/saveSealLog", log(USE_SEAL, useItem, "0", ""))));
        assertEquals("over", Store.s(business(USE_SEAL), "applyStatus"));
        assertEquals("当前状态不能用章", message(call(zhang, "seal/saveSealLog", log(USE_SEAL, useItem, "0", ""))));

        // 借章交给李娜办：只有被委托的人能以委托身份登记，登记后委托办结
        assertEquals("ok", message(call(zhang, "delegate/add", "{'bussinessKey':'" + BORROW_SEAL + "','bussinessType':'0','content':'代借',"
                + "'itemId':'" + borrowItem + "','operatType':'1','toId':'a1b2c3d4e5f60718293a4b5c6d7e8f02'}")));
        // With ifDelegate set, a user who was not named in the delegation finds nothing pending.
        assertEquals("没有待您办理的委托", message(call(wang, "seal/saveSealLog", log(BORROW_SEAL, borrowItem, "1", ",'ifDelegate':'1'"))));
        // The named delegate's borrow log moves the application to "taken".
        assertEquals("ok", message(call(li, "seal/saveSealLog", log(BORROW_SEAL, borrowItem, "1", ",'ifDelegate':'1'"))));
        assertEquals("taken", Store.s(business(BORROW_SEAL), "applyStatus"));
        // The delegation row is read while holding the store's monitor; its status "1" marks it as
        // done.
        synchronized (backend.store()) {
            assertEquals("1", Store.s(backend.store().find("delegates", "bussinessKey", BORROW_SEAL), "status"));
        }
    }
}
