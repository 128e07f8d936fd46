/*
 * Shows the pictures passed in the intent as a parcelable list under DATA, one ImageView per pager
 * page, starting at POSITION. instantiateItem builds each page on demand with Glide, and
 * destroyItem removes it. show updates the overlay for the first page and on each page change. It
 * always sets the page counter; for UserViewInfo entries it also sets the title, description,
 * share and description flags, and the share action.
 */
package com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.message.ImageOverlayView;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.enitity.IThumbViewInfo;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;

import java.util.List;

/**
 * The picture preview: the pictures side by side in a pager, opened at the given one, under an
 * overlay with the picture's name, its description and sharing (the file for a downloaded picture,
 * the link otherwise). With single fling a tap on the picture closes the preview.
 */
public class GPreviewActivity extends AppCompatActivity {
    /**
     * Keys of the intent extras this activity reads.
     */
    public static final String DATA = "imagePaths";
    public static final String POSITION = "position";
    public static final String SINGLE_FLING = "isSingleFling";
    public static final String TYPE = "type";
    private List<IThumbViewInfo> infos;
    private ImageOverlayView overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_photo);
        infos = getIntent().getParcelableArrayListExtra(DATA);
        boolean singleFling = getIntent().getBooleanExtra(SINGLE_FLING, false);
        overlay = findViewById(R.id.bottomOverlay);
        overlay.backView.setOnClickListener(v -> finish());
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the ImageView that instantiateItem returned.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(imageView).load(infos.get(position).getUrl()).into(imageView);
                if (singleFling) imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(position);
            }
        });
        // show is called directly because, at position 0, the current item does not change and no
        // page-selected event fires.
        int position = getIntent().getIntExtra(POSITION, 0);
        viewPager.setCurrentItem(position, false);
        show(position);
    }

    private void show(int position) {
        // The counter is 1-based: position 0 of 5 pictures shows "1/5".
        overlay.setPage((position + 1) + "/" + infos.size());
        // Entries of any other IThumbViewInfo type update only the counter, and the rest of the
        // overlay keeps whatever the last UserViewInfo set.
        if (!(infos.get(position) instanceof UserViewInfo)) return;
        UserViewInfo info = (UserViewInfo) infos.get(position);
        overlay.setTitle(info.getName());
        overlay.setAllowShare(info.getIsShare());
        overlay.setAllowDescription(info.getIsDescription());
        overlay.setTvDescription(info.getDescription());
        overlay.setShareText(info.getName());
        overlay.setView();
        overlay.btnShare.setOnClickListener(v -> {
            if (info.getUrl().startsWith("content://"))
                overlay.sendShareIntent(info.getUrl(), info.getName());
            else
                overlay.sendShareIntent(info.getOrigin_url());
        });
    }
}
