/*
 * Holds one tile view in a RecyclerView grid and fills it from a TouchAccessTile. The constructor
 * gets the layout settings storage from the activity. bind then copies the tile's text, ID and
 * color, and sets the icon, background and color ring. When layout settings are enabled, bind also
 * resizes the tile from the shared TileLayoutSetting dimensions. Callers give the background
 * drawable and type through setters, and the background must be set before bind for it to be
 * applied. startAnimation and stopAnimation show or hide the selection circles, and the getters
 * expose the bound ID, text and screen position.
 */
package com.amazon.afe.app.ui.adapters;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.amazon.afe.app.R;
import com.amazon.afe.app.databinding.TouchAccessItemBinding;
import com.amazon.afe.app.storage.LayoutSettingsStorage;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.ui.tiles.SingleturnTile;
import com.amazon.afe.app.ui.tiles.TouchAccessTile;
import com.amazon.afe.app.ui.view.WordBreakTransformationMethod;
import com.amazon.afe.app.util.DeviceUtils;
import com.amazon.afe.app.util.TileLayoutSetting;

import java.lang.ref.WeakReference;

public class TouchAccessViewHolder extends RecyclerView.ViewHolder {

    /**
     * Held weakly so the holder does not keep the activity alive; bind dereferences it directly,
     * so the activity must still exist while tiles are bound.
     */
    private WeakReference<Activity> activityWeakReference;
    private final TouchAccessItemBinding touchAccessItemBinding;
    /**
     * Used only for ADD_NEW tiles in bind, and stays null until setTileBackground is called.
     */
    private Drawable backgroundDrawable;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private TouchAccessTileAdapter.TileType type;
    private int tileID;
    private int tileColor;
    private String displayText;
    private LayoutSettingsStorage layoutSettingsStorage;

    public TouchAccessViewHolder(final TouchAccessItemBinding touchAccessItemBinding, WeakReference activityWeakReference) {
        super(touchAccessItemBinding.getRoot());
        this.touchAccessItemBinding = touchAccessItemBinding;
        this.activityWeakReference = activityWeakReference;
        // The referenced activity must be a MainActivity and still reachable when the holder is
        // built, since the result is cast and dereferenced at once.
        layoutSettingsStorage = ((MainActivity)this.activityWeakReference.get()).getLayoutSettingsStorage();
    }

    private void setAnimationCirclesToInvisible(){
        this.touchAccessItemBinding.outerCircleSelection.setVisibility(View.INVISIBLE);
        this.touchAccessItemBinding.innerCircleSelection.setVisibility(View.INVISIBLE);
    }

    private void setAnimationCirclesToVisible(){
        this.touchAccessItemBinding.outerCircleSelection.setVisibility(View.VISIBLE);
        this.touchAccessItemBinding.innerCircleSelection.setVisibility(View.VISIBLE);
    }

    public void bind(final TouchAccessTile touchAccessTile) {
        this.touchAccessItemBinding.touchAccessText.setText(touchAccessTile.getDisplayText());
        this.displayText = touchAccessTile.getDisplayText();
        this.tileID = touchAccessTile.getTileID();
        this.tileColor = touchAccessTile.getColor();
        this.touchAccessItemBinding.touchAccessText.setTransformationMethod(WordBreakTransformationMethod.getInstance());
        // A zero drawable id means the tile has no icon, and the icon view is then left as it was.
        if(touchAccessTile.getDrawableId() != 0){
            this.touchAccessItemBinding.touchAccessIcon.setImageResource(touchAccessTile.getDrawableId());
        }

        // Tiles that add a new entry take the drawable given to setTileBackground as their
        // background.
        if(touchAccessTile.getDialogType() == MultiTurnTile.DialogType.ADD_NEW) {
            this.touchAccessItemBinding.touchAccessItemLayout.setBackground(this.backgroundDrawable);
            this.touchAccessItemBinding.touchAccessColorRing.setVisibility(View.GONE);
        }

        // Phones hide the ring; on tablets, speech tiles and speech-generator dialogs take the
        // speech color, and all others take the action color.
        if (!DeviceUtils.isTablet()) {
            this.touchAccessItemBinding.touchAccessColorRing.setVisibility(View.GONE);
        } else if ((touchAccessTile instanceof SingleturnTile && ((SingleturnTile)touchAccessTile).isSpeech()) || touchAccessTile.getDialogType() == MultiTurnTile.DialogType.SPEECH_GENERATOR) {
            this.touchAccessItemBinding.touchAccessColorRing.setColorFilter(this.activityWeakReference.get().getResources().getColor(R.color.speech_action_tile));
        } else {
            this.touchAccessItemBinding.touchAccessColorRing.setColorFilter(this.activityWeakReference.get().getResources().getColor(R.color.alexa_action_tile));
        }

        // Runs after the branch above, so a nonzero tile color replaces that filter and shows the
        // ring on any device or dialog type, while a zero color hides the ring.
        if (tileColor != 0) {
            this.touchAccessItemBinding.touchAccessColorRing.setColorFilter(tileColor);
            this.touchAccessItemBinding.touchAccessColorRing.setVisibility(View.VISIBLE);
        } else {
            this.touchAccessItemBinding.touchAccessColorRing.setVisibility(View.GONE);
        }

        // Each TileLayoutSetting value is a dimension resource id that getDimension turns into
        // pixels, which are then written into the existing layout params of the tile, its frame,
        // text, icon and remove icon.
        if (layoutSettingsStorage.isLayoutSettingsEnabled()) {
            GridLayoutManager.LayoutParams layoutParamsTouchAccessItemTile = (GridLayoutManager.LayoutParams) this.touchAccessItemBinding.touchAccessItemTile.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsTouchAccessItemLayout = (RelativeLayout.LayoutParams) this.touchAccessItemBinding.touchAccessItemLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsTouchAccessText = (RelativeLayout.LayoutParams) this.touchAccessItemBinding.touchAccessText.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsTouchAccessIcon = (RelativeLayout.LayoutParams) this.touchAccessItemBinding.touchAccessIcon.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsTouchAccessRemoveIcon = (RelativeLayout.LayoutParams) this.touchAccessItemBinding.touchAccessRemoveIcon.getLayoutParams();

            // The tile layout setting applies to every tile, so its values are used to update the ui of this tile.
            TileLayoutSetting tileLayoutSetting = layoutSettingsStorage.getTileLayoutSetting();

            // font size
            this.touchAccessItemBinding.touchAccessText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getTileTextSize())));
            // tile size
            layoutParamsTouchAccessItemLayout.width = (int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getTileFrameSize());
            // Width and height share one frame size. getDimension returns a float and the cast
            // truncates it, so 13.6 px gives 13, while the text size above is rounded and gives
            // 14.
            layoutParamsTouchAccessItemLayout.height = (int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getTileFrameSize());
            layoutParamsTouchAccessItemLayout.bottomMargin = (int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getTileIconMarginBottom());
            // tile horizontal margin
            layoutParamsTouchAccessItemTile.setMarginStart((int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getTileMarginStart()));
            // tile item vertical margin
            layoutParamsTouchAccessItemTile.bottomMargin = (int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getTileItemMarginBottom());
            // text margin top
            layoutParamsTouchAccessText.topMargin = (int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getTileTextMarginTop());
            // icon size
            layoutParamsTouchAccessIcon.width = (int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getTouchAccessItemIconSize());
            // The icon is kept square from a single size resource.
            layoutParamsTouchAccessIcon.height = (int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getTouchAccessItemIconSize());
            // remove icon margin start
            layoutParamsTouchAccessRemoveIcon.setMarginStart((int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getRemoveXMarginStart()));
            // remove icon margin bottom
            layoutParamsTouchAccessRemoveIcon.bottomMargin = (int)this.activityWeakReference.get().getResources().getDimension(tileLayoutSetting.getRemoveXMarginBottom());

            // Centering applies only in portrait with layout id 0; otherwise the tile's gravity is
            // left unchanged.
            if(this.activityWeakReference.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && layoutSettingsStorage.getLayoutId() == 0){
                //align the icons to the center
                this.touchAccessItemBinding.touchAccessItemTile.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            // The params were changed in place above, and setting them back here makes each view
            // request a new layout with the new sizes.
            this.touchAccessItemBinding.touchAccessItemTile.setLayoutParams(layoutParamsTouchAccessItemTile);
            this.touchAccessItemBinding.touchAccessItemLayout.setLayoutParams(layoutParamsTouchAccessItemLayout);
            this.touchAccessItemBinding.touchAccessText.setLayoutParams(layoutParamsTouchAccessText);
            this.touchAccessItemBinding.touchAccessIcon.setLayoutParams(layoutParamsTouchAccessIcon);
            this.touchAccessItemBinding.touchAccessRemoveIcon.setLayoutParams(layoutParamsTouchAccessRemoveIcon);
        }

        // Applies pending data binding changes now instead of on the next frame, so the tile is
        // complete when bind returns.
        this.touchAccessItemBinding.executePendingBindings();
    }

    public String getDisplayText(){
        return displayText;
    }

    public int getTileID(){
        return tileID;
    }

    /**
     * Fills index 0 with x and index 1 with y of the inner item layout on the whole screen, not
     * within the RecyclerView.
     */
    public int[] getTileXYCoordinates(){
        int[] xyCoordinates = new int[2];
        this.touchAccessItemBinding.touchAccessItemLayout.getLocationOnScreen(xyCoordinates);
        return xyCoordinates;
    }

    public TouchAccessItemBinding getTouchAccessItemBinding(){
        return touchAccessItemBinding;
    }

    public TouchAccessTileAdapter.TileType getType() { return this.type; }

    public void setTileBackground(Drawable drawable) {
        this.backgroundDrawable = drawable;
    }

    public void setType(final TouchAccessTileAdapter.TileType type) { this.type = type; }

    /**
     * Both circles are shown, but only the inner circle runs the animation.
     */
    public void startAnimation(final Animation animation){

        setAnimationCirclesToVisible();

        this.touchAccessItemBinding.innerCircleSelection.startAnimation(animation);
    }

    /**
     * Clears the inner circle's animation and then hides both circles, undoing startAnimation.
     */
    public void stopAnimation(){

        this.touchAccessItemBinding.innerCircleSelection.clearAnimation();

        setAnimationCirclesToInvisible();
    }
}
