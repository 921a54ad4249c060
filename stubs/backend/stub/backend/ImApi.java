// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The customer-service desk: an agent's state (the user's "kfState", Login | Logout) and the owners' sessions with
// agents, seeded in "kfSessions": {cId, agentId, fromId (the owner's IM user id), chatName, houseFullName,
// state 1 (going on) | 2 (ended), endTime}. The chat messages themselves go through the IM service, not here.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stub.backend.Store.s;

public final class ImApi {
    private ImApi() {}

    static void register(Backend b) {
        b.route("gunsApi/im/stateChange", ImApi::stateChange);
        b.route("gunsApi/im/getMySession", ImApi::sessions);
        b.route("gunsApi/im/overSession", ImApi::overSession);
    }

    /** JSON {state: Login | Logout}. */
    static Object stateChange(Call c) {
        JsonObject u = c.requireUser();
        String state = c.str("state");
        if (!state.equals("Login") && !state.equals("Logout")) throw new Biz("状态错误");
        u.addProperty("kfState", state);
        c.message(state.equals("Login") ? "已上线" : "已下线");
        return null;
    }

    /** query stateType 1 (going on) | 2 (ended): the caller's sessions, {sessions[{fromId, cId, chatName, houseFullName}]}. */
    static Object sessions(Call c) {
        String me = s(c.requireUser(), "id");
        String state = c.str("stateType").equals("2") ? "2" : "1";
        JsonArray list = new JsonArray();
        for (JsonObject k : c.store().rows("kfSessions", k -> s(k, "agentId").equals(me) && s(k, "state").equals(state))) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"fromId", "cId", "chatName", "houseFullName"}) o.addProperty(f, s(k, f));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("sessions", list);
        return r;
    }

    /** query targetId (the owner's IM user id), cId: the agent ends the session. */
    static Object overSession(Call c) {
        String me = s(c.requireUser(), "id");
        JsonObject k = c.store().find("kfSessions", "cId", c.str("cId"));
        if (k == null || !s(k, "agentId").equals(me) || !s(k, "fromId").equals(c.str("targetId"))) throw new Biz("会话不存在");
        if (s(k, "state").equals("2")) throw new Biz("会话已结束");
        k.addProperty("state", "2");
        k.addProperty("endTime", Store.now());
        c.message("会话已结束");
        return null;
    }
}
