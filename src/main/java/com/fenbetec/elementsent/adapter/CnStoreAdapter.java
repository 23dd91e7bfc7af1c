/*
 * List adapter for shops, showing getOutletname_hans as the row name but grouping rows under
 * headers taken from the first letter of each shop's pinyin. getView compares a row's pinyin
 * initial with the previous row's to show or hide a header, and with the next row's to decide on
 * the divider. getPositionForSection searches the same initials to find a section's first row.
 * Logos load through the shared image loader with a box placeholder, and the merchant icon depends
 * on the current member program.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CnStoreAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<Shop> ShopList;
	private LayoutInflater inflate;
	private ImageLoader imageLoader;
	private ICall iCall;

	public interface ICall {
		public void call(int position);
	}

	/**
	 * The context must be an Activity, because its layout inflater is obtained by casting; the
	 * loader singleton is initialised with defaults only if nothing has done so.
	 */
	public CnStoreAdapter(Context c, List<Shop> sl) {
		ShopList = sl;
		imageLoader = ImageLoader.getInstance();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					c).build();
			imageLoader.init(config);
		}
		context = c;
		inflate = ((Activity) context).getLayoutInflater();
	}

	public void setIcall(ICall iCall) {
		this.iCall = iCall;
	}

	public void update(List<Shop> list) {
		ShopList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return ShopList.size();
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
		View r;

		// A row is inflated, and its views cached in a Holder tag, only when no recycled row is
		// offered.
		if (convertView == null) {
			holder = new Holder();

			r = inflate.inflate(R.layout.dining_list_item, null);
			holder.imgLogo = (ImageView) r.findViewById(R.id.img_logo);
			holder.tvShopName = (TextView) r.findViewById(R.id.txt_outletname);
			holder.imgVoucher = (ImageView) r.findViewById(R.id.img_voucher);
			holder.imgMerchant = (ImageView) r.findViewById(R.id.img_merchant);
			holder.header = (LinearLayout) r.findViewById(R.id.section);
			holder.viewDiv = r.findViewById(R.id.viewDiv);
			r.setTag(holder);

		} else {
			r = convertView;
			holder = (Holder) r.getTag();
		}

		// Pinyin must be non-empty, because its first character is read to choose the section.
		final String firstCharForSort = ShopList.get(position).getPinyin();
		char next = firstCharForSort.toUpperCase().charAt(0);

		if (position == 0) {
			setSection(holder.header, Character.isLetter(next) ? firstCharForSort : "#");
		} else {
			String pinyin = ShopList.get(position - 1).getPinyin();
			char letter = pinyin.toUpperCase().charAt(0);

			// Non-letter initials share one # header, drawn only where one follows a letter
			// initial. For example, bei then chao shows C, bei then 8 shows #, and 8 then 9 hides
			// the header.
			if (!Character.isLetter(next) && Character.isLetter(letter)) {

				setSection(holder.header, "#");
			} else if (next != letter && Character.isLetter(next)) {

				setSection(holder.header, firstCharForSort);
			} else {
				holder.header.setVisibility(View.GONE);
			}
		}
		holder.tvShopName.setText(ShopList.get(position).getOutletname_hans());
		holder.currentImgUrl = ShopList.get(position).getLogo();
		imageLoader.loadImage(holder.currentImgUrl,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The placeholder is shown as soon as loading starts, without comparing
						// URLs.
						holder.imgLogo
								.setImageResource(R.drawable.shop_logo_box);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (!TextUtils.equals(imageUri, holder.currentImgUrl)) {
							return;
						}
						holder.imgLogo
								.setImageResource(R.drawable.shop_logo_box);
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						// A result for a URL the holder no longer shows is ignored, so a recycled
						// row keeps its current shop's logo.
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
						holder.imgLogo
								.setImageResource(R.drawable.shop_logo_box);
					}
				});

		// The voucher icon is hidden only when both gid and egv_gid are empty.
		if (TextUtils.isEmpty(ShopList.get(position).getGid())
				&& TextUtils.isEmpty(ShopList.get(position).getEgv_gid()))
		{
			holder.imgVoucher.setVisibility(View.INVISIBLE);
		} else {
			holder.imgVoucher.setVisibility(View.VISIBLE);
		}

		if (position == getCount() - 1) {
			holder.viewDiv.setVisibility(View.GONE);
		} else {
			holder.viewDiv.setVisibility(View.VISIBLE);
			Character justEngChar = ShopList.get(position).getPinyin()
					.charAt(0);
			Character justEngChar01 = ShopList.get((position + 1)).getPinyin()
					.charAt(0);

			// After a letter initial, the divider is hidden when the next initial differs,
			// ignoring case; after a non-letter initial it stays. For example, bei then chao hides
			// it, and 8 then an keeps it.
			if (Character.isLetter(justEngChar)
					&& Character.toUpperCase(justEngChar) != Character.toUpperCase(justEngChar01))
			{
				holder.viewDiv.setVisibility(View.GONE);
			}
		}

		// The merchant icon needs a member program other than NON_MEMBER or FOE, plus a link
		// reported by hasMerchantHansUrl.
		if (!MemberManager.getCurrentMemProgram(context).equals(
				MemberManager.MEMBER_PROGRAM.NON_MEMBER)
				&& !MemberManager.getCurrentMemProgram(context).equals(
						MemberManager.MEMBER_PROGRAM.FOE)
				&& ShopList.get(position).hasMerchantHansUrl()) {
			holder.imgMerchant.setVisibility(View.VISIBLE);
		} else {
			holder.imgMerchant.setVisibility(View.INVISIBLE);
		}
		return r;
	}

	/**
	 * A recycled row may hold an earlier header, so old children are removed first; only the
	 * label's first character is shown, in upper case.
	 */
	private void setSection(LinearLayout header, String label) {
		header.removeAllViews();

		View v = inflate.inflate(R.layout.list_item_shop_section, null);

		TextView alpha = (TextView) v.findViewById(R.id.tv);
		alpha.setText(label.substring(0, 1).toUpperCase());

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
		 * URL last requested for this row, used by the load callbacks to drop late results for
		 * another shop.
		 */
		String currentImgUrl;
	}

	@Override
	public int getPositionForSection(int section) {

		for (int index = 0; index < ShopList.size(); index++) {

			final String firstCharForSort = ShopList.get(index).getPinyin();
			char next = firstCharForSort.toUpperCase().charAt(0);

			// The "#" section collects every name that does not start with a letter
			boolean dynamicSort = true;
			if(section=='#'){
				dynamicSort=false;
			}

			if(dynamicSort){
				if (next == section) {
					return index;
				}
			}else{
				if (!Character.isLetter(next)) {
					return index;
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
}
