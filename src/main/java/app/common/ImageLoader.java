/*
 * Glide helpers that put pictures into ImageViews: album thumbnails, sticker icons, puzzle images,
 * and gallery items as a still preview or as the original. Every loader first returns without
 * loading when its context is a destroyed BaseActivity. Gallery loaders share getModel to choose
 * between the file, its trash copy and a uri. The thumbnail and preview loaders put the file's
 * modification time into the cache key, so a changed file is decoded again.
 */
package app.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageNavigator;
import com.lb.library.DensityUtil;

import java.io.File;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.signature.ObjectKey;

import photo.beauty.sticker.ar.camera.R;

public abstract class ImageLoader {

    /**
     * Pixel size for 42 dp, computed from the first context that needs it and reused for every
     * later call; 0 means not yet computed.
     */
    private static int stickerSize;

    /**
     * activity 是否已经销毁了
     *
     * @param context 上下文环境
     * @return activity 是否已经销毁
     */
    public static boolean isActivityDestroyed(Context context) {
        // Only BaseActivity contexts are checked; any other context, an application context
        // included, counts as alive.
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isDestroyed();
        }
        return false;
    }

    /**
     * 加载图像
     *
     * @param imageView ImageView视图
     * @param path      图片地址
     */
    public static void loadImageFile(ImageView imageView, String path) {
        final Context context = imageView.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestManager requestManager = Glide.with(context);
        // An empty or null path cancels the view's load, shows the default album image and resets
        // the tag.
        if (TextUtils.isEmpty(path)) {
            requestManager.clear(imageView);
            imageView.setImageResource(R.drawable.default_gallery_albums);
            imageView.setTag(null);
        } else {
            File file = new File(path);
            requestManager
                    .load(file)
                    .error(R.drawable.default_gallery_albums)
                    .centerCrop()
                    .signature(new ObjectKey(file.lastModified()))
                    .override(80, 80)
                    .dontAnimate()
                    .into(new DrawableImageViewTarget(imageView));
            // The tag holds the path last requested, or null after the default image.
            imageView.setTag(path);
        }
    }

    public static void loadStickerIcon(ImageView imageView, StickerItem stickerIcon, int material) {
        Context context = imageView.getContext();
        if (isActivityDestroyed(context)) {
            return;
        }
        // Material 0 decodes at the cached 42 dp square with the sticker placeholder; any other
        // value keeps the source size and uses a different placeholder.
        if (material == 0) {
            if (stickerSize == 0) {
                stickerSize = DensityUtil.dp2px(context, 42);
            }
            Glide.with(context)
                    .load(stickerIcon.getImageUrl())
                    .placeholder(R.drawable.sticker_default_icon)
                    .error(R.drawable.sticker_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(stickerSize, stickerSize)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(stickerIcon.getImageUrl())
                    .placeholder(R.drawable.fu_sticker_default)
                    .error(R.drawable.fu_sticker_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        }

    }

    /**
     * 加载拼图图片
     *
     * @param context   上下文环境
     * @param imagePath 图片地址
     * @param imageView ImageView视图
     */
    public static void loadPuzzleImage(Context context, String imagePath, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Glide.with(context)
                .load(imagePath)
                .error(R.drawable.puzzle_error)
                .placeholder(R.drawable.puzzle_error)
                .into(imageView);
    }

    /**
     * What a gallery item shows: its file, for an item in the trash the trashed file, for an item
     * without a file (a uri another app sent) the uri.
     */
    private static Object getModel(ImageEntity entity) {
        // An item with an empty file path loads from its uri; otherwise a nonzero delete time
        // swaps in the trash path.
        if (entity.getFilePath().isEmpty()) {
            return Uri.parse(entity.getPath());
        }
        return new File(entity.getDeleteTime() != 0 ? ImageNavigator.getTrashPath(entity.getPath()) : entity.getPath());
    }

    /**
     * A still picture of the item (a video's frame) sized to the view, turned by the item's
     * rotation.
     */
    public static void loadPreview(Context context, ImageEntity entity, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        Object model = getModel(entity);
        // A uri model gets 0, so its key depends only on rotation; e.g. time 5000 with rotation 90
        // gives "5000_90", and turning the item changes the key.
        long modified = model instanceof File ? ((File) model).lastModified() : 0;
        // asBitmap forces one still image, so a video or animated file shows a single frame, which
        // Rotate then turns.
        Glide.with(context)
                .asBitmap()
                .load(model)
                .signature(new ObjectKey(modified + "_" + entity.getRotation()))
                .transform(new Rotate(entity.getRotation()))
                .error(R.drawable.default_gallery_albums)
                .into(imageView);
    }

    /**
     * The picture as the file holds it, animated formats moving.
     */
    public static void loadOriginal(Context context, ImageEntity entity, ImageView imageView) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // Without asBitmap, signature or size override, animated formats play, and the cache key
        // does not follow file changes.
        Glide.with(context)
                .load(getModel(entity))
                .error(R.drawable.default_gallery_albums)
                .into(imageView);
    }
}
