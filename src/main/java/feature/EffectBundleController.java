/*
 * Loads the effect bundle named in FeaturesData through the engine and keeps its handle. After the
 * base preparation finishes, it loads two textures before signalling completion.
 */
package feature;

import controller.BaseController;

import display.DisplayLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.EffectBundle;
import model.FeaturesData;

public final class EffectBundleController extends BaseController {

    /**
     * A missing bundle counts as handle 0. A handle of 0 or less releases the current handle,
     * stores -1 and logs the failure. Otherwise a different new handle replaces the old one after
     * the old one is released: with current 5 and loaded 7, handle 5 is released and 7 is kept. An
     * equal handle is kept without any release.
     */
    @Override
    protected void applyFeatures(FeaturesData featuresData) {
        Intrinsics.g(featuresData, "featuresData");
        EffectBundle effectBundle = featuresData.getBundle();
        int handle = effectBundle != null ? getEngine().loadBundle(effectBundle.getName(), effectBundle.getPath()) : 0;
        if (handle <= 0) {
            getEngine().releaseBundle(getHandle());
            setHandle(-1);
            DisplayLog.error(getTag(), "loadControllerBundle failed handle:" + handle + "  path:" + (effectBundle != null ? effectBundle.getPath() : null));
            return;
        }
        if (getHandle() != handle) {
            getEngine().releaseBundle(getHandle());
        }
        setHandle(handle);
    }

    @Override
    public void prepareBundles(Function0 finish) {
        // The base receives a lambda that loads the two textures and then calls the given
        // finish.
        super.prepareBundles(new LoadTexturesLambda(finish));
    }
    public static final void loadTemplate(EffectBundleController effectBundleController, String str) {
        effectBundleController.loadTexture(str);
    }

    // Loads the template and input textures when the base bundles are prepared.
    private final class LoadTexturesLambda extends Lambda implements Function0 {

        private final Function0 finish;

        LoadTexturesLambda(Function0 finish) {
            super(0);
            this.finish = finish;
        }

        /**
         * tex_template is loaded before tex_input, and both load before finish runs.
         */
        public final void loadTextures() {
            EffectBundleController.loadTemplate(EffectBundleController.this, "tex_template");
            EffectBundleController.loadTemplate(EffectBundleController.this, "tex_input");
        }

        @Override
        public Object invoke() {
            loadTextures();
            // finish may be null, and the lambda still returns Unit.
            if (finish != null) {
                finish.invoke();
            }
            return Unit.INSTANCE;
        }
    }

}
