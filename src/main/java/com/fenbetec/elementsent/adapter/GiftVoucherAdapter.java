/*
 * Feeds a list of gift vouchers into an AdapterView, reusing the filter-row layout to show each
 * voucher's title with a selection toggle. The title language follows the stored language
 * preference and the color scheme follows the current member program. Both are looked up again on
 * every getView call, so a change to either shows once the list redraws. Selection state lives on
 * the voucher objects; the adapter only reads it through getSelected.
 */
package com.fenbetec.elementsent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.GiftVoucher;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.List;

public class GiftVoucherAdapter extends BaseAdapter {

    /**
     * Used as passed in. getCount reads its size directly, so it must be non-null.
     */
    private List<GiftVoucher> voucherList;
    private Context mContext;

    public GiftVoucherAdapter(List<GiftVoucher> voucherList, Context context) {
        this.voucherList = voucherList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return voucherList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end of the list return null instead of throwing.
        if (voucherList.size() > position) {
            return voucherList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated, and its child views are cached in a tag holder, only when the
        // AdapterView offers no row to reuse.
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root element's layout params are not applied. The
            // annotation silences the lint warning about this.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_cell_shop_dining_filter, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.leftIcon);
            holder.rightButton = (ImageView) convertView.findViewById(R.id.rightButton);
            holder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String title;
        // en_us selects the English title and zh_cn the simplified one. Any other value falls
        // through to the traditional title.
        if (PreferenceUtil2.getLanguage(mContext).equals("en_us"))
            title = voucherList.get(position).getTitle_eng();
        else if (PreferenceUtil2.getLanguage(mContext).equals("zh_cn"))
            title = voucherList.get(position).getTitle_sch();
        else
            title = voucherList.get(position).getTitle_tch();
        holder.title.setText(title);
        // The shared layout's left icon is hidden for every voucher row.
        holder.leftIcon.setVisibility(View.INVISIBLE);
        // The divider is hidden only under the last row. Both branches are needed because rows are
        // recycled: with 4 vouchers, position 3 hides it and positions 0 to 2 show it.
        if (position == getCount() - 1) {
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.underline.setVisibility(View.VISIBLE);
        }
        // FOE gets the pink toggle and Foe color, and ELE_CLUB gets the gold toggle and Elements
        // color. Every other program gets the purple toggle, non-member text color and a gray
        // divider.
        if (MemberManager.getCurrentMemProgram(mContext).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            if (voucherList.get(position).getSelected())
                holder.rightButton.setImageResource(R.drawable.btn_select_pink);
            else
                holder.rightButton.setImageResource(R.drawable.btn_unselect_pink);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.Foe));
            holder.underline.setBackgroundColor(mContext.getResources().getColor(R.color.Foe));
        } else if (MemberManager.getCurrentMemProgram(mContext).equals(MemberManager.MEMBER_PROGRAM.ELE_CLUB)) {
            if (voucherList.get(position).getSelected())
                holder.rightButton.setImageResource(R.drawable.btn_select_gold);
            else
                holder.rightButton.setImageResource(R.drawable.btn_unselect_gold);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.Elements));
            holder.underline.setBackgroundColor(mContext.getResources().getColor(R.color.Elements));
        } else {
            if (voucherList.get(position).getSelected())
                holder.rightButton.setImageResource(R.drawable.btn_select_purple);
            else
                holder.rightButton.setImageResource(R.drawable.btn_unselect_purple);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.non_member_color));
            holder.underline.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById.
     */
    static final class ViewHolder {
        private TextView title;
        private ImageView leftIcon, rightButton;
        private View underline;
    }

}
