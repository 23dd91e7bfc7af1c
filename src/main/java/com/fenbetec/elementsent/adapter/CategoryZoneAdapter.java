/*
 * Shows a list of strings, one per row, with a separator view that is hidden on the last row. Each
 * row's text background is coloured by the current member program read from MemberManager.
 * ELE_CLUB and FOE get their own colours, and any other program gets the non-member colour.
 */
package com.fenbetec.elementsent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.utils.MemberManager;

import java.util.List;

public class CategoryZoneAdapter extends BaseAdapter {

    public static class Holder {

        TextView tv;
        View view;

    }

    private Context context;
    private List<String> list;
    private LayoutInflater inflate;
    private boolean isUpperCase;

    /**
     * The context must be an Activity, because its layout inflater is obtained by casting.
     */
    public CategoryZoneAdapter(Context context, List<String> list,
                               boolean isUpperCase) {
        this.list = list;
        this.context = context;
        this.inflate = ((Activity) this.context).getLayoutInflater();
        this.isUpperCase = isUpperCase;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        View r;

        // A row is inflated only when no recycled row is offered; the Holder tag caches its text
        // and separator views.
        if (convertView == null) {
            h = new Holder();
            r = inflate.inflate(R.layout.list_item_shop, null);
            h.tv = (TextView) r.findViewById(R.id.tv);
            h.view = r.findViewById(R.id.view);
            r.setTag(h);
        } else {
            r = convertView;
            h = (Holder) r.getTag();
        }

        h.tv.setText(list.get(position));

        // Only the final row drops its separator. For example, in a three-item list the row at
        // position 2 hides it.
        if (position == list.size() - 1) {
            h.view.setVisibility(View.GONE);
        } else {
            h.view.setVisibility(View.VISIBLE);
        }

        // The member program is read again on every bind, so rows redrawn after a program change
        // pick up the new colour.
        MemberManager.MEMBER_PROGRAM currentPrg = MemberManager.getCurrentMemProgram(context);
        if (currentPrg == MemberManager.MEMBER_PROGRAM.ELE_CLUB) {
            h.tv.setBackgroundColor(context.getResources().getColor(
                    R.color.shop_ele_row_bg_color));
        } else if (currentPrg == MemberManager.MEMBER_PROGRAM.FOE) {
            h.tv.setBackgroundColor(context.getResources().getColor(
                    R.color.shop_foe_row_bg_color));
        } else {
            h.tv.setBackgroundColor(context.getResources().getColor(
                    R.color.non_member_bg));
        }

        return r;
    }

}
