/*
 * Loads the user's contact list from the server, sorts it and shows it in a ListView, with a
 * letter side bar for jumping through it. initData shows a progress dialog and calls request. On
 * success the callback builds the shared list field, which the side bar callback and the row click
 * handler both read, so both depend on a finished load. Tapping a row opens AddressDetailActivity
 * with that contact's id.
 */
package com.dalvidor.du.carobject.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.MyAddressListAdapter;
import com.dalvidor.du.carobject.bean.MyAddressListBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SideBar;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.User;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAddressListActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private ImageView back;
    private TextView tv_text_back;
    private TextView title;
    private RelativeLayout rl_back;
    private SideBar sideBar;
    private ListView lv_contact;
    /**
     * Replaced by the server's data list on each successful load.
     */
    private List<MyAddressListBean.DataBean> dataBean = new ArrayList<MyAddressListBean.DataBean>();
    /**
     * Null until the first successful load; it holds the sorted contacts the adapter shows, so row
     * positions match its indices.
     */
    private ArrayList<User> list;
    MyAddressListAdapter adapter;
    MyAddressListBean.DataBean datas;
    String contactId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title_name);
        title.setText("我的通讯录");
        rl_back = (RelativeLayout) findViewById(R.id.back);
        lv_contact = (ListView) findViewById(R.id.lv_contact);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // 通讯录尚未加载时没有可选位置
                if (list == null) {
                    return;
                }
                // Scans in list order and jumps to the first contact whose first letter matches,
                // ignoring case, so selecting "b" goes to the first "B" entry; with no match the
                // list does not move.
                for (int i = 0; i < list.size(); i++) {
                    if (selectStr.equalsIgnoreCase(list.get(i).getFirstLetter())) {
                        lv_contact.setSelection(i);    // 选择到首字母出现的位置
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("玩命加载中...");
        // Only the success path with status "1" dismisses the dialog, so being cancelable lets the
        // user close it in every other case.
        progressDialog.setCancelable(true);
        progressDialog.show();
        request();

    }

    private void request() {

        Request<String> request = NoHttp.createStringRequest(Contants.ADDRESS_LIST, RequestMethod.POST);
        // The user id comes from saved preferences and is an empty string if none is stored.
        request.add("userid", SpUtil.getSp(this).getString("USERID",""));
        NoHttpData.getRequestInstance().add(this, 34, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                Log.i("", "通讯录信息为：" + response.get());
                MyAddressListBean bean = JSONObject.parseObject((String) response.get(), MyAddressListBean.class);
                // Any status other than "1" leaves the list, the adapter and the dialog as they
                // were.
                if (bean.getStatus().equals("1")) {
                    dataBean = bean.getData();
                    list = new ArrayList<>();
                    for (MyAddressListBean.DataBean data : dataBean) {
                        // Each pass overwrites the "ids" preference, so after the loop it holds
                        // only the last contact's id; contactId likewise ends as the last id.
                        SpUtil.saveUserInfoString(MyAddressListActivity.this,"ids", data.getId());
                        contactId = data.getId();
                        Log.i(TAG, "onSuccessids:" + contactId + "----------"+data.getNickname() );
                        list.add(new User(data.getNickname(), contactId));
                    }
                    // Sorting happens before the adapter is made, so the shown order, the side bar
                    // lookup and the click positions all use the same indices.
                    Collections.sort(list);
                    adapter = new MyAddressListAdapter(MyAddressListActivity.this, list);
                    lv_contact.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(MyAddressListActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
            }
        }, false, false);

    }

    @Override
    protected void initListener() {
        rl_back.setOnClickListener(this);

        //Listview条目点击事件
        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(MyAddressListActivity.this,AddressDetailActivity.class);
                // The id is cast to Serializable to pick that putExtra overload; position indexes
                // the sorted list, which has rows only after a load has filled it.
                intent.putExtra("data",(Serializable) list.get(position).getId());
                Log.i(TAG, "onItemClick: " + list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back container's id is handled.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
