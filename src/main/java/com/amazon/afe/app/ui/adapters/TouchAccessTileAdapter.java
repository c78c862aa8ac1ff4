/*
 * Supplies one page of tiles to a RecyclerView and handles selecting, removing and drag-reordering
 * them. setTiles keeps the full tile list and filters the current page's tiles into pageTiles,
 * which drives the item count and binding. Moves within a page rewrite pageTiles, and moves across
 * pages rewrite the full list; either list is then handed to the update listener. The current Mode
 * decides both which holder type onCreateViewHolder inflates and which type onBindViewHolder casts
 * to, so a holder must be created and bound under the same mode. Every created holder is kept in
 * viewHolders so drag end, unpressing and tile animations can reach the on-screen views.
 */
package com.amazon.afe.app.ui.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.TilePreviewItemBinding;
import com.amazon.afe.app.databinding.TouchAccessItemBinding;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.ui.tiles.SingleturnTile;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * This Adapter class controls what the data looks like in the {@link RecyclerView} and interacts
 * with the data. While implementing this class we make a {@link ViewHolder} to hold the data.
 */
public class TouchAccessTileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int LOW_DENSITY_LAYOUT_ID = 0;
    protected final OnItemClickListener clickListener;
    protected final OnItemRemoveListener removeListener;
    protected final OnItemUpdateListener updateListener;
    protected final OnItemSelectedForRemove selectedListener;
    /**
     * The preview item that is currently selected, so a click on another item can clear it first.
     */
    private View selectedView;
    /**
     * The full tile list across all pages, as passed to setTiles; cross-page drops index into it
     * through findTileByTileID.
     */
    private List<TouchAccessTile> tiles;
    /**
     * Only the tiles of the current page that are not hidden; positions given by the RecyclerView
     * index this list. It stays null until setTiles runs.
     */
    private List<TouchAccessTile> pageTiles;
    private Mode mode;
    private int page;
    /**
     * Capacity of a page; a cross-page drop onto a page holding this many tiles swaps out its last
     * tile.
     */
    private int pageSize;
    private int colorDarkShadow;
    private int colorTransparent;
    /**
     * Cleared by an ENTER key press and set again by any touch, so a long-press only starts a drag
     * after touch input.
     */
    private boolean longClickEnabled = true;
    private boolean isPermittedInAmazonKids = false;
    /**
     * Every holder created by onCreateViewHolder, used to reach all views at once.
     */
    private List<RecyclerView.ViewHolder> viewHolders;
    private final TapToAlexaSettings tapToAlexaSettings;

    private WeakReference<Activity> activityWeakReference;

    /**
     * Constructor for TouchAccessTileAdapter
     */
    public TouchAccessTileAdapter(final Activity activityArg, @NonNull final OnItemClickListener<TouchAccessTile> listener,
                                  @NonNull final OnItemRemoveListener<TouchAccessTile> onItemRemoveListener,
                                  @NonNull final OnItemUpdateListener<TouchAccessTile> onItemUpdateListener,
                                  @NonNull final OnItemSelectedForRemove<TouchAccessTile> onItemSelectedForRemoveListener,
                                  final int pageArg, final TapToAlexaSettings tapToAlexaSettings) {
        // The activity is held weakly, and the bind helpers skip their work when it is gone.
        this.activityWeakReference = new WeakReference<>(activityArg);
        clickListener = listener;
        removeListener = onItemRemoveListener;
        updateListener = onItemUpdateListener;
        selectedListener = onItemSelectedForRemoveListener;
        mode = Mode.VIEW;
        this.page = pageArg;
        viewHolders = new ArrayList<>();

        // A MainActivity supplies the user's tiles-per-page setting; any other activity falls back
        // to the default-density resource value.
        if (activityWeakReference.get() instanceof MainActivity) {
            this.pageSize = ((MainActivity) activityWeakReference.get()).getLayoutSettingsStorage().getNumTilesPerPage();
        } else {
            this.pageSize = activityArg.getResources().getInteger(R.integer.page_size_default_density);
        }

        colorDarkShadow = activityArg.getResources().getColor(R.color.drag_shadow_dark);
        colorTransparent = activityArg.getResources().getColor(R.color.transparent_color);
        this.tapToAlexaSettings = tapToAlexaSettings;
    }

    private void bindTilePreviewViewHolder(final TilePreviewViewHolder viewHolderArg, final int position) {
        // Without a live activity nothing is bound, not even the tile data.
        final Activity activity = activityWeakReference.get();
        if (activity != null) {
            final TouchAccessTile tile = pageTiles.get(position);
            viewHolderArg.bind(tile.getDisplayText(), tile.getDrawableId(), tile.getColor());
            setListeners(viewHolderArg);
            // Clicks toggle selection among preview items. Selecting reports the tile, and
            // deselecting the same item reports null to the click listener.
            viewHolderArg.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Posting defers the toggle until after the current touch handling has
                    // finished with the view.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (selectedView != null && selectedView != view) {
                                selectedView.setSelected(false);
                            }
                            if (view.isSelected()) {
                                view.setSelected(false);
                                clickListener.onItemClick(null);
                            } else {
                                view.setSelected(true);
                                selectedView = view;
                                clickListener.onItemClick(tile);
                            }
                        }
                    });
                }
            });
            // The spoken description uses the label stored by bind, so it must come after the bind
            // call.
            viewHolderArg.getTilePreviewItemBinding().tilePreviewItemLayout.setContentDescription(
                    activity.getString(R.string.select_icon_description, viewHolderArg.getDisplayText()));
        }
    }

    /**
     * Binds a view- or manage-mode tile. It sets its type and background, then installs click,
     * long-click and drag listeners that read the adapter's current mode and page when they fire,
     * not when they are bound.
     */
    private void bindTouchAccessViewHolder(final TouchAccessViewHolder viewHolderArg, final int position) {
        final TouchAccessTile tile = pageTiles.get(position);

        // Final tile on the page's right neighbor must be the tab
        if (position == pageTiles.size() - 1 || pageTiles.get(position + 1).getPage() != tile.getPage()) {
            viewHolderArg.itemView.setNextFocusForwardId(R.id.tab_layout);
        }

        // Anything that is not a SingleturnTile is treated as multi-turn, and only single-turn
        // tiles can be picked for removal in MANAGE mode.
        if (tile instanceof SingleturnTile) {
            viewHolderArg.setType(TileType.SINGLETURN);
        } else {
            viewHolderArg.setType(TileType.MULTITURN);
        }

        // Only the add-new tile gets the selector background here; other tiles keep the background
        // the layout gives them.
        if (tile.getDialogType() == MultiTurnTile.DialogType.ADD_NEW) {
            viewHolderArg.setTileBackground(viewHolderArg.itemView.getContext().getDrawable(R.drawable.selector_add_tile));
        }

        viewHolderArg.bind(tile);
        setListeners(viewHolderArg);

        // The tile captured here belongs to the position at bind time. The manage path re-reads
        // the tile from the holder's current adapter position instead.
        viewHolderArg.itemView.setOnClickListener(view -> {
            if (mode == Mode.MANAGE && viewHolderArg.getType() == TileType.SINGLETURN) {
                int adapterPosition = viewHolderArg.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or
                // changed, so such clicks are only logged.
                if (adapterPosition >= 0) {
                    String displayText = pageTiles.get(adapterPosition).getDisplayText();
                    selectedListener.onItemSelected(adapterPosition, page, displayText);
                } else {
                    Timber.wtf("adapter position not found in touchAccessViewHolder onClick");
                }
            } else {
                clickListener.onItemClick(tile);
            }
        });

        viewHolderArg.itemView.setOnLongClickListener(view -> {
            boolean isConsumeEvent = false;
            // Dragging starts only in MANAGE mode and only when the last input was a touch;
            // otherwise the long-click is left unconsumed.
            if (mode == Mode.MANAGE && longClickEnabled) {
                // The clip items are read back by index in the drop handler: 0 holds the position
                // within the page, 1 the source page, 2 the tile ID, and 3 the tile class name.
                // Their order must not change.
                final ClipData.Item clipItemPosition = new ClipData.Item(String.valueOf(viewHolderArg.getAdapterPosition()));
                final ClipData.Item clipItemPage = new ClipData.Item(String.valueOf(page));
                final ClipData.Item clipItemTileID = new ClipData.Item(String.valueOf(tile.getTileID()));

                // The first two slots of page 0 cannot be dragged unless eye-gaze is enabled in
                // the settings; the drop handler blocks dropping onto them under the same
                // condition.
                if (page == 0 && viewHolderArg.getAdapterPosition() < 2
                        && (tapToAlexaSettings == null || !tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled())) {
                    view.invalidate();
                } else {
                    final String className = tile instanceof SingleturnTile ? SingleturnTile.class.getName() : MultiTurnTile.class.getName();
                    final ClipData.Item clipItemTileClass = new ClipData.Item(className);
                    final String[] mClipTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

                    // The position item goes first because it becomes item 0 of the ClipData.
                    final ClipData.Item dragData = clipItemPosition;

                    final ClipData data = new ClipData("", mClipTypes, dragData);
                    data.addItem(clipItemPage);
                    data.addItem(clipItemTileID);
                    data.addItem(clipItemTileClass);
                    // The dragged item is hidden and shaded while only its shadow is shown. The
                    // DRAG_ENDED handler undoes this for all holders.
                    viewHolderArg.itemView.setAlpha(0.0f);
                    viewHolderArg.getTouchAccessItemBinding().touchAccessRemoveIcon.setVisibility(
                            View.GONE);
                    viewHolderArg.itemView.setBackgroundColor(colorDarkShadow);
                    final View.DragShadowBuilder myShadow = new View.DragShadowBuilder(viewHolderArg.itemView);
                    viewHolderArg.itemView.startDrag(data, myShadow, null, 0);
                    isConsumeEvent = true;
                }
            }
            return isConsumeEvent;
        });

        // Every tile listens for drags, so whichever tile receives the drop reacts, including
        // tiles on a different page from the one the drag started on.
        viewHolderArg.itemView.setOnDragListener((view, event) -> {
            boolean isConsumeEvent = true;

            switch (event.getAction()) {
                // A drag can end on any tile, so every known holder is restored, not just this
                // one.
                case DragEvent.ACTION_DRAG_ENDED:
                    setAlphaVisible();
                    view.invalidate();
                    break;
                case DragEvent.ACTION_DROP:
                    final ClipData.Item dragDataPosition = event.getClipData().getItemAt(0);
                    final ClipData.Item dragDataPage = event.getClipData().getItemAt(1);
                    final ClipData.Item dragDataTileID = event.getClipData().getItemAt(2);
                    // The ClipData texts are the String.valueOf results written at drag start, so
                    // parsing them back as ints recovers the original values.
                    final int dragPosition = Integer.parseInt((String) dragDataPosition.getText());
                    final int dragPage = Integer.parseInt((String) dragDataPage.getText());
                    final int dragTileID = Integer.parseInt((String) dragDataTileID.getText());
                    // Where the tile should land: the drop tile's position within this page, and
                    // both tiles' indices in the full list.
                    final int dropPosition = viewHolderArg.getAdapterPosition();
                    final int dragPositionInAllTiles = findTileByTileID(dragTileID);
                    final int positionInAllTiles = findTileByTileID(pageTiles.get(dropPosition).getTileID());


                    // A blocked drop returns false so the drop is not reported as handled.
                    if (page == 0 && dropPosition < 2
                            && (tapToAlexaSettings == null || !tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled())) {
                        view.invalidate();
                        isConsumeEvent = false;
                    } else {
                        // Within the same page only pageTiles is reordered, using the
                        // page-relative positions. Across pages the full list is rewritten.
                        if (dragPage == page) {
                            onTileMove(dragPosition, dropPosition);
                        } else if (dragPositionInAllTiles == -1 || positionInAllTiles == -1 || pageTiles.size() >= pageSize) {
                            insertSelectedTileToPageFull(dragPage, dragPositionInAllTiles, positionInAllTiles);
                        } else {
                            insertSelectedTileToPageNotFull(dragPositionInAllTiles, positionInAllTiles);
                        }
                        view.invalidate();
                    }
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    view.invalidate();
                    break;
                default:
                    break;
            }
            return isConsumeEvent;
        });
        bindToggleAction(viewHolderArg);
    }

    /**
     * find a tile based on tileID.
     *
     * @param tileID
     * @return the corresponding index of the tile.
     */
    private int findTileByTileID(final int tileID) {
        // Linear scan of the full list. indexOf returns the first element equal to the match, and
        // -1 means no tile has that ID.
        for (final TouchAccessTile tile : tiles) {
            if (tile.getTileID() == tileID) {
                return tiles.indexOf(tile);
            }
        }
        return -1;
    }

    /**
     * insert the selected tile to the destination page will full capacity.
     *
     * @param fromPage            origin page
     * @param fromPositionInTiles origin index
     * @param toPositionInTiles   destination index
     */
    private void insertSelectedTileToPageFull(final int fromPage, final int fromPositionInTiles,
                                              final int toPositionInTiles) {
        // Example with pageSize 3, full list [A,B,C | D,E,F], this page holding A,B,C, and F
        // (index 5) dropped on B (index 1). F moves to this page and C, the page's last tile,
        // moves to F's page. Removing C gives [A,B,D,E,F]. Adding F at 1 gives [A,F,B,D,E,F].
        // Removing index 5 gives [A,F,B,D,E]. Adding C at 5 gives [A,F,B,D,E,C].
        final TouchAccessTile selectedTile = tiles.get(fromPositionInTiles);
        selectedTile.setPage(page);
        // The replaced tile is the one in the last slot of a full page, pageSize - 1.
        final TouchAccessTile replacedTile = pageTiles.get(pageSize - 1);
        replacedTile.setPage(fromPage);
        final int replacedTileIndexInTiles = findTileByTileID(replacedTile.getTileID());
        // The four list steps use indices computed before any of them ran, so their order decides
        // where each tile ends up, as the example above traces.
        tiles.remove(replacedTileIndexInTiles);
        tiles.add(toPositionInTiles, selectedTile);
        tiles.remove(fromPositionInTiles);
        tiles.add(fromPositionInTiles, replacedTile);
        // The full list, not pageTiles, is reported, because tiles on two pages changed.
        updateListener.onItemUpdate(tiles);
    }

    /**
     * move selected tile to the destination page.
     *
     * @param fromPositionInTiles origin index
     * @param toPositionInTiles   destination index
     */
    private void insertSelectedTileToPageNotFull(final int fromPositionInTiles, final int toPositionInTiles) {
        final TouchAccessTile selectedTile = tiles.get(fromPositionInTiles);
        selectedTile.setPage(page);
        // The remove-then-insert order depends on direction. For [A,B,C,D], moving D from 3 to 1
        // removes first, giving [A,D,B,C]. Moving A from 0 to 2 inserts first, giving [A,B,A,C,D]
        // and then [B,A,C,D]. In the second case the earlier removal leaves A just before C.
        if (toPositionInTiles < fromPositionInTiles) {
            tiles.remove(fromPositionInTiles);
            tiles.add(toPositionInTiles, selectedTile);
        } else {
            tiles.add(toPositionInTiles, selectedTile);
            tiles.remove(fromPositionInTiles);
        }
        updateListener.onItemUpdate(tiles);
    }

    /**
     * set the item alpha revisible after the drag action.
     */
    private void setAlphaVisible() {
        // Resets every created holder, including holders not on screen, to full opacity and a
        // transparent background.
        for (RecyclerView.ViewHolder vh : viewHolders) {
            vh.itemView.setAlpha(1.0f);
            vh.itemView.setBackgroundColor(colorTransparent);
        }
    }

    /**
     * Set clicklisteners for the given viewHolder.
     *
     * @param viewHolderArg
     */
    private void setListeners(final RecyclerView.ViewHolder viewHolderArg) {
        // Focus is mirrored as the pressed state, so keyboard focus shows the same highlight as a
        // touch.
        viewHolderArg.itemView.setOnFocusChangeListener((v, hasFocus) -> v.setPressed(hasFocus));
        // Returning false in both listeners leaves the key and touch events to the view's normal
        // handling; they only record the input kind for the long-click check.
        viewHolderArg.itemView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                longClickEnabled = false;
            }
            return false;
        });
        viewHolderArg.itemView.setOnTouchListener((v, event) -> {
            longClickEnabled = true;
            return false;
        });
    }

    /**
     * Add a tile to the adapter if its page number is on the current page
     *
     * @param tileArg
     */
    public void addTile(final TouchAccessTile tileArg) {
        // Tiles for other pages are ignored. The tile is added only to pageTiles, not to the full
        // list, and no change is signalled to the RecyclerView.
        if (tileArg.getPage() == page) {
            pageTiles.add(tileArg);
        }
    }

    /**
     * Adjust the appearance and click listeners of a {@link TouchAccessViewHolder} based on
     * the value of {@link TouchAccessTileAdapter#mode}
     *
     * @param viewHolder
     */
    public void bindToggleAction(final TouchAccessViewHolder viewHolder) {
        // Bound holders keep whatever state the previous mode left on them, so a mode change only
        // shows after the holders are bound again.
        final Activity activity = activityWeakReference.get();
        if (activity != null) {
            // PREVIEW does nothing, because preview items use TilePreviewViewHolder and are bound
            // elsewhere.
            switch (mode) {
                case PREVIEW:
                    break;
                case MANAGE:
                    viewHolder.getTouchAccessItemBinding().touchAccessIcon.setAlpha(1.0f);
                    viewHolder.getTouchAccessItemBinding().touchAccessText.setAlpha(1.0f);

                    // Single-turn tiles show the remove icon and disable the item layout in manage
                    // mode, while multi-turn tiles stay enabled without a remove icon.
                    if (viewHolder.getType() == TileType.SINGLETURN) {
                        viewHolder.getTouchAccessItemBinding().touchAccessItemLayout.setEnabled(false);
                        viewHolder.getTouchAccessItemBinding().touchAccessText.setContentDescription(
                                activity.getString(R.string.
                                        content_description_delete_button, viewHolder.getDisplayText()));
                        viewHolder.getTouchAccessItemBinding().touchAccessRemoveIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.getTouchAccessItemBinding().touchAccessItemLayout.setEnabled(true);
                        viewHolder.getTouchAccessItemBinding().touchAccessText.setContentDescription(
                                activity.getString(R.string.
                                        content_description_multi_turn, viewHolder.getDisplayText()));
                        viewHolder.getTouchAccessItemBinding().touchAccessRemoveIcon.setVisibility(View.GONE);
                    }
                    break;
                case VIEW:
                default:
                    // VIEW mode restores every property that MANAGE or an earlier dimming may have
                    // changed, because holders are recycled.
                    viewHolder.getTouchAccessItemBinding().touchAccessText.setContentDescription(
                            activity.getString(R.string.content_description_tile_button,
                                    viewHolder.getDisplayText()));
                    viewHolder.getTouchAccessItemBinding().touchAccessRemoveIcon.setVisibility(View.GONE);
                    viewHolder.getTouchAccessItemBinding().touchAccessItemLayout.setEnabled(true);
                    viewHolder.getTouchAccessItemBinding().touchAccessIcon.setAlpha(1.0f);
                    viewHolder.getTouchAccessItemBinding().touchAccessText.setAlpha(1.0f);
                    // With the kids flag set, the listed tile IDs are drawn at 0.2 alpha; all
                    // other tiles stay at full alpha from the lines above.
                    if (isPermittedInAmazonKids) {
                        // Dim these tiles while in Amazon Kids mode
                        switch (viewHolder.getTileID()) {
                            case TouchAccessTile.NEWS:
                            case TouchAccessTile.SHOPPING_LIST:
                            case TouchAccessTile.TO_DO:
                            case TouchAccessTile.MOVIE:
                            case TouchAccessTile.TRAFFIC:
                                viewHolder.getTouchAccessItemBinding().touchAccessIcon.setAlpha(0.2f);
                                viewHolder.getTouchAccessItemBinding().touchAccessText.setAlpha(0.2f);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Get the number of items this adapter will render
     */
    @Override
    public int getItemCount() {
        // Before setTiles has run there is no page list, so the adapter reports zero items.
        return pageTiles == null ? 0 : pageTiles.size();
    }

    public Mode getMode() {
        return this.mode;
    }

    public int getPage() {
        return this.page;
    }

    /**
     * return the specified tile's x,y coordinates for post use.
     *
     * @param position the position of the tile.
     * @return the x,y coordinates in an int array
     */
    public int[] getSpecifiedTileXYCoordinates(final int position) {
        // position is matched against each holder's adapter position, as in startTileAnimation.
        return findTouchAccessHolder(position).getTileXYCoordinates();
    }

    /**
     * Returns the live page list, not a copy, so callers see and make changes that this adapter
     * uses directly.
     */
    public List<TouchAccessTile> getTiles() {
        return pageTiles;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast matches the holder type that onCreateViewHolder inflated only while the mode is
        // unchanged since creation.
        switch (mode) {
            case PREVIEW:
                bindTilePreviewViewHolder((TilePreviewViewHolder) holder, position);
                break;
            case MANAGE:
            case VIEW:
            default:
                bindTouchAccessViewHolder((TouchAccessViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // The viewType argument is ignored; the layout comes only from the current mode.
        switch (mode) {
            case PREVIEW:
                final TilePreviewItemBinding tilePreviewItemBinding =
                        DataBindingUtil.inflate(layoutInflater, R.layout.tile_preview_item, parent, false);
                viewHolder = new TilePreviewViewHolder(tilePreviewItemBinding);
                break;
            case VIEW:
            case MANAGE:
            default:
                final TouchAccessItemBinding touchAccessItemBinding =
                        DataBindingUtil.inflate(layoutInflater, R.layout.touch_access_item, parent, false);
                viewHolder = new TouchAccessViewHolder(touchAccessItemBinding, activityWeakReference);
                break;
        }
        // The holder is recorded here so the adapter-wide helpers can later reach its view.
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    /**
     * Remove the tile from the adapter given its position
     */
    public void onTileDismiss(final int position) {
        // The listener gets the tile before it leaves pageTiles. NO_POSITION (-1) and a missing
        // listener leave the list untouched. No change is signalled to the RecyclerView.
        if (removeListener != null && position != RecyclerView.NO_POSITION) {
            removeListener.onItemRemoved(pageTiles.get(position));
            pageTiles.remove(position);
        }
    }

    /**
     * Move the tile from one position to another
     *
     * @param fromPosition
     * @param toPosition
     */
    public boolean onTileMove(final int fromPosition, final int toPosition) {
        // Remove-then-insert gives the tile its new index in the shortened list. For [A,B,C],
        // moving 0 to 2 gives [B,C] and then [B,C,A].
        final TouchAccessTile tile = pageTiles.get(fromPosition);
        pageTiles.remove(fromPosition);
        pageTiles.add(toPosition, tile);

        // Only pageTiles is reported here, unlike the cross-page moves, which report the full
        // list.
        updateListener.onItemUpdate(pageTiles);
        return true;
    }

    /**
     * Set the mode of the adapter to one of 3 modes: {@link TouchAccessTileAdapter.Mode}
     *
     * @param modeArg
     */
    public void setMode(final Mode modeArg) {
        // Only stores the mode; existing holders change only when the RecyclerView creates and
        // binds them again.
        this.mode = modeArg;
    }

    /**
     * Set the page that is currently being rendered
     *
     * @param pageArg
     */
    public void setPage(final int pageArg) {
        // Page filtering happens in setTiles, so a new page takes effect on the next setTiles
        // call.
        this.page = pageArg;
    }

    /**
     * Set the flag it the Kids mode is on.
     *
     * @param isPermittedInAmazonKidsArg, the flag of amazon kids mode.
     */
    public void setPermittedInAmazonKids(final boolean isPermittedInAmazonKidsArg) {
        this.isPermittedInAmazonKids = isPermittedInAmazonKidsArg;
    }

    /**
     * Set the tiles to be rendered, and filter them by page
     *
     * @param tilesArg
     */
    public void setTiles(final List<TouchAccessTile> tilesArg) {
        // Keeps tiles of the current page, dropping those that Utils.shouldHideTile rejects for
        // the current eye-gaze setting. Without settings, no tile is hidden.
        final List<TouchAccessTile> tilesForPage = new ArrayList<>();

        for (final TouchAccessTile tile : tilesArg) {
            if (tile.getPage() == page) {
                if (tapToAlexaSettings == null
                        || !Utils.shouldHideTile(tile, tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled())) {
                    tilesForPage.add(tile);
                }
            }
        }

        // The full list is kept by reference, so the drag handlers later rewrite the caller's list
        // in place.
        tiles = tilesArg;
        pageTiles = tilesForPage;
        // Signal the recycler view that the data set has changed
        notifyDataSetChanged();
    }

    /**
     * Unpress and unselect all tiles in this adapter
     */
    public void setTilesNotPressed() {
        // Posted like the preview click toggle, so it runs after any pending selection changes and
        // leaves every item unpressed and unselected.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (final RecyclerView.ViewHolder vh : viewHolders) {
                    vh.itemView.setPressed(false);
                    vh.itemView.setSelected(false);
                }
            }
        });
    }

    /**
     * Helper method to start animation of a selected tile
     *
     * @param itemPosition the position of the selected tile in the adapter.
     * @param animation
     */
    public void startTileAnimation(final int itemPosition, final Animation animation) {
        // itemPosition is matched against each holder's adapter position; unmatched positions are ignored.
        final TouchAccessViewHolder holder = findTouchAccessHolder(itemPosition);
        if (Objects.nonNull(holder)) {
            holder.startAnimation(animation);
        }
    }

    /**
     * Returns the first TouchAccessViewHolder whose current adapter position equals itemPosition,
     * or null if none matches, for example in preview mode.
     */
    private TouchAccessViewHolder findTouchAccessHolder(final int itemPosition) {
        for (final RecyclerView.ViewHolder vh : viewHolders) {
            if (vh instanceof TouchAccessViewHolder && vh.getAdapterPosition() == itemPosition) {
                return (TouchAccessViewHolder) vh;
            }
        }
        return null;
    }

    /**
     * Helper method to stop animation of the selected tile
     *
     * @param itemPosition the position of the selected tile in the adapter.
     */
    public void stopTileAnimation(final int itemPosition) {
        final TouchAccessViewHolder holder = findTouchAccessHolder(itemPosition);
        if (Objects.nonNull(holder)) {
            holder.stopAnimation();
        }
    }

    /**
     * Chosen per tile in bindTouchAccessViewHolder by whether the tile is a SingleturnTile.
     */
    public enum TileType {
        SINGLETURN,
        MULTITURN
    }

    public enum Mode {
        VIEW, // Default mode
        MANAGE, // In remove/manage tiles mode
        PREVIEW // Used to preview tiles
    }

    /**
     * Receives the clicked tile, or null when a preview item is deselected.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(final T item);
    }

    /**
     * Receives the list after a move: the page list for same-page moves, or the full list for
     * cross-page moves.
     */
    public interface OnItemUpdateListener<T> {
        void onItemUpdate(final List<T> tiles);
    }

    /**
     * Called with the tile before onTileDismiss takes it out of the page list.
     */
    public interface OnItemRemoveListener<T> {
        void onItemRemoved(final T item);
    }

    /**
     * Called in MANAGE mode for a single-turn tile, with its current adapter position, the
     * adapter's page and its label.
     */
    public interface OnItemSelectedForRemove<T> {
        void onItemSelected(final int itemPosition, final int page, String displayText);
    }
}
