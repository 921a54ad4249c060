// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// Finance day settlement: the seeded "projects" {id, projectName} and the owners' payments in "feeCharges"
// {id, projectId, feeType 0 property | 1 repair | 2 parking, channel wx|ali, amount, service (the channel's fee),
//  payTime}, summed per channel for one day.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import static stub.backend.Store.s;

public final class FeeApi {
    private FeeApi() {}

    static void register(Backend b) {
        b.route("gunsApi/yzFee/getProjectList", FeeApi::projects);
        b.route("gunsApi/video/getProjectList", FeeApi::projects);
        b.route("gunsApi/yzFee/listDayCharge", FeeApi::dayCharge);
    }

    /** {projectList[{id, projectName}]}. */
    static Object projects(Call c) {
        c.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject p : c.store().rows("projects", p -> true)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(p, "id"));
            o.addProperty("projectName", s(p, "projectName"));
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("projectList", list);
        return r;
    }

    /**
     * JSON {projectIds[] ("0": all projects), type (a feeType, "999": all), date (yyyy-M-d)}: for WeChat (wx), Alipay
     * (ali) and both, the number of payments (Account), their sum (Amount) and the fees (Service) of that day.
     */
    static Object dayCharge(Call c) {
        c.requireUser();
        LocalDate day = ReportApi.date(c.str("date"));
        if (day == null) throw new Biz("请选择日期");
        List<String> projects = ReportApi.list(c, "projectIds");
        String type = c.str("type").isEmpty() ? "999" : c.str("type");
        String[] channels = {"wx", "ali", "total"};
        int[] count = new int[3];
        BigDecimal[] amount = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal[] service = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonObject f : c.store().rows("feeCharges", f -> true)) {
            if (!day.equals(ReportApi.date(s(f, "payTime")))) continue;
            if (!projects.contains("0") && !projects.contains(s(f, "projectId"))) continue;
            if (!type.equals("999") && !type.equals(s(f, "feeType"))) continue;
            for (int i = 0; i < 3; i++) {
                if (i < 2 && !channels[i].equals(s(f, "channel"))) continue;
                count[i]++;
                amount[i] = amount[i].add(new BigDecimal(s(f, "amount")));
                service[i] = service[i].add(new BigDecimal(s(f, "service")));
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("getDate", day.toString());
        for (int i = 0; i < 3; i++) {
            r.addProperty(channels[i] + "Account", count[i]);
            r.addProperty(channels[i] + "Amount", amount[i].doubleValue());
            r.addProperty(channels[i] + "Service", service[i].doubleValue());
        }
        return r;
    }
}
