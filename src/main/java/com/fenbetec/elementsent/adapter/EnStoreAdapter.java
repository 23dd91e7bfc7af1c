/*
 * Lists shops by English outlet name in a ListView with letter section headers, a logo loaded in
 * the background, and icons for vouchers and merchant links. getView reuses a Holder from each
 * row's tag and picks the header by comparing first characters with the previous row. It draws a
 * divider only between rows that share a first letter, and it hides the merchant icon depending on
 * the current member program. getPositionForSection lets a side index jump to the first shop under
 * a letter or under "#".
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
import com.fenbetec.elementsent.utils.MemberManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class EnStoreAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Replaced wholesale by update; read by getCount, getView and getPositionForSection.
     */
    private List<Shop> ShopList;
    private LayoutInflater inflate;
    private ICall iCall;
    private Context context;

    public void setIcall(ICall iCall) {
        this.iCall = iCall;
    }


    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public EnStoreAdapter(Context context, List<Shop> ShopList) {
        super();
        this.ShopList = ShopList;
        this.context = context;

        imageLoader = ImageLoader.getInstance();
        // The ImageLoader singleton is configured only when nothing has initialised it yet.
        if (!ImageLoader.getInstance().isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
        }

        // This cast requires the context to be an Activity.
        inflate = ((Activity) this.context).getLayoutInflater();
    }

    public void update(List<Shop> items) {
        this.ShopList = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (ShopList == null)
            return 0;

        return ShopList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return ShopList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int index, View rowView, ViewGroup arg2) {
        final Holder vh;

        if (rowView == null) {
            vh = new Holder();
            rowView = inflate.inflate(R.layout.dining_list_item, null);

            // 傳入view參數
            vh.imgLogo = (ImageView) rowView
                    .findViewById(R.id.img_logo);
            vh.tvShopName = (TextView) rowView
                    .findViewById(R.id.txt_outletname);

            vh.imgVoucher = (ImageView) rowView
                    .findViewById(R.id.img_voucher);
            vh.imgMerchant = (ImageView) rowView
                    .findViewById(R.id.img_merchant);
            // The header is a container that setSection fills with an inflated section view.
            vh.header = (LinearLayout) rowView.findViewById(R.id.section);


            //分隔線
            vh.viewDiv = rowView
                    .findViewById(R.id.viewDiv);

            rowView.setTag(vh);
        } else {
            vh = (Holder) rowView.getTag();
        }

        String shopName = ShopList.get(index).getOutletname_en();
        // Every English outlet name must be non-empty, since its first character is read here and
        // again when checking neighbours.
        char firstChar = shopName.toUpperCase().charAt(0);

        if (index == 0) {
            setSection(vh.header, shopName);
        } else {
            String perShopName = ShopList.get(index - 1).getOutletname_en();
            char perFirstChar = perShopName.toUpperCase().charAt(0);

            // The first row always shows its own first character. Later, a non-letter name right
            // after a letter name opens the "#" section, while names sharing the previous first
            // character, or further non-letter names, hide the header.
            if (!Character.isLetter(firstChar) && Character.isLetter(perFirstChar)) {
                setSection(vh.header, "#");
            } else if (firstChar == perFirstChar || !Character.isLetter(firstChar)) {
                vh.header.setVisibility(View.GONE);
            } else {
                setSection(vh.header, shopName);
            }
        }

        // 傳入cell的value
        vh.tvShopName.setText(ShopList.get(index).getOutletname_en());

        /* - for load image */
        vh.currentImgUrl = ShopList.get(index).getLogo();

        // A recycled row may start a new load before an older one finishes. Each callback compares
        // its URL with the holder's currentImgUrl and drops results meant for a shop the row no
        // longer shows.
        final Holder holder = vh;
        // loadImage only delivers a bitmap, so the callbacks below set the placeholder or the logo
        // themselves.
        imageLoader.loadImage(vh.currentImgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The placeholder is shown at once, without the URL check, so an old logo does not
                // linger during the load.
                holder.imgLogo.setImageResource(R.drawable.shop_logo_box);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                if (!TextUtils.equals(imageUri, holder.currentImgUrl))
                    return;
                holder.imgLogo.setImageResource(R.drawable.shop_logo_box);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                if (!TextUtils.equals(imageUri, holder.currentImgUrl))
                    return;
                // A completed load with no bitmap leaves the placeholder in place.
                if (loadedImage != null) {
                    holder.imgLogo.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (!TextUtils.equals(imageUri, holder.currentImgUrl))
                    return;
                holder.imgLogo.setImageResource(R.drawable.shop_logo_box);
            }
        });

        // The voucher icon is hidden only when the shop has neither a gid nor an egv_gid;
        // INVISIBLE keeps its space, so the row layout does not shift.
        if (TextUtils.isEmpty(ShopList.get(index).getGid()) && TextUtils.isEmpty(ShopList.get(index).getEgv_gid())) {
            vh.imgVoucher.setVisibility(View.INVISIBLE);
        } else {
            vh.imgVoucher.setVisibility(View.VISIBLE);
        }

        /* - for write divider horizontally */
        // 如果比較對象(底下一個或是最後一個)的字母不同,則不加分隔線
        if (index == getCount() - 1) {
            // The last row never has a divider.
            vh.viewDiv.setVisibility(View.GONE);
        } else {
            vh.viewDiv.setVisibility(View.VISIBLE);
            Character c1 = ShopList.get(index).getOutletname_en().toUpperCase().charAt(0);
            Character c2 = ShopList.get(index + 1).getOutletname_en().toUpperCase().charAt(0);
            // A divider stays only between two rows starting with the same letter. "Apex" above
            // "Arch" keeps it, "Apex" above "Bay" loses it, and a row starting with a non-letter
            // always keeps it.
            if (Character.isLetter(c1)) {
                if (!c1.equals(c2)) {
                    vh.viewDiv.setVisibility(View.GONE);
                }
            }
        }

        // for merchant
        if ((MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) || (MemberManager.getCurrentMemProgram(context).equals(MemberManager.MEMBER_PROGRAM.FOE)) || !ShopList.get(index).hasMerchantEngUrl()) {
            // Non-members, the FOE program and shops without an English merchant URL get no
            // merchant icon.
            vh.imgMerchant.setVisibility(View.INVISIBLE);
        } else {
            vh.imgMerchant.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    // 實作SectionIndexer 支援
    @Override
    public int getPositionForSection(int sectionIndex) {

        for (int i = 0; i < ShopList.size(); i++) {
            char shopNameFirstChar = ShopList.get(i).getOutletname_en().toUpperCase().charAt(0);
            if (sectionIndex == '#') {
                if (!Character.isLetter(shopNameFirstChar)) // 非字母
                    return i;

            } else if (shopNameFirstChar == sectionIndex)
                return i;
        }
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


    private void setSection(LinearLayout header, String label) {
        // Old contents are removed first, because a recycled header would otherwise stack a second
        // section view.
        header.removeAllViews();

        View view = inflate.inflate(R.layout.list_item_shop_section, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(label.substring(0, 1).toUpperCase());

        header.addView(view);
        header.setVisibility(View.VISIBLE);
    }


    public interface ICall {
        void call(int index);
    }


    /**
     * currentImgUrl ties a row to the logo it is waiting for.
     */
    public static class Holder {
        ImageView imgLogo;
        ImageView imgVoucher;
        ImageView imgMerchant;
        TextView tvShopName;
        ImageButton btnCall;
        LinearLayout header;
        View viewSpliter;

        // For load image
        String currentImgUrl;


        // 分隔線
        View viewDiv;


    }

}
