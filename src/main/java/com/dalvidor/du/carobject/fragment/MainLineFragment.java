package com.dalvidor.du.carobject.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.ChangNeiActivity;
import com.dalvidor.du.carobject.activity.CoupleBackActivity;
import com.dalvidor.du.carobject.activity.DepartmentManagerActivity;
import com.dalvidor.du.carobject.activity.KaoQinActivity;
import com.dalvidor.du.carobject.activity.MainLineActivity;
import com.dalvidor.du.carobject.activity.MeApplyActivity;
import com.dalvidor.du.carobject.activity.MemberStatisticsAvtivity;
import com.dalvidor.du.carobject.activity.MyAddressListActivity;
import com.dalvidor.du.carobject.activity.NewNoticeActivity;
import com.dalvidor.du.carobject.activity.NoticeActivity;
import com.dalvidor.du.carobject.activity.PerformanceActivity2;
import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoActivity;
import com.dalvidor.du.carobject.bean.DataEntity;
import com.dalvidor.du.carobject.bean.ImgInfomationBean;
import com.dalvidor.du.carobject.bean.MainLineBean;
import com.dalvidor.du.carobject.bean.NoticeSizeBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.config.MyApplication;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.CommonUtils;
import com.dalvidor.du.carobject.utils.MyDialog;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.dalvidor.du.carobject.view.LineGraphicView;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Home screen. It shows totals for the day, month or year, a chart of recent values, and unread
 * badges, and its icons open other screens.
 */
public class MainLineFragment extends Fragment implements View.OnClickListener {
    View view;

    private TextView tv_notRead_info;
    private TextView tv_title_ri,tv_notRead_info1,tv_notRead_info2;
    private TextView tv_title_yue;
    private TextView tv_title_year;
    private TextView tv_ri;
    private TextView tv_yue;
    private TextView tv_year;
    private TextView tv_all_money;
    private TextView tv_car_money;
    private TextView tv_conplete_num;
    private TextView tv_repair_num;
    private ImageView iv_main_line;
    private ImageView iv_ji_xiao;
    private ImageView iv_gong_hao;
    private ImageView iv_kao_qin;
    private ImageView iv_leave;
    private ImageView iv_bao_xiao;
    private ImageView iv_address_list;
    List<DataEntity> entityList;
    private ImageView iv_feed_back;
    private ImageView iv_zu_zhi;
    private ImageView iv_member_count;
    private ImageView iv_chang_nei;
    private ImageView iv_inform;
    /**
     * This is the date sent to MAIN_LINE_INDEX. It holds dataRi, dataYue or dataYear, depending on
     * which tab was tapped last.
     */
    private String data = "";

    /**
     * yList and xRawDatas stay index-aligned: the chart pairs yList[i] with xRawDatas[i].
     */
    ArrayList<Double> yList = new ArrayList<>();     //y轴
    ArrayList<String> xRawDatas = new ArrayList<>();//x轴
    LineGraphicView tu;
    MainLineBean.DataBean dataBean;
    private LinearLayout ll_third_img;   //组织架构图标
    private LinearLayout ll_third_text;  //组织架构文字
    /**
     * These are formatted once in initView, so they keep the date from when the view was built,
     * even after midnight.
     */
    String dataRi, dataYue, dataYear;
    List<ImgInfomationBean.DataBean.ListBean> listBean;
    DateTime dateTime1, dateTime7;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            view = inflater.inflate(R.layout.main_line_fragment_2, null);
            initView();
            // initListener must come after initView, because it registers on the views that
            // initView looks up.
            initListener();


        return view;
    }

    private void initView() {
        tu = (LineGraphicView) view.findViewById(R.id.line_graphic);
        tv_notRead_info = ((TextView) view.findViewById(R.id.tv_notRead_info));
        tv_notRead_info1 = ((TextView) view.findViewById(R.id.tv_notRead_info1));
        tv_notRead_info2 = ((TextView) view.findViewById(R.id.tv_notRead_info2));
        tv_title_ri = ((TextView) view.findViewById(R.id.tv_title_ri));
        tv_ri = ((TextView) view.findViewById(R.id.tv_ri));
        tv_ri.setVisibility(View.VISIBLE);
        tv_title_yue = ((TextView) view.findViewById(R.id.tv_title_yue));
        tv_yue = ((TextView) view.findViewById(R.id.tv_yue));
        tv_title_year = ((TextView) view.findViewById(R.id.tv_title_year));
        tv_year = ((TextView) view.findViewById(R.id.tv_year));
        tv_all_money = ((TextView) view.findViewById(R.id.tv_all_money));
        tv_car_money = ((TextView) view.findViewById(R.id.tv_car_money));
        tv_repair_num = ((TextView) view.findViewById(R.id.tv_repair_num));
        tv_conplete_num = ((TextView) view.findViewById(R.id.tv_conplete_num));
        iv_main_line = ((ImageView) view.findViewById(R.id.iv_main_line));
        iv_ji_xiao = ((ImageView) view.findViewById(R.id.iv_ji_xiao));
        iv_gong_hao = ((ImageView) view.findViewById(R.id.iv_gong_hao));
        iv_kao_qin = ((ImageView) view.findViewById(R.id.iv_kao_qin));
        iv_leave = ((ImageView) view.findViewById(R.id.iv_leave));
        iv_bao_xiao = ((ImageView) view.findViewById(R.id.iv_bao_xiao));
        iv_address_list = ((ImageView) view.findViewById(R.id.iv_address_list));
        iv_feed_back = ((ImageView) view.findViewById(R.id.iv_feed_back));
        iv_zu_zhi = ((ImageView) view.findViewById(R.id.iv_zu_zhi));
        iv_member_count = ((ImageView) view.findViewById(R.id.iv_member_count));
        iv_chang_nei = ((ImageView) view.findViewById(R.id.iv_chang_nei));
        iv_inform = ((ImageView) view.findViewById(R.id.iv_inform));
        ll_third_img = ((LinearLayout) view.findViewById(R.id.ll_third_img));
        ll_third_text = ((LinearLayout) view.findViewById(R.id.ll_third_text));
        NestedScrollView scrollingView = (NestedScrollView) view.findViewById(R.id.nsv_list);
        final TextView shouye = (TextView) view.findViewById(R.id.tv_shouye);
        final RelativeLayout rl_nav = (RelativeLayout) view.findViewById(R.id.rl_nav);
        scrollingView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.i("scrollY" + scrollY);
                LogUtils.i("oldScrollY" + oldScrollY);
                // At the top of the scroll the nav bar shows and the title text hides; any scroll
                // swaps them. INVISIBLE keeps the nav bar's space, so the content does not shift.
                if (scrollY == 0) {
                    shouye.setVisibility(View.GONE);
                    rl_nav.setVisibility(View.VISIBLE);
                } else {
                    shouye.setVisibility(View.VISIBLE);
                    rl_nav.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Only "1" shows the org-structure icon and label. The empty default hides them.
        String isLead = SpUtil.getSp(MyApplication.mContext).getString("isLead", "");
        if (isLead.equals("1")) {
            ll_third_img.setVisibility(View.VISIBLE);
            ll_third_text.setVisibility(View.VISIBLE);
        } else {
            ll_third_img.setVisibility(View.GONE);
            ll_third_text.setVisibility(View.GONE);
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dataRi = sDateFormat.format(new Date());
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM");
        dataYue = DateFormat.format(new Date());
        SimpleDateFormat sDateFormats = new SimpleDateFormat("yyyy");
        dataYear = sDateFormats.format(new Date());
        // Day is the starting tab, which matches tv_ri being made visible above.
        data = dataRi;
        // request() closes this dialog in its callback, on success and on failure.
        MyDialog.showDiaLog(getActivity());
        request();
        // onResume also calls getNoticeSize, so the badges are requested twice when the screen
        // first appears.
        getNoticeSize();
        // When offline, only the chart request and the date range are skipped. request() and
        // getNoticeSize() have already been sent.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
                ToastUtil.showToast("当前网络不可用，请检查网络或重新再试");
        } else {
            ImgInfomation();
            entityList = new ArrayList<>();
            DateTime dateTime = new DateTime(new Date());
            // dateTime1 is six days back and dateTime7 is today. Both are parsed from date-only
            // strings, so each is set to the start of its day. Together they span seven days,
            // counting both ends.
            String day = dateTime.minusDays(6).toString("yyyy-MM-dd");
            dateTime1 = new DateTime(day);
            String day7 = dateTime.minusDays(0).toString("yyyy-MM-dd");
            dateTime7 = new DateTime(day7);
        }
    }

    private void getNoticeSize() {
         Request requset = NoHttp.createStringRequest(Contants.NOTICE_SIZE, RequestMethod.POST);
         requset.add("userid", SpUtil.getSp(getActivity()).getString("USERID",""));
         NoHttpData.getRequestInstance().add(MyApplication.mContext,88,requset,new HttpListener(){

             @Override
             public void onSucceed(int what, Response response) {
                 LogUtils.i("未读公告数量："+response.get());
                 NoticeSizeBean bean = JSONObject.parseObject((String) response.get(), NoticeSizeBean.class);
                 if(bean.getStatus().equals("1")){
                     NoticeSizeBean.DataBean dataBean = bean.getData();
                     // A zero count hides the badge. Any other count is shown in white.
                     if (dataBean.getNoticeSize() != 0) {
                         LogUtils.i("dakfafdasfasf"+"   "+dataBean.getNoticeSize());
                         tv_notRead_info.setText(String.valueOf(dataBean.getNoticeSize()));
                         tv_notRead_info.setTextColor(ContextCompat.getColor(MyApplication.mContext, R.color.white));
                         tv_notRead_info.setVisibility(View.VISIBLE);
                     } else {
                         tv_notRead_info.setVisibility(View.GONE);
                     }
                     // The leave and expense badges follow the same rule, but they compare the
                     // text form of the count with "0".
                     if (String.valueOf(dataBean.getLeavesSize()).equals("0")) {
                         tv_notRead_info1.setVisibility(View.GONE);
                     } else {
                         tv_notRead_info1.setText(String.valueOf(dataBean.getLeavesSize()));
                         tv_notRead_info1.setTextColor(ContextCompat.getColor(MyApplication.mContext, R.color.white));
                         tv_notRead_info1.setVisibility(View.VISIBLE);
                     }
                     if (String.valueOf(dataBean.getExpenseSize()).equals("0")) {
                         tv_notRead_info2.setVisibility(View.GONE);
                     } else {
                         tv_notRead_info2.setText(String.valueOf(dataBean.getExpenseSize()));
                         tv_notRead_info2.setTextColor(ContextCompat.getColor(MyApplication.mContext, R.color.white));
                         tv_notRead_info2.setVisibility(View.VISIBLE);
                     }
                 }else{
                     Toast.makeText(MyApplication.mContext,bean.getMsg(),Toast.LENGTH_SHORT).show();
                 }
             }

             @Override
             public void onFailed(int what, Response response) {

             }
         },false,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badges each time the user comes back from another screen.
        getNoticeSize();
        view = View.inflate(MyApplication.mContext, R.layout.main_line_fragment, null);
    }

    private void request() {
        Request request = NoHttp.createStringRequest(Contants.MAIN_LINE_INDEX, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(getActivity()).getString("USERID", ""));
        request.add("date", data);
        NoHttpData.getRequestInstance().add(MyApplication.mContext, 33, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("主页面数据：" + response.get() + ">>>>" + data);
                MainLineBean bean = JSONObject.parseObject((String) response.get(), MainLineBean.class);
                if (bean.getStatus().equals("1")) {
                    dataBean = bean.getData();
                    tv_all_money.setText(dataBean.getTotalMoney());
                    tv_car_money.setText(dataBean.getFinishMoney());
                    // Counts go through String.valueOf, because setText with an int would be read
                    // as a string resource id.
                    tv_repair_num.setText(String.valueOf(dataBean.getCarNumber()));
                    tv_conplete_num.setText(String.valueOf(dataBean.getFinishNumber()));
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
                // The dialog closes whatever status the server returns.
                MyDialog.closeDialog();
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.showToast("请求数据失败，请稍后再试");
                MyDialog.closeDialog();
            }
        }, false, false);

    }

    private void ImgInfomation() {
        Request request = NoHttp.createStringRequest(Contants.MAIN_LINE_GET_CAR_STATISTICS, RequestMethod.POST);
        request.add("userid", SpUtil.getSp(getActivity()).getString("USERID", ""));
        NoHttpData.getRequestInstance().add(getActivity(), 93, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {

                LogUtils.i("折线图信息；" + response.get());
                ImgInfomationBean bean = JSONObject.parseObject((String) response.get(), ImgInfomationBean.class);
                if (bean.getStatus().equals("1")) {
                    ImgInfomationBean.DataBean dataBeen = bean.getData();
                    List<ImgInfomationBean.DataBean.ListBean> listBean = dataBeen.getList();
                    // Cleared before refilling, so a repeated response replaces the chart points
                    // instead of adding to them.
                    yList.clear();
                    xRawDatas.clear();
                    for (int i = 0; i < listBean.size(); i++) {
                        yList.add(Double.valueOf(listBean.get(i).getValue()));
                        xRawDatas.add(listBean.get(i).getDate());
                    }
                    // The server's max value and scale are passed to the chart unchanged.
                    tu.setData(yList, xRawDatas, dataBeen.getMaxValue(), dataBeen.getScale());
                    LogUtils.i("dfdfdfdf" + yList + ">>>>    " + xRawDatas);
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }

            }

            @Override
            public void onFailed(int what, Response response) {

            }
        }, false, false);
    }

    private void initListener() {
        tv_title_ri.setOnClickListener(this);
        tv_title_yue.setOnClickListener(this);
        tv_title_year.setOnClickListener(this);
        iv_main_line.setOnClickListener(this);
        iv_ji_xiao.setOnClickListener(this);
        iv_gong_hao.setOnClickListener(this);
        iv_kao_qin.setOnClickListener(this);
        iv_leave.setOnClickListener(this);
        iv_bao_xiao.setOnClickListener(this);
        iv_address_list.setOnClickListener(this);
        iv_feed_back.setOnClickListener(this);
        iv_zu_zhi.setOnClickListener(this);
        iv_member_count.setOnClickListener(this);
        iv_chang_nei.setOnClickListener(this);
        iv_inform.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each period tab sets data, shows only its own value view, opens the dialog and
            // reloads. request() closes the dialog when the reply arrives.
            case R.id.tv_title_ri:
                data = dataRi;
                tv_ri.setVisibility(View.VISIBLE);
                tv_yue.setVisibility(View.GONE);
                tv_year.setVisibility(View.GONE);
                MyDialog.showDiaLog(getActivity());
                request();
                break;
            case R.id.tv_title_yue:
                data = dataYue;
                tv_yue.setVisibility(View.VISIBLE);
                tv_ri.setVisibility(View.GONE);
                tv_year.setVisibility(View.GONE);
                MyDialog.showDiaLog(getActivity());
                request();
                break;
            case R.id.tv_title_year:
                data = dataYear;
                tv_year.setVisibility(View.VISIBLE);
                tv_ri.setVisibility(View.GONE);
                tv_yue.setVisibility(View.GONE);
                MyDialog.showDiaLog(getActivity());
                request();
                break;
            // Each remaining case opens one screen and passes no extras.
            case R.id.iv_main_line:
                Intent intent12 = new Intent(getActivity(), MainLineActivity.class);
                startActivity(intent12);
                break;
            case R.id.iv_ji_xiao:
                Intent intent1 = new Intent(getActivity(), PerformanceActivity2.class);
                startActivity(intent1);
                break;
            case R.id.iv_gong_hao:
                Intent intent2 = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_kao_qin:
                Intent intent3 = new Intent(getActivity(), KaoQinActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_leave:
                Intent intent4 = new Intent(getActivity(), MeApplyActivity.class);
                startActivity(intent4);
                break;
            case R.id.iv_bao_xiao:
                Intent intent5 = new Intent(getActivity(), BaoXiaoActivity.class);
                startActivity(intent5);
                break;
            case R.id.iv_address_list:
                Intent intent6 = new Intent(getActivity(), MyAddressListActivity.class);
                startActivity(intent6);
                break;
            case R.id.iv_feed_back:
                Intent intent7 = new Intent(getActivity(), CoupleBackActivity.class);
                startActivity(intent7);
                break;
            case R.id.iv_zu_zhi:
                Intent intent8 = new Intent(getActivity(), DepartmentManagerActivity.class);
                startActivity(intent8);
                break;
            case R.id.iv_member_count:
                Intent intent9 = new Intent(getActivity(), MemberStatisticsAvtivity.class);
                startActivity(intent9);
                break;
            case R.id.iv_chang_nei:
                Intent intent10 = new Intent(getActivity(), ChangNeiActivity.class);
                startActivity(intent10);
                break;
            case R.id.iv_inform:
                Intent intent11 = new Intent(getActivity(), NewNoticeActivity.class);
                startActivity(intent11);
                break;
        }
    }
}
