package w6;

import com.bumptech.glide.Glide;
import com.lb.library.LibraryApp;

/**
 * The pictures loaded for rendering on the edit screen; dropped when the screen closes.
 */
public final class RenderCache {

    private RenderCache() {
    }

    public static void clear() {
        Glide.get(LibraryApp.getInstance().getContext()).clearMemory();
    }
}
