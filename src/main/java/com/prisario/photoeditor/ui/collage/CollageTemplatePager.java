/*
 * Fills a horizontal list with one tile per template. Each tile is drawn by TemplateDrawable from
 * the template's cells and is highlighted when it is the CollageView's current template. A tap
 * sets that template on the CollageView and rebinds every tile so the highlight follows.
 * refreshData rebinds the tiles after the template was changed elsewhere.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Layout page: the grid templates for the collage's photo count, each drawn as its cells; a tap
 * lays the photos out in it.
 */
public class CollageTemplatePager extends BasePager {
    private final CollageView collageView;
    private final List<Template> templates;
    /**
     * Kept as a field so refreshData can rebind the tiles.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public CollageTemplatePager(CollageActivity activity, CollageView collageView, List<Template> templates) {
        super(activity);
        this.collageView = collageView;
        this.templates = templates;
        mContentView = activity.getLayoutInflater().inflate(R.layout.collage_recycler_pager, null);
        RecyclerView list = mContentView.findViewById(R.id.collage_pager_list);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Tiles are 56dp squares with an 8dp margin on the left, top and bottom and none on the
        // right, so neighbours sit 8dp apart.
        final int size = DensityUtil.dp2px(activity, 56);
        final int margin = DensityUtil.dp2px(activity, 8);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
                params.setMargins(margin, margin, 0, margin);
                imageView.setLayoutParams(params);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                // The selected tile is found by identity, so only the same Template instance that
                // the CollageView holds is highlighted.
                Template template = CollageTemplatePager.this.templates.get(position);
                ((ImageView) holder.itemView).setImageDrawable(new TemplateDrawable(template,
                        template == CollageTemplatePager.this.collageView.getTemplate()));
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at click time rather than captured at bind time, so a
                    // tile rebound at a different position still picks its current template.
                    CollageTemplatePager.this.collageView.setTemplate(CollageTemplatePager.this.templates.get(holder.getAdapterPosition()));
                    // A full rebind redraws both the old and the new highlighted tiles.
                    notifyDataSetChanged();
                });
            }

            @Override
            public int getItemCount() {
                return CollageTemplatePager.this.templates.size();
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * A template's cells as light boxes; the chosen template's in the accent colour.
     */
    private static class TemplateDrawable extends Drawable {
        private final Template template;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TemplateDrawable(Template template, boolean selected) {
            this.template = template;
            // Accent blue for the chosen template, grey otherwise.
            paint.setColor(selected ? 0xFF2E7DF6 : 0xFF8E8E8E);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            // Each cell is inset by half a gap per side, so neighbouring cells end up a full gap
            // apart, one twentieth of the width.
            float gap = w / 20;
            for (int i = 0; i < template.getAmount(); i++) {
                RectF cell = template.getCell(i);
                // Cell edges are fractions of the bounds: with 100×100 bounds, the gap is 5, and a
                // cell from (0,0) to (0.5,1) is drawn as 2.5,2.5 to 47.5,97.5.
                canvas.drawRect(cell.left * w + gap / 2, cell.top * h + gap / 2, cell.right * w - gap / 2, cell.bottom * h - gap / 2, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Only the cells are painted and the rest stays transparent, so the drawable reports
            // TRANSLUCENT.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
