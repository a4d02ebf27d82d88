/*
 * Drives the performance screens under Robolectric against the test backend: the monthly overview
 * with its per-person rows, a person's statistics web page, the order list filtered by day, status
 * and year, search by plate or customer, and one order record with its repairs and material slips.
 * setUp seeds rows for the people named in the class comment and logs user 1 in. Each test starts
 * a screen, acts on it, and calls settle() so pending replies reach the views before asserting.
 * Screens that must be inspected are fetched with open(), and screens where only the launch Intent
 * matters are checked with started().
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.LineSupport.cell;
import static com.dalvidor.du.carobject.LineSupport.own;
import static com.dalvidor.du.carobject.LineSupport.row;
import static com.dalvidor.du.carobject.LineSupport.told;
import static com.dalvidor.du.carobject.TestBackend.click;
import static com.dalvidor.du.carobject.TestBackend.count;
import static com.dalvidor.du.carobject.TestBackend.open;
import static com.dalvidor.du.carobject.TestBackend.pick;
import static com.dalvidor.du.carobject.TestBackend.pull;
import static com.dalvidor.du.carobject.TestBackend.settle;
import static com.dalvidor.du.carobject.TestBackend.started;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvidor.du.carobject.activity.LingLiaoListDetailActivity;
import com.dalvidor.du.carobject.activity.Performance2DetailActivity;
import com.dalvidor.du.carobject.activity.PerformanceActivity;
import com.dalvidor.du.carobject.activity.PerformanceActivity2;
import com.dalvidor.du.carobject.activity.PerformanceDetailActivity;
import com.dalvidor.du.carobject.activity.RepairDetailActivity;
import com.dalvidor.du.carobject.activity.SerchPerformanceActivity;
import com.dalvidor.du.carobject.activity.performance.PerformanceLingLiaoListActivity;
import com.dalvidor.du.carobject.activity.performance.PerformanceRepairListActivity;
import com.dalvidor.du.carobject.activity.performance.PerformanceXiangQingActivity;
import com.dalvidor.du.carobject.bean.PerformanceBean;
import com.dalvidor.du.carobject.bean.RepairListBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * B13-B19. This test's own people: adviser b902 (target 5000, an order of 1234 in 2020-03), mechanic b903
 * (target 2000, a repair of 300 in 2020-03) and adviser b904 with twelve orders on 2019-05-06 (京Z00001..12,
 * 10..120, odd ones in progress) and one of 钱先生 (沪A99999, 500) on 2019-04-20. Car order 2 as in LineTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    @Before
    public void setUp() {
        // ensure() runs first so the backend exists before own() writes the rows this class relies
        // on.
        TestBackend.ensure();
        // Type 0 is the adviser goal and type 1 the mechanic goal, matching the type extra the
        // overview passes on: b902's row sends "0" in the monthly test.
        own("performanceTargets", "id", row("id", "b902", "userid", "b902", "type", "0", "goal", "5000"));
        own("performanceTargets", "id", row("id", "b903", "userid", "b903", "type", "1", "goal", "2000"));
        // b902's only order of 1234 and b903's repair of 300, linked to it through cid, are the
        // amounts the monthly overview later shows as 1534.
        own("carOrders", "id", row("id", "b902-1", "userid", "b902", "car_number", "京Y00001", "mux", "车",
                "nickname", "客户", "createDate", "2020-03-10 10:00", "status", "1", "money", "1234"));
        own("repairs", "id", row("id", "b903-1", "cid", "b902-1", "repair_name", "保养", "userid", "b903",
                "status", "1", "money", "300", "createDate", "2020-03-11 09:00"));
        // Zero-padding i gives plates 京Z00001 to 京Z00012 and minutes 08:01 to 08:12, so
        // newest-first puts order 12 on top. Even i gets status 1, shown as 已完成, and odd i gets
        // status 0. Money is i*10, so the day sums to 10+20+…+120 = 780, and six orders are in
        // progress.
        for (int i = 1; i <= 12; i++) {
            String n = (i < 10 ? "0" : "") + i;
            own("carOrders", "id", row("id", "b904-" + i, "userid", "b904", "car_number", "京Z000" + n, "mux", "车",
                    "nickname", "客户" + i, "createDate", "2019-05-06 08:" + n, "status", i % 2 == 0 ? "1" : "0",
                    "money", String.valueOf(i * 10)));
        }
        // This order falls on another day and has a different plate and customer. The day filter
        // therefore skips it, while the search for 钱 finds it alone.
        own("carOrders", "id", row("id", "b904-13", "userid", "b904", "car_number", "沪A99999", "mux", "车",
                "nickname", "钱先生", "createDate", "2019-04-20 10:00", "status", "1", "money", "500"));
        // Tests start as user 1; those that need b904's data log in again themselves.
        TestBackend.login(RuntimeEnvironment.getApplication(), "1", "123456", "1");
    }

    /**
     * Builds the bean the record screens receive: order id 2 with its plate, model, customer, time
     * and status, matching car order 2.
     */
    private static PerformanceBean.DataBean order2() {
        PerformanceBean.DataBean d = new PerformanceBean.DataBean();
        d.setCarorderid("2");
        d.setCar_number("京B67890");
        d.setMux("丰田凯美瑞");
        d.setNickname("陈女士");
        d.setCreateDate("2026-12-16 14:30");
        d.setStatus("1");
        return d;
    }

    /**
     * Launches cls with d under the "POSTION" extra, the key the record screens and the list's
     * click both use, then settles so the first reply has landed.
     */
    private static <T extends android.app.Activity> T start(Class<T> cls, PerformanceBean.DataBean d) {
        T a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("POSTION", d)).setup().get();
        settle();
        return a;
    }

    /** Picks row pos of the status dropdown. */
    private static void state(PerformanceActivity a, int pos) {
        // The dropdown is a popup window. Its list is reached through the latest popup Robolectric
        // recorded, so this must run right after the tap that opens it.
        tap(a, R.id.tv_text_state);
        ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        // performItemClick passes pos as both position and id; position 1 is the in-progress
        // status used below.
        states.performItemClick(null, pos, pos);
        settle();
    }

    @Test
    public void monthlyOverviewForAPickedMonthOpensAPersonsPage() {
        PerformanceActivity2 a = Robolectric.buildActivity(PerformanceActivity2.class).setup().get();
        settle();
        RecyclerView rv = a.findViewById(R.id.rv_performance_list);
        // a month whose request fails keeps the two group headers
        TestBackend.failing("performance/all", () -> {
            tap(a, R.id.iv_date_pick);
            pick(2020, 2, 1);
        });
        assertEquals(2, rv.getAdapter().getItemCount());
        tap(a, R.id.iv_date_pick);
        pick(2020, 3, 1);
        assertEquals("2020-03绩效", text(a, R.id.tv_title));
        // 1534 is the seeded adviser order of 1234 plus the mechanic repair of 300 in the same
        // month.
        assertEquals("1534", text(a, R.id.tv_real));
        RecyclerView.Adapter ad = rv.getAdapter();
        // Each position is bound into a fresh holder, so rows are checked without relying on which
        // ones are laid out. Header rows have no tv_goal and are skipped. b902's row is the one
        // whose goal reads 5000.
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            if (h.itemView.findViewById(R.id.tv_goal) != null
                    && "5000".equals(((android.widget.TextView) h.itemView.findViewById(R.id.tv_goal)).getText().toString())) {
                assertEquals("1234", ((android.widget.TextView) h.itemView.findViewById(R.id.tv_really)).getText().toString());
                // Clicking the row passes person, month and goal type on. Returning here ends the
                // test; falling out of the loop means no row matched.
                h.itemView.performClick();
                Intent in = started(a, Performance2DetailActivity.class);
                assertEquals("b902", in.getStringExtra("userid"));
                assertEquals("2020-03", in.getStringExtra("date"));
                assertEquals("0", in.getStringExtra("type"));
                return;
            }
        }
        throw new AssertionError("no row of b902");
    }

    @Test
    public void personsStatisticsPageByMonth() {
        // The statistics page is a WebView whose URL is built from these three extras.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Performance2DetailActivity.class)
                .putExtra("userid", "b903").putExtra("date", "2020-03").putExtra("type", "1");
        Performance2DetailActivity a = Robolectric.buildActivity(Performance2DetailActivity.class, i).setup().get();
        WebView web = a.findViewById(R.id.wv_record);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("performance/statisticsPage?userid=b903&date=2020-03&type=1"));
        // Picking another month reloads the same page with the new date, while userid and type
        // stay the same.
        tap(a, R.id.iv_add);
        pick(2020, 4, 1);
        assertEquals("2020-04绩效", text(a, R.id.title_name));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("performance/statisticsPage?userid=b903&date=2020-04&type=1"));
    }

    @Test
    public void performanceListByDayStatusAndYear() {
        // b904 logs in here because the list shows the logged-in user's orders.
        TestBackend.login(RuntimeEnvironment.getApplication(), "b904", "123456", "0");
        PerformanceActivity2 overview = Robolectric.buildActivity(PerformanceActivity2.class).setup().get();
        settle();
        // tv_real on the overview opens the order list; open() returns the started screen so its
        // views can be read.
        tap(overview, R.id.tv_real);
        PerformanceActivity a = open(overview, PerformanceActivity.class);
        PullToRefreshListView lv = a.findViewById(R.id.lv_jixiao);
        // The count reads 0 until a day holding b904's orders is picked.
        assertEquals("0", text(a, R.id.tv_car_number));
        tap(a, R.id.tv_text_soft);
        // On the day of the twelve orders the header shows all 12 and their sum of 780. The list
        // itself holds a first page of 10.
        pick(2019, 5, 6);
        assertEquals("12", text(a, R.id.tv_car_number));
        assertEquals("780", text(a, R.id.tv_money_number));
        assertEquals(10, count(lv.getRefreshableView()));
        // Newest first: order 12, at 08:12 and even, has status 1, which reads 已完成.
        assertEquals("京Z00012", cell(lv, 0, R.id.tv_car_num));
        assertEquals("已完成", cell(lv, 0, R.id.tv_state));
        // Pulling loads the remaining two, so the oldest order, 1, ends at row 11.
        pull(lv, true);
        assertEquals(12, count(lv.getRefreshableView()));
        assertEquals("京Z00001", cell(lv, 11, R.id.tv_car_num));
        // a status pick whose request fails tells the list its rows are gone
        TestBackend.failing("performance/list", () -> state(a, 1));
        told(lv);
        // Position 1 of the dropdown is 进行中: the six odd orders, with row 5 the last of them.
        state(a, 1);
        assertEquals("进行中", text(a, R.id.tv_text_state));
        assertEquals("6", text(a, R.id.tv_car_number));
        assertEquals("进行中", cell(lv, 5, R.id.tv_state));
        // In year mode, picking any day of the year shows just the year. The count stays six
        // because the one order outside that day has status 1.
        tap(a, R.id.tv_title_year);
        tap(a, R.id.tv_text_soft);
        pick(2019, 1, 1);
        assertEquals("2019", text(a, R.id.tv_text_soft));
        assertEquals("6", text(a, R.id.tv_car_number));
        // The top row is the newest in-progress order, number 11, and its bean travels under
        // POSTION.
        click(lv.getRefreshableView(), 0);
        assertEquals("京Z00011", ((PerformanceBean.DataBean) started(a, PerformanceDetailActivity.class)
                .getSerializableExtra("POSTION")).getCar_number());
    }

    @Test
    public void searchByPlateOrCustomer() {
        TestBackend.login(RuntimeEnvironment.getApplication(), "b904", "123456", "0");
        // The search runs as the text changes, so each setText is followed by settle() before
        // counting.
        SerchPerformanceActivity a = Robolectric.buildActivity(SerchPerformanceActivity.class).setup().get();
        EditText et = a.findViewById(R.id.et_text);
        PullToRefreshListView lv = a.findViewById(R.id.lv_serch_performance);
        // 京Z matches all twelve of b904's orders: ten on the first page, twelve after a pull.
        et.setText("京Z");
        settle();
        assertEquals(10, count(lv.getRefreshableView()));
        pull(lv, true);
        assertEquals(12, count(lv.getRefreshableView()));
        // 钱 matches only the customer of the separate order, with its own plate and money.
        et.setText("钱");
        settle();
        assertEquals(1, count(lv.getRefreshableView()));
        assertEquals("沪A99999", cell(lv, 0, R.id.tv_car_num));
        assertEquals("500", cell(lv, 0, R.id.tv_money));
        click(lv.getRefreshableView(), 0);
        assertEquals("b904-13", ((PerformanceBean.DataBean) started(a, PerformanceDetailActivity.class)
                .getSerializableExtra("POSTION")).getCarorderid());
    }

    @Test
    public void recordDetailShowsSumsAndOpensInfo() {
        PerformanceDetailActivity a = start(PerformanceDetailActivity.class, order2());
        // Both totals belong to order 2's seeded data, reached through the order id in the bean.
        assertEquals("530", text(a, R.id.tv_price));
        assertEquals("815", text(a, R.id.tv_heji_money));
        // The info screen is opened in-app and shows the bean's model. The repair and material
        // rows only need to launch their screens.
        tap(a, R.id.tv_detail);
        PerformanceXiangQingActivity info = open(a, PerformanceXiangQingActivity.class);
        assertEquals("丰田凯美瑞", text(info, R.id.tv_mux));
        tap(a, R.id.rl_repair_list);
        started(a, PerformanceRepairListActivity.class);
        tap(a, R.id.rl_ling_liao_list);
        started(a, PerformanceLingLiaoListActivity.class);
    }

    @Test
    public void repairsOfARecord() {
        PerformanceRepairListActivity a = start(PerformanceRepairListActivity.class, order2());
        PullToRefreshListView lv = a.findViewById(R.id.lv_repair);
        // Order 2 has two repairs; the second is air-conditioner cleaning.
        assertEquals(2, count(lv.getRefreshableView()));
        assertEquals("空调清洗", cell(lv, 1, R.id.repair_name));
        // Refreshing is cleared first so the pull starts a fresh refresh. Afterwards refreshing
        // must have stopped and the count must still be 2, showing that a reload replaces rows
        // instead of appending them.
        lv.setRefreshing(false);
        pull(lv, false);
        assertFalse(lv.isRefreshing());
        assertEquals(2, count(lv.getRefreshableView()));
        click(lv.getRefreshableView(), 0);
        // The repair detail receives the row's bean under "ids"; the first row's id is 3.
        assertEquals("3", ((RepairListBean.DataBean) started(a, RepairDetailActivity.class).getSerializableExtra("ids")).getId());
    }

    @Test
    public void materialSlipsOfARecordOpenTheirDetail() {
        PerformanceLingLiaoListActivity a = start(PerformanceLingLiaoListActivity.class, order2());
        PullToRefreshListView lv = a.findViewById(R.id.lv_ling_liao);
        assertEquals(2, count(lv.getRefreshableView()));
        assertEquals("4 x 60", cell(lv, 0, R.id.tv_num));
        // As with repairs, a reload must end refreshing and keep exactly two rows.
        lv.setRefreshing(false);
        pull(lv, false);
        assertFalse(lv.isRefreshing());
        assertEquals(2, count(lv.getRefreshableView()));
        // The second slip opens its detail in-app, showing that material's name, number and money.
        click(lv.getRefreshableView(), 1);
        LingLiaoListDetailActivity d = open(a, LingLiaoListDetailActivity.class);
        assertEquals("机油滤芯", text(d, R.id.tv_material_name));
        assertEquals("LL0003", text(d, R.id.tv_material_number));
        assertEquals("45", text(d, R.id.tv_money));
    }
}
