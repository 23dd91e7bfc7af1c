/*
 * Lists shops for earning points in a ListView, in the order the caller sorted them, with a letter
 * header above the first shop of each starting letter. A single "#" header appears where names
 * stop starting with a letter. getView reuses a Holder kept in each row's tag and compares a
 * shop's first character with the previous shop's to decide the header. getPositionForSection lets
 * a side index jump to the first shop under a letter or under "#".
 */
package com.fenbetec.elementsent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.ShopForEarn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public  class EarnPointShopListAdapter extends BaseAdapter implements SectionIndexer {
    private List<ShopForEarn> itemList;
    private LayoutInflater inflate;
    private EvenListener evenListener;

    private Context context;


    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public EarnPointShopListAdapter(Context context, List<ShopForEarn> itemList) {
        super();
        this.itemList = itemList;
        this.context = context;

        imageLoader = ImageLoader.getInstance();
        // The ImageLoader is a shared singleton; it is configured here only if nothing has set it
        // up yet.
        if (!ImageLoader.getInstance().isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
        }

        // The context must be an Activity, otherwise this cast throws.
        inflate = ((Activity) this.context).getLayoutInflater();
    }

    /**
     * Replaces the list and redraws; a null list makes getCount return 0.
     */
    public void update(List<ShopForEarn> items) {
        this.itemList = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (itemList == null)
            return 0;

        return itemList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return itemList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int index, View rowView, ViewGroup arg2) {
        final Holder vh;

        // A fresh row is inflated only when there is nothing to recycle; recycled rows bring their
        // Holder back through the tag.
        if (rowView == null) {
            vh = new Holder();
            rowView = inflate.inflate(R.layout.earn_point_shop_list_item, null);

            // 傳入view參數
            vh.imgLogo = (ImageView) rowView
                    .findViewById(R.id.img_logo);
            vh.tvShopName = (TextView) rowView
                    .findViewById(R.id.txt_outletname);
            vh.header = (TextView) rowView.findViewById(R.id.tv);
            rowView.setTag(vh);
        } else {
            vh = (Holder) rowView.getTag();
        }

        String shopName = itemList.get(index).getStore_name();
        // Every store name must be non-empty, since charAt(0) is read here and for the
        // neighbouring rows.
        char firstChar = shopName.toUpperCase().charAt(0);

        if (index == 0) {
            setSection(vh.header, shopName);
        } else {
            String perShopName = itemList.get(index - 1).getStore_name();
            char perFirstChar = perShopName.toUpperCase().charAt(0);

            // Example: after "Zen" comes "9 Bar", so "#" is shown. A following "1 Deli" finds a
            // non-letter before it and its header is hidden, which keeps one "#" for the whole
            // group.
            if (!Character.isLetter(firstChar) && Character.isLetter(perFirstChar)) {
                setSection(vh.header, "#");
            } else if (firstChar == perFirstChar || !Character.isLetter(firstChar)) {
                vh.header.setVisibility(View.GONE);
            } else {
                setSection(vh.header, shopName);
            }
        }

        // 傳入cell的value
        vh.tvShopName.setText(itemList.get(index).getStore_name());

        if (index != getCount() - 1) {
            Character c1 = itemList.get(index).getStore_name().toUpperCase().charAt(0);
            Character c2 = itemList.get(index + 1).getStore_name().toUpperCase().charAt(0);
            if (Character.isLetter(c1)) {
                if (!c1.equals(c2)) {
                }
            }
        }

        return rowView;
    }

    // 實作SectionIndexer 支援
    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex is compared as a character code with the upper-cased first character. So
        // 'B' finds the first shop whose name starts with b or B, and '#' finds the first name
        // that does not start with a letter.
        for (int i = 0; i < itemList.size(); i++) {
            char shopNameFirstChar = itemList.get(i).getStore_name().toUpperCase().charAt(0);
            if (sectionIndex == '#') {
                if (!Character.isLetter(shopNameFirstChar)) // 非字母
                    return i;

            } else if (shopNameFirstChar == sectionIndex)
                return i;
        }
        // Returns -1 when no shop falls under the requested section.
        return -1;
    }

    @Override
    public int getSectionForPosition(int arg0) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }


    private void setSection(TextView header, String label) {
        // Only the first character, upper-cased, is shown, so both a full shop name and "#" work
        // as labels.
        header.setText(label.substring(0, 1).toUpperCase());
        header.setTextColor(context.getResources().getColor(R.color.black));

        header.setVisibility(View.VISIBLE);
    }

    public interface EvenListener {
        void onItemClick(int index);
    }


    public static class Holder {
        ImageView imgLogo;
        TextView tvShopName;
        ImageButton btnCall;
        TextView header;
        View viewSpliter;
    }

}
