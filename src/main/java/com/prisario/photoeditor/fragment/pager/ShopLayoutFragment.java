/*
 * Shows the built-in collage layouts in a 4-column grid, one cell per layout. The list is built
 * once in onBindView from Template.getTemplates for each photo count. Each cell binds a
 * LayoutPreview that draws the layout's cells, plus a label with its photo count. A tap passes the
 * layout to the hosting ShopActivity.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Shop tab for collage layouts: the built-in layouts for 2 up to Template.MAX_AMOUNT photos. A
 * tap goes to photo selection for that layout (ShopActivity.useLayout).
 */
public class ShopLayoutFragment extends BaseFragment {

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_shop_list;
    }

    @Override
    protected void onBindView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        final List<Template> templates = new ArrayList<>();
        // Starts at 2, so one-photo layouts are not offered. The list is ordered by photo count,
        // then as getTemplates returns them.
        for (int amount = 2; amount <= Template.MAX_AMOUNT; amount++) {
            templates.addAll(Template.getTemplates(amount));
        }
        RecyclerView recyclerView = parent.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2px(mActivity, 8f), true, true));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return templates.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // item_shop_layout must have the LayoutPreview as child 0 and the TextView as
                // child 1, since onBindViewHolder casts by index.
                return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_shop_layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Template template = templates.get(position);
                ViewGroup item = (ViewGroup) holder.itemView;
                ((LayoutPreview) item.getChildAt(0)).template = template;
                // Setting the template field alone does not redraw the view, so a recycled cell
                // would keep its old picture without this call.
                item.getChildAt(0).invalidate();
                ((TextView) item.getChildAt(1)).setText(getString(R.string.shop_layout_amount, template.getAmount()));
                // The fragment must be hosted by ShopActivity, or the cast throws on tap.
                item.setOnClickListener(v -> ((ShopActivity) mActivity).useLayout(template));
            }
        });
    }

    /**
     * Draws a layout's cells as outlined boxes.
     */
    public static class LayoutPreview extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Stays null until the adapter binds a layout.
         */
        private Template template;

        /**
         * The two-argument constructor is the one used when the view is inflated from XML.
         */
        public LayoutPreview(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtil.dp2px(context, 1.5f));
            paint.setColor(0xFF666666);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws nothing until a layout is bound.
            if (template == null) {
                return;
            }
            for (int i = 0; i < template.getAmount(); i++) {
                RectF cell = template.getCell(i);
                // Cells are fractions of the view. For example, a left of 0.5 in a 200 px wide
                // view draws at 100 px.
                canvas.drawRect(cell.left * getWidth(), cell.top * getHeight(), cell.right * getWidth(), cell.bottom * getHeight(), paint);
            }
        }
    }
}
