/*
 * Robolectric tests of the organisation screens: the department list, adding a department, the
 * add-worker sheet, one department's positions and the add-position web form. open(cls, key,
 * value, ...) builds a screen with string extras, and rows(lv, id) gives the text of one view in
 * each list row, in row order. Most tests tap a row or button and then check the class and extras
 * of the next started activity. Each test runs logged in as user 1.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.click;
import static com.dalvidor.du.carobject.TestBackend.open;
import static com.dalvidor.du.carobject.TestBackend.rows;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.AddDepartmentActivity;
import com.dalvidor.du.carobject.activity.AddWorkerActivity;
import com.dalvidor.du.carobject.activity.AddWorkerListActivity;
import com.dalvidor.du.carobject.activity.AddZhiWuActivity;
import com.dalvidor.du.carobject.activity.DepartmentManagerActivity;
import com.dalvidor.du.carobject.activity.JobManagerActivity;
import com.dalvidor.du.carobject.activity.WorkerManagerActiviy;
import com.dalvidor.du.carobject.config.Contants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** F1-F5: departments, adding one, the add-worker sheet, a department's positions, the add-position web form. */
@RunWith(RobolectricTestRunner.class)
public class OrgTest {

    @Before
    public void setUp() {
        TestBackend.ensure();
        TestBackend.login(RuntimeEnvironment.getApplication(), "1", "123456", "1");
    }

    /**
     * Finds the first row whose text view shows the text, fails with that text as the message if
     * none does, then clicks that row's position. For example, if 维修部 is the second row, this
     * clicks position 1.
     */
    static void clickRow(ListView lv, int textId, String text) {
        int i = rows(lv, textId).indexOf(text);
        assertTrue(text, i >= 0);
        click(lv, i);
    }

    /** F1: the company's departments with their headcount; a row opens its positions. */
    @Test
    public void departmentListOpensPositions() {
        DepartmentManagerActivity a = open(DepartmentManagerActivity.class);
        ListView lv = a.findViewById(R.id.lv_zu_zhi);
        assertTrue(rows(lv, R.id.tv_org_name).contains("服务部"));
        // The headcount is read from the same index as the 服务部 row in the name column.
        assertTrue(rows(lv, R.id.tv_org_count).get(rows(lv, R.id.tv_org_name).indexOf("服务部")).endsWith("人"));
        clickRow(lv, R.id.tv_org_name, "维修部");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JobManagerActivity.class.getName(), next.getComponent().getClassName());
        // 维修部 is department 2. Its id and name are both passed on to the positions screen.
        assertEquals("2", next.getStringExtra("departId"));
        assertEquals("维修部", next.getStringExtra("departName"));
    }

    /** F2: a new department shows up in the list; an empty name is refused by the server and the form stays. */
    @Test
    public void addDepartment() {
        AddDepartmentActivity a = open(AddDepartmentActivity.class);
        // The empty name is refused by the server's reply, so the toast is awaited and the form
        // must stay open.
        tap(a, R.id.tv_title_right);
        assertTrue(TestBackend.await(() -> "部门名称不能为空".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        // nanoTime makes the name unique, so reruns against the same backend never find it already
        // there.
        String name = "钣喷部" + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_depart_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_depart_mem)).setText("8");
        tap(a, R.id.tv_title_right);
        assertTrue(TestBackend.await(a::isFinishing));
        assertEquals("添加部门成功", ShadowToast.getTextOfLatestToast());
        // A newly built list reloads from the backend, so the new department must appear in it.
        ListView lv = open(DepartmentManagerActivity.class).findViewById(R.id.lv_zu_zhi);
        assertTrue(rows(lv, R.id.tv_org_name).contains(name));
    }

    /** F3: the sheet's first entry opens the manual form, the second the contacts form. */
    @Test
    public void addWorkerSheet() {
        DepartmentManagerActivity a = open(DepartmentManagerActivity.class);
        tap(a, R.id.tv_add_worker);
        // Each tap shows a new sheet, so the latest dialog is read each time: item 0 is the manual
        // form, item 1 the contacts form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(AddWorkerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.tv_add_worker);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(AddWorkerListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** F4: one department's positions; a row opens its workers, the buttons the position and worker forms. */
    @Test
    public void positionsOfADepartment() {
        // Only department 1's positions are listed, so 维修技师 from another department must be
        // absent.
        JobManagerActivity a = open(JobManagerActivity.class, "departId", "1", "departName", "服务部");
        ListView lv = a.findViewById(R.id.lv_job_manager);
        List<String> names = rows(lv, R.id.tv_org_name);
        assertTrue(names.contains("服务顾问") && names.contains("服务顾问主管") && !names.contains("维修技师"));
        clickRow(lv, R.id.tv_org_name, "服务顾问");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkerManagerActiviy.class.getName(), next.getComponent().getClassName());
        // The position's id and name and the department id are all passed on to the worker list.
        assertEquals("2", next.getStringExtra("jobId"));
        assertEquals("服务顾问", next.getStringExtra("jobName"));
        assertEquals("1", next.getStringExtra("departId"));
        // The tv_add_department button here opens the position form for this department.
        tap(a, R.id.tv_add_department);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddZhiWuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("departId"));
        tap(a, R.id.tv_add_worker);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddWorkerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("服务部", next.getStringExtra("departName"));
    }

    /** F5: the screen loads the add-position form and closes when the page calls showData.jsSavePost. */
    @Test
    public void addPositionThroughTheWebForm() throws Exception {
        AddZhiWuActivity a = open(AddZhiWuActivity.class, "departId", "2");
        WebView web = a.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is ADD_ZHI_WU followed by "1&depid=2". The department id from the extra ends the
        // URL.
        assertEquals(Contants.ADD_ZHI_WU + "1&depid=2", url);
        // The page's bridge object registered as showData is called directly by reflection, as the
        // page's script would call it. setAccessible lets the call through even when the bridge's
        // class is not public.
        Object js = shadowOf(web).getJavascriptInterface("showData");
        Method save = js.getClass().getMethod("jsSavePost", String.class);
        save.setAccessible(true);
        save.invoke(js, "");
        assertTrue(a.isFinishing());
    }
}
