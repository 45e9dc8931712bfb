// Stand-in for the CarouselView of carouselview (no coordinates known): a ViewPager of pageCount images,
// each filled by the ImageListener, that slides to the next page every slide interval while playing.
// Playing starts when the pages are set, unless stopCarousel was called; pauseCarousel only halts it.
package you.thiago.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private final Runnable slide = this::slideToNext;
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;
    private int pageCount;
    private int slideInterval = 3500;
    private boolean playing;
    private boolean stopped;

    public CarouselView(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes go only to FrameLayout, and none of the carousel's own is read, nor is a
     * page indicator drawn, unlike the library's CarouselView, which reads attributes such as the
     * slide interval and shows an indicator.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void setSlideInterval(int slideInterval) {
        this.slideInterval = slideInterval;
        if (playing) {
            playCarousel();
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        pager.setAdapter(new ImagePagerAdapter());
        if (!stopped) {
            playCarousel();
        }
    }

    public void playCarousel() {
        stopped = false;
        playing = true;
        removeCallbacks(slide);
        postDelayed(slide, slideInterval);
    }

    public void pauseCarousel() {
        playing = false;
        removeCallbacks(slide);
    }

    public void stopCarousel() {
        pauseCarousel();
        stopped = true;
    }

    private void slideToNext() {
        if (!playing) {
            return;
        }
        if (pageCount > 1) {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pageCount, true);
        }
        // A page-change listener may have paused the carousel meanwhile.
        if (playing) {
            removeCallbacks(slide);
            postDelayed(slide, slideInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            playCarousel();
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageListener != null) {
                imageListener.setImageForPosition(position, imageView);
            }
            imageView.setOnClickListener(v -> {
                if (imageClickListener != null) {
                    imageClickListener.onClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
