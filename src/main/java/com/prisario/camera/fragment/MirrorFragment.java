/*
 * Offers mirror layouts from MirrorLayoutLoader, switched between 2D and 3D by the option strip.
 * List rows show thumbnails rendered by createMirrorBitmap on a background executor from a copy
 * fitted into 120x120; each thumbnail is cached per layout in a runnable posted through UiHandler.
 * Tapping a row stores the layout as selected, rebinds every row and calls updatePreview, and
 * createResultBitmap then renders that layout on the full source. Each target piece is drawn by
 * passing the whole source through a matrix that mirrors it about the source piece's centre, moves
 * it onto the target cell and clips it there. In 3D layouts, pieces showing another piece also get
 * a perspective fold.
 */
package com.prisario.camera.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.UiHandler;
import com.prisario.camera.view.mirror.model.MirrorLayout;
import com.prisario.camera.view.mirror.model.MirrorType;
import com.prisario.camera.view.mirror.util.BitmapUtil;
import com.prisario.camera.view.mirror.util.MirrorLayoutLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import executor.BackgroundExecutor;
import photo.beauty.sticker.ar.camera.R;

/**
 * Mirror tool: the layouts of assets/mirror.xml in a 2D and a 3D list. A layout cuts the
 * picture into halves or quarters and fills each with a source piece reflected across the line
 * between them; the 3D layouts fold the reflected half away. Each list entry shows its layout
 * applied to a small copy of the picture.
 */
public class MirrorFragment extends EditToolFragment {

    /**
     * The current list backing the adapter; it is replaced whenever the 2D/3D option changes.
     */
    private final List<MirrorLayout> layouts = new ArrayList<>();
    /**
     * Keyed by MirrorLayout equality and kept across option switches, so thumbnails from both
     * lists accumulate here.
     */
    private final Map<MirrorLayout, Bitmap> thumbs = new HashMap<>();
    /**
     * Null until a row is tapped, and not cleared when the list switches.
     */
    private MirrorLayout selected;
    private Bitmap thumbSource;
    private RecyclerView.Adapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mirror;
    }

    @Override
    protected void onBindView(View root) {
        // Thumbnails render from this small copy, so each stays cheap to compute.
        thumbSource = BitmapUtil.scaleToFit(mSourceBitmap, 120, 120);
        RecyclerView recyclerView = root.findViewById(R.id.mirror_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new MirrorAdapter();
        recyclerView.setAdapter(adapter);
        setupOptions(root, new int[]{R.string.mirror_2d, R.string.mirror_3d}, 0);
        // Fills the 2D list right away so the strip is not empty on first show.
        onOptionSelected(0);
    }

    @Override
    protected void onOptionSelected(int index) {
        List<MirrorLayout> list = MirrorLayoutLoader.getInstance(mActivity).getLayouts(index == 0 ? MirrorType.TWO_D : MirrorType.THREE_D);
        layouts.clear();
        // A missing list simply leaves the strip empty.
        if (list != null) {
            layouts.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Bitmap createResultBitmap(Bitmap source) {
        return selected == null ? source.copy(Bitmap.Config.ARGB_8888, true) : createMirrorBitmap(source, selected);
    }

    /**
     * Pieces are numbered from 1, left to right and then top to bottom. A piece showing another
     * piece's content shows it reflected across the line(s) between them (flipped left-right when
     * their columns differ, top-bottom when their rows differ).
     */
    public static Bitmap createMirrorBitmap(Bitmap source, MirrorLayout layout) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Four pieces make a 2x2 grid. Otherwise orientation 0 splits into left and right halves
        // and orientation 1 into top and bottom; any other orientation with a non-4 number gives a
        // single cell.
        int columns = layout.getNumber() == 4 || layout.getOrientation() == 0 ? 2 : 1;
        int rows = layout.getNumber() == 4 || layout.getOrientation() == 1 ? 2 : 1;
        float pw = (float) w / columns;
        float ph = (float) h / rows;
        // Each entry is the 1-based source piece for the target at that position; only the first
        // columns*rows entries are read.
        int[] pieces = {layout.getOne(), layout.getTwo(), layout.getThree(), layout.getFour()};
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Black shows wherever a folded piece no longer covers its cell.
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int target = 0; target < columns * rows; target++) {
            int from = pieces[target] - 1;
            int tc = target % columns, tr = target / columns;
            int sc = from % columns, sr = from / columns;
            RectF dst = new RectF(tc * pw, tr * ph, (tc + 1) * pw, (tr + 1) * ph);
            Matrix matrix = new Matrix();
            // Take w = 1000 with two columns, target 1 and source 0. The scale -1 about x = 250
            // maps source x 0..500 to 500..0, and the +500 shift moves that to 1000..500. The seam
            // column stays at 500 and the outer edge lands at the right.
            matrix.setScale(tc != sc ? -1 : 1, tr != sr ? -1 : 1, (sc + 0.5f) * pw, (sr + 0.5f) * ph);
            matrix.postTranslate((tc - sc) * pw, (tr - sr) * ph);
            // Type 1 folds only reflected pieces, and the fold is applied after the mirror, in
            // output coordinates.
            if (layout.getType() == 1 && from != target) {
                matrix.postConcat(createFoldMatrix(dst, tc - sc, tr - sr, layout.getRotate()));
            }
            canvas.save();
            // The matrix maps the whole source, so the clip keeps everything but this cell from
            // being painted.
            canvas.clipRect(dst);
            canvas.drawBitmap(source, matrix, paint);
            canvas.restore();
        }
        return result;
    }

    /**
     * Turns the piece away about its edge on the seam: seen in perspective it gets narrower
     * (cos of the angle) and its far edge shorter.
     */
    private static Matrix createFoldMatrix(RectF dst, int dx, int dy, float degrees) {
        double radians = Math.toRadians(degrees);
        float depth = (float) Math.cos(radians);
        float shrink = (float) Math.sin(radians) * 0.2f;
        // Corners run clockwise from top-left, so x values sit at indices 0, 2, 4 and 6. At 0
        // degrees cos = 1 and sin = 0, which makes the mapping the identity.
        float[] src = {dst.left, dst.top, dst.right, dst.top, dst.right, dst.bottom, dst.left, dst.bottom};
        float[] to = src.clone();
        // When a piece differs in both column and row, as in a 2x2 diagonal, only this horizontal
        // branch runs.
        if (dx != 0) {
            float seam = dx > 0 ? dst.left : dst.right;
            // With width 500 at 60°, cos = 0.5, so the far edge sits 250 px from the seam. The
            // inset is height*0.173.
            float far = seam + (dx > 0 ? 1 : -1) * dst.width() * depth;
            float inset = dst.height() * shrink;
            int farIndex = dx > 0 ? 2 : 0;
            int farIndex2 = dx > 0 ? 4 : 6;
            to[farIndex] = far;
            to[farIndex + 1] = dst.top + inset;
            to[farIndex2] = far;
            to[farIndex2 + 1] = dst.bottom - inset;
        } else {
            float seam = dy > 0 ? dst.top : dst.bottom;
            float far = seam + (dy > 0 ? 1 : -1) * dst.height() * depth;
            float inset = dst.width() * shrink;
            // Folding downward moves the bottom corners (4, 6) and folding upward moves the top
            // ones (0, 2); either way they are pulled inward by the inset.
            int farIndex = dy > 0 ? 4 : 0;
            int farIndex2 = dy > 0 ? 6 : 2;
            to[farIndex] = dy > 0 ? dst.right - inset : dst.left + inset;
            to[farIndex + 1] = far;
            to[farIndex2] = dy > 0 ? dst.left + inset : dst.right - inset;
            to[farIndex2 + 1] = far;
        }
        Matrix matrix = new Matrix();
        // Four point pairs give a perspective mapping rather than just an affine one.
        matrix.setPolyToPoly(src, 0, to, 0, 4);
        return matrix;
    }

    private class MirrorAdapter extends RecyclerView.Adapter<MirrorHolder> {

        @Override
        public MirrorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MirrorHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_mirror_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(MirrorHolder holder, int position) {
            holder.bind(layouts.get(position));
        }

        @Override
        public int getItemCount() {
            return layouts.size();
        }
    }

    private class MirrorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView thumbView;
        private MirrorLayout layout;

        MirrorHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.mirror_thumb);
            itemView.setOnClickListener(this);
        }

        void bind(final MirrorLayout layout) {
            this.layout = layout;
            // Selection is compared by equals, matching how the thumbnail cache is keyed.
            itemView.setSelected(layout.equals(selected));
            Bitmap thumb = thumbs.get(layout);
            // A null thumbnail clears any image left from the layout this recycled row showed
            // before.
            thumbView.setImageBitmap(thumb);
            if (thumb == null) {
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = createMirrorBitmap(thumbSource, layout);
                        UiHandler.get().post(new Runnable() {
                            @Override
                            public void run() {
                                thumbs.put(layout, bitmap);
                                // The row may have been rebound to another layout while rendering,
                                // so the image is set only if it still shows this one; the cache
                                // is filled either way.
                                if (layout.equals(MirrorHolder.this.layout)) {
                                    thumbView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            selected = layout;
            // Every row is rebound so that only the tapped layout appears selected.
            adapter.notifyDataSetChanged();
            updatePreview();
        }
    }
}
