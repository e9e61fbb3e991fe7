package com.veltetro.lava.ui.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltetro.lava.R;
import com.veltetro.lava.base.BaseAdapter2;
import com.veltetro.lava.base.BaseViewHolder;
import com.veltetro.lava.ui.im.data.VideoStatusData;

import java.util.ArrayList;
import java.util.List;

/**
 * The video chat grid of a party room: one slot per VideoStatusData, showing the member's video
 * view and a speaking indicator; empty slots show a placeholder.
 */
public class IMLiveGroupAdapter extends BaseAdapter2 {

    private static final int[] VOLUME_ICONS = {R.drawable.voice_volume_1, R.drawable.voice_volume_2,
            R.drawable.voice_volume_3, R.drawable.voice_volume_4, R.drawable.voice_volume_5};

    private final List<VideoStatusData> items = new ArrayList<>();

    public IMLiveGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the slots without redrawing them, so the caller can rebind the slots whose member
     * stayed and mark only the others changed.
     */
    public void replaceItems(List<VideoStatusData> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    /** Replaces the slots and redraws them all; null clears the grid. */
    public void setItems(List<VideoStatusData> list) {
        replaceItems(list);
        notifyDataSetChanged();
    }

    /** Shows data in the holder's slot, moving its video view there from any earlier slot. */
    public void bindVideo(VideoStatusData data, FunGroupLiveViewHolder holder) {
        holder.videoData = data;
        SurfaceView view = data.getSurfaceView();
        if (holder.surfaceView != view) {
            holder.videoContainer.removeAllViews();
            holder.surfaceView = view;
        }
        if (view != null && view.getParent() != holder.videoContainer) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder.videoContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        holder.placeholder.setVisibility(data.isEnable() ? View.GONE : View.VISIBLE);
        holder.volume.setVisibility(View.GONE);
    }

    /** volume is the engine's level, 0 to 255; 0 hides the indicator. */
    public void updateVolume(FunGroupLiveViewHolder holder, int volume) {
        if (holder == null) {
            return;
        }
        if (volume <= 0 || holder.videoData == null || !holder.videoData.isEnable()) {
            holder.volume.setVisibility(View.GONE);
            return;
        }
        int level = Math.min(VOLUME_ICONS.length - 1, volume * VOLUME_ICONS.length / 256);
        holder.volume.setImageResource(VOLUME_ICONS[level]);
        holder.volume.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FunGroupLiveViewHolder(inflater.inflate(R.layout.im_live_group_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FunGroupLiveViewHolder extends BaseViewHolder {

        public VideoStatusData videoData;
        public SurfaceView surfaceView;
        final FrameLayout videoContainer;
        final ImageView placeholder;
        final ImageView volume;

        FunGroupLiveViewHolder(View view) {
            super(view);
            videoContainer = view.findViewById(R.id.live_item_video_container);
            placeholder = view.findViewById(R.id.live_item_placeholder);
            volume = view.findViewById(R.id.live_item_volume);
        }

        @Override
        public void bind(int index) {
            bindVideo(items.get(index), this);
        }
    }
}
