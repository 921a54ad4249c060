// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Delegated tasks (委托) as their two people see them, on the "delegates" table that delegate/add fills (SealApi, which
// describes the rows and closes them when the step is done).
package stub.backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static stub.backend.Store.s;

public final class DelegateTaskApi {
    private DelegateTaskApi() {}

    static void register(Backend b) {
        b.route("gunsApi/delegate/list", DelegateTaskApi::list);
        b.route("gunsApi/delegate/queryById", DelegateTaskApi::detail);
    }

    /** query fromId (sent) or toId (received), which must be the caller, status "0" open | "1" done, pageNo, pageSize; newest first. */
    static Object list(Call c) {
        String me = s(c.requireUser(), "id");
        String side = c.str("fromId").isEmpty() ? "toId" : "fromId";
        if (!c.str(side).equals(me)) throw new Biz("只能查看自己的委托");
        List<JsonObject> rows = c.store().rows("delegates", d -> s(d, side).equals(me) && s(d, "status").equals(c.str("status")));
        Collections.reverse(rows);
        return c.page(rows);
    }

    /** query id: one delegation the caller sent or received. */
    static Object detail(Call c) {
        String me = s(c.requireUser(), "id");
        JsonObject d = c.store().byId("delegates", c.str("id"));
        if (d == null || !s(d, "fromId").equals(me) && !s(d, "toId").equals(me)) throw new Biz("委托不存在");
        return d;
    }
}
