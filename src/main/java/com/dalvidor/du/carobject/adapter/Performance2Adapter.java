/*
 * Turns a flat list of performance beans into RecyclerView rows, and each bean picks its own row
 * kind. getItemViewType reports the bean's view type, and onCreateViewHolder inflates a header for
 * 2 and a person row for any other value. onBindViewHolder then tells them apart by holder class.
 * Person rows start the detail activity with the bean's user id, date and type as extras.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.activity.Performance2DetailActivity;
import com.dalvidor.du.carobject.bean.Performance2Bean;

import java.util.ArrayList;

/**
 * 月度绩效: group headers (view type 2: icon and name) and person rows (view type 1: name, target,
 * actual). A person's row opens that person's statistics page for the month.
 */
public class Performance2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Performance2Bean> data;

    public Performance2Adapter(Context context, ArrayList<Performance2Bean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type travels from the bean to onCreateViewHolder, so headers and person rows
        // can sit anywhere in the list, in any order.
        return data.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 2) {
            return new HeaderHolder(inflater.inflate(R.layout.item_performance2_header, parent, false));
        }
        // Any type other than 2 falls through to a person row, including 1 and any unexpected
        // value.
        return new ItemHolder(inflater.inflate(R.layout.item_performance2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Performance2Bean bean = data.get(position);
        // Header rows get only an icon and a name, and no click listener.
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.iv_icon.setImageResource(bean.getIconRes());
            header.tv_group_name.setText(bean.getName());
        } else {
            ItemHolder item = (ItemHolder) holder;
            item.tv_name.setText(bean.getName());
            item.tv_goal.setText(bean.getGoal());
            item.tv_really.setText(bean.getReally());
            // The listener is set on every bind because holders are reused. The anonymous class
            // captures the final bean, so a click opens the person currently shown in that row,
            // not an earlier one.
            item.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Performance2DetailActivity.class);
                    intent.putExtra("userid", bean.getUserid());
                    intent.putExtra("date", bean.getDate());
                    intent.putExtra("type", bean.getType());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows; getItemViewType and onBindViewHolder are only called for
        // positions below this count.
        return data == null ? 0 : data.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_group_name;

        HeaderHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_goal;
        TextView tv_really;

        ItemHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_goal = (TextView) itemView.findViewById(R.id.tv_goal);
            tv_really = (TextView) itemView.findViewById(R.id.tv_really);
        }
    }
}
