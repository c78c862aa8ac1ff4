/*
 * Shows a full-screen dialog where the user picks a tile colour from fixed swatches split into
 * pages, with a live preview tile on non-circular screens. newInstance stores the activity, icon,
 * starting colour and utterance, and picks the row count. onCreateView then builds the swatch
 * list, the preview, one table per page, the pager and the tab strip, and finally marks the
 * starting colour. The init methods must run in that order because each reads fields the earlier
 * ones fill. Every table reports taps through one callback, which updates currentColor,
 * isColorSelected and the confirm button. onNextClicked passes the chosen colour to the listener.
 */
package com.amazon.afe.app.ui.dialogFragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.SelectTileColorBinding;
import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.ui.ColorPickerButton;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.adapters.TabLayoutAdapter;
import com.amazon.afe.app.ui.adapters.TouchAccessTileAdapter;
import com.amazon.afe.app.ui.adapters.ViewPagerAdapter;
import com.amazon.afe.app.ui.callbackListeners.SelectTileColorListener;
import com.amazon.afe.app.ui.dialogHandlers.SelectTileColorDialogHandler;
import com.amazon.afe.app.ui.tiles.SingleturnTile;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.ui.view.ColorPickerTableLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class SelectTileColorFragment extends TapToAlexaDialogFragment implements SelectTileColorDialogHandler {
    private static final float COLOR_GRID_RATIO_PORTRAIT = .6f;
    private static final float COLOR_GRID_RATIO_LANDSCAPE = .5f;
    private static final int NUM_ROWS_RECTANGLE = 3;
    private static final int NUM_ROWS_CIRCLE = 2;
    private static final int NUM_COLUMNS = 3;

    /**
     * Weak, so the fragment does not keep the activity alive; every reader must handle get()
     * returning null.
     */
    private WeakReference<AppCompatActivity> activityWeakReference;
    private SingleturnTile previewTile;
    private TouchAccessTileAdapter previewTileAdapter;
    /**
     * Icon drawn on the preview tile.
     */
    private int iconDrawableId;
    /**
     * Colour picked so far; Color.TRANSPARENT when nothing is picked.
     */
    private int currentColor;
    /**
     * Gates onNextClicked and mirrors the enabled state of the confirm button.
     */
    private boolean isColorSelected = false;

    /**
     * Swatch rows per page: 2 in circular mode, 3 otherwise.
     */
    private int numRows;
    /**
     * Index of the last page, not the page count, so loops over pages use <=.
     */
    private int numPages;

    /**
     * One list shared by every page table; each button carries its own page number.
     */
    private List<ColorPickerButton> colorButtons;
    private List<ColorPickerTableLayout> buttonTables;

    private SelectTileColorBinding binding;
    private String utteranceText;

    /**
     * Package-private and optional; callers set it through setSelectTileColorListener, and every
     * use checks it for null.
     */
    SelectTileColorListener selectTileColorListener;

    /**
     * Initializes all button adapters.
     */
    private void initAdapter() {
        AppCompatActivity activity = activityWeakReference.get();
        if (activity != null) {
            buttonTables = new ArrayList<>();
            // Builds one table per page, 0 to numPages inclusive, and each gets the full button
            // list.
            for (int i = 0; i <= numPages; i++) {
                ColorPickerTableLayout colorPickerTableLayout = new ColorPickerTableLayout(this.getContext(), activity,
                        i, getResources().getConfiguration().orientation, numRows, NUM_COLUMNS,
                        (ColorPickerButton selectedButton) -> {
                    if (selectedButton != null) {
                        // Clears the other pages first, so only one swatch across all pages stays
                        // selected.
                        setTilesNotSelected(selectedButton.getPageNumber());
                        currentColor = selectedButton.getColor();
                        isColorSelected = true;

                        binding.confirmColorButton.setEnabled(true);
                        binding.confirmColorButton.setSelected(true);
                    } else {
                        currentColor = Color.TRANSPARENT;
                        isColorSelected = false;

                        binding.confirmColorButton.setEnabled(false);
                        binding.confirmColorButton.setSelected(false);
                    }
                    // The preview only exists on screen in non-circular mode; the adapter is set
                    // again so the recycler redraws the new colour.
                    if (!(activity.getResources().getBoolean(R.bool.circular_mode))) {
                        previewTile.setColor(currentColor);
                        previewTileAdapter.notifyDataSetChanged();
                        binding.previewRecycler.setAdapter(previewTileAdapter);
                    }
                }, colorButtons);
                buttonTables.add(colorPickerTableLayout);
            }
        } else {
            Timber.e("Activity is null");
        }
    }

    private void initButtons() {
        colorButtons = new ArrayList<>();
        Resources res = getResources();
        // Rectangular screens: 3 × 3 = 9 per page; circular screens: 2 × 3 = 6 per page.
        int buttonsPerPage = numRows * NUM_COLUMNS;
        // Each page number is index / buttonsPerPage. With 6 per page, buttons 0–5 go on page 0
        // and buttons 6–8 on page 1.
        colorButtons.add(new ColorPickerButton(res.getColor(R.color.transparent_color), 0 / buttonsPerPage));
        colorButtons.add(new ColorPickerButton(res.getColor(R.color.touchAccessRing_1), 1 / buttonsPerPage));
        colorButtons.add(new ColorPickerButton(res.getColor(R.color.touchAccessRing_2), 2 / buttonsPerPage));
        colorButtons.add(new ColorPickerButton(res.getColor(R.color.touchAccessRing_3), 3 / buttonsPerPage));
        colorButtons.add(new ColorPickerButton(res.getColor(R.color.touchAccessRing_4), 4 / buttonsPerPage));
        colorButtons.add(new ColorPickerButton(res.getColor(R.color.touchAccessRing_5), 5 / buttonsPerPage));
        colorButtons.add(new ColorPickerButton(res.getColor(R.color.touchAccessRing_6), 6 / buttonsPerPage));
        colorButtons.add(new ColorPickerButton(res.getColor(R.color.touchAccessRing_7), 7 / buttonsPerPage));
        colorButtons.add(new ColorPickerButton(res.getColor(R.color.touchAccessRing_8), 8 / buttonsPerPage));
        // Last page index. For 9 buttons: ceil(9/9) − 1 = 0 with 9 per page, and ceil(9/6) − 1 = 1
        // with 6 per page.
        numPages = (int) (Math.ceil((double) (colorButtons.size()) / buttonsPerPage) - 1);
    }

    private void initPreview() {
        AppCompatActivity activity = activityWeakReference.get();
        // Built even in circular mode, because the tap callback and initSelectedColor still set
        // its colour.
        previewTile = ((MainActivity) activity).getViewModel().getTileManager()
                .createSingleTurnTile(0, "", "", iconDrawableId, 0, 0, 0, false)
                .withColor(currentColor);
        // Single-tile adapter with a no-op click handler and PREVIEW mode, so the tile is only
        // shown and cannot be used.
        previewTileAdapter = new TouchAccessTileAdapter(activity, (viewModel) -> { }, null, null, null, 0, null);
        previewTileAdapter.setMode(TouchAccessTileAdapter.Mode.PREVIEW);
        List<TouchAccessTile> tileList = new ArrayList<>();
        tileList.add(previewTile);
        previewTileAdapter.setTiles(tileList);
        // One column, because the grid only ever holds the one preview tile.
        GridLayoutManager previewManager = new GridLayoutManager(activity, 1);
        if (!(activity.getResources().getBoolean(R.bool.circular_mode))) {
            binding.previewRecycler.setAdapter(previewTileAdapter);
            binding.previewRecycler.setLayoutManager(previewManager);
        }
    }

    /**
     * Ensures that the current color is included in the color options.
     */
    private void initSelectedColor() {
        // Checks whether the starting colour from newInstance is one of the swatches.
        for (ColorPickerButton button : colorButtons) {
            if (button.getColor() == currentColor) {
                isColorSelected = true;
                break;
            }
        }
        // A colour that is not offered falls back to transparent, and the confirm button stays
        // disabled.
        if (!isColorSelected) {
            currentColor = Color.TRANSPARENT;
            previewTile.setColor(currentColor);
        } else {
            binding.confirmColorButton.setEnabled(true);
            binding.confirmColorButton.setSelected(true);
            // Each table highlights the swatch with that colour, if it has one.
            for (ColorPickerTableLayout colorPickerTableLayout : buttonTables) {
                colorPickerTableLayout.selectTile(currentColor);
            }
        }
    }

    private void initTabLayout() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            TabLayoutAdapter tabLayoutAdapter = new TabLayoutAdapter(binding.selectTileColorViewpager);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false);
            binding.tabLayout.setAdapter(tabLayoutAdapter);
            binding.tabLayout.setLayoutManager(layoutManager);
            // With a single page there is nothing to switch. INVISIBLE hides the strip but keeps
            // its space in the layout.
            if (tabLayoutAdapter.getItemCount() == 1) {
                binding.tabLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            Timber.e("Activity is null");
        }
    }

    private void initViewPager() {
        AppCompatActivity activity = activityWeakReference.get();
        if (activity != null) {
            Configuration config = getResources().getConfiguration();
            // The copy is reversed for right-to-left layouts, so buttonTables itself stays in page
            // order.
            List<View> buttonTablesClone = new ArrayList<>(buttonTables);
            if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                Collections.reverse(buttonTablesClone);
            }
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getActivity(), buttonTablesClone);
            binding.selectTileColorViewpager.setAdapter(viewPagerAdapter);
            binding.selectTileColorViewpager.setOffscreenPageLimit(getResources()
                    .getInteger(R.integer.offscreen_page_limit));
            if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // After the reversal, page 0 is last. For example, with 2 pages the list is [page
                // 1, page 0], and item 1 opens on page 0.
                binding.selectTileColorViewpager.setCurrentItem(buttonTablesClone.size() - 1);
            }
        } else {
            Timber.e("Activity is null");
        }
    }

    public static SelectTileColorFragment newInstance(AppCompatActivity activity, int icon,
                                                      int tileColor, String utteranceText) {
        SelectTileColorFragment fragment = new SelectTileColorFragment();
        fragment.activityWeakReference = new WeakReference<>(activity);
        fragment.utteranceText = utteranceText;
        fragment.iconDrawableId = icon;
        fragment.currentColor = tileColor;
        // The row count is fixed here because initButtons and initAdapter need it later.
        fragment.numRows = activity.getResources().getBoolean(R.bool.circular_mode)
                ? NUM_ROWS_CIRCLE : NUM_ROWS_RECTANGLE;
        return fragment;
    }

    private void setLayoutOrientation(int orientation) {
        // Circular screens use only the XML layout, so nothing changes there.
        if (!(activityWeakReference.get().getResources().getBoolean(R.bool.circular_mode))) {
            float colorGridRatio = orientation == Configuration.ORIENTATION_PORTRAIT
                    ? COLOR_GRID_RATIO_PORTRAIT : COLOR_GRID_RATIO_LANDSCAPE;
            // Portrait gives the preview 0.4 of the space and the grid 0.6; landscape splits it
            // 0.5 each. max() keeps the weight from going negative.
            float previewRatio = Math.max(1f - colorGridRatio, 0f);

            LinearLayout.LayoutParams previewParams;
            LinearLayout.LayoutParams colorGridParams;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                binding.colorLinearLayout.setOrientation(LinearLayout.VERTICAL);
                // A zero size along the layout's axis lets the weights alone split the space:
                // heights in portrait, widths in landscape.
                previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        0, previewRatio);
                colorGridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        0, colorGridRatio);
            } else {
                binding.colorLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                previewParams = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, previewRatio);
                colorGridParams = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, colorGridRatio);
            }
            binding.previewLayout.setLayoutParams(previewParams);
            binding.colorPickerLayout.setLayoutParams(colorGridParams);
        }
    }

    /**
     * Sets the pages that are not the current page to not have any selected tiles.
     *
     * @param currentPage
     */
    private void setTilesNotSelected(int currentPage) {
        // Tables are matched by page number, not by their position in the list.
        for (ColorPickerTableLayout colorPickerTableLayout : buttonTables) {
            if (colorPickerTableLayout.getPageNumber() != currentPage) {
                colorPickerTableLayout.deselectAllTiles();
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancelling only notifies the listener; it reports no colour.
        if (selectTileColorListener != null) {
            selectTileColorListener.onSelectColorCancelled();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the preview/grid split when the device rotates.
        setLayoutOrientation(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, on a translucent full-screen theme, so the dialog covers the whole screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppCompatActivity activity;
        // A null reference means the fragment was built without newInstance, so the activity and
        // numRows are rebuilt here. The icon, colour and utterance keep their defaults.
        if (activityWeakReference != null) {
            activity = activityWeakReference.get();
        } else {
            activityWeakReference = new WeakReference<>((AppCompatActivity) getActivity());
            activity = activityWeakReference.get();
            numRows = getResources().getBoolean(R.bool.circular_mode)
                    ? NUM_ROWS_CIRCLE : NUM_ROWS_RECTANGLE;
        }
        if (activity != null) {
            // The view is inflated with no parent, and the view is returned to the fragment.
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.select_tile_color, null, false);
            binding.setHandler(this);
            binding.selectTileColorLayout.setVisibility(View.VISIBLE);
            initButtons();
            initPreview();
            initAdapter();
            initViewPager();
            initTabLayout();
            initSelectedColor();
            binding.selectTileColorTitleText.setText(activity.getResources().getString(R.string.select_tile_color_title_bar));
            binding.selectTileColorUtteranceText.setText(utteranceText);
            // Done after the dialog exists, before its content view is set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            setLayoutOrientation(getResources().getConfiguration().orientation);
            return binding.getRoot();
        } else {
            Timber.e("Activity is null");
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppCompatActivity activity = activityWeakReference.get();
        if (activity != null) {
            // Hands the destroyed fragment to the application's reference watcher.
            AfeApplication.getRefWatcher(activity).watch(this);
        } else {
            Timber.e("Activity is null");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Devices with a keyboard show focus as the pressed state, so keyboard users can see the
        // focused control.
        if (this.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS) {
            v.setPressed(hasFocus);
        }
    }

    @Override
    public void onNextClicked() {
        // Does nothing until a swatch is selected; the dialog is not dismissed here.
        if (isColorSelected && selectTileColorListener != null) {
            selectTileColorListener.onColorSet(currentColor);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // getAttributes() returns WindowManager.LayoutParams, so the cast back is sound. Both
        // sizes are set to MATCH_PARENT so the dialog fills the screen.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    public void setSelectTileColorListener(SelectTileColorListener selectTileColorListener) {
        this.selectTileColorListener = selectTileColorListener;
    }
}
