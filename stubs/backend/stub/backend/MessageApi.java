// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The message centre on the "messages" table (Messages): the categories with their unread counts, one category's
// messages, marking one message or a whole category read. Seeded notices ("notices": {title, accessUrl}, the page a
// seed file) are sent to every user at start.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static stub.backend.Store.s;

public final class MessageApi {
    private MessageApi() {}

    static void register(Backend b) {
        b.route("gunsApi/message/msgClass", MessageApi::categories);
        b.route("gunsApi/message/myMsgList", MessageApi::list);
        b.route("gunsApi/message/readAll", MessageApi::readOne);
        b.route("gunsApi/message/readAllByKindNum", MessageApi::readKind);
        Store st = b.store();
        for (JsonElement e : st.table("notices")) {
            JsonObject n = e.getAsJsonObject();
            for (JsonElement u : st.table("users")) {
                Messages.send(st, s(u.getAsJsonObject(), "id"), Messages.NOTICE, s(n, "title"), s(n, "accessUrl"), s(n, "accessUrl"),
                        "发布时间", Store.now());
            }
        }
    }

    /** The user's messages of one category ("" = all), newest first. */
    static List<JsonObject> mine(Call c, String kindNum) {
        String userId = s(c.requireUser(), "id");
        List<JsonObject> rows = c.store().rows("messages", m -> s(m, "userId").equals(userId)
                && (kindNum.isEmpty() || s(m, "kindNum").equals(kindNum)));
        Collections.reverse(rows);
        return rows;
    }

    /** [{kindNum, kindTitle, iconUrl, latestOneMsgTitle, latestOneMsgDate, noRedMsgNum}] for the five categories. */
    static Object categories(Call c) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Messages.KINDS.length; i++) {
            String kindNum = String.valueOf(i + 1);
            List<JsonObject> rows = mine(c, kindNum);
            JsonObject k = new JsonObject();
            k.addProperty("kindNum", kindNum);
            k.addProperty("kindTitle", Messages.KINDS[i]);
            k.addProperty("iconUrl", "");
            k.addProperty("latestOneMsgTitle", rows.isEmpty() ? "暂无消息" : s(rows.get(0), "messageTitle"));
            k.addProperty("latestOneMsgDate", rows.isEmpty() ? "" : s(rows.get(0), "messageTime"));
            k.addProperty("noRedMsgNum", rows.stream().filter(m -> s(m, "readFlag").equals("0")).count());
            out.add(k);
        }
        return out;
    }

    /** query kindNum, pageNo, pageSize: one category's messages, paged. */
    static Object list(Call c) {
        return c.page(mine(c, c.str("kindNum")));
    }

    /** query msgId: marks one of the user's messages read. */
    static Object readOne(Call c) {
        for (JsonObject m : mine(c, "")) {
            if (s(m, "msgId").equals(c.str("msgId"))) {
                m.addProperty("readFlag", "1");
                return m;
            }
        }
        throw new Biz("消息不存在");
    }

    /** query kindNum: marks all the user's messages of a category read; the result is how many were unread. */
    static Object readKind(Call c) {
        int count = 0;
        for (JsonObject m : mine(c, c.str("kindNum"))) {
            if (s(m, "readFlag").equals("0")) count++;
            m.addProperty("readFlag", "1");
        }
        return count;
    }
}
