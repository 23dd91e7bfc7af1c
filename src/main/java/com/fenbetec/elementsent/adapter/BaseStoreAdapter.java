/*
 * Base list adapter that shows shops as rows with a logo, a name, and voucher and merchant icons,
 * grouped under one-character section headers. Subclasses choose the name whose first character
 * drives the grouping and decide whether a shop has a merchant link. getView compares each row's
 * first character with the previous row's to decide on a header, and with the next row's to decide
 * on the divider. Headers appear only where that character changes, so rows need to be grouped by
 * it. Logos load through the shared Universal Image Loader singleton.
 */
package com.fenbetec.elementsent.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public abstract class BaseStoreAdapter extends BaseAdapter implements SectionIndexer {

    protected Context context;
    protected List<Shop> ShopList;
    protected LayoutInflater inflate;
    protected ImageLoader imageLoader;
    protected ICall iCall;
    protected DisplayImageOptions options;

    public interface ICall {
        public void call(int position);
    }

    /**
     * The context must be an Activity, because its layout inflater is obtained by casting; any
     * other Context throws ClassCastException.
     */
    public BaseStoreAdapter(Context context, List<Shop> shopList) {
        this.ShopList = shopList;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The process-wide loader is initialised only if nothing has done so yet, using a default
        // configuration built from this context.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
            imageLoader.init(config);
        }

        inflate = ((Activity) this.context).getLayoutInflater();
    }

    public void setIcall(ICall call) {
        this.iCall = call;
    }

    /**
     * This keeps the given list reference and then tells attached list views to redraw from it.
     */
    public void update(List<Shop> shopList) {
        this.ShopList = shopList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return ShopList == null ? 0 : ShopList.size();
    }

    @Override
    public Object getItem(int position) {
        return ShopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View rowView;

        // A row is inflated, and its child views cached in a Holder tag, only when the list view
        // offers no recycled row.
        if (convertView == null) {
            holder = new Holder();

            rowView = inflate.inflate(R.layout.dining_list_item, null);
            holder.imgLogo = (ImageView) rowView.findViewById(R.id.img_logo);
            holder.tvShopName = (TextView) rowView.findViewById(R.id.txt_outletname);
            holder.imgVoucher = (ImageView) rowView.findViewById(R.id.img_voucher);
            holder.imgMerchant = (ImageView) rowView.findViewById(R.id.img_merchant);
            holder.header = (LinearLayout) rowView.findViewById(R.id.section);
            holder.viewDiv = rowView.findViewById(R.id.viewDiv);
            rowView.setTag(holder);

        } else {
            rowView = convertView;
            holder = (Holder) rowView.getTag();
        }

        // The display name must be non-empty, because its first character is read to choose the
        // section.
        final String firstCharForSort = getDisplayOutletname(ShopList.get(position));

        char firstChar = firstCharForSort.toUpperCase().charAt(0);

        // The first row always shows a header: its own letter, or # when the name starts with a
        // digit or symbol.
        if (position == 0) {
            setSection(holder.header, Character.isLetter(firstChar) ? firstCharForSort : "#");
        } else {
            String lastFirstCharForSort = getDisplayOutletname(ShopList.get(position - 1));
            char lastFirstChar = lastFirstCharForSort.toUpperCase().charAt(0);

            // All names that do not start with a letter share one # header, drawn only where such
            // a name follows a letter name. For example, Apple then Banana shows B; Apple then
            // 7Eleven shows #; 1st then 2nd hides the header.
            if (!Character.isLetter(firstChar) && Character.isLetter(lastFirstChar)) {

                setSection(holder.header, "#");
            } else if (firstChar != lastFirstChar && Character.isLetter(firstChar)) {

                setSection(holder.header, firstCharForSort);
            } else {
                holder.header.setVisibility(View.GONE);
            }
        }

        holder.tvShopName.setText(ShopList.get(position).getOutletname_en());
        holder.currentImgUrl = ShopList.get(position).getLogo();
        // Clearing the image stops a recycled row from showing the previous shop's logo while the
        // new one loads.
        holder.imgLogo.setImageDrawable(null);
        imageLoader.loadImage(holder.currentImgUrl,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                        if (!TextUtils.equals(imageUri, holder.currentImgUrl)) {
                            return;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view, Bitmap loadedImage) {

                        // The holder may be rebound to another shop before this load ends, so a
                        // result for an older URL is dropped instead of overwriting the current
                        // logo.
                        if (!TextUtils.equals(imageUri, holder.currentImgUrl)) {
                            return;
                        }
                        if (loadedImage != null)
                            holder.imgLogo.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri,
                                                   View view) {

                        if (!TextUtils.equals(imageUri, holder.currentImgUrl)) {
                            return;
                        }
                    }
                });

        // The voucher icon shows for a promotion coupon or for a non-empty gid or egv_gid.
        // INVISIBLE still keeps the icon's layout space.
        if (ShopList.get(position).isPromotion_coupon() || !TextUtils.isEmpty(ShopList.get(position).getGid())
                || !TextUtils.isEmpty(ShopList.get(position).getEgv_gid()))

        {
            holder.imgVoucher.setVisibility(View.VISIBLE);
        } else {
            holder.imgVoucher.setVisibility(View.INVISIBLE);
        }

        Logger.Rlog().d(ShopList.get(position).getMerchant_offer_url_eng());
        // The subclass decides whether the merchant icon is visible.
        if (hasMerchantUrl(ShopList.get(position))) {

            holder.imgMerchant.setVisibility(View.VISIBLE);
        } else {
            holder.imgMerchant.setVisibility(View.INVISIBLE);
        }

        // The last row never has a divider.
        if (position == getCount() - 1) {
            holder.viewDiv.setVisibility(View.GONE);
        } else {
            holder.viewDiv.setVisibility(View.VISIBLE);
            Character lastFirstChar = ShopList.get(position).getOutletname_en().toUpperCase().charAt(0);
            Character nextFirstChar = ShopList.get((position + 1)).getOutletname_en().toUpperCase().charAt(0);

            // The divider is hidden where the two first characters differ and at least one is a
            // letter, because the next row then starts a new group with its own header. For
            // example, Apple then Avocado keeps it, Apple then Banana hides it, and 1st then 2nd
            // keeps it.
            if ((Character.isLetter(lastFirstChar) || Character.isLetter(nextFirstChar))
                    && !lastFirstChar.equals(nextFirstChar)) {
                holder.viewDiv.setVisibility(View.GONE);
            }
        }
        return rowView;
    }

    /**
     * Name whose first character decides this row's section header.
     */
    protected abstract String getDisplayOutletname(Shop shop);

    protected abstract String getFirstCharForSort(Shop shop);

    private void setSection(LinearLayout header, String sortingSectionLabel) {
        // A recycled row may still hold an earlier header, so its old children are removed before
        // the new label is added.
        header.removeAllViews();

        View v = inflate.inflate(R.layout.list_item_shop_section, null);

        TextView alpha = (TextView) v.findViewById(R.id.tv);
        // Only the first character is shown, in upper case; a # label stays #. The label must be
        // non-empty.
        alpha.setText(sortingSectionLabel.substring(0, 1).toUpperCase());

        header.addView(v);

        header.setVisibility(View.VISIBLE);
    }

    public static class Holder {
        ImageView imgLogo, imgMerchant, imgVoucher;
        LinearLayout header;
        TextView tvShopName;
        View viewDiv;
        ImageButton btnCall;
        View viewSpliter;
        /**
         * URL last requested for this row; the load callbacks compare against it to ignore results
         * for a shop the row no longer shows.
         */
        String currentImgUrl;
    }

    @Override
    public int getPositionForSection(int section) {

        for (int i = 0; i < ShopList.size(); i++) {

            final String firstCharForSort = ShopList.get(i).getOutletname_en();
            char firstChar = firstCharForSort.toUpperCase().charAt(0);

            // The "#" section collects every name that does not start with a letter
            boolean dynamicSort = true;
            if (section == '#') {
                dynamicSort = false;
            }

            if (dynamicSort) {
                if (firstChar == section) {
                    return i;
                }
            } else {
                if (!Character.isLetter(firstChar)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    protected abstract boolean isCurrentFirstCharNotEqualLastFirstChar(Shop shop, int position);

    protected abstract boolean hasMerchantUrl(Shop shop);

    protected abstract String getSortingSectionLabel(Shop shop);
}
