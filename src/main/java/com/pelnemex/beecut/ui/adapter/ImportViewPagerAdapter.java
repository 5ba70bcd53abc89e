/*
 * Supplies one or two ViewPager pages, each being the RecyclerView found in a freshly inflated
 * import layout. The type given at construction decides the pages: ONLY_VIDEO or ONLY_PICTURE
 * gives one page of that kind, and BOTH gives videos at position 0 and pictures at position 1.
 * Each page view is added to and removed from the container directly and also serves as the page's
 * key object.
 */
package com.pelnemex.beecut.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.beecut.R;

/**
 * 导入界面的ViewPager适配器
 */
public class ImportViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private int mType;
    /**
     * Type codes passed to the constructor; getCount and instantiateItem compare against them.
     */
    public static final int ONLY_VIDEO = 0x10;
    public static final int ONLY_PICTURE = 0x11;
    public static final int BOTH = 0x12;
    public ImportViewPagerAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Any type other than BOTH yields one page, including values that match none of the
        // constants.
        return mType == BOTH? 2 : 1;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Both layouts are inflated on every call even though only one RecyclerView is returned.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view1 = inflater.inflate(R.layout.fragment_import_videos, null);
        View rvImportMovie = view1.findViewById(R.id.rv_import_video);

        View view2 = inflater.inflate(R.layout.fragment_import_pictures, null);
        View rvImportPicture = view2.findViewById(R.id.rv_import_picture);

        // For ONLY_VIDEO or ONLY_PICTURE the position is ignored; otherwise position 0 picks the
        // video list and any other position picks the picture list.
        View view = mType == ONLY_VIDEO ? rvImportMovie : mType == ONLY_PICTURE ? rvImportPicture : (position == 0 ? rvImportMovie : rvImportPicture);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so comparing by identity is enough to
        // match a view to its key.
        return view == object;
    }
}
