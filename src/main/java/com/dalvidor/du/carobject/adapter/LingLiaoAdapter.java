/*
 * Feeds a ListView with material-draw records. Each row is inflated once, and its four text views
 * are cached in a Holder kept as the view's tag. Every later call only rebinds text from the bean
 * at that position. The list is stored by reference, not copied, so the caller changes rows by
 * editing that list and calling notifyDataSetChanged.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.LingLiaoListBean;

import java.util.List;

/**
 * 领料单: material, quantity x unit price, the person who drew it, and the amount.
 */
public class LingLiaoAdapter extends BaseAdapter {

    List<LingLiaoListBean.DataBean> dataBean;
    Context context;

    public LingLiaoAdapter(Context context, List<LingLiaoListBean.DataBean> dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can exist before data arrives; getItem and
        // getView still index the list directly.
        return dataBean == null ? 0 : dataBean.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already carries its Holder in the tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_ling_liao, null);
            holder.tv_material_name = (TextView) convertView.findViewById(R.id.tv_material_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_people = (TextView) convertView.findViewById(R.id.tv_people);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        LingLiaoListBean.DataBean bean = dataBean.get(position);
        holder.tv_material_name.setText(bean.getMaterial_name());
        // Quantity and unit price are joined as text, e.g. 3 and 12.5 show "3 x 12.5"; the amount
        // in tv_price is taken as given, not computed from them.
        holder.tv_num.setText(bean.getNum() + " x " + bean.getPrice());
        holder.tv_people.setText(bean.getNickname());
        holder.tv_price.setText(bean.getMoney());
        return convertView;
    }

    class Holder {
        TextView tv_material_name;
        TextView tv_num;
        TextView tv_people;
        TextView tv_price;
    }
}
