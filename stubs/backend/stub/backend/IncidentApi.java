// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Reported incidents (报事) handled by the staff they are assigned to, seeded in "incidents":
// {serialNumber, createTime, realName, mobilePhone (the owner who reported it), occurredProblemWhere,
//  problemDescription, repairCategory, urgencyDegree, staffIds[], orderStatus, completionRemark, completeTime, fileDtos[]}.
// orderStatus "2" (assigned) and "3" (being handled) are in progress; handling one completes it ("5": handled,
// waiting for the owner) with the remark and the photos (minio objects).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Store.s;

public final class IncidentApi {
    private IncidentApi() {}

    static void register(Backend b) {
        b.route("gunsApi/report/taskList", IncidentApi::taskList);
        b.route("gunsApi/report/getReportInfo", IncidentApi::info);
        b.route("gunsApi/report/handleReport", IncidentApi::handle);
    }

    static boolean open(JsonObject i) {
        return s(i, "orderStatus").equals("2") || s(i, "orderStatus").equals("3");
    }

    /** The incident of this number assigned to the caller. */
    static JsonObject mine(Call c) {
        String me = s(c.requireUser(), "id");
        JsonObject i = c.store().find("incidents", "serialNumber", c.str("serialNumber"));
        if (i == null || !ReportApi.strings(i.getAsJsonArray("staffIds")).contains(me)) throw new Biz("报事不存在");
        return i;
    }

    /** query searchType 0 (in progress) | 1 (done), pageNo, pageSize: the caller's incidents, newest first. */
    static Object taskList(Call c) {
        String me = s(c.requireUser(), "id");
        boolean wantOpen = !c.str("searchType").equals("1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : ReportApi.newestFirst(c.store().rows("incidents", i -> true), i -> s(i, "createTime"))) {
            if (open(i) != wantOpen || !ReportApi.strings(i.getAsJsonArray("staffIds")).contains(me)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"serialNumber", "createTime", "realName", "mobilePhone", "occurredProblemWhere", "problemDescription"}) {
                o.addProperty(k, s(i, k));
            }
            o.addProperty("repairCategory_dictText", s(i, "repairCategory"));
            rows.add(o);
        }
        return c.page(rows);
    }

    /** query serialNumber: the detail with its handling options, completion and staff. */
    static Object info(Call c) {
        JsonObject i = mine(c);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"serialNumber", "createTime", "realName", "mobilePhone", "occurredProblemWhere",
                "problemDescription", "repairCategory", "urgencyDegree", "orderStatus"}) r.addProperty(k, s(i, k));
        JsonObject options = new JsonObject();
        options.addProperty("handleStart", s(i, "orderStatus").equals("2"));
        options.addProperty("handleOver", s(i, "orderStatus").equals("3"));
        r.add("orderHandleOption", options);
        JsonObject done = new JsonObject();
        done.addProperty("completionRemark", s(i, "completionRemark"));
        done.addProperty("completeTime", s(i, "completeTime"));
        done.add("fileDtos", Store.array(i, "fileDtos"));
        r.add("orderCompletionInfo", done);
        JsonArray staff = new JsonArray();
        for (JsonElement id : i.getAsJsonArray("staffIds")) staff.add(staff(c.store().userById(id.getAsString())));
        r.add("serveStaffVos", staff);
        return r;
    }

    /** A member of the serving staff as the detail lists them (serveStaffVos). */
    static JsonObject staff(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", s(u, "id"));
        o.addProperty("realname", s(u, "realname"));
        o.addProperty("avatar", s(u, "avatar"));
        o.addProperty("mobilePhone", s(u, "phone"));
        o.addProperty("academicTitle", s(u, "post"));
        o.addProperty("empNo", s(u, "empNo"));
        return o;
    }

    /** JSON {serialNumber, completionRemark, fileList[{absolute_path, bucket_name, file_size, original_name, relative_path}]}. */
    static Object handle(Call c) {
        JsonObject i = mine(c);
        if (!open(i)) throw new Biz("该报事已处理完成");
        i.addProperty("orderStatus", "5");
        i.addProperty("completionRemark", c.str("completionRemark"));
        i.addProperty("completeTime", Store.now());
        i.add("fileDtos", Store.array(c.body(), "fileList"));
        c.message("处理完成");
        return null;
    }
}
