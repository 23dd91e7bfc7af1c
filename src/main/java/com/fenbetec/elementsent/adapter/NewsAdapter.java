/*
 * Lists news items in an AdapterView. Each row shows a thumbnail, a localized title and a read or
 * unread icon, and the first item of each category also gets a category heading above it. The
 * heading lookup relies on two parallel lists from the caller. newsFirstItemIndexList is searched
 * for the item's news id, and the category at the same index in newsCategoryList supplies the
 * heading text. The language preference is read on every getView call.
 */
package com.fenbetec.elementsent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.model.NewsCategories;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private List<News> newsList;
    private List<NewsCategories> newsCategoryList;
    /**
     * Holds news ids, not list positions. It must line up index for index with newsCategoryList.
     */
    private List<Integer> newsFirstItemIndexList;
    private Context mContext;


    public NewsAdapter(Context context, List<News> newsList,
                       List<NewsCategories> newsCategoryList, List<Integer> newsFirstItemIndexList) {
        mContext = context;
        this.newsList = newsList;
        this.newsCategoryList = newsCategoryList;
        this.newsFirstItemIndexList = newsFirstItemIndexList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_cell_newslist, null);
            holder.letter = (TextView) convertView.findViewById(R.id.letter);
            holder.iv_read_Status = (ImageView) convertView.findViewById(R.id.iv_read_Status);
            holder.iv_newsImage = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tv_NewsName = (TextView) convertView.findViewById(R.id.tvSubject);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        News news = newsList.get(position);
        String content = news.getStrimageurl();
        // Items with no image URL only log a message and leave the thumbnail view unchanged.
        if (!TextUtils.isEmpty(content))
            ImageLoader.getInstance().displayImage(news.getStrimageurl(), holder.iv_newsImage);
        else
            Logger.Rlog().i("News no image", "News no image");
        String language = PreferenceUtil2.getLanguage(mContext);
        // For example, with ids [12, 40] and categories [A, B], the item whose id is 40 shows B's
        // name above it. Items whose ids are not in the list hide the heading.
        if (newsFirstItemIndexList.contains(news.getId())) {
            NewsCategories newsCategories = newsCategoryList.get(newsFirstItemIndexList.indexOf(news.getId()));
            holder.letter.setVisibility(View.VISIBLE);
            if (language.equals("en_us"))
                holder.letter.setText(newsCategories.getName_en());
            else if (language.equals("zh_hk"))
                holder.letter.setText(newsCategories.getName_hant());
            else
                holder.letter.setText(newsCategories.getName_hans());
        } else {
            // Hidden explicitly because a recycled row may have shown a heading.
            holder.letter.setVisibility(View.GONE);
        }

        // content, which held the image URL, is reused for the title: en_us gives English, zh_hk
        // traditional, and anything else simplified.
        if (language.equals("en_us"))
            content = news.getStrtitle_en();
        else if (language.equals("zh_hk"))
            content = news.getStrtitle_tc();
        else
            content = news.getStrtitle_sc();
        holder.tv_NewsName.setText(content);
        // The read flag is compared with equals(1): 1 shows the read icon and any other value
        // shows the unread icon. The flag must be non-null.
        if (news.getIsRead().equals(1)) {
            holder.iv_read_Status.setImageResource(R.drawable.ele_club_message_icon_02);
        } else {
            holder.iv_read_Status.setImageResource(R.drawable.ele_club_message_icon_01);
        }
        return convertView;
    }

    static final class ViewHolder {
        private TextView letter, tv_NewsName;
        private ImageView iv_read_Status, iv_newsImage;
    }
}
