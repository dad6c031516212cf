/*
 * Binds one grid cell to a GridItemInterface item. setData picks a layout from the item's type:
 * icon items show a plain drawable, setting items only refresh their detail text, and all others
 * load a circular image through Glide. Video and timelapse presets also get a type badge and
 * overlay when the holder was built in selection mode. Every bind sets the name, stores the item
 * as the view tag and attaches the shared click and long-click listeners, so one listener can find
 * the tapped item with getTag.
 */
package nz.co.zenmeto.genie.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.data.preset.Preset;
import nz.co.zenmeto.genie.object.GridItemInterface;

public class GridItemViewHolder extends RecyclerView.ViewHolder  {

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private CircleImageView circleImageView;
    private View circleImageOverlay;
    private ImageView iconImage;
    private TextView detailTextView;
    private TextView nameTextView;
    private ImageView typeIcon;
    /**
     * Set from the isSelectionMode constructor argument and used only to decide whether presets
     * show their type badge.
     */
    private boolean iconOverlayEnabled;

    public GridItemViewHolder(View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, boolean isSelectionMode) {
        super(itemView);
        this.clickListener = clickListener;
        this.iconOverlayEnabled = isSelectionMode;
        this.longClickListener = longClickListener;
        circleImageView = (CircleImageView) itemView.findViewById(R.id.viewholder_grid_item_image);
        iconImage = (ImageView) itemView.findViewById(R.id.viewholder_grid_item_icon_image);
        detailTextView = (TextView) itemView.findViewById(R.id.viewholder_grid_item_detail);
        nameTextView = (TextView) itemView.findViewById(R.id.viewholder_grid_item_name);
        typeIcon = (ImageView) itemView.findViewById(R.id.viewholder_grid_item_type_icon);
        circleImageOverlay = itemView.findViewById(R.id.viewholder_grid_item_image_overlay);
    }

    /**
     * Loads the item's drawable resource into the circle without animation, caches the final
     * decoded result on disk and shows a half-size thumbnail first.
     */
    private void createCircleImageView(GridItemInterface gridItemInterface) {
        DrawableTypeRequest request = Glide.with(circleImageView.getContext())
                .load(Integer.valueOf(gridItemInterface.getDrawableResource()));
        request.dontAnimate();
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.thumbnail(.5f);
        request.into(circleImageView);
    }

    public void setData(GridItemInterface gridItemInterface) {

        GridItemInterface.TYPE gridItemType = gridItemInterface.getType();

        if (gridItemType == GridItemInterface.TYPE.ICON) {
            iconImage.setImageResource(gridItemInterface.getDrawableResource());
            iconImage.setVisibility(View.VISIBLE);
            circleImageView.setVisibility(View.GONE);
            typeIcon.setVisibility(View.GONE);
            circleImageOverlay.setVisibility(View.GONE);

        } else if (gridItemType == GridItemInterface.TYPE.SETTING) {
            // Setting items only update the detail text; image and badge visibility stay as the
            // layout or a previous bind left them.
            detailTextView.setText(gridItemInterface.getDetail());

        } else {
            iconImage.setVisibility(View.GONE);
            circleImageView.setVisibility(View.VISIBLE);

            boolean isPreset = gridItemInterface instanceof Preset;

            if (isPreset) {
                Preset preset = ((Preset) gridItemInterface);
                // User-created presets load their own stored image, while other presets fall back
                // to the drawable resource.
                if (preset.getPresetType() == Preset.PresetType.USER_CREATED) {
                    DrawableTypeRequest request = Glide.with(circleImageView.getContext())
                            .load(preset.realmGet$presetImage());
                    request.dontAnimate();
                    request.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    request.thumbnail(.5f);
                    request.into(circleImageView);
                } else {
                    createCircleImageView(gridItemInterface);
                }
            } else {
                createCircleImageView(gridItemInterface);
            }

            // Badge and overlay appear only in selection mode for video or timelapse presets;
            // every other case hides both so a recycled cell is cleared.
            if (isPreset && iconOverlayEnabled) {
                Preset preset = (Preset) gridItemInterface;

                if (preset.isVideoPreset()) {
                    typeIcon.setImageResource(R.drawable.ic_video_menu_item_preset_state_list);
                    typeIcon.setVisibility(View.VISIBLE);
                    circleImageOverlay.setVisibility(View.VISIBLE);
                } else if (preset.isTimelapsePreset()) {
                    typeIcon.setImageResource(R.drawable.ic_timelapse_menu_item_preset_state_list);
                    typeIcon.setVisibility(View.VISIBLE);
                    circleImageOverlay.setVisibility(View.VISIBLE);
                } else {
                    typeIcon.setVisibility(View.GONE);
                    circleImageOverlay.setVisibility(View.GONE);
                }
            } else {
                typeIcon.setVisibility(View.GONE);
                circleImageOverlay.setVisibility(View.GONE);
            }

        }

        nameTextView.setText(gridItemInterface.getName());
        // The tag lets the shared listeners recover the bound item from the clicked view.
        itemView.setTag(gridItemInterface);
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
    }

}
