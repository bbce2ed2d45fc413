/*
 * Binds FeedsObj items to item_news rows for a ListView. Recycled row views are reused through a
 * holder kept in each view's tag. The adapter reads the caller's list directly, so the caller
 * changes that list and then notifies the adapter.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.objects.FeedsObj;

import java.util.ArrayList;

/**
 * One row per feed item, in list order (title, date, image), so row i is feeds.get(i) for the
 * callers' click handlers.
 */
public class NewsAdapter extends BaseAdapter {

    /**
     * The caller's list, not a copy; getCount treats null as empty.
     */
    private ArrayList<FeedsObj> mFeeds;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    public NewsAdapter(Activity activity, ArrayList<FeedsObj> feeds) {
        mFeeds = feeds;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One loader is shared by every row of this adapter.
        mImageLoader = new ImageLoader(activity);
    }

    /**
     * Caches a row's views so that a recycled row skips the findViewById lookups.
     */
    class NewsHolder {
        private TextView titleLabel, dateLabel;
        private ImageView newsImage;
    }

    @Override
    public int getCount() {
        return mFeeds == null ? 0 : mFeeds.size();
    }

    @Override
    public Object getItem(int position) {
        return mFeeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored as the tag. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_news, parent, false);
            holder = new NewsHolder();
            holder.titleLabel = (TextView) convertView.findViewById(R.id.lbl_news_title);
            holder.dateLabel = (TextView) convertView.findViewById(R.id.lbl_news_date);
            holder.newsImage = (ImageView) convertView.findViewById(R.id.img_news);
            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }

        FeedsObj feed = mFeeds.get(position);
        // Every field is set on every bind, because a recycled view still shows the previous
        // item's values.
        holder.titleLabel.setText(feed.getmTitle());
        holder.dateLabel.setText(feed.getmDate());

        // Items without an image get no picture instead of the previous row's one.
        if (feed.getmImage() == null || feed.getmImage().isEmpty()) {
            holder.newsImage.setVisibility(View.GONE);
        } else {
            holder.newsImage.setVisibility(View.VISIBLE);
            mImageLoader.DisplayImage(feed.getmImage(), holder.newsImage);
        }
        return convertView;
    }
}
