/*
 * Shows news promotions as cards in a RecyclerView, each with a localized title and a remote image
 * fetched through Universal Image Loader. The shared ImageLoader singleton gets a default
 * configuration if it is not yet initialized, both when the adapter is built and again on each
 * bind. Every bind stamps the holder with a fresh token object, and every load callback compares
 * it. A late image for a row that has since been rebound is therefore dropped instead of
 * overwriting the new content. Taps go to an optional ItemClickListener with the holder's current
 * adapter position.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HomePromotionsAdapter extends RecyclerView.Adapter<HomePromotionsAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount and getItem read it directly, so it must be non-null.
     * setNews swaps it without notifying the RecyclerView.
     */
    private List<News> news;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private ImageLoader imageLoader;
    private Context context;

    public HomePromotionsAdapter(Context context, List<News> news) {
        this.mInflater = LayoutInflater.from(context);
        this.news = news;
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        // ImageLoader must be initialized before loadImage is called. A default configuration is
        // built only when nothing has initialized it yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
            imageLoader.init(config);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.promotion_view_foe, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        News content = news.get(position);
        String language = PreferenceUtil2.getLanguage(context);
        String item = "";
        // An identity token for this bind. If the holder is rebound before its image arrives, it
        // gets a new token, and this bind's callbacks see a mismatch and return.
        final Object token = new Object();
        holder.loadToken = token;
        // The card at position 0 has zero margins; the others get their original margins back.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.rootView.getLayoutParams();
        if (position == 0) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            // These are the margins captured when the holder was created. They must be restored
            // because a recycled holder may last have been the zero-margin first card.
            lp.setMargins(holder.defaultMargins[0], holder.defaultMargins[1],
                    holder.defaultMargins[2], holder.defaultMargins[3]);
        }
        // For a null entry only the token and margins change; the title and image keep what the
        // recycled holder last showed.
        if (content == null || imageLoader == null) {
            return;
        }
        String imageurl =
                content.getStrimageurl();
        // en_us selects the English title and zh_hk the traditional one. Any other language gets
        // the simplified title.
        if (language.equals("en_us"))
            item = content.getStrtitle_en();
        else if (language.equals("zh_hk"))
            item = content.getStrtitle_tc();
        else
            item = content.getStrtitle_sc();
        imageLoader = ImageLoader.getInstance();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
            imageLoader.init(config);
        }
        try {
            holder.labTitle.setText(item);
            // A null title hides the view, while an empty string leaves it visible.
            holder.labTitle.setVisibility(item == null ? View.GONE : View.VISIBLE);
            // loadImage decodes into a bitmap without a target view, so the listener sets the
            // ImageView itself. That is why each callback checks the token before touching the
            // holder.
            imageLoader.loadImage(imageurl, new ImageLoadingListener() {

                // The placeholder drawable is shown while loading, and also after a failure, a
                // cancellation or a null bitmap.
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (holder.loadToken != token) return;
                    holder.imgPhoto.setImageResource(R.drawable.ele_club_news_image);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    if (holder.loadToken != token) return;
                    holder.imgPhoto.setImageResource(R.drawable.ele_club_news_image);
                }

                @Override
                public void onLoadingComplete(String imageUri,
                                              View view, Bitmap loadedImage) {
                    if (holder.loadToken != token) return;
                    if (loadedImage == null) {
                        holder.imgPhoto.setImageResource(R.drawable.ele_club_news_image);
                    } else {
                        holder.imgPhoto.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (holder.loadToken != token) return;
                    holder.imgPhoto.setImageResource(R.drawable.ele_club_news_image);
                }
            });
        } catch (Exception e) {
            // An exception while setting the title or starting the load is logged, and the row
            // keeps its current state.
            Logger.Rlog().e(e);
        }
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    public HomePromotionsAdapter setNews(List<News> news) {
        this.news = news;
        return this;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPhoto;
        TextView labTitle;
        RelativeLayout rootView;
        /**
         * Margins in start, top, end, bottom order. They are read once from the inflated layout,
         * before any bind changes them.
         */
        int[] defaultMargins;
        Object loadToken;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPhoto = (ImageView) itemView.findViewById(R.id.iv1);
            labTitle = (TextView) itemView.findViewById(R.id.labTitle);
            rootView = (RelativeLayout) itemView.findViewById(R.id.layout1);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            defaultMargins = new int[]{lp.getMarginStart(), lp.topMargin, lp.getMarginEnd(), lp.bottomMargin};
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // getAdapterPosition is read at tap time, so the index reflects later inserts
                    // and removals. It can be RecyclerView.NO_POSITION while the row is being
                    // removed.
                    if (mClickListener !=
                            null)
                        mClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }

    }

    /**
     * Behaves like List.get and throws for an index outside the list.
     */
    public News getItem(int id) {
        return news.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
