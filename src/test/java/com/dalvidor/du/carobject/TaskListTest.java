/*
 * Seeds seven tasks for user b901 and checks the four task-list fragments against them. Each
 * fragment is hosted in a FragmentActivity, its PullToRefreshListView is read through count and
 * cell, and pull fires its refresh listener directly. Rows come newest first by createDate, so
 * from STATUS the tabs show: status 0 (pending) as t6, t4, t1; status 2 (in progress) as t5, t2;
 * status 1 (finished) as t7, t3. The all-tasks tab loads five rows per page.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.LineSupport.cell;
import static com.dalvidor.du.carobject.LineSupport.host;
import static com.dalvidor.du.carobject.LineSupport.own;
import static com.dalvidor.du.carobject.LineSupport.row;
import static com.dalvidor.du.carobject.LineSupport.told;
import static com.dalvidor.du.carobject.TestBackend.click;
import static com.dalvidor.du.carobject.TestBackend.count;
import static com.dalvidor.du.carobject.TestBackend.pull;
import static com.dalvidor.du.carobject.TestBackend.settle;
import static com.dalvidor.du.carobject.TestBackend.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalvidor.du.carobject.activity.RenWuListDetailActivity;
import com.dalvidor.du.carobject.fragment.main.FirstFragment;
import com.dalvidor.du.carobject.fragment.main.FourFragment;
import com.dalvidor.du.carobject.fragment.main.SecondFragment;
import com.dalvidor.du.carobject.fragment.main.ThirdFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * B1-B5: the four task tabs (all, pending, in progress, finished) of a user of this test's own, with seven
 * tasks t1..t7 (t7 newest): statuses 0, 2, 1, 0, 2, 0, 1.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    private static final String USER = "b901";
    /**
     * STATUS[i - 1] is the status of task i, so t1 is "0" and t7 is "1".
     */
    private static final String[] STATUS = {"0", "2", "1", "0", "2", "0", "1"};

    @Before
    public void setUp() {
        TestBackend.ensure();
        for (int i = 1; i <= 7; i++) {
            // Task i gets createDate on day i of the month, so a higher i is newer. The
            // single-digit "0" prefix keeps that date well formed only while i stays below 10.
            own("tasks", "id", row("id", "b901-" + i, "userid", USER, "status", STATUS[i - 1],
                    "car_number", "京T0000" + i, "muxname", "车型" + i, "repair_number", "RW" + i,
                    "createDate", "2020-01-0" + i + " 08:00", "zid", "b901"));
        }
        // Login happens after seeding, with USER as the stored id, so every list asks for b901's
        // tasks.
        TestBackend.login(RuntimeEnvironment.getApplication(), USER, "123456", "0");
    }

    /**
     * Fragment.getView is only set once the fragment is hosted, so host must run before list.
     */
    private static PullToRefreshListView list(Fragment f, int id) {
        return (PullToRefreshListView) f.getView().findViewById(id);
    }

    @Test
    public void allTasksPageByFiveWithoutDoublingOnReturn() {
        FirstFragment f = new FirstFragment();
        ActivityController<FragmentActivity> c = host(f);
        PullToRefreshListView lv = list(f, R.id.lv_first);
        // The first page holds 5 of the 7 tasks, starting at t7.
        assertEquals(5, count(lv.getRefreshableView()));
        assertEquals("车型7", cell(lv, 0, R.id.tv_car_num));
        assertEquals("已完成", cell(lv, 0, R.id.tv_state));
        assertEquals("待接收", cell(lv, 1, R.id.tv_state));
        assertEquals("进行中", cell(lv, 2, R.id.tv_state));
        assertEquals("RW7", cell(lv, 0, R.id.tv_names));
        assertEquals("京T00007", cell(lv, 0, R.id.tv_car_card));
        // A pull up (true) fetches the next page and appends it, giving 7 rows that end at the
        // oldest task, t1.
        pull(lv, true);
        assertEquals(7, count(lv.getRefreshableView()));
        assertEquals("车型1", cell(lv, 6, R.id.tv_car_num));
        // back from a task: the first page again, once
        c.pause().resume();
        settle();
        // After resume, the list holds the first page once (5 rows), not 5 added to the earlier 7
        // or a doubled 10.
        assertEquals(5, count(lv.getRefreshableView()));
        // A pull down (false) reloads page one in place of the current rows, so the count stays at
        // 5.
        pull(lv, false);
        assertEquals(5, count(lv.getRefreshableView()));
    }

    @Test
    public void pendingTasks() {
        SecondFragment f = new SecondFragment();
        host(f);
        PullToRefreshListView lv = list(f, R.id.lv_second);
        assertEquals(3, count(lv.getRefreshableView()));
        assertEquals("车型6", cell(lv, 0, R.id.tv_car_num));
        assertEquals("待接收", cell(lv, 2, R.id.tv_state));
    }

    @Test
    public void tasksInProgress() {
        ThirdFragment f = new ThirdFragment();
        host(f);
        PullToRefreshListView lv = list(f, R.id.lv_third);
        assertEquals(2, count(lv.getRefreshableView()));
        assertEquals("车型5", cell(lv, 0, R.id.tv_car_num));
        assertEquals("进行中", cell(lv, 1, R.id.tv_state));
        // a pull down that fails tells the list its rows are gone
        TestBackend.failing("task/list", () -> pull(lv, false));
        told(lv);
        // Once the route is restored, a pull down fills both in-progress rows again.
        pull(lv, false);
        assertEquals(2, count(lv.getRefreshableView()));
    }

    @Test
    public void finishedTasksShowNumberAndTime() {
        FourFragment f = new FourFragment();
        host(f);
        PullToRefreshListView lv = list(f, R.id.lv_four);
        // Only t7 and t3 have status "1"; row 1 is the older one, t3.
        assertEquals(2, count(lv.getRefreshableView()));
        assertEquals("已完成", cell(lv, 1, R.id.tv_state));
        assertEquals("RW3", cell(lv, 1, R.id.tv_names));
        assertEquals("2020-01-03 08:00", cell(lv, 1, R.id.tv_time));
    }

    @Test
    public void rowOpensTaskDetailWithIdAndStatus() {
        SecondFragment f = new SecondFragment();
        ActivityController<FragmentActivity> c = host(f);
        // click adds the list's header count to the position, so row 1 here is the second pending
        // task, t4, which is still status "0".
        click(list(f, R.id.lv_second).getRefreshableView(), 1);
        Intent i = started(c.get(), RenWuListDetailActivity.class);
        assertEquals("b901-4", i.getStringExtra("ids"));
        assertEquals("0", i.getStringExtra("stutas"));
    }
}
