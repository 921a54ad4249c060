/*
 * Drives the approval detail screen from the applicant's side against the stub backend, then
 * checks the backend store or the next started intent. Each test logs in, opens a seeded
 * application through the helpers imported from ApprovelCenterDetailActivityTest, and performs one
 * action: urging, rescinding, opening the history or tapping the avatar. Tests that change data
 * wait for the screen to finish before they read the store, so the request has completed by then.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest.LEAVE_DONE;
import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest.LEAVE_NEW;
import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest.OVERTIME_ING;
import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest.app;
import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest.node;
import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest.openLoaded;
import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.PersonnelInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The applicant's side of the approval detail: urging and rescinding, the applicant's earlier
 * applications of the same type and the applicant's profile behind the avatar.
 */
public class ApprovelApplicantTest extends TestSupport {
    /**
     * The user id the avatar's intent must carry for the applicant of LEAVE_DONE. The profile
     * assertions below tie this id to that person's shown name, post and phone.
     */
    private static final String LINA = "a1b2c3d4e5f60718293a4b5c6d7e8f02";

    @Test
    public void urgingAnApplicationInProgressRemindsTheWaitingApprover() throws Exception {
        // Logs in as the applicant of OVERTIME_ING, so the detail opens with the applicant's
        // footer and not an approver's.
        loginAndRestart("13800000002", "123456");
        // An empty task id and isApproveler "no" open the detail the way the applicant's own list
        // does.
        Activity activity = openLoaded(OVERTIME_ING, "", "no");
        // An application that is already in progress shows no rescind button. The resubmit button
        // in the same footer is the one that urges.
        assertFalse(activity.findViewById(R.id.approvel_footview_rescinded_bt).isShown());
        activity.findViewById(R.id.approvel_footview_resubmitBt).performClick();
        // The screen finishes after the urge is handled, so the messages table is read only after
        // the request is done.
        waitUntil(activity::isFinishing);

        // Node 1 is the step still waiting on OVERTIME_ING. Its task id is what the reminder must
        // reference.
        String waitingTask = node(OVERTIME_ING, 1).get("taskId").getAsString();
        boolean urged = false;
        for (JsonElement e : backend.store().table("messages")) {
            JsonObject message = e.getAsJsonObject();
            // The loop scans every stored message for one with msgType "4" on the waiting task.
            // The |= keeps urged true once any message matches, and an empty table leaves it
            // false.
            urged |= message.get("msgType").getAsString().equals("4") && message.get("taskId").getAsString().equals(waitingTask);
        }
        assertTrue(urged);
    }

    @Test
    public void rescindingANewApplication() throws Exception {
        loginAndRestart("13800000002", "123456");
        // LEAVE_NEW has no step handled yet, and its applicant is offered the rescind button.
        Activity activity = openLoaded(LEAVE_NEW, "", "no");
        activity.findViewById(R.id.approvel_footview_rescinded_bt).performClick();
        waitUntil(activity::isFinishing);

        // Rescinding changes the application's own approvalState, read from the store after the
        // screen finishes.
        assertEquals("rescinded", app(LEAVE_NEW).get("approvalState").getAsString());
    }

    @Test
    public void theApplicantsEarlierApplicationsOpenFromTheDetail() throws Exception {
        // Logs in as someone other than the applicant, so the history lists another person's
        // applications.
        loginAndRestart("13800000001", "123456");
        Activity detail = openLoaded(OVERTIME_ING, "", "no");
        detail.findViewById(R.id.approvel_detail_search_bt).performClick();
        Activity history = follow(detail, ApprovelPersonHistoryActivity.class);

        ListView months = history.findViewById(R.id.approvel_person_history_listview);
        waitUntil(() -> months.getAdapter() != null && months.getAdapter().getCount() > 0);
        // The history is grouped. Each outer row holds an inner ListView of one month's entries,
        // and the first month's row is built by asking the adapter for its view directly.
        ListView month = months.getAdapter().getView(0, null, months).findViewById(R.id.report_note_list_listview);
        // That month holds exactly one earlier application of the same type.
        assertEquals(1, month.getAdapter().getCount());
        month.performItemClick(null, 0, 0);

        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(ApprovelCenterDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(OVERTIME_ING, opened.getExtras().getCharSequence("applyId").toString());
        // The history opens its entry as the detail with isNeedApprovel "yes".
        assertEquals("yes", opened.getExtras().getCharSequence("isNeedApprovel").toString());
    }

    @Test
    public void theApplicantsAvatarOpensTheirProfile() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity detail = openLoaded(LEAVE_DONE, "", "no");
        detail.findViewById(R.id.approvel_detail_view_head_img).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The avatar carries the applicant's user id, not the id of the logged-in viewer.
        assertEquals(LINA, intent.getExtras().getCharSequence("userId").toString());

        // The profile screen is built from that same intent, so it loads the user the avatar
        // pointed at.
        Activity profile = Robolectric.buildActivity(PersonnelInfoActivity.class, intent).setup().get();
        // The name stays empty until the profile data arrives. Waiting on it keeps the reads below
        // from racing the load.
        waitUntil(() -> text(profile, R.id.personnel_info_name).length() > 0);
        assertEquals("李娜", text(profile, R.id.personnel_info_name));
        assertEquals("维修工程师", text(profile, R.id.personnel_info_post));
        assertEquals("13800000002", text(profile, R.id.personnel_info_phone));
    }
}
