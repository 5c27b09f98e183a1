/*
 * The slider library asks getCount for the page total, has onCreateViewHolder inflate one holder
 * per page, and calls onBindViewHolder so that Picasso fetches that position's banner image into
 * the holder's ImageView. The list is kept by reference, so its size at each getCount call sets
 * the number of pages.
 */
package com.galvevex.mywallet.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;
import com.galvevex.mywallet.R;

/**
 * Pages of the Dashboard's banner slider: one image per banner, loaded from its photo URL.
 */
public class AdvSlidingAdapter extends SliderViewAdapter<AdvSlidingAdapter.SliderAdapterVH> {

    Context context;
    /**
     * Indexed by slider position. Both getCount and onBindViewHolder read it, so a bound position
     * must stay below its size.
     */
    private java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> bannerList;

    public AdvSlidingAdapter(Context context, java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the adapter only returns the view and the slider attaches
        // it to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // Picasso loads off the main thread, so the image appears once it has been fetched. A
        // reused holder gets a new request for its new position.
        Picasso.with(context).load(bannerList.get(position).getBannerImage()).into(viewHolder.iv_auto_image_slider);
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    public class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView iv_auto_image_slider;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding never searches the view tree again.
            iv_auto_image_slider = itemView.findViewById(R.id.iv_auto_image_slider);
        }
    }
}
