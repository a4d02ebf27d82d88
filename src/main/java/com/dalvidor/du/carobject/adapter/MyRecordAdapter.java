/*
 * Builds the attendance-record list, turning each MyRecordBean.DataBean into one
 * item_kao_qin_record row with a clock-in half and a clock-out half. getView first blanks the
 * views a recycled row may carry. It then fills each half from the bean's device type, punch
 * result and appeal code. Click listeners open another activity and pass the row's bean as the
 * "data" extra. Both halves follow the same rules but read separate fields and lead to different
 * screens: ShenShuActivity and QianDaoActivity for clock-in, DownShenShuActivity and
 * AfterQianDaoActivity for clock-out.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.AfterQianDaoActivity;
import com.dalvidor.du.carobject.activity.DownShenShuActivity;
import com.dalvidor.du.carobject.activity.MyRemarkActivity;
import com.dalvidor.du.carobject.activity.QianDaoActivity;
import com.dalvidor.du.carobject.activity.ShenShuActivity;
import com.dalvidor.du.carobject.bean.MyRecordBean;

import java.util.ArrayList;
import java.util.List;

public class MyRecordAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's, so the adapter works on the
     * caller's list directly. That list must not be null, because getCount calls size on it.
     */
    List<MyRecordBean.DataBean> dataBean = new ArrayList<>();
    Context context;
    /**
     * Holds the bean of the row most recently bound, and every getView call overwrites it. That is
     * why the click listeners look the bean up again by position instead of reading this field.
     */
    MyRecordBean.DataBean bean;

    public MyRecordAdapter(Context context, List<MyRecordBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only a newly inflated row looks up its 17 child views; recycled rows take the cached
        // Holder from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_kao_qin_record, null);
            holder.tv_kai_qin_time = (TextView) convertView.findViewById(R.id.tv_kai_qin_time);
            holder.tv_ban_ci = (TextView) convertView.findViewById(R.id.tv_ban_ci);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_dian_nao = (TextView) convertView.findViewById(R.id.tv_dian_nao);
            holder.tv_ip_address = (TextView) convertView.findViewById(R.id.tv_ip_address);
            holder.tv_complain = (TextView) convertView.findViewById(R.id.tv_complain);
            holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
            holder.tv_state1 = (TextView) convertView.findViewById(R.id.tv_state1);
            holder.tv_dian_nao1 = (TextView) convertView.findViewById(R.id.tv_dian_nao1);
            holder.tv_ip_address1 = (TextView) convertView.findViewById(R.id.tv_ip_address1);
            holder.tv_complain1 = (TextView) convertView.findViewById(R.id.tv_complain1);
            holder.iv_remark = (ImageView) convertView.findViewById(R.id.iv_remark);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
            holder.ll_morning_come = (LinearLayout) convertView.findViewById(R.id.ll_morning_come);
            holder.ll_evening_out = (LinearLayout) convertView.findViewById(R.id.ll_evening_out);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bean = dataBean.get(position);
        // A recycled row keeps the previous row's views, and the branches below set them only for
        // some values: clear them first.
        holder.iv_pic.setImageDrawable(null);
        holder.iv_pic1.setImageDrawable(null);
        holder.tv_dian_nao.setText("");
        holder.tv_dian_nao1.setText("");
        holder.tv_ip_address.setText("");
        holder.tv_ip_address1.setText("");
        holder.tv_state.setText("");
        holder.tv_state1.setText("");
        holder.tv_complain.setText("");
        holder.tv_complain1.setText("");
        holder.textView.setTextColor(Color.parseColor("#333333"));
        holder.textView2.setTextColor(Color.parseColor("#333333"));
        // These three are filled before the branches so that a branch can still overwrite them.
        // The "未打卡" case replaces the punch time in textView with workTime.
        holder.tv_kai_qin_time.setText(bean.getPunch_time());
        holder.tv_ban_ci.setText(bean.getDefaultfrequency());
        holder.textView.setText(bean.getPunch_workTime());
        // Type "0" or "1" picks the PC or phone icon and label and shows punch_address. Any other
        // value leaves the icon and both texts as cleared above.
        if (bean.getType().equals("0")) {//电脑端
            holder.iv_pic.setImageResource(R.mipmap.me_kao_qin_pc);
            holder.tv_dian_nao.setText("电脑端");
            holder.tv_ip_address.setText(bean.getPunch_address());
        } else if (bean.getType().equals("1")) {
            holder.iv_pic.setImageResource(R.mipmap.me_kao_qin_phone);
            holder.tv_dian_nao.setText("手机端");
            holder.tv_ip_address.setText(bean.getPunch_address());
        }
        holder.textView2.setText(bean.getPunch_closeTime());
        // Same device choice for clock-out, driven by type_close and showing punch_address_close.
        if (bean.getType_close().equals("0")) {//电脑端
            holder.iv_pic1.setImageResource(R.mipmap.me_kao_qin_pc);
            holder.tv_dian_nao1.setText("电脑端");
            holder.tv_ip_address1.setText(bean.getPunch_address_close());
        } else if (bean.getType_close().equals("1")) {
            holder.iv_pic1.setImageResource(R.mipmap.me_kao_qin_phone);
            holder.tv_dian_nao1.setText("手机端");
            holder.tv_ip_address1.setText(bean.getPunch_address_close());
        }
        //点击备注
        holder.iv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyRemarkActivity.class);
                intent.putExtra("data", dataBean.get(position));
                context.startActivity(intent);
            }
        });
        //上班签到
        holder.tv_complain.setOnClickListener(null);
        // punch_type picks the clock-in outcome. "正常" greys the time and leaves state and appeal
        // empty. "迟到" and "未打卡" paint the time red #FF5964 and then read an appeal code. Any other
        // value keeps the #333333 default and blank labels.
        if (bean.getPunch_type().equals("正常")) {
            holder.tv_state.setText("");
            holder.tv_complain.setText("");
            holder.textView.setTextColor(Color.parseColor("#999999"));
        } else if (bean.getPunch_type().equals("迟到")) {
            holder.tv_state.setText("迟到");
            holder.textView.setTextColor(Color.parseColor("#FF5964"));
            // Appeal code for lateness: "0" shows "申述" and makes it tappable to open
            // ShenShuActivity, "1" shows "未处理", "2" shows nothing and "3" shows "已拒绝".
            if (bean.getPunch_refer().equals("0")) {
                holder.tv_complain.setText("申述");
                holder.tv_complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShenShuActivity.class);
                        intent.putExtra("data", dataBean.get(position));
                        context.startActivity(intent);
                    }
                });
            } else if (bean.getPunch_refer().equals("1")) {
                holder.tv_complain.setText("未处理");
            } else if (bean.getPunch_refer().equals("2")) {
                holder.tv_complain.setText("");
            } else if (bean.getPunch_refer().equals("3")) {
                holder.tv_complain.setText("已拒绝");
            }
        } else if (bean.getPunch_type().equals("未打卡")) {
            holder.tv_state.setText("未打卡");
            // For a missed punch the displayed time switches from punch_workTime to workTime.
            holder.textView.setText(bean.getWorkTime());
            holder.textView.setTextColor(Color.parseColor("#FF5964"));
            // Same four appeal codes as lateness, read from punch_nocard. For example,
            // punch_nocard "1" gives state "未打卡", a red workTime and an untappable "未处理".
            if (bean.getPunch_nocard().equals("0")) {
                holder.tv_complain.setText("申述");
                holder.tv_complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShenShuActivity.class);
                        intent.putExtra("data", dataBean.get(position));
                        context.startActivity(intent);
                    }
                });
            } else if (bean.getPunch_nocard().equals("1")) {
                holder.tv_complain.setText("未处理");
            } else if (bean.getPunch_nocard().equals("2")) {
                holder.tv_complain.setText("");
            } else if (bean.getPunch_nocard().equals("3")) {
                holder.tv_complain.setText("已拒绝");
            }
        }

        //点击进入签到页面
        holder.ll_morning_come.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QianDaoActivity.class);
                intent.putExtra("data", dataBean.get(position));
                context.startActivity(intent);
            }
        });
        // Reset for the same reason as tv_complain, since only appeal code "0" reattaches a
        // listener.
        holder.tv_complain1.setOnClickListener(null);
        // Clock-out mirrors the clock-in rules. It uses punch_type_close, with "早退" in place of
        // "迟到", and reads punch_refer_close or punch_nocard_close as the appeal code. Here "申述"
        // opens DownShenShuActivity.
        if (bean.getPunch_type_close().equals("正常")) {//正常签到
            holder.tv_state1.setText("");
            holder.tv_complain1.setText("");
            holder.textView2.setTextColor(Color.parseColor("#999999"));
        } else if (bean.getPunch_type_close().equals("早退")) {//早退
            holder.tv_state1.setText("早退");
            holder.textView2.setTextColor(Color.parseColor("#FF5964"));
            if (bean.getPunch_refer_close().equals("0")) {
                holder.tv_complain1.setText("申述");
                holder.tv_complain1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DownShenShuActivity.class);
                        intent.putExtra("data", dataBean.get(position));
                        context.startActivity(intent);
                    }
                });
            } else if (bean.getPunch_refer_close().equals("1")) {
                holder.tv_complain1.setText("未处理");
            } else if (bean.getPunch_refer_close().equals("2")) {
                holder.tv_complain1.setText("");
            } else if (bean.getPunch_refer_close().equals("3")) {
                holder.tv_complain1.setText("已拒绝");

            }
        } else if (bean.getPunch_type_close().equals("未打卡")) {
            holder.tv_state1.setText("未打卡");
            // A missed clock-out shows closeTime in place of punch_closeTime.
            holder.textView2.setText(bean.getCloseTime());
            holder.textView2.setTextColor(Color.parseColor("#FF5964"));
            if (bean.getPunch_nocard_close().equals("0")) {
                holder.tv_complain1.setText("申述");
                holder.tv_complain1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DownShenShuActivity.class);
                        intent.putExtra("data", dataBean.get(position));
                        context.startActivity(intent);
                    }
                });
            } else if (bean.getPunch_nocard_close().equals("1")) {
                holder.tv_complain1.setText("未处理");
            } else if (bean.getPunch_nocard_close().equals("2")) {
                holder.tv_complain1.setText("");
            } else if (bean.getPunch_nocard_close().equals("3")) {
                holder.tv_complain1.setText("已拒绝");

            }

        }

        //签退
        holder.ll_evening_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AfterQianDaoActivity.class);
                intent.putExtra("data", dataBean.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's 17 child views. Fields ending in "1", together with textView2 and
     * ll_evening_out, belong to the clock-out half; the rest belong to clock-in or to the whole
     * row.
     */
    class Holder {
        TextView tv_kai_qin_time;
        TextView tv_ban_ci;
        TextView textView;
        TextView tv_state;
        TextView tv_dian_nao;
        TextView tv_ip_address;
        TextView tv_complain;
        TextView textView2;
        TextView tv_state1;
        TextView tv_dian_nao1;
        TextView tv_ip_address1;
        TextView tv_complain1;
        ImageView iv_remark;
        ImageView iv_pic;
        ImageView iv_pic1;
        LinearLayout ll_morning_come;
        LinearLayout ll_evening_out;
    }
}
