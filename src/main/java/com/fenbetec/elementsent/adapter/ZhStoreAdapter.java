/*
 * Lists shops in a ListView grouped into sections by the stroke count of the first character of
 * each shop's traditional-Chinese name, as given by HKZHStrokeManager. getView reuses row holders,
 * shows a section header on any row whose stroke differs from the previous row's, hides the
 * divider at section ends and on the last row, loads the logo asynchronously, and toggles the
 * voucher and merchant icons. Because each row compares only with its neighbours, the list must
 * already be ordered by stroke for the sections to group correctly. getPositionForSection scans
 * for the first shop with a given stroke. The Context must be an Activity, since the constructor
 * casts it to get a layout inflater.
 */
package com.fenbetec.elementsent.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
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
import com.fenbetec.elementsent.utils.HKZHStrokeManager;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ZhStoreAdapter extends BaseAdapter implements SectionIndexer {


    /**
     * Caches a row's views in the row's tag. currentImgUrl records the logo URL the row last
     * requested, so that image callbacks meant for a recycled row can be told apart and dropped.
     */
    public static class Holder {
        LinearLayout header;
        View viewSpliter;
        View viewDiv;
        TextView tvShopName;
        ImageView imgLogo;
        ImageButton btnCall;
        ImageView imgVoucher;
        ImageView imgMerchant;
        String currentImgUrl;
    }

    private List<Shop> ShopList;
    /**
     * This suffix is appended to the stroke count to make the section header text.
     */
    private String unit = " 劃";
    private ImageLoader imageLoader;
    private Context context;
    private LayoutInflater inflate;
    private ICall iCall;

    public interface ICall {
        void call(final int idx);
    }

    public ZhStoreAdapter(Context aContext, List<Shop> data) {
        this.ShopList = data;
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader is given a default configuration only if nothing has initialised
        // it yet.
        if (!ImageLoader.getInstance().isInited())
            imageLoader.init(new ImageLoaderConfiguration.Builder(aContext).build());
        this.context = aContext;
        inflate = ((Activity) aContext).getLayoutInflater();
    }

    public void setIcall(ICall iCall) {
        this.iCall = iCall;
    }

    /**
     * The list reference is replaced before notifyDataSetChanged, so the ListView reads the new
     * data on its next layout.
     */
    public void update(List<Shop> data) {
        ShopList = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return ShopList.size();
    }

    @Override
    public Object getItem(int item) {
        return ShopList.get(item);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        // A new row inflates its layout and caches its views in a Holder, while a recycled row
        // takes the Holder back from its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflate.inflate(R.layout.dining_list_item, null);
            holder.imgLogo = (ImageView) convertView.findViewById(R.id.img_logo);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.txt_outletname);

            holder.imgVoucher = (ImageView) convertView.findViewById(R.id.img_voucher);
            holder.imgMerchant = (ImageView) convertView.findViewById(R.id.img_merchant);
            holder.header = (LinearLayout) convertView.findViewById(R.id.section);

            holder.viewDiv = convertView.findViewById(R.id.viewDiv);
            convertView.setTag(holder);
        } else holder = (Holder) convertView.getTag();

        // full name --> stroke
        String code = ShopList.get(position).getOutletname_hant().substring(0, 1);

        // The stroke count of the first character is the section key. Row 0 always starts a
        // section, and a later row starts one only when its stroke differs from the previous
        // row's. Strokes 3, 3, 5 give headers on rows 0 and 2.
        try {
            int stroke = HKZHStrokeManager.getStroke(code);

            if (position == 0) {
                setSection(holder.header, String.valueOf(stroke).concat(unit));
            } else {
                String preFullName = ShopList.get(position - 1).getOutletname_hant();
                String preFirst = preFullName.substring(0, 1);
                int preStroke = HKZHStrokeManager.getStroke(preFirst);

                if (preStroke != stroke) {
                    setSection(holder.header, String.valueOf(stroke).concat(unit));
                } else {
                    // The header is hidden explicitly because a recycled row may still be showing
                    // one.
                    holder.header.setVisibility(View.GONE);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // If the lookup throws, the header keeps whatever visibility the recycled view had.
            Logger.Rlog().e(Log.getStackTraceString(e));
        }

        holder.tvShopName.setText(ShopList.get(position).getOutletname_hant());

        // The callbacks outlive this call, so they capture the holder. currentImgUrl is set before
        // loadImage so the checks inside the callbacks compare against this request.
        final Holder holderRef = holder;
        holder.currentImgUrl = ShopList.get(position).getLogo();
        // loadImage is not tied to a view, so each callback sets the image by hand. The
        // placeholder goes in as soon as loading starts.
        imageLoader.loadImage(holder.currentImgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holderRef.imgLogo.setImageResource(R.drawable.shop_logo_box);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A URL that no longer matches means the row has been recycled for another shop,
                // so this result is ignored.
                if (!TextUtils.equals(imageUri, holderRef.currentImgUrl)) return;
                holderRef.imgLogo.setImageResource(R.drawable.shop_logo_box);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (!TextUtils.equals(imageUri, holderRef.currentImgUrl)) return;
                if (loadedImage != null) {
                    holderRef.imgLogo.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (!TextUtils.equals(imageUri, holderRef.currentImgUrl)) return;
                holderRef.imgLogo.setImageResource(R.drawable.shop_logo_box);
            }
        });

        //set the Voucher Icon display
        String shopEgvGid = ShopList.get(position).getEgv_gid();
        // The voucher icon is shown when either gid or egv_gid is non-empty, and hidden with
        // INVISIBLE so the row layout keeps its space.
        if (TextUtils.isEmpty(ShopList.get(position).getGid()) &&
                TextUtils.isEmpty(ShopList.get(position).getEgv_gid())) {
            holder.imgVoucher.setVisibility(View.INVISIBLE);
        } else {
            holder.imgVoucher.setVisibility(View.VISIBLE);
        }

        // The divider is hidden on the last row and on any row whose next neighbour starts a new
        // stroke, so each section ends without a divider.
        if (position == this.getCount() - 1) {
            holder.viewDiv.setVisibility(View.GONE);
        } else {
            holder.viewDiv.setVisibility(View.VISIBLE);

            String preFullName = ShopList.get(position).getOutletname_hant().substring(0, 1);
            String comNextFullName = ShopList.get(position + 1).getOutletname_hant().substring(0, 1);
            try {
                if (HKZHStrokeManager.getStroke(preFullName) != HKZHStrokeManager.getStroke(comNextFullName)) {
                    holder.viewDiv.setVisibility(View.GONE);
                }
            } catch (UnsupportedEncodingException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }

        //check filter merchant btn
        MemberManager.MEMBER_PROGRAM currentMemProgram = MemberManager.getCurrentMemProgram(context);
        // The merchant icon appears only for a program other than NON_MEMBER and FOE, and only
        // when the shop has a merchant URL.
        if(!currentMemProgram.equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER) && !currentMemProgram.equals(MemberManager.MEMBER_PROGRAM.FOE) && ShopList.get(position).hasMerchantHantUrl()) {
            holder.imgMerchant.setVisibility(View.VISIBLE);
        }else {
            holder.imgMerchant.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void setSection(LinearLayout item, String header) {
        // A header text that starts with "0" comes from a stroke count of zero and is shown as
        // "#".
        final String str = header.startsWith("0") ? "#" : header;

        // The old header views are removed first so headers do not stack up on a recycled row.
        item.removeAllViews();
        View v = inflate.inflate(R.layout.list_item_shop_section, null, false);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText(str);
        item.addView(v);
        item.setVisibility(View.VISIBLE);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // index stays -1 when no shop has the requested stroke count, and that -1 is what the
        // method returns.
        int index = -1;
        for (int i = 0; i < ShopList.size(); i++) {
            String fullName = ShopList.get(i).getOutletname_hant().substring(0, 1);
            // If the lookup throws, the stroke stays -1, so that shop can match only a request for
            // -1.
            int stroke = -1;
            try {
                stroke = HKZHStrokeManager.getStroke(fullName);
            } catch (UnsupportedEncodingException e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
            // sectionIndex is treated as a stroke count, and the first shop with that count wins.
            if (stroke == sectionIndex) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
