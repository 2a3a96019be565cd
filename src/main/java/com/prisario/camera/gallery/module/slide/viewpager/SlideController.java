/*
 * Runs the automatic slideshow. start loads a copy of the images into an endless pager. play shows
 * the layout, picks a page transformer and schedules this Runnable on the main thread. Each run
 * then advances one page and schedules itself again until stop. A pager listener records the
 * scroll position that getCurrentEntity and resetAdapter read, and a scroller swapped in by
 * reflection makes slide timing follow the config.
 */
package com.prisario.camera.gallery.module.slide.viewpager;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.prisario.camera.gallery.base.BaseGalleryActivity;
import com.prisario.camera.gallery.entity.ImageEntity;
import com.prisario.camera.gallery.module.image.ImageLoader;
import com.prisario.camera.gallery.util.GalleryConfig;
import com.prisario.camera.gallery.util.SettingsManager;
import com.prisario.camera.gallery.view.MyViewPager;
import com.lb.library.adapter.BasePagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import photo.beauty.sticker.ar.camera.R;

public class SlideController implements Runnable {
    /**
     * Labels indexed by the slide animation setting: index 0 picks a transformer at random for
     * each slide, and 1 to 5 match the cases in pickTransformer.
     */
    public static int[] ANIM_NAMES = {R.string.random, R.string.anim_fade, R.string.anim_slide, R.string.anim_flip, R.string.anim_cube, R.string.anim_card};

    private final MyViewPager viewPager;
    private final SlideTouchLayout slideTouchLayout;
    private final FixedDurationScroller scroller;
    private final BaseGalleryActivity activity;
    private final Handler handler;
    private PreviewAdapter adapter;
    private List<ImageEntity> images;
    /**
     * Read once in the constructor, so a changed setting only applies to a new controller.
     */
    private final int transformMode;
    private boolean playing;

    public SlideController(BaseGalleryActivity activity, SlideTouchLayout slideTouchLayout) {
        this.activity = activity;
        this.slideTouchLayout = slideTouchLayout;
        viewPager = (MyViewPager) slideTouchLayout.findViewById(R.id.preview_slide_pager);
        viewPager.setScrollble(false);
        // Keeps the page and the fraction the pager is scrolled to, for getCurrentEntity and
        // resetAdapter.
        viewPager.addOnPageChangeListener(new ViewPager.e() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                SlideController.this.positionOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        scroller = new FixedDurationScroller(viewPager.getContext(), new AccelerateDecelerateInterpolator());
        handler = new Handler(Looper.getMainLooper());
        transformMode = SettingsManager.get().getSlideAnimation();
        // Must come after scroller is created, because this installs it into the pager.
        replaceScrollerField();
    }

    // Swaps ViewPager's private scroller so slides scroll with the configured duration.
    private void replaceScrollerField() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // If the field cannot be found or set, the exception is swallowed and the pager keeps
            // its own scroller, so scroll length is not fixed.
            field.set(viewPager, scroller);
        } catch (Exception e) {

        }
    }

    private BaseSlideTransformer currentTransformer;
    private List<BaseSlideTransformer> cachedTransformers;
    private Random random;

    /**
     * Mode 0 returns one of five cached transformers at random on every call. Other modes build
     * their transformer once and return the same instance afterwards.
     */
    private BaseSlideTransformer pickTransformer() {
        if (transformMode == 0) {
            if (random == null) {
                random = new Random();
            }
            if (cachedTransformers == null) {
                cachedTransformers = new ArrayList<>();
                cachedTransformers.add(new ScaleFadePageTransformer());
                cachedTransformers.add(new ResetPageTransformer());
                cachedTransformers.add(new FlipPageTransformer());
                cachedTransformers.add(new CubePageTransformer());
                cachedTransformers.add(new ZoomFadePageTransformer());
            }
            return cachedTransformers.get(random.nextInt(cachedTransformers.size()));
        }

        if (currentTransformer == null) {
            switch (transformMode) {
                default:
                    break;
                case 1:
                    currentTransformer = new ScaleFadePageTransformer();
                    break;
                case 2:
                    currentTransformer = new ResetPageTransformer();
                    break;
                case 3:
                    currentTransformer = new FlipPageTransformer();
                    break;
                case 4:
                    currentTransformer = new CubePageTransformer();
                    break;
                case 5:
                    currentTransformer = new ZoomFadePageTransformer();
                    break;
            }
        }
        return currentTransformer;
    }

    /**
     * Does nothing unless playing. It removes the pending advance and hides the slideshow layout.
     */
    public void stop() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(this);
            slideTouchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only loads the pager; playback starts with play. Shuffle takes priority over reverse order,
     * and working on a copy leaves the caller's list unchanged.
     */
    public void start(List<ImageEntity> source, ImageEntity entity) {
        images = new ArrayList<>(source);
        if (SettingsManager.get().isSlideShuffle()) {
            Collections.shuffle(images);
        } else if (GalleryConfig.reverseOrder) {
            Collections.reverse(images);
        }
        adapter = new PreviewAdapter();
        viewPager.setAdapter(adapter);
        // Opens on the chosen image's place in the reordered copy, found with equals; with
        // duplicates the first match wins.
        viewPager.setCurrentItem(images.indexOf(entity), false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call swaps in a freshly picked transformer. Only a call made while stopped turns on the
     * fixed duration and schedules the first advance: 2000 ms later when delay is true, otherwise
     * at once.
     */
    public void play(boolean delay) {
        slideTouchLayout.setVisibility(View.VISIBLE);
        viewPager.setPageTransformer(true, pickTransformer());
        if (!playing) {
            playing = true;
            scroller.setFixedDurationEnabled(true);
            handler.removeCallbacks(this);
            handler.postDelayed(this, delay ? 2000 : 0);
        }
    }

    private int currentPosition;
    private float positionOffset;

    /**
     * Rebuilds the adapter at the last scrolled position and posts run straight away, which
     * advances one page if playing and does nothing otherwise.
     */
    public void resetAdapter() {
        handler.removeCallbacks(this);
        int position = currentPosition;
        adapter = new PreviewAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, false);
        handler.post(this);
    }

    public ImageEntity getCurrentEntity() {
        // Being more than halfway to the next page counts as being on it: scrolling from 4 toward
        // 5 reads item 5 at offset 0.7 and position 4 at offset 0.3.
        int position = positionOffset > 0.5f ? viewPager.getCurrentItem() : currentPosition;
        if (position < 0) {
            position = 0;
        }
        // Pager positions wrap onto the list, so position 7 with 3 images gives index 1.
        return images.get(position % images.size());
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Advances one page while playing, first picking a new random transformer in mode 0. It then
     * schedules itself again one second longer than slideDuration seconds, so 3 gives 4000 ms.
     */
    @Override
    public void run() {
        if (playing) {
            int position = viewPager.getCurrentItem() + 1;
            // With the endless adapter, the wrap to 0 is only reached from item Integer.MAX_VALUE
            // - 1. The next check stops playback if even position 0 is out of range, as with an
            // adapter that has no items.
            if (position >= viewPager.getAdapter().getCount()) {
                position = 0;
            }
            if (position < 0 || position >= viewPager.getAdapter().getCount()) {
                stop();
                return;
            }
            if (transformMode == 0) {
                viewPager.setPageTransformer(true, pickTransformer());
            }
            viewPager.setCurrentItem(position, true);
            handler.postDelayed(this, (GalleryConfig.slideDuration + 1) * 1000L);
        }
    }

    /**
     * Endless adapter over images. It reads the controller's current list, and start and
     * resetAdapter each install a new instance.
     */
    public class PreviewAdapter extends BasePagerAdapter {

        @Override
        public BasePagerAdapter.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(viewPager.getContext()).inflate(R.layout.item_photo_preview, null));
        }

        @Override
        public void onBindViewHolder(BasePagerAdapter.ViewHolder holder) {
            PhotoViewHolder holder1 = (PhotoViewHolder) holder;
            // Binds by position modulo list size, the same mapping getCurrentEntity uses.
            ImageEntity entity = images.get(holder1.getPosition() % images.size());
            ImageLoader.loadImage(activity, entity, holder1.imageView);
        }

        @Override
        public boolean isRecyclable(BasePagerAdapter.ViewHolder holder) {
            return false;
        }

        // Effectively endless; positions wrap around the image list.
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Holds the preview ImageView, looked up once from the inflated item.
     */
    public static class PhotoViewHolder extends BasePagerAdapter.ViewHolder {
        ImageView imageView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.preview_image_view);
        }
    }
}
