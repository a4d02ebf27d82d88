/*
 * Robolectric tests of the company address book, a contact's detail screen and the worker picker,
 * each run after setUp logs in as user 1. The tests wait for asynchronous loads with
 * TestBackend.await and then drive the screens through their views. They check sort order, letter
 * headers, side-bar jumps, the extras of started activities and dialling. TestBackend.failing
 * makes one endpoint fail for the length of a block.
 */
package com.dalvidor.du.carobject;

import static com.dalvidor.du.carobject.TestBackend.open;
import static com.dalvidor.du.carobject.TestBackend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvidor.du.carobject.activity.AddressDetailActivity;
import com.dalvidor.du.carobject.activity.MyAddressListActivity;
import com.dalvidor.du.carobject.activity.SelectWorkerActivity;
import com.dalvidor.du.carobject.utils.SideBar;
import com.dalvidor.du.carobject.utils.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** F14-F16: the company address book with its letter bar, a contact's details and dialling, the unreached picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Before
    public void setUp() {
        // Makes sure the backend is running and then logs in as user 1 before each test, so every
        // screen loads that user's data.
        TestBackend.ensure();
        TestBackend.login(RuntimeEnvironment.getApplication(), "1", "123456", "1");
    }

    /** F14: colleagues sorted by the pinyin of their names; a side-bar letter jumps to its first contact; a row opens it. */
    @Test
    public void addressBookSortedAndJumpedByLetter() {
        MyAddressListActivity a = open(MyAddressListActivity.class);
        ListView lv = a.findViewById(R.id.lv_contact);
        // The contacts load asynchronously, so the list is read only once its adapter has been
        // set.
        assertTrue(TestBackend.await(() -> lv.getAdapter() != null));
        List<String> names = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.add(((User) lv.getAdapter().getItem(i)).getName());
            letters.add(((User) lv.getAdapter().getItem(i)).getFirstLetter());
        }
        // The three seeded colleagues must appear in the order of their names' first letters, L
        // then W then Z.
        assertTrue(names.indexOf("李娜") < names.indexOf("王强") && names.indexOf("王强") < names.indexOf("张伟"));
        assertEquals("L", letters.get(names.indexOf("李娜")));
        List<String> sorted = new ArrayList<>(letters);
        // Puts "#" after every letter and sorts letters alphabetically otherwise; ["#", "W", "A"]
        // becomes ["A", "W", "#"].
        sorted.sort((x, y) -> x.equals("#") == y.equals("#") ? x.compareTo(y) : x.equals("#") ? 1 : -1);
        // Sorting a copy and comparing it shows that the adapter already delivers rows in that
        // order.
        assertEquals(sorted, letters);
        // The first row of the W group carries the group's letter header.
        TextView header = lv.getAdapter().getView(letters.indexOf("W"), null, lv).findViewById(R.id.tv_letter);
        assertEquals("W", header.getText().toString());

        SideBar bar = a.findViewById(R.id.side_bar);
        // The bar is split into 27 equal bands, and a touch at the centre of band 22 picks W; on a
        // 540 px bar, y is 540 × 22.5 / 27 = 450.
        float y = bar.getHeight() * (22 + 0.5f) / 27; // W is the 23rd of A-Z and #
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The list selection jumps to the first W contact.
        assertEquals(letters.indexOf("W"), lv.getSelectedItemPosition());

        int li = names.indexOf("李娜");
        // Uses the position as the row id when simulating the click.
        lv.performItemClick(lv.getAdapter().getView(li, null, lv), li, li);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the contact's id as the serializable extra "data".
        assertEquals("2", next.getSerializableExtra("data"));
    }

    /** F15: a contact's details; the phone opens the dialler, and does nothing while no details have come. */
    @Test
    public void contactDetailsAndDial() {
        AddressDetailActivity a = open(AddressDetailActivity.class, "data", "2");
        TextView phone = a.findViewById(R.id.tv_me_data_phone);
        // Waits until the phone field is filled, meaning the details have arrived.
        assertTrue(TestBackend.await(() -> phone.getText().length() > 0));
        String[] shown = new String[6];
        int[] ids = {R.id.tv_me_data_name, R.id.tv_me_data_num, R.id.tv_me_data_work, R.id.tv_me_data_org,
                R.id.tv_me_data_phone, R.id.tv_me_data_company};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) a.findViewById(ids[i])).getText().toString();
        }
        // The six fields, joined by spaces in the order of ids, must match the seeded contact.
        assertEquals("李娜 1002 维修技师 维修部 13800000002 汽车服务有限公司", String.join(" ", shown));
        phone.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getData().toString());
        // While contact/detail fails, a freshly opened screen has no details, and tapping the
        // phone must start no activity.
        TestBackend.failing("contact/detail", () -> {
            AddressDetailActivity none = open(AddressDetailActivity.class, "data", "2");
            none.findViewById(R.id.tv_me_data_phone).performClick();
            assertNull(shadowOf(none).getNextStartedActivity());
        });
    }

    /** F16: SelectWorkerActivity, which nothing starts, opens with its title and closes on back. */
    @Test
    public void selectWorkerOpensDirectly() {
        SelectWorkerActivity a = open(SelectWorkerActivity.class);
        assertEquals("选择员工", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        assertEquals("确定", ((TextView) a.findViewById(R.id.tv_title_right)).getText().toString());
        // The back button in the title bar finishes the activity.
        tap(a, R.id.back);
        assertTrue(a.isFinishing());
    }
}
