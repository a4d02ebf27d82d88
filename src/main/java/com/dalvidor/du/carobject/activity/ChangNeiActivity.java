/*
 * Lists the monitoring cameras available to the stored user in a grid and opens the tapped one.
 * initData posts the user id to MONITORLIST. On a status "1" reply it keeps both the reply's data
 * object and its camera list, and sets a new ChangNeiAdapter on the grid. Tapping a cell sends
 * that cell's ezopenUrl and the token held in data to JianKongActivity, so a successful reply has
 * to arrive before any tap. The list request is sent before the READ_PHONE_STATE check, and the
 * permission outcome only decides which toast appears; it does not gate the request.
 */
package com.dalvidor.du.carobject.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.ChangNeiAdapter;
import com.dalvidor.du.carobject.bean.ChangNeiBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public class ChangNeiActivity extends BaseActivity {

    private GridView gv_jiankogn;
    private TextView title;
    private TextView tv_text_back;
    private ImageView img_back;
    private RelativeLayout back;
    /**
     * adapter, data and list are all assigned together in onSucceed and stay null until a status
     * "1" reply arrives.
     */
    ChangNeiAdapter adapter;
    ChangNeiBean.DataBean data;
    List<ChangNeiBean.DataBean.ListBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chang_nei;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title_name);
        title.setText("监控");
        tv_text_back = (TextView) findViewById(R.id.tv_text_back);
        tv_text_back.setVisibility(View.VISIBLE);
        img_back = (ImageView) findViewById(R.id.title_back);
        img_back.setVisibility(View.VISIBLE);
        back = (RelativeLayout) findViewById(R.id.back);
        gv_jiankogn = (GridView) findViewById(R.id.gv_jiankogn);
    }

    @Override
    protected void initData() {
        request();
        initPermission();
    }
    /**
     * If the permission is already granted nothing happens. If the system reports a rationale
     * should be shown, only a toast appears and no request is made. Otherwise the system dialog is
     * shown with REQUEST_PERMISSIONS as its code.
     */
    private void initPermission() {
        String permissions[] = {Manifest.permission.READ_PHONE_STATE};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                Toast.makeText(this, "用户曾拒绝读取联系人权限", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
            }
        }
    }
    /**
     * The request code that onRequestPermissionsResult matches. A result carrying any other code
     * falls through the switch without a toast.
     */
    private static final int REQUEST_PERMISSIONS = 68;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // An empty grantResults array, as when the dialog is interrupted, takes the denied
                // branch. Only the first entry is checked, because a single permission is
                // requested.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "用户授权打开读取联系人权限", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(this, "用户拒绝打开读取联系人权限,无法查看监控", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    private void request() {
        Request request = NoHttp.createStringRequest(Contants.MONITORLIST, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(this).getString("USERID",""));
        NoHttpData.getRequestInstance().add(ChangNeiActivity.this, 33, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("场内监控"+response.get());
                ChangNeiBean bean= JSONObject.parseObject((String)response.get(),ChangNeiBean.class);
                if (bean.getStatus().equals("1")){
                    // Both fields are kept: list backs the grid cells, and data supplies the token
                    // shared by every camera.
                    data=bean.getData();
                   list=data.getList();
                    // A fresh adapter is created on each successful reply and replaces any earlier
                    // one on the grid.
                    adapter=new ChangNeiAdapter(mContext,list);
                    gv_jiankogn.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(mContext,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(mContext, "请求数据失败，请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
            }
        }, false, false);

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv_jiankogn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(ChangNeiActivity.this,JianKongActivity.class);
                // position indexes list directly, which matches the grid because the adapter was
                // built from this same list.
                intent.putExtra("jiankong",list.get(position).getEzopenUrl());
                intent.putExtra("token",data.getToken());
                startActivity(intent);
            }
        });
    }
}
