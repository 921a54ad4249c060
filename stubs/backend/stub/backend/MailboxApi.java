// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The suggestion box: a suggestion goes to one person, who reads it in their received list and its detail.
// "mailbox": {id, fromId, toId, title, content, files (comma-joined upload paths), createTime}.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stub.backend.Store.s;

public final class MailboxApi {
    private MailboxApi() {}

    static void register(Backend b) {
        b.route("gunsApi/mailbox/add", MailboxApi::add);
        b.route("gunsApi/mailbox/list", MailboxApi::list);
        b.route("gunsApi/mailbox/queryById", MailboxApi::detail);
    }

    /** JSON {title, content, toId (a person), files}. */
    static Object add(Call c) {
        JsonObject u = c.requireUser();
        if (c.store().userById(c.str("toId")) == null) throw new Biz("请选择接收人");
        if (c.str("title").trim().isEmpty()) throw new Biz("请输入标题");
        if (c.str("content").trim().isEmpty()) throw new Biz("请输入内容");
        JsonObject m = new JsonObject();
        m.addProperty("id", Store.newId());
        m.addProperty("fromId", s(u, "id"));
        for (String k : new String[]{"toId", "title", "content", "files"}) m.addProperty(k, c.str(k));
        m.addProperty("createTime", Store.now());
        c.store().table("mailbox").add(m);
        c.message("提交成功");
        return null;
    }

    /** query pageNo, pageSize: the suggestions sent to the caller, newest first, {id, title, createTime, content, files}. */
    static Object list(Call c) {
        String me = s(c.requireUser(), "id");
        List<JsonObject> rows = ReportApi.newestFirst(c.store().rows("mailbox", m -> s(m, "toId").equals(me)), m -> s(m, "createTime"));
        return c.page(rows);
    }

    /** query id: the suggestion for its sender or receiver, {title, content, fileList[{fileName, url}], from...}. */
    static Object detail(Call c) {
        String me = s(c.requireUser(), "id");
        Store st = c.store();
        JsonObject m = st.byId("mailbox", c.str("id"));
        if (m == null || !(s(m, "toId").equals(me) || s(m, "fromId").equals(me))) throw new Biz("建议不存在");
        JsonObject from = st.userById(s(m, "fromId"));
        JsonObject r = new JsonObject();
        r.addProperty("title", s(m, "title"));
        r.addProperty("content", s(m, "content"));
        JsonArray files = new JsonArray();
        for (String path : s(m, "files").split(",")) {
            if (path.isEmpty()) continue;
            JsonObject f = new JsonObject();
            f.addProperty("fileName", path.substring(path.lastIndexOf('/') + 1));
            f.addProperty("url", path);
            files.add(f);
        }
        r.add("fileList", files);
        r.addProperty("fromAvatar", s(from, "avatar"));
        r.addProperty("fromName", s(from, "realname"));
        r.addProperty("fromDeptName", s(PeopleApi.firstDepart(st, from), "departName"));
        r.addProperty("fromPostName", s(from, "post"));
        return r;
    }
}
