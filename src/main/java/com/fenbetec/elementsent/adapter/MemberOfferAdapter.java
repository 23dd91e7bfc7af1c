/*
 * Lists member offers in an AdapterView, each row showing a localized title and an icon loaded
 * through the shared Universal Image Loader instance. Rows are recycled through a tag holder, and
 * the language preference is read again on every getView call.
 */
package com.fenbetec.elementsent.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.MemberOffer;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberOfferAdapter extends BaseAdapter {

    private LayoutInflater inflate;
    private Context context;
    private List<MemberOffer> list;

    public MemberOfferAdapter(Context context, List<MemberOffer> list) {
        this.list = list;
        this.context = context;
        // The context is cast to Activity to get its inflater, so the adapter must be built with
        // an Activity. Any other Context throws ClassCastException here.
        inflate = ((Activity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflate.inflate(R.layout.list_cell_member_offer, null);
            holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MemberOffer memberOffer = list.get(position);
        // en_us selects the English title and zh_hk the traditional one; any other value gets the
        // simplified title. The constant is on the left, so a null language falls through to
        // simplified instead of throwing.
        if ("en_us".equals(PreferenceUtil2.getLanguage(context))) {
            holder.tvSubject.setText(memberOffer.getTitle_eng());
        } else if ("zh_hk".equals(PreferenceUtil2.getLanguage(context))) {
            holder.tvSubject.setText(memberOffer.getTitle_hant());
        } else {
            holder.tvSubject.setText(memberOffer.getTitle_hans());
        }
        // displayImage ties the load to this ImageView, so a recycled row's earlier load is
        // replaced by this one. The ImageLoader singleton must already be initialized.
        ImageLoader.getInstance().displayImage(memberOffer.getIcon(), holder.imageView);
        return convertView;
    }

    public static class Holder {
        private TextView tvSubject;
        private ImageView imageView;
    }

}
