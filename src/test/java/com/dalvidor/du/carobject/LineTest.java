/*
 * Robolectric tests of the car-order screens, the repair list and repair page, the materials list,
 * the camera grid and the live view, run against the in-process test backend. Each test builds an
 * activity from an Intent holding the same bean a list row would pass, calls settle() so the
 * backend replies reach the views, then reads view texts or checks which screen was started next
 * and with what extras. Tests that need their own rows add them through own(), which skips an id
 * already in the table, so a rerun against the same backend still leaves one row each. One test
 * switches from user 1 to user 3 partway through.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.LineSupport.cell;
import static com.dalvidor.du.carobject.LineSupport.own;
import static com.dalvidor.du.carobject.LineSupport.row;
import static com.dalvidor.du.carobject.TestBackend.click;
import static com.dalvidor.du.carobject.TestBackend.count;
import static com.dalvidor.du.carobject.TestBackend.open;
import static com.dalvidor.du.carobject.TestBackend.pull;
import static com.dalvidor.du.carobject.TestBackend.settle;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvidor.du.carobject.activity.CarXiangQingActivity;
import com.dalvidor.du.carobject.activity.ChangNeiActivity;
import com.dalvidor.du.carobject.activity.JianKongActivity;
import com.dalvidor.du.carobject.activity.LingLiaoListActivity;
import com.dalvidor.du.carobject.activity.PingJIaActivity;
import com.dalvidor.du.carobject.activity.RepairDetailActivity;
import com.dalvidor.du.carobject.activity.RepairListActivity;
import com.dalvidor.du.carobject.activity.XingQingActivity;
import com.dalvidor.du.carobject.bean.MainLineListBean;
import com.dalvidor.du.carobject.bean.RepairListBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * B6-B12 and B20, as user 1 (张伟, lead, adviser of car order 2: 京B67890 丰田凯美瑞 陈女士, finished; repairs
 * 3 更换机油机滤 李娜 350 and 4 空调清洗 张伟 180, both finished; materials 机油 4 x 60 and 机油滤芯 45).
 */
@RunWith(RobolectricTestRunner.class)
public class LineTest {

    /**
     * Every test starts logged in as user 1 with password 123456. The backend is ensured first so
     * that the login has it in place.
     */
    @Before
    public void setUp() {
        TestBackend.ensure();
        TestBackend.login(RuntimeEnvironment.getApplication(), "1", "123456", "1");
    }

    /** Car order 2 as a row of the line list hands it on. */
    private static Intent order2(Class<?> cls) {
        // Order 2 is the seeded finished order of user 1. The expected texts and sums in the tests
        // below come from its repairs and materials.
        return order("2", cls);
    }

    /**
     * Only the tid changes what the screens load. The other fields are fixed to order 2's values,
     * so order b913 reuses them. The bean is passed under the extra key "POSTION", the key the
     * screens read it from.
     */
    private static Intent order(String tid, Class<?> cls) {
        MainLineListBean.DataBean d = new MainLineListBean.DataBean();
        d.setTid(tid);
        d.setCar_number("京B67890");
        d.setMux("丰田凯美瑞");
        d.setNickname("陈女士");
        d.setCreateDate("2026-12-16 14:30");
        d.setStatus("1");
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("POSTION", d);
    }

    /**
     * Builds the two extras RepairDetailActivity reads: "ids", a repair bean with the id, the
     * title "维修" + id and a status, and "power", a list bean that holds only the power. For
     * example, repair("1", "2", "1") gives the title 维修1 and status "2".
     */
    private static Intent repair(String id, String status, String power) {
        RepairListBean.DataBean ids = new RepairListBean.DataBean();
        ids.setId(id);
        ids.setRepair_name("维修" + id);
        ids.setStatus(status);
        RepairListBean bean = new RepairListBean();
        bean.setPower(power);
        return new Intent(RuntimeEnvironment.getApplication(), RepairDetailActivity.class)
                .putExtra("ids", ids).putExtra("power", bean);
    }

    @Test
    public void carOrderShowsItsSums() {
        // The sums are read from the backend: repairs 350 + 180 = 530 in tv_price, materials 4 x
        // 60 + 45 = 285 in tv_money, and 530 + 285 = 815 in tv_heji_money.
        CarXiangQingActivity a = Robolectric.buildActivity(CarXiangQingActivity.class, order2(CarXiangQingActivity.class)).setup().get();
        settle();
        assertEquals("京B67890", text(a, R.id.title_name));
        assertEquals("丰田凯美瑞", text(a, R.id.tv_car_name));
        assertEquals("已完成", text(a, R.id.tv_state_repir));
        assertEquals("530", text(a, R.id.tv_price));
        assertEquals("285", text(a, R.id.tv_money));
        assertEquals("815", text(a, R.id.tv_heji_money));
        // fractional amounts add up exactly
        own("carOrders", "id", row("id", "b913", "userid", "b913", "car_number", "京X00913", "status", "1", "money", "30.3"));
        own("repairs", "id", row("id", "b913", "cid", "b913", "repair_name", "补胎", "status", "1", "money", "10.1"));
        own("materials", "id", row("id", "b913", "cid", "b913", "name", "气门嘴", "money", "20.2"));
        // Order b913 has one repair of 10.1 and one material of 20.2. The screen is built only
        // after those rows are added, so its load sees them.
        a = Robolectric.buildActivity(CarXiangQingActivity.class, order("b913", CarXiangQingActivity.class)).setup().get();
        settle();
        // The total must read 30.3. Plain double addition of 10.1 and 20.2 in Java gives
        // 30.299999999999997, so this catches a sum that is shown unrounded.
        assertEquals("10.1", text(a, R.id.tv_price));
        assertEquals("30.3", text(a, R.id.tv_heji_money));
    }

    @Test
    public void carOrderOpensInfoRepairsAndMaterials() {
        CarXiangQingActivity a = Robolectric.buildActivity(CarXiangQingActivity.class, order2(CarXiangQingActivity.class)).setup().get();
        settle();
        // open(a, cls) is used where the started screen's views are read afterwards, and
        // started(a, cls) where only the started intent is checked.
        tap(a, R.id.tv_detail);
        XingQingActivity info = open(a, XingQingActivity.class);
        assertEquals("京B67890", text(info, R.id.tv_car_number));
        assertEquals("陈女士", text(info, R.id.tv_nickname));
        assertEquals("已完成", text(info, R.id.tv_state));
        tap(a, R.id.rl_repair_list);
        started(a, RepairListActivity.class);
        tap(a, R.id.rl_ling_liao_list);
        LingLiaoListActivity materials = open(a, LingLiaoListActivity.class);
        PullToRefreshListView lv = materials.findViewById(R.id.lv_ling_liao);
        assertEquals("京B67890", text(materials, R.id.title_name));
        // Order 2 has two material rows. The first row's price is 240, the quantity times the unit
        // price (4 x 60).
        assertEquals(2, count(lv.getRefreshableView()));
        assertEquals("机油", cell(lv, 0, R.id.tv_material_name));
        assertEquals("240", cell(lv, 0, R.id.tv_price));
    }

    @Test
    public void repairsOfAnOrderOpenTheirPage() {
        RepairListActivity a = Robolectric.buildActivity(RepairListActivity.class, order2(RepairListActivity.class)).setup().get();
        settle();
        // Rows come in the order repair 3, repair 4. The first row shows repair 3's name, worker,
        // status text and price of 350.
        PullToRefreshListView lv = a.findViewById(R.id.lv_repair);
        assertEquals(2, count(lv.getRefreshableView()));
        assertEquals("更换机油机滤", cell(lv, 0, R.id.repair_name));
        assertEquals("李娜", cell(lv, 0, R.id.tv_people));
        assertEquals("已完成", cell(lv, 0, R.id.tv_status));
        assertEquals("350", cell(lv, 0, R.id.tv_price));
        // a pull reloads the list once and ends the refresh
        lv.setRefreshing(false);
        pull(lv, false);
        assertFalse(lv.isRefreshing());
        assertEquals(2, count(lv.getRefreshableView()));
        // Position 1 is the second row, repair 4. The list's power value is passed on unchanged as
        // "1".
        click(lv.getRefreshableView(), 1);
        Intent i = started(a, RepairDetailActivity.class);
        assertEquals("4", ((RepairListBean.DataBean) i.getSerializableExtra("ids")).getId());
        assertEquals("1", ((RepairListBean) i.getSerializableExtra("power")).getPower());
    }

    @Test
    public void repairPageIsTheRepairsHtml() {
        // Status "2" is not finished, so the rate button in the title bar stays hidden.
        RepairDetailActivity a = Robolectric.buildActivity(RepairDetailActivity.class, repair("1", "2", "1")).setup().get();
        assertEquals("维修1", text(a, R.id.title_name));
        // only a finished repair may be rated
        assertEquals(View.GONE, a.findViewById(R.id.tv_title_right).getVisibility());
        // Only the end of the URL is checked, so the base address can change without breaking this
        // test. The id in the query comes from the "ids" extra.
        String url = shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("line/repairDetail?id=1"));
    }

    @Test
    public void finishedRepairMayBeRatedOnce() {
        // Status "1" in the intent shows the rate button. The rating screen gets the same repair
        // bean under the key "id".
        own("repairs", "id", row("id", "b910", "cid", "b910", "repair_name", "洗车", "status", "1", "money", "30"));
        RepairDetailActivity a = Robolectric.buildActivity(RepairDetailActivity.class, repair("b910", "1", "1")).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_title_right).getVisibility());
        tap(a, R.id.tv_title_right);
        assertEquals("b910", ((RepairListBean.DataBean) started(a, PingJIaActivity.class).getSerializableExtra("id")).getId());
    }

    @Test
    public void aReplyWithAnotherStatusShowsItsMsg() {
        // Repair b911 already has a rating row, which own() keys by repairid. A tap on rate
        // therefore gets a reply with another status; the screen toasts its msg and starts no
        // rating screen.
        own("repairs", "id", row("id", "b911", "cid", "b911", "repair_name", "打蜡", "status", "1", "money", "50"));
        own("ratings", "repairid", row("id", "b911", "repairid", "b911", "evaluate", "优秀", "evaluate_content", "好"));
        RepairDetailActivity a = Robolectric.buildActivity(RepairDetailActivity.class, repair("b911", "1", "1")).setup().get();
        tap(a, R.id.tv_title_right);
        assertEquals("该维修单已评价", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // a user without cameras
        TestBackend.login(RuntimeEnvironment.getApplication(), "3", "123456", "0");
        // User 3 has no cameras, so the camera screen shows the reply's message as a toast once
        // the replies settle.
        Robolectric.buildActivity(ChangNeiActivity.class).setup();
        settle();
        assertEquals("暂无监控设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraGridOpensLiveView() {
        // User 1 has three cameras, and the first cell shows the name 接待大厅. A click at position 1
        // passes on the second camera's live address under "jiankong" and the access token under
        // "token".
        ChangNeiActivity a = Robolectric.buildActivity(ChangNeiActivity.class).setup().get();
        settle();
        GridView grid = a.findViewById(R.id.gv_jiankogn);
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("接待大厅", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        grid.performItemClick(cell, 1, 1);
        Intent i = started(a, JianKongActivity.class);
        assertEquals("ezopen://open.ys7.com/C12345678/2.live", i.getStringExtra("jiankong"));
        assertTrue(i.getStringExtra("token").startsWith("at."));
    }

    @Test
    public void liveViewPlaysTheCameraWithTheToken() {
        // The live view is built directly from an intent with a camera address and a token. The
        // test checks only that the player view exists after the replies settle.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JianKongActivity.class)
                .putExtra("jiankong", "ezopen://open.ys7.com/C12345678/1.live").putExtra("token", "at.1");
        JianKongActivity a = Robolectric.buildActivity(JianKongActivity.class, i).setup().get();
        settle();
        assertNotNull(a.findViewById(R.id.player_ui));
    }
}
