package amazon.fluid.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A container that shows a cover image.
 */
interface CoverHolder {

    ImageView getCoverImageView();

    void setCover(int resId);

    void setCover(Drawable coverDrawable);
}
