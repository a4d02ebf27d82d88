package com.dalvidor.du.carobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** F1-F5: departments, adding one, the add-worker sheet, a department's positions, the add-position web form. */
@RunWith(RobolectricTestRunner.class)
public class OrgTest {

    @Before
    public void setUp() {
        TestBackend.ensure();
        TestBackend.login(RuntimeEnvironment.getApplication(), "1", "123456", "1");
    }

    static <T extends Activity> T open(Class<T> c, Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) {
            i.putExtras(extras);
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The text of each row's TextView of that id, waiting for the list to be filled. */
    static List<String> rows(ListView lv, int textId) {
        assertTrue(TestBackend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId)).getText().toString());
        }
        return out;
    }

    static void clickRow(ListView lv, int textId, String text) {
        int i = rows(lv, textId).indexOf(text);
        assertTrue(text, i >= 0);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** F1: the company's departments with their headcount; a row opens its positions. */
    @Test
    public void departmentListOpensPositions() {
        DepartmentManagerActivity a = open(DepartmentManagerActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_zu_zhi);
        assertTrue(rows(lv, R.id.tv_org_name).contains("服务部"));
        assertTrue(rows(lv, R.id.tv_org_count).get(rows(lv, R.id.tv_org_name).indexOf("服务部")).endsWith("人"));
        clickRow(lv, R.id.tv_org_name, "维修部");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JobManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("departId"));
        assertEquals("维修部", next.getStringExtra("departName"));
    }

    /** F2: a new department shows up in the list; an empty name is refused by the server and the form stays. */
    @Test
    public void addDepartment() {
        AddDepartmentActivity a = open(AddDepartmentActivity.class, null);
        tap(a, R.id.tv_title_right);
        assertTrue(TestBackend.await(() -> "部门名称不能为空".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        String name = "钣喷部" + System.nanoTime();
        ((EditText) a.findViewById(R.id.et_depart_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_depart_mem)).setText("8");
        tap(a, R.id.tv_title_right);
        assertTrue(TestBackend.await(a::isFinishing));
        assertEquals("添加部门成功", ShadowToast.getTextOfLatestToast());
        ListView lv = open(DepartmentManagerActivity.class, null).findViewById(R.id.lv_zu_zhi);
        assertTrue(rows(lv, R.id.tv_org_name).contains(name));
    }

    /** F3: the sheet's first entry opens the manual form, the second the contacts form. */
    @Test
    public void addWorkerSheet() {
        DepartmentManagerActivity a = open(DepartmentManagerActivity.class, null);
        tap(a, R.id.tv_add_worker);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(AddWorkerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.tv_add_worker);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(AddWorkerListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** F4: one department's positions; a row opens its workers, the buttons the position and worker forms. */
    @Test
    public void positionsOfADepartment() {
        Intent extras = new Intent().putExtra("departId", "1").putExtra("departName", "服务部");
        JobManagerActivity a = open(JobManagerActivity.class, extras);
        ListView lv = a.findViewById(R.id.lv_job_manager);
        List<String> names = rows(lv, R.id.tv_org_name);
        assertTrue(names.contains("服务顾问") && names.contains("服务顾问主管") && !names.contains("维修技师"));
        clickRow(lv, R.id.tv_org_name, "服务顾问");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkerManagerActiviy.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("jobId"));
        assertEquals("服务顾问", next.getStringExtra("jobName"));
        assertEquals("1", next.getStringExtra("departId"));
        tap(a, R.id.tv_add_department);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddZhiWuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("departId"));
        tap(a, R.id.tv_add_worker);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddWorkerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("服务部", next.getStringExtra("departName"));
    }

    /** F5: the page's form stores the position, the page calls showData.jsSavePost and the screen closes. */
    @Test
    public void addPositionThroughTheWebForm() throws Exception {
        AddZhiWuActivity a = open(AddZhiWuActivity.class, new Intent().putExtra("departId", "2"));
        WebView web = a.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Contants.ADD_ZHI_WU + "1&depid=2", url);
        String form = http(url, null);
        assertTrue(form.contains("维修部") && form.contains("action=\"addPositionPage\""));
        String name = "钣金技师" + System.nanoTime();
        String saved = http(Contants.BASE_URL + "org/addPositionPage",
                "userid=1&depid=2&rolename=" + URLEncoder.encode(name, "UTF-8"));
        assertTrue(saved, saved.contains("showData.jsSavePost("));
        Object js = shadowOf(web).getJavascriptInterface("showData");
        Method save = js.getClass().getMethod("jsSavePost", String.class);
        save.setAccessible(true);
        save.invoke(js, "");
        assertTrue(a.isFinishing());
        ListView lv = open(JobManagerActivity.class, new Intent().putExtra("departId", "2")).findViewById(R.id.lv_job_manager);
        assertTrue(rows(lv, R.id.tv_org_name).contains(name));
    }

    /** GET (body null) or form POST to the stand-in, as the WebView would. */
    static String http(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
