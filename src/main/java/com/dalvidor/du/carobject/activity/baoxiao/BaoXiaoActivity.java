package com.dalvidor.du.carobject.activity.baoxiao;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.BaseActivity;
import com.dalvidor.du.carobject.adapter.MainAdapter;
import com.dalvidor.du.carobject.bean.NoticeSizeBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.fragment.baoxiao.BaoChaoSongFragment;
import com.dalvidor.du.carobject.fragment.baoxiao.BaoShenPiFragment;
import com.dalvidor.du.carobject.fragment.baoxiao.BaoShenqingFragment;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.view.NoScrollViewPager;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BaoXiaoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout ll_shen_pi;
    private LinearLayout ll_shen_qing;
    private LinearLayout ll_chao_song;
    private NoScrollViewPager vp_show;
    private List<Fragment> list;
    private TextView tv_notRead_num;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_apply;
    }

    @Override
    public void initView() {
        ll_shen_qing = (LinearLayout) findViewById(R.id.ll_shen_qing);
        ll_shen_pi = (RelativeLayout) findViewById(R.id.ll_shen_pi);
        ll_chao_song = (LinearLayout) findViewById(R.id.ll_chao_song);
        vp_show = (NoScrollViewPager) findViewById(R.id.vp_show);
        tv_notRead_num = (TextView) findViewById(R.id.tv_notRead_num);
    }

    @Override
    protected void initData() {

        list = getData();
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(),list);
        vp_show.setAdapter(adapter);

        getNoticeSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getNoticeSize();
    }

    //创建页面列表
    protected List<Fragment> getData() {
        list = new ArrayList<Fragment>();
        BaoShenqingFragment fragment01 = new BaoShenqingFragment();
        BaoShenPiFragment fragment02 = new BaoShenPiFragment();
        BaoChaoSongFragment fragment03=new BaoChaoSongFragment();

        list.add(fragment01);
        list.add(fragment02);
        list.add(fragment03);
        return list;
    }

    @Override
    protected void initListener() {
        ll_shen_qing.setOnClickListener(this);
        ll_shen_pi.setOnClickListener(this);
        ll_chao_song.setOnClickListener(this);
        //页面发生改变时
        vp_show.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        change(R.id.ll_shen_qing);
                        break;
                    case 1:
                        change(R.id.ll_shen_pi);
                        break;
                    case 2:
                        change(R.id.ll_chao_song);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //布局界面的切换
    public void change(int resId) {
        switch (resId) {
            case R.id.ll_shen_qing:
            //设置页面的切换
                vp_show.setCurrentItem(0);
                break;
            case R.id.ll_shen_pi:
                vp_show.setCurrentItem(1);
                break;
            case R.id.ll_chao_song:
                vp_show.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        change(v.getId());
    }

    //待我审批的报销数, 显示在"我的审批"的角标上
    protected int awaitingSize(NoticeSizeBean.DataBean dataBean) {
        return dataBean.getExpenseSize();
    }

    //定义获取未读消息
    private void getNoticeSize(){
        Request<String> requset = NoHttp.createStringRequest(Contants.NOTICE_SIZE, RequestMethod.POST);
        requset.add("userid", SpUtil.getSp(this).getString("USERID",""));
        NoHttpData.getRequestInstance().add(mContext, 88, requset, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("未读公告数量："+response.get());
                NoticeSizeBean bean = JSONObject.parseObject((String) response.get(), NoticeSizeBean.class);
                if(bean.getStatus().equals("1")){
                    NoticeSizeBean.DataBean dataBean = bean.getData();
                    if(String.valueOf(awaitingSize(dataBean)).equals("0")){

                        tv_notRead_num.setVisibility(View.GONE);
                    }else {
                        tv_notRead_num.setText(String.valueOf(awaitingSize(dataBean)));
                        tv_notRead_num.setTextColor(ContextCompat.getColor(BaoXiaoActivity.this,R.color.white));
                        tv_notRead_num.setVisibility(View.VISIBLE);
                    }
                }else {
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(int what, Response response) {

            }
        },false,false);
    }
}
