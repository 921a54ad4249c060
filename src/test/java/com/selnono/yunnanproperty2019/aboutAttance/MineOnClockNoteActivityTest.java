package com.selnono.yunnanproperty2019.aboutAttance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MineOnClockNoteActivityTest extends TestSupport {
    static final String SHIFT = "5f1f0000000000000000000000000001";   // 白班 09:00-18:00

    /** Sets the backend's clock to today at hh:mm. */
    static void at(int hour, int minute) {
        ZoneId zone = ZoneId.systemDefault();
        backend.store().setClock(Clock.fixed(LocalDate.now().atTime(LocalTime.of(hour, minute)).atZone(zone).toInstant(), zone));
    }

    /**
     * A punch at headquarters ("in") or a field punch ("out"), sent as the clock-in screen sends it
     * (InitiateOnClockActivityTest drives the screen itself).
     */
    static JsonObject punch(JsonObject login, String clockType, String clockFlag, int hour, int minute) throws Exception {
        at(hour, minute);
        JsonObject body = new JsonObject();
        body.addProperty("clockType", clockType);
        body.addProperty("clockFlag", clockFlag);
        body.addProperty("remark", clockFlag.equals("out") ? "小区巡检" : "");
        body.addProperty("shiftId", SHIFT);
        body.addProperty("latitude", 25.0407);
        body.addProperty("longitude", 102.7123);
        body.addProperty("punchAddress", "昆明市五华区公司总部");
        HttpURLConnection connection = (HttpURLConnection) new URL("http://203.0.113.1:9898/jeecg-boot/gunsApi/punch/submitNew").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "Bearer " + login.getAsJsonObject("result").get("token").getAsString());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String today() {
        LocalDate d = LocalDate.now();
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /** The list's row as laid out on the screen. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    static String text(View row, int partId, int id) {
        return ((TextView) row.findViewById(partId).findViewById(id)).getText().toString();
    }

    @Test
    public void myCalendarShowsTheRecordedPunches() throws Exception {
        JsonObject login = loginAndRestart("13800000001", "123456");
        assertTrue(punch(login, "onwork", "in", 9, 20).get("success").getAsBoolean());
        at(12, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOnClockNoteActivity.class);
        intent.putExtra("workstatus", "2222");   // as Home's 我的出勤 starts it
        Activity activity = Robolectric.buildActivity(MineOnClockNoteActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.mine_onclock_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View day = activity.findViewById(R.id.my_calendarView).findViewWithTag(today());
        waitUntil(() -> ((TextView) day).getText().toString().contains("迟到"));

        View row = row(list, 0);
        assertTrue(text(row, R.id.min_clock_foot_list_item_foot1, R.id.colock_start_time).endsWith("09:20:00"));
        assertEquals("状态：迟到 点击补卡", text(row, R.id.min_clock_foot_list_item_foot1, R.id.colock_start_tx));
        assertEquals("暂无", text(row, R.id.min_clock_foot_list_item_foot1, R.id.colock_end_tx));   // the off-duty punch is still open at noon
        assertEquals("打卡地点:  昆明市五华区公司总部", ((TextView) row.findViewById(R.id.colock_start_clock_adress)).getText().toString());
    }
}
