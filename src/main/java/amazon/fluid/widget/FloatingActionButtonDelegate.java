package amazon.fluid.widget;

import android.graphics.drawable.Drawable;

/**
 * Draws and sizes a {@link FloatingActionButton} the way its API level allows.
 */
interface FloatingActionButtonDelegate {

    int getCircleColor();

    int getDiameter();

    float getElevation();

    float getMinHeight();

    float getMinWidth();

    float getShadowPadding();

    void setBackground(Drawable background);

    void setCircleColor(int color);

    void setDiameter(int px);

    void setElevation(float elev);
}
