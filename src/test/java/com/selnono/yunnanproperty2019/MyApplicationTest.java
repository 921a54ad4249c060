/*
 * Checks two effects of application start-up: the crash handler is installed, and a stored login
 * is read back into the session. One test posts straight to the login endpoint through
 * YcRetrofitUtils and matches the returned token to a user in the backend store. The other test
 * restarts with a saved login and compares MyApplication.myToken and UserbeanUtils with the login
 * answer.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.CrashHandler;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyApplicationTest extends TestSupport {

    @Test
    public void startsAndItsFirstRequestReachesTheBackend() throws Exception {
        // Start-up must have made the CrashHandler singleton the default uncaught-exception
        // handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        AtomicReference<String> answer = new AtomicReference<>();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"username\":\"13800000001\",\"password\":\"123456\"}");
        // Both callbacks fill answer, so the wait below ends either way. A failure leaves "failed
        // …" in answer, and parsing or asserting on it then fails with that text visible.
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/mpwd", body,
                new OnRequestCallBackListener<Object>() {
                    @Override
                    public void onSuccess(Object response, String msg) {
                        answer.set(response.toString());
                    }

                    @Override
                    public void onFailed(String failedMsg, String failedCode) {
                        answer.set("failed " + failedMsg);
                    }
                });
        waitUntil(() -> answer.get() != null);

        JsonObject login = JsonParser.parseString(answer.get()).getAsJsonObject();
        // The raw answer is the assertion message, so a refused login shows the backend's reply.
        assertTrue(answer.get(), login.get("success").getAsBoolean());
        String token = login.getAsJsonObject("result").get("token").getAsString();
        // The token the backend issued must resolve in its store to the same username that logged
        // in.
        assertEquals("13800000001", backend.store().userByToken(token).get("username").getAsString());
    }

    @Test
    public void readsTheStoredLoginBackOnStart() throws Exception {
        // After the restart, the token and user id must come from the stored login, not from a
        // fresh request.
        JsonObject login = loginAndRestart("13800000001", "123456");

        JsonObject result = login.getAsJsonObject("result");
        assertEquals(result.get("token").getAsString(), MyApplication.myToken);
        assertEquals(result.get("id").getAsString(), UserbeanUtils.getInstance().getUserInfo().getId());
    }
}
