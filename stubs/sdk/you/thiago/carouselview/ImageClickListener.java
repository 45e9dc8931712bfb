// Stand-in for CarouselView's image click listener (no coordinates known): told which page was clicked.
package you.thiago.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
