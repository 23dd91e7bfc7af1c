/*
 * Renders news categories as a row of selectable header chips in a RecyclerView. Taps are reported
 * by position through the ItemClickListener given at construction. One position is held as
 * selected and is drawn selected with white text; the others get the member or non-member accent
 * color. The adapter never changes the selection itself. The caller sets it with
 * setSelected_position and must then refresh the list to redraw the chips.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.NewsCategories;
import com.fenbetec.elementsent.ui.view.NewsSectionTextView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.List;

public class NewsFOEAdapter extends RecyclerView.Adapter<NewsFOEAdapter.MyViewHolder> {

    /**
     * Defaults to 0, so the first chip shows as selected until the caller sets another position.
     */
    private int selected_position;
    private List<NewsCategories> dataList;
    private Context context;
    private ItemClickListener listener;

    public NewsFOEAdapter(Context context, List<NewsCategories> dataList, ItemClickListener listener) {
        this.dataList = dataList;
        this.context = context;
        this.listener = listener;
    }

    public void setSelected_position(int position) {
        this.selected_position = position;
    }

    public int getSelected_position() {
        return this.selected_position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_cell_newslist_foe_header_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Each branch sets both the selected state and the text color, because holders are
        // recycled.
        if (selected_position == position) {
            holder.tv.setSelected(true);
            holder.tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            if(MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.non_member_color));
            }else{
                holder.tv.setTextColor(context.getResources().getColor(R.color.Coral));
            }
            holder.tv.setSelected(false);
        }

        // Replaced on every bind and captures this bind's position. The listener is called without
        // a null check, so one must be supplied.
        holder.wholeView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.onClick(position);
            }
        });

        String language = PreferenceUtil2.getLanguage(context);
        // Non-members get their own chip background, and every other program gets the FOE
        // drawable.
        if(MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            holder.tv.setBackgroundResource(R.drawable.non_member_newslist_header_bg);
        }else{
            holder.tv.setBackgroundResource(R.drawable.foe_newslist_header_bg);
        }
        // en_us gives the English name and zh_hk the traditional one. Any other language gets the
        // simplified name.
        holder.tv.setText(language.equals("en_us")?dataList.get(position).getName_en(): language.equals("zh_hk") ?dataList.get(position).getName_hant():dataList.get(position).getName_hans());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        NewsSectionTextView tv;
        View wholeView;

        public MyViewHolder(View view) {
            super(view);
            tv = (NewsSectionTextView) view.findViewById(R.id.textView);
            // The whole inflated cell serves as the tap target.
            wholeView = view;
        }

    }

    public interface ItemClickListener {
        void onClick(int position);
    }

}
