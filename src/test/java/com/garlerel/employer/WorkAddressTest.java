/*
 * Drives the template management screens under Robolectric and checks the results both on screen
 * and in `server`'s "localizations" records and the shared preferences. Each test logs in first.
 * It starts the first activity directly, then builds every following one from the intent that
 * waitForStart captures from the previous screen. The first test adds an address through the area
 * list, community list and map, and the second edits and then deletes record 601. The third opens
 * a job template's detail.
 */
package com.garlerel.employer;

import static com.garlerel.employer.PublishTest.WEST_LAKE;
import static com.garlerel.employer.PublishTest.last;
import static com.garlerel.employer.PublishTest.spf;
import static com.garlerel.employer.PublishTest.tapRow;
import static com.garlerel.employer.PublishTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garlerel.employer.activity.Act_AddAddressModel;
import com.garlerel.employer.activity.Act_Address_Template;
import com.garlerel.employer.activity.Act_MapView;
import com.garlerel.employer.activity.Act_PostSelect;
import com.garlerel.employer.activity.Act_PostTemplateDetail;
import com.garlerel.employer.activity.Act_SelAddress;
import com.garlerel.employer.activity.Act_SelArea;
import com.garlerel.employer.activity.Act_TemplateManage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Template management: the work addresses (list, add through area, community and map, edit, delete) and the job templates. */
public class WorkAddressTest extends AppTest {

    @Test
    public void addsAWorkAddressThroughAreaCommunityAndMap() {
        login();
        Act_TemplateManage manage = start(Act_TemplateManage.class, null);
        click(manage, R.id.ll_set_update_pwd);
        Act_Address_Template list = start(Act_Address_Template.class, waitForStart(manage, Act_Address_Template.class));
        // The list stores the server's default address in preferences, the text under
        // "defWorkAddr" and its id under "defWorkAddrID"; the wait is needed because the list
        // loads asynchronously.
        waitFor("default address kept", () -> WEST_LAKE.equals(spf().getString("defWorkAddr", null)));
        assertEquals("601", spf().getString("defWorkAddrID", null));
        click(list, R.id.img_add);
        Act_AddAddressModel add = start(Act_AddAddressModel.class, waitForStart(list, Act_AddAddressModel.class));
        click(add, R.id.sel_area);
        // with no city chosen on the home screen, Act_SelArea lists the districts of 1165 (宁波市)
        Act_SelArea areas = start(Act_SelArea.class, waitForStart(add, Act_SelArea.class));
        tapRow(areas, R.id.lv_jobList, "海曙区");
        Act_SelAddress communities = start(Act_SelAddress.class, waitForStart(areas, Act_SelAddress.class));
        tapRow(communities, R.id.lv_jobList, "鼓楼社区");
        Act_MapView map = start(Act_MapView.class, waitForStart(communities, Act_MapView.class));
        View mapView = map.findViewById(R.id.id_bmapView);
        // A lone ACTION_UP suffices because the map view reacts only to ACTION_UP. The tap is 40
        // px east of centre, so the longitude grows by 40 / (256·2^zoom/360); at zoom 16 that is
        // 40 / 46603 ≈ 0.00086 degrees.
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                mapView.getWidth() / 2f + 40, mapView.getHeight() / 2f, 0));
        click(map, R.id.sure);
        Act_AddAddressModel filled = start(Act_AddAddressModel.class, waitForStart(map, Act_AddAddressModel.class));
        assertEquals("海曙区 鼓楼社区", text(filled, R.id.sel_area));
        type(filled, R.id.addressDetail, "宁波市海曙区鼓楼步行街8号");
        click(filled, R.id.saveAddress);
        waitForToast("保存成功");
        JsonObject saved = last(server.arr("localizations"));
        assertEquals("宁波市海曙区鼓楼步行街8号", saved.get("address").getAsString());
        assertEquals("116602", saved.get("communityId").getAsString());
        assertTrue(saved.get("isDef").getAsBoolean());
        // Saving the new address as default must clear the flag on the old default 601.
        assertFalse(StubServer.byId(server.arr("localizations"), 601).get("isDef").getAsBoolean());
        double x = saved.getAsJsonObject("location").get("x").getAsDouble();
        // The tap moved only east, so x must land just above the community's point, within the
        // bound checked here.
        assertTrue("east of the community's point: " + x, x > 121.5488 && x < 121.56);
        // The tap's row is the view's vertical centre, so the latitude stays at the map centre's
        // value.
        assertEquals(29.8762, saved.getAsJsonObject("location").get("y").getAsDouble(), 1e-6);
    }

    @Test
    public void editsAndDeletesAWorkAddress() {
        login();
        // This intent is reused below, so the second list opens with the same extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Address_Template.class)
                .putExtra("selectable", false);
        Act_Address_Template list = start(Act_Address_Template.class, intent);
        tapRow(list, R.id.list, WEST_LAKE);
        Act_AddAddressModel edit = start(Act_AddAddressModel.class, waitForStart(list, Act_AddAddressModel.class));
        assertEquals("文三路社区", text(edit, R.id.sel_area));
        type(edit, R.id.addressDetail, "杭州市西湖区文三路100号");
        click(edit, R.id.saveAddress);
        waitForToast("保存成功");
        JsonObject local = StubServer.byId(server.arr("localizations"), 601);
        assertEquals("杭州市西湖区文三路100号", local.get("address").getAsString());
        assertEquals(120.1301, local.getAsJsonObject("location").get("x").getAsDouble(), 1e-4);
        assertEquals(30.2801, local.getAsJsonObject("location").get("y").getAsDouble(), 1e-4);

        // The list is reopened because tapRow matches rows by text, and after the edit the row
        // shows the new address rather than WEST_LAKE.
        list = start(Act_Address_Template.class, intent);
        tapRow(list, R.id.list, "杭州市西湖区文三路100号");
        edit = start(Act_AddAddressModel.class, waitForStart(list, Act_AddAddressModel.class));
        // Record 601 is still the default here, so the asserts below show that deleting the
        // default sets both preference keys to empty strings rather than removing them.
        assertEquals("601", spf().getString("defWorkAddrID", null));
        click(edit, R.id.img_right_delete);
        // The delete goes ahead only after the sure button of the most recently shown dialog is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitForToast("删除成功");
        assertNull(StubServer.byId(server.arr("localizations"), 601));
        assertEquals("", spf().getString("defWorkAddr", null));
        assertEquals("", spf().getString("defWorkAddrID", null));
    }

    @Test
    public void listsAndShowsJobTemplates() {
        login();
        Act_TemplateManage manage = start(Act_TemplateManage.class, null);
        click(manage, R.id.ll_template_post);
        Act_PostSelect templates = start(Act_PostSelect.class, waitForStart(manage, Act_PostSelect.class));
        // The detail screen's fields below must match the template listed under this label.
        tapRow(templates, R.id.gridview_post_select, "礼仪");
        Act_PostTemplateDetail detail = start(Act_PostTemplateDetail.class,
                waitForStart(templates, Act_PostTemplateDetail.class));
        assertEquals("展会礼仪", text(detail, R.id.job_info_title));
        assertEquals("25/小时", text(detail, R.id.jobpaycount));
        assertEquals("不限", text(detail, R.id.act_emjobsex));
        assertEquals("杭州市上城区湖滨路15号", text(detail, R.id.workAddress));
        assertEquals(View.GONE, detail.findViewById(R.id.demand_linear).getVisibility());
    }
}
