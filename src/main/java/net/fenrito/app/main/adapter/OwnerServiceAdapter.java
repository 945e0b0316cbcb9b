/*
 * Shows a fixed set of ten owner services, each an icon and a title, built once in the constructor
 * and never changed afterwards. Each row inflates item_owner_service and sets only the title text
 * and the icon as the image view's background; no click handling is attached here.
 */
package net.fenrito.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.main.bean.CarServiceBean;

public class OwnerServiceAdapter extends RecyclerView.Adapter<OwnerServiceAdapter.MyIntegral> {

    /**
     * Filled only by the constructor, so the item count is always ten.
     */
    private final List<CarServiceBean> orders = new ArrayList<>();
    private final Context context;

    /**
     * 构造
     */
    public OwnerServiceAdapter(Context context) {

        // Entries are added in display order: position 0 is 同城加油 and position 9 is 违章地点查询.
        // Inserting or moving an entry here shifts every later position.
        CarServiceBean IntegraBean = new CarServiceBean();
        IntegraBean.setIcon(R.mipmap.tcjy_icon);
        IntegraBean.setTitle("同城加油");
        orders.add(IntegraBean);

        CarServiceBean IntegraBean1 = new CarServiceBean();
        IntegraBean1.setIcon(R.mipmap.tcyc_icon);
        IntegraBean1.setTitle("同城养车");
        orders.add(IntegraBean1);

        CarServiceBean IntegraBean2 = new CarServiceBean();
        IntegraBean2.setIcon(R.mipmap.tjyj_icon);
        IntegraBean2.setTitle("推荐有奖");
        orders.add(IntegraBean2);

        CarServiceBean IntegraBean3 = new CarServiceBean();
        IntegraBean3.setIcon(R.mipmap.jf_icon);
        IntegraBean3.setTitle("积分商城");
        orders.add(IntegraBean3);

        CarServiceBean IntegraBean4 = new CarServiceBean();
        IntegraBean4.setIcon(R.mipmap.wc_icon);
        IntegraBean4.setTitle("找厕所");
        orders.add(IntegraBean4);

        CarServiceBean IntegraBean5 = new CarServiceBean();
        IntegraBean5.setIcon(R.mipmap.qcbx_icon);
        IntegraBean5.setTitle("汽车保险");
        orders.add(IntegraBean5);

        CarServiceBean IntegraBean6 = new CarServiceBean();
        IntegraBean6.setIcon(R.mipmap.qcjr_icon);
        IntegraBean6.setTitle("汽车金融");
        orders.add(IntegraBean6);

        CarServiceBean IntegraBean7 = new CarServiceBean();
        IntegraBean7.setIcon(R.mipmap.cd_icon);
        IntegraBean7.setTitle("充电服务");
        orders.add(IntegraBean7);

        CarServiceBean IntegraBean8 = new CarServiceBean();
        IntegraBean8.setIcon(R.mipmap.qcsc_icon);
        IntegraBean8.setTitle("汽车商城");
        orders.add(IntegraBean8);

        CarServiceBean IntegraBean9 = new CarServiceBean();
        IntegraBean9.setIcon(R.mipmap.wzcx_icon);
        IntegraBean9.setTitle("违章地点查询");
        orders.add(IntegraBean9);

        // The context is used only to get a LayoutInflater in onCreateViewHolder.
        this.context = context;
    }

    /**
     * 创建视图
     */
    @NonNull
    @Override
    public MyIntegral onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_owner_service, parent, false);

        return new MyIntegral(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyIntegral holder, int position) {
        CarServiceBean orderBean = orders.get(position);

        holder.title_tv.setText(orderBean.getTitle());
        // The icon is set as the view's background rather than its image source, so it is
        // stretched to the view's bounds.
        holder.icon_iv.setBackgroundResource(orderBean.getIcon());
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Caches the title and icon views of one item_owner_service row.
     */
    public static class MyIntegral extends RecyclerView.ViewHolder {

        private final TextView title_tv;
        private final ImageView icon_iv;

        public MyIntegral(View view) {
            super(view);
            title_tv = view.findViewById(R.id.title_tv);
            icon_iv = view.findViewById(R.id.icon_iv);
        }
    }
}
