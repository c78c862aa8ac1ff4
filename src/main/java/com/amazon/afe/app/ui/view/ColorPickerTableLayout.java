/*
 * Builds one page of a color picker as a grid of numRows by numColumns tiles. The constructor
 * keeps the buttons whose page number matches and creates the rows. It then inflates and binds one
 * tile per button, pads the grid with invisible tiles, and fills the rows left to right, top to
 * bottom. Tile clicks, selectTile and deselectAllTiles post their work to a Handler and share
 * selectedView, so choosing a tile clears the one chosen before it. The listener receives the
 * chosen button, or null when a tile is deselected.
 */
package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.ColorPickerButtonBinding;
import com.amazon.afe.app.ui.ColorPickerButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ColorPickerTableLayout extends TableLayout {
    /**
     * Held weakly, and every tile reads it through get() for inflation and resources, so the grid
     * must be built while the activity is still reachable.
     */
    private final WeakReference<AppCompatActivity> activityWeakReference;
    private final int pageNumber;
    private final int numRows;
    private final int numColumns;
    private final OnItemClickListener clickListener;
    private final List<ColorPickerButton> colorPickerButtons;
    private final List<TableRow> tableRows;
    private final List<View> childViews;

    /**
     * The tile last selected by a click or by selectTile. It is used only to clear that tile when
     * another one is chosen.
     */
    private View selectedView = null;

    public interface OnItemClickListener {
        void onItemClick(ColorPickerButton colorPickerButton);
    }

    public ColorPickerTableLayout(final Context context,
                                  final AppCompatActivity activity,
                                  final int pageNumber,
                                  final int rowStart,
                                  final int numRows,
                                  final int numColumns,
                                  final OnItemClickListener clickListener,
                                  final List<ColorPickerButton> colorPickerButtonList) {
        super(context);

        activityWeakReference = new WeakReference<>(activity);
        this.pageNumber = pageNumber;
        this.numRows = numRows;
        this.numColumns = numColumns;
        this.clickListener = clickListener;
        colorPickerButtons = getColorPickerButtonsOnThisPage(colorPickerButtonList);
        tableRows = new ArrayList<>();
        childViews = new ArrayList<>();

        // initRows must run first because bindButtonViews adds tiles to tableRows.
        // initLayoutParams comes last because it walks both the rows and the tiles.
        initRows();
        bindButtonViews();
        initLayoutParams();
    }

    private void bindButtonViews() {
        for (final ColorPickerButton colorPickerButton : colorPickerButtons) {
            final ColorButtonView colorButtonView = new ColorButtonView(activityWeakReference.get());
            colorButtonView.bind(colorPickerButton);

            final View view = colorButtonView.getView();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View tile) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A click on a selected tile deselects it and reports null. A click on
                            // any other tile clears the previous selection, selects this one and
                            // reports its button.
                            if (selectedView != null && selectedView != tile) {
                                selectedView.setSelected(false);
                            }
                            if (tile.isSelected()) {
                                tile.setSelected(false);
                                clickListener.onItemClick(null);
                            } else {
                                tile.setSelected(true);
                                selectedView = tile;
                                clickListener.onItemClick(colorPickerButton);
                            }
                        }
                    });
                }
            });
            // Bound tiles are added first, in the same order as colorPickerButtons, so selectTile
            // can use one index for both lists.
            childViews.add(view);
        }

        // Populate invisible placeholder views for the rest of the grid
        if (childViews.size() < (numRows * numColumns)) {
            for (int index = childViews.size(); index < (numRows * numColumns); index++) {
                View view = new ColorButtonView(activityWeakReference.get()).getView();
                view.setVisibility(View.INVISIBLE);
                childViews.add(view);
            }
        }

        // Each row takes the next numColumns tiles. If the page has more buttons than cells, the
        // extra tiles are never added to a row.
        int viewIndex = 0;
        for (final TableRow row : tableRows) {
            for (int index = 0; index < numColumns; index++) {
                row.addView(childViews.get(viewIndex++));
            }
        }
    }

    private List<ColorPickerButton> getColorPickerButtonsOnThisPage(final List<ColorPickerButton> colorPickerButtonList) {
        final List<ColorPickerButton> colorPickerButtonsOnPage = new ArrayList<>();
        // Keeps the input order, which decides each tile's place in the grid.
        for (final ColorPickerButton colorPickerButton : colorPickerButtonList) {
            if (colorPickerButton.getPageNumber() == pageNumber) {
                colorPickerButtonsOnPage.add(colorPickerButton);
            }
        }
        return colorPickerButtonsOnPage;
    }

    /**
     * Set the layout params of the dynamic layout programmatically
     */
    private void initLayoutParams() {
        // Populate the layout params and spread them evenly in the tables
        LayoutParams tableLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every row and another by every tile. A weight of 1 on
        // each splits the space evenly among the rows and among the tiles in a row.
        tableLayoutParams.weight = 1;
        tableLayoutParams.gravity = Gravity.CENTER;
        TableRow.LayoutParams childLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        childLayoutParams.weight = 1;

        for (final TableRow tableRow : tableRows) {
            tableRow.setLayoutParams(tableLayoutParams);
        }
        for (final View view : childViews) {
            view.setLayoutParams(childLayoutParams);
        }
    }

    private void initRows() {
        for (int index = 0; index < numRows; index++) {
            final TableRow tableRow = new TableRow(getContext());
            tableRows.add(tableRow);
            addView(tableRow);
        }
    }

    public void deselectAllTiles() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Clears every tile, placeholders included. It neither calls the listener nor
                // resets selectedView.
                for (final View view : childViews) {
                    view.setSelected(false);
                }
            }
        });
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void selectTile(final int selectedColor) {
        final List<ColorPickerButton> buttons = colorPickerButtons;
        final List<View> views = childViews;

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Selects the first button of a matching color, without calling the listener or
                // clearing other tiles. If no button on this page matches, nothing changes.
                for (int index = 0; index < buttons.size(); index++) {
                    if (buttons.get(index).getColor() == selectedColor) {
                        views.get(index).setSelected(true);
                        selectedView = views.get(index);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Wraps one color_picker_button binding. The view is inflated without a parent and gets its
     * layout params later from initLayoutParams.
     */
    private class ColorButtonView {
        private final ColorPickerButtonBinding binding;
        private WeakReference<AppCompatActivity> activityWeakReference;

        public ColorButtonView(final AppCompatActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.color_picker_button, null, false);
        }

        public void bind(final ColorPickerButton colorPickerButton) {
            int color = colorPickerButton.getColor();
            // A transparent color is drawn with the transparent_color_button tint at that color's
            // alpha and the light selection overlay. Any other color tints the background directly
            // at full alpha 255 and uses the dark overlay.
            if (color == Color.TRANSPARENT) {
                binding.colorButtonBg.setColorFilter(activityWeakReference.get().getResources().getColor(R.color.transparent_color_button));
                binding.colorButtonBg.setImageAlpha(Color.alpha(activityWeakReference.get().getResources().getColor(R.color.transparent_color_button)));
                binding.colorButtonSelected.setColorFilter(activityWeakReference.get().getResources().getColor(R.color.color_button_selection_light));
            } else {
                binding.colorButtonBg.setColorFilter(color);
                binding.colorButtonBg.setImageAlpha(255);
                binding.colorButtonSelected.setColorFilter(activityWeakReference.get().getResources().getColor(R.color.color_button_selection_dark));
            }
            // Applies the binding changes now instead of waiting for the next frame.
            binding.executePendingBindings();
        }

        public View getView() {
            return binding.getRoot();
        }
    }
}
