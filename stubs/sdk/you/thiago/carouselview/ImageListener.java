// Stand-in for CarouselView's ImageListener (no coordinates known): fills the ImageView of a page.
package you.thiago.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
