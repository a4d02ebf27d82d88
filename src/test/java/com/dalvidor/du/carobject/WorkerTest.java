/*
 * Drives the worker screens under Robolectric against TestBackend, with a login before each test.
 * It covers filling the add-worker forms by hand or from a fake contacts provider, the department
 * and position pickers, the per-position list, search and the details screen. The static helpers
 * pick, leave, sheet and birthday each tap a form row and then finish what that row opens.
 * Robolectric only records a started screen and does not run it, so pick and leave pass the result
 * back themselves with receiveResult. Staff numbers carry nanoTime digits so that each run adds a
 * different worker.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.OrgTest.clickRow;
import static com.dalvidor.du.carobject.TestBackend.open;
import static com.dalvidor.du.carobject.TestBackend.rows;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static com.dalvidor.du.carobject.TestBackend.text;
import static com.dalvidor.du.carobject.TestBackend.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvidor.du.carobject.activity.AddWorkerActivity;
import com.dalvidor.du.carobject.activity.AddWorkerListActivity;
import com.dalvidor.du.carobject.activity.DepartListActivity;
import com.dalvidor.du.carobject.activity.SerchWorkerActivity;
import com.dalvidor.du.carobject.activity.WorkerInfoActivity;
import com.dalvidor.du.carobject.activity.WorkerListActivity;
import com.dalvidor.du.carobject.activity.WorkerManagerActiviy;
import com.dalvidor.du.carobject.activity.ZhiWuListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** F6-F13: adding a worker by hand or from the phone's contacts, the pickers, worker lists, search, details. */
@RunWith(RobolectricTestRunner.class)
public class WorkerTest {

    /**
     * Runs before every test, so each test starts logged in through TestBackend with the same
     * fixed arguments.
     */
    @Before
    public void setUp() {
        TestBackend.ensure();
        TestBackend.login(RuntimeEnvironment.getApplication(), "1", "123456", "1");
    }

    /** F8/F9: taps the form's row, picks the named entry in the list screen it starts and hands the result back. */
    static void pick(Activity form, int row, int list, String name) {
        tap(form, row);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // The picker class is chosen from the started component's name: a name ending in
        // DepartListActivity builds the department list, and anything else is built as the
        // position list.
        Class<? extends Activity> c = started.intent.getComponent().getClassName().endsWith("DepartListActivity")
                ? DepartListActivity.class : ZhiWuListActivity.class;
        // The picker is built from the intent the form started, so it sees the extras the form put
        // there, such as the departId checked in pickersReplaceAndBackKeepsTheForm.
        Activity picker = Robolectric.buildActivity(c, started.intent).setup().get();
        clickRow((ListView) picker.findViewById(list), R.id.tv_pick_name, name);
        // A row click must finish the picker; otherwise it has not set the result that the next
        // line forwards.
        assertTrue(picker.isFinishing());
        // Forwards the picker's own result code and result intent to the form's onActivityResult,
        // just as the system would when the picker closes.
        shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** F8/F9: taps the form's row and leaves the list it starts with back, which hands back no data. */
    static void leave(Activity form, int row) {
        tap(form, row);
        // Sends RESULT_CANCELED with null data, so the form's result handling must accept a
        // missing intent and leave its fields as they were.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    /**
     * Taps a row that opens an AlertDialog list and clicks the item at the given index, for
     * example 0 or 1 in the sex, iPad and order sheets.
     */
    static void sheet(Activity form, int row, int item) {
        tap(form, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Taps the birthday row and lets TestBackend.pick answer the date dialog; the by-hand test
     * then expects the field to read 1995-05-05.
     */
    static void birthday(Activity form) {
        tap(form, R.id.ll_add_work_data);
        TestBackend.pick(1995, 5, 5);
    }

    /** F6: each empty field stops the form with its message, in the code's order; then the worker is stored and can log in. */
    @Test
    public void addByHandChecksEachFieldThenStoresTheWorker() {
        AddWorkerActivity a = open(AddWorkerActivity.class);
        // The remainder keeps at most eight digits, so the staff number differs from run to run
        // and a worker added earlier does not clash with it.
        String staff = "F6" + System.nanoTime() % 100000000;
        String[] messages = {"姓名不能为空", "工号不能为空", "身份证号不能为空", "手机号不能为空", "部门不能为空", "职务不能为空",
                "性别不能为空", "是否有登陆iPad权限不能为空", "是否接单权限不能为空", "生日不能为空"};
        // fills[i] supplies exactly the field whose absence makes messages[i] appear, so the two
        // arrays must stay the same length and in the same order.
        Runnable[] fills = {
            () -> type(a, R.id.et_work_name, "赵六"),
            () -> type(a, R.id.et_gonghao, staff),
            () -> type(a, R.id.editText, "110101199505050055"),
            () -> type(a, R.id.et_phone, "13900000006"),
            () -> pick(a, R.id.ll_add_work_depart, R.id.lv_depart_list, "维修部"),
            () -> pick(a, R.id.ll_add_work_zhiwu, R.id.lv_zhiwu_list, "维修技师"),
            () -> sheet(a, R.id.ll_add_work_sex, 0),
            () -> sheet(a, R.id.ll_login_ipad, 1),
            () -> sheet(a, R.id.ll_jie_dan, 0),
            () -> birthday(a),
        };
        // Each round taps save with only fields 0 to i-1 filled, checks the toast, then fills
        // field i. For i = 0 nothing is filled and the first message shows; for i = 4 name, staff
        // number, ID and phone are filled and the department message shows. The form must
        // therefore check its fields in exactly this order.
        for (int i = 0; i < messages.length; i++) {
            tap(a, R.id.tv_title_right);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        assertEquals("1995-05-05", text(a, R.id.tv_add_work_birthday));
        tap(a, R.id.tv_title_right);
        // The save finishes the form only after the backend answers, so the test polls with await
        // rather than checking right after the tap.
        assertTrue(TestBackend.await(a::isFinishing));
        assertEquals("添加成功，初始密码为123456", ShadowToast.getTextOfLatestToast());

        // Opens the list for departId 2 and jobId 3; the test expects the department and position
        // picked above to lead there. The list prefixes each staff number with the label it checks
        // for.
        ListView lv = open(WorkerManagerActiviy.class, "departId", "2", "jobId", "3").findViewById(R.id.lv_work_manager);
        assertTrue(rows(lv, R.id.tv_worker_num).contains("工号：" + staff));
    }

    /** Contacts as the phone's contacts provider holds them: contact 7 钱七 with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone queries get a single NUMBER column. The number row is added only when the
            // selection equals CONTACT_ID + "=7" exactly, so an activity that passes the id
            // through selection args, or spaces the selection differently, gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
                    c.addRow(new Object[]{"13900000077"});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME});
            c.addRow(new Object[]{uri.getLastPathSegment(), "钱七"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** F7: the name field picks a contact (the device grants the contacts permission) whose name and number fill the form. */
    @Test
    public void addFromContacts() {
        // Binding the provider to ContactsContract.AUTHORITY makes the activity's contact queries
        // resolve to the Contacts class above.
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);
        AddWorkerListActivity a = open(AddWorkerListActivity.class);
        // Opening the screen must request READ_CONTACTS and nothing else; the grant follows only
        // afterwards, so the request is made while the permission is still missing.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(a, R.id.et_work_name);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // Returns a contact URI ending in 7. This makes the provider answer with the name row and,
        // when the phone query filters on contact 7, with the number.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("钱七", text(a, R.id.et_work_name));
        assertEquals("13900000077", text(a, R.id.et_phone));

        // From here the remaining fields are filled with the other choice on each sheet, so the
        // save also passes with the by-hand test's other options.
        type(a, R.id.et_gonghao, "F7" + System.nanoTime() % 100000000);
        type(a, R.id.editText, "110101199707070077");
        pick(a, R.id.ll_add_work_depart, R.id.lv_depart_list, "服务部");
        pick(a, R.id.ll_add_work_zhiwu, R.id.lv_zhiwu_list, "服务顾问");
        sheet(a, R.id.ll_add_work_sex, 1);
        sheet(a, R.id.ll_login_ipad, 0);
        sheet(a, R.id.ll_jie_dan, 1);
        birthday(a);
        tap(a, R.id.tv_title_right);
        assertTrue(TestBackend.await(a::isFinishing));
        assertEquals("添加成功，初始密码为123456", ShadowToast.getTextOfLatestToast());
    }

    /**
     * F8/F9 from a form opened with a department: a new pick replaces the shown department and the positions
     * follow it; leaving a list with back keeps what both forms show.
     */
    @Test
    public void pickersReplaceAndBackKeepsTheForm() {
        // The form starts with department 1 shown, so the first pick must replace an existing
        // value rather than fill an empty one.
        AddWorkerActivity a = open(AddWorkerActivity.class, "departName", "服务部", "departId", "1");
        pick(a, R.id.ll_add_work_depart, R.id.lv_depart_list, "维修部");
        assertEquals("维修部", text(a, R.id.tv_work_bumen));
        tap(a, R.id.ll_add_work_zhiwu);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The position list receives departId 2, the id of the department just picked and not the
        // 1 the form opened with; this is how the positions follow the department.
        assertEquals("2", started.intent.getStringExtra("departId"));
        ZhiWuListActivity zhiwu = Robolectric.buildActivity(ZhiWuListActivity.class, started.intent).setup().get();
        List<String> positions = rows((ListView) zhiwu.findViewById(R.id.lv_zhiwu_list), R.id.tv_pick_name);
        assertTrue(positions.contains("维修技师") && !positions.contains("服务顾问"));
        // Back closes the list with whatever result it sets, which is forwarded unchanged. The
        // form must then keep the department and leave the position empty.
        zhiwu.findViewById(R.id.back).performClick();
        shadowOf(a).receiveResult(started.intent, shadowOf(zhiwu).getResultCode(), shadowOf(zhiwu).getResultIntent());
        assertEquals("维修部", text(a, R.id.tv_work_bumen));
        assertEquals("", text(a, R.id.tv_add_work_zhiwu));
        pick(a, R.id.ll_add_work_zhiwu, R.id.lv_zhiwu_list, "维修技师");
        pick(a, R.id.ll_add_work_depart, R.id.lv_depart_list, "服务部");
        // The position picked earlier is empty again by the next assert, after the department
        // changed and the position list was left with back.
        leave(a, R.id.ll_add_work_zhiwu);
        assertEquals("", text(a, R.id.tv_add_work_zhiwu));
        leave(a, R.id.ll_add_work_depart);
        assertEquals("服务部", text(a, R.id.tv_work_bumen));

        // The list variant opens with no department. Leaving the department list first must not
        // break the later pick, and leaving the position list must keep that pick.
        AddWorkerListActivity l = open(AddWorkerListActivity.class);
        leave(l, R.id.ll_add_work_depart);
        pick(l, R.id.ll_add_work_depart, R.id.lv_depart_list, "维修部");
        leave(l, R.id.ll_add_work_zhiwu);
        assertEquals("维修部", text(l, R.id.tv_work_bumen));
    }

    /** F10: the workers of one position; a row opens the details, the box the search, the button the form. */
    @Test
    public void workersOfAPosition() {
        WorkerManagerActiviy a = open(WorkerManagerActiviy.class, "jobId", "2", "departId", "1", "jobName", "服务顾问",
                "departName", "服务部");
        ListView lv = a.findViewById(R.id.lv_work_manager);
        assertTrue(rows(lv, R.id.tv_worker_name).contains("王强"));
        assertTrue(!rows(lv, R.id.tv_worker_name).contains("张伟"));
        clickRow(lv, R.id.tv_worker_name, "王强");
        // The row click starts the details screen with the clicked worker's id as the workerId
        // extra.
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("workerId"));
        tap(a, R.id.et_text);
        assertEquals(WorkerListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.tv_add_worker);
        Intent form = shadowOf(a).getNextStartedActivity();
        // The add button passes the screen's jobId 2 on as zhiwuId. The form built from that
        // intent then shows the department and position names given to this screen.
        assertEquals("2", form.getStringExtra("zhiwuId"));
        AddWorkerActivity add = Robolectric.buildActivity(AddWorkerActivity.class, form).setup().get();
        assertEquals("服务部", text(add, R.id.tv_work_bumen));
        assertEquals("服务顾问", text(add, R.id.tv_add_work_zhiwu));
    }

    /** F11: typing searches name, staff number and phone; a hit opens the worker's details. */
    @Test
    public void searchThenOpenAWorker() {
        WorkerListActivity a = open(WorkerListActivity.class);
        ListView lv = a.findViewById(R.id.lv_work_manager);
        type(a, R.id.et_text, "13800000002");
        // Search results arrive after typing, so the test waits until the adapter exists and holds
        // exactly one row.
        assertTrue(TestBackend.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        assertEquals("[李娜]", rows(lv, R.id.tv_worker_name).toString());
        clickRow(lv, R.id.tv_worker_name, "李娜");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WorkerInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("workerId"));
    }

    /** F12: a worker's details, the two flags as 是/否. */
    @Test
    public void workerDetails() {
        WorkerInfoActivity a = open(WorkerInfoActivity.class, "workerId", "2");
        // The details load after the screen opens, so the test waits for a non-empty name before
        // reading the fields.
        assertTrue(TestBackend.await(() -> text(a, R.id.tv_worker_name).length() > 0));
        // Joins nine field texts with spaces so that one assert compares them all in order; the
        // last two are the iPad-login and order flags.
        assertEquals("李娜 1002 维修部 维修技师 女 110101199002020022 13800000002 否 是",
                String.join(" ", text(a, R.id.tv_worker_name), text(a, R.id.tv_worker_num), text(a, R.id.tv_worker_depart),
                        text(a, R.id.tv_worker_zhiwu), text(a, R.id.tv_worker_sex), text(a, R.id.tv_worker_ID_number),
                        text(a, R.id.tv_worker_phone), text(a, R.id.tv_quanxian), text(a, R.id.tv_jiedan)));
    }

    /** F13: the search the approver and copy pickers open finds by staff number. */
    @Test
    public void searchFromThePickers() {
        SerchWorkerActivity a = open(SerchWorkerActivity.class);
        ListView lv = a.findViewById(R.id.lv_work_manager);
        ((EditText) a.findViewById(R.id.et_text)).setText("1003");
        // Rows are read straight after setText with no wait, so this screen must filter the list
        // as the text changes.
        List<String> names = rows(lv, R.id.tv_worker_name);
        assertTrue(names.contains("王强") && !names.contains("李娜"));
        // Names and posts are read row by row, so the index of the name also locates that worker's
        // post text.
        assertEquals("服务部 服务顾问", rows(lv, R.id.tv_worker_post).get(names.indexOf("王强")));
    }
}
