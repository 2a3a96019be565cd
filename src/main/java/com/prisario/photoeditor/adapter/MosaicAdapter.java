/*
 * Shows the brushes of one mosaic group, set through setMosaicList, each as a thumbnail. The
 * listener's current brush is shown selected unless the eraser is on. Taps hand the bound brush to
 * the listener. The adapter keeps no selection, so callers run notifyCheckChanged after the
 * current brush or the eraser state changes.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.MosaicGroup;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * One group's mosaic brushes; the brush in use is framed unless the eraser is on.
 */
public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.MosaicHolder> {

    private final BaseActivity activity;
    private final MosaicListener listener;
    /**
     * Starts as an empty list, so getItemCount is 0 and nothing shows until setMosaicList runs.
     */
    private List<MosaicGroup.MosaicEntity> mosaicList = new ArrayList<>();

    public MosaicAdapter(BaseActivity activity, MosaicListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setMosaicList(List<MosaicGroup.MosaicEntity> mosaicList) {
        this.mosaicList = mosaicList;
        notifyDataSetChanged();
    }

    public void notifyCheckChanged() {
        // Rebinds every item in place, so the selected state is redrawn from the listener.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public MosaicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MosaicHolder(LayoutInflater.from(activity).inflate(R.layout.item_mosaic, parent, false));
    }

    @Override
    public void onBindViewHolder(MosaicHolder holder, int position) {
        MosaicGroup.MosaicEntity entity = mosaicList.get(position);
        holder.entity = entity;
        // The pixelated and blurred brushes are made from the picture: they have no file.
        if ("mosaic/0_shader.webp".equals(entity.getShaderPath())) {
            holder.thumb.setImageResource(R.drawable.mosaic_pixel_thumb);
        } else if ("mosaic/1_shader.webp".equals(entity.getShaderPath())) {
            holder.thumb.setImageResource(R.drawable.mosaic_blur_thumb);
        } else {
            // Every other brush is an image bundled under assets, loaded with Glide from its asset
            // URL.
            Glide.with(activity).load("file:///android_asset/" + entity.getShaderPath()).into(holder.thumb);
        }
        // This is an identity check: the listener must hand back the entity object taken from this
        // list.
        holder.itemView.setSelected(!listener.isEraserSelected() && entity == listener.getCurrentEntity());
    }

    @Override
    public int getItemCount() {
        return mosaicList.size();
    }

    class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumb;
        /**
         * The brush bound last; a click reports it directly instead of looking it up by position.
         */
        MosaicGroup.MosaicEntity entity;

        MosaicHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.mosaic_thumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onEntitySelected(entity);
        }
    }

    public interface MosaicListener {
        MosaicGroup.MosaicEntity getCurrentEntity();

        void onEntitySelected(MosaicGroup.MosaicEntity entity);

        boolean isEraserSelected();
    }
}
