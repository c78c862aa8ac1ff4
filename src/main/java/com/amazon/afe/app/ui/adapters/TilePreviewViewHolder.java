/*
 * Holds one tile preview row. bind stores the label for later reads through getDisplayText, sets
 * the icon, and tints the color ring from the given values. It then flushes pending data-binding
 * work so the views update at once.
 */
package com.amazon.afe.app.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amazon.afe.app.databinding.TilePreviewItemBinding;

public class TilePreviewViewHolder extends RecyclerView.ViewHolder {
    private String displayText;
    private final TilePreviewItemBinding tilePreviewItemBinding;

    public TilePreviewViewHolder(final TilePreviewItemBinding tilePreviewItemBindingArg) {
        super(tilePreviewItemBindingArg.getRoot());
        this.tilePreviewItemBinding = tilePreviewItemBindingArg;
    }

    public void bind(final String displayTextArg, final int drawableIdArg, final int colorArg) {
        this.displayText = displayTextArg;
        // A zero drawable id leaves the icon that the layout or an earlier bind set. A zero color
        // hides the ring instead of tinting it.
        if (drawableIdArg != 0) {
            tilePreviewItemBinding.tilePreviewIcon.setImageResource(drawableIdArg);
        }
        if (colorArg != 0) {
            tilePreviewItemBinding.tilePreviewColorRing.setColorFilter(colorArg);
            tilePreviewItemBinding.tilePreviewColorRing.setVisibility(View.VISIBLE);
        } else {
            tilePreviewItemBinding.tilePreviewColorRing.setVisibility(View.GONE);
        }
        tilePreviewItemBinding.executePendingBindings();
    }

    public String getDisplayText() {
        return displayText;
    }

    public TilePreviewItemBinding getTilePreviewItemBinding() {
        return tilePreviewItemBinding;
    }

}
