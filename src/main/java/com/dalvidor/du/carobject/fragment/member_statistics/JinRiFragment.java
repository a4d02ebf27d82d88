/*
 * Shows one set of member statistics in a fragment. It inflates fragment_jin_ri, stamps the
 * current date as yyyy-MM-dd, and posts that date with the stored user id to Contants.STATISTICS.
 * A reply with status "1" is parsed into a JinRiBean and its eight data values fill the eight
 * TextViews. Any other status shows the server message as a toast, and a failed request shows a
 * fixed network toast. onCreateView fixes the order: initView runs first because initData reads
 * the date it sets, and the callback writes into the views it looks up.
 */
package com.dalvidor.du.carobject.fragment.member_statistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.JinRiBean;
import com.dalvidor.du.carobject.config.Contants;
import com.dalvidor.du.carobject.net.HttpListener;
import com.dalvidor.du.carobject.net.NoHttpData;
import com.dalvidor.du.carobject.utils.SpUtil;
import com.dalvidor.du.carobject.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JinRiFragment extends Fragment {

    /**
     * Root returned from onCreateView; initView searches it for every TextView, so it must be
     * assigned before initView runs.
     */
    private View view;
    private TextView tv_card_yu_e;
    private TextView tv_ban_card;
    private TextView tv_ji_ci_ban_card;
    private TextView tv_xu_fei;
    private TextView tv_xin_add_people;
    private TextView tv_ban_card_people;
    private TextView tv_jici_bancard_people;
    private TextView tv_xufei_people;
    /**
     * Date parameter for the request, set only in initView; it stays null until onCreateView has
     * run.
     */
    String date;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment machinery attaches the returned view itself.
        view = View.inflate(getContext(), R.layout.fragment_jin_ri, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        tv_card_yu_e = (TextView) view.findViewById(R.id.tv_card_yu_e);
        tv_ban_card = (TextView) view.findViewById(R.id.tv_ban_card);
        tv_ji_ci_ban_card = (TextView) view.findViewById(R.id.tv_ji_ci_ban_card);
        tv_xu_fei = (TextView) view.findViewById(R.id.tv_xu_fei);
        tv_xin_add_people = (TextView) view.findViewById(R.id.tv_xin_add_people);
        tv_ban_card_people = (TextView) view.findViewById(R.id.tv_ban_card_people);
        tv_jici_bancard_people = (TextView) view.findViewById(R.id.tv_jici_bancard_people);
        tv_xufei_people = (TextView) view.findViewById(R.id.tv_xufei_people);

        //格式化日期
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted from the device clock in the default time zone: a four-digit year, two-digit
        // month and two-digit day joined by hyphens.
        date = sDateFormat.format(new Date());
    }

    private void initData() {
        Request request = NoHttp.createStringRequest(Contants.STATISTICS, RequestMethod.POST);
        // The user id is read under USERID from the preferences SpUtil returns; when none is
        // stored, an empty string is still sent.
        request.add("userid", SpUtil.getSp(getActivity()).getString("USERID", ""));
        request.add("date", date);
        // 33 is handed back as what to both callbacks, which ignore it; JinYearFragment and
        // JinYueFragment pass the same id and the same two false flags.
        NoHttpData.getRequestInstance().add(getActivity(), 33, request, new HttpListener() {
            @Override
            public void onSucceed(int what, Response response) {
                LogUtils.i("今日数据：" + response.get());
                // The cast holds because the request was built with createStringRequest; fastjson
                // then maps the body onto JinRiBean.
                JinRiBean jinRiBean = JSONObject.parseObject((String) response.get(), JinRiBean.class);
                // Only status "1" counts as success; otherwise the views keep their previous text
                // and the server's msg is shown instead.
                if (jinRiBean.getStatus().equals("1")) {
                    JinRiBean.DataBean data = jinRiBean.getData();
                    // String.valueOf turns each value into text, so that an int getter never
                    // reaches setText(int), which would treat it as a resource id.
                    tv_card_yu_e.setText(String.valueOf(data.getBalance()));
                    tv_ban_card.setText(String.valueOf(data.getStoreCardMoney()));
                    tv_ji_ci_ban_card.setText(String.valueOf(data.getFrequencyCardMoney()));
                    tv_xu_fei.setText(String.valueOf(data.getRenewMoney()));
                    tv_xin_add_people.setText(String.valueOf(data.getNewClinetNumber()));
                    tv_ban_card_people.setText(String.valueOf(data.getStoreCardNumber()));
                    tv_jici_bancard_people.setText(String.valueOf(data.getFrequencyCardNumber()));
                    tv_xufei_people.setText(String.valueOf(data.getRenewNumber()));
                } else {
                    ToastUtil.showToast(jinRiBean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // Reached on request failure; no view is cleared or reset here.
                ToastUtil.showToast("请求数据失败，请检查网络或重新再试");
            }
        }, false, false);
    }
}
