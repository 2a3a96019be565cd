// Stand-in for the ad SDK's init configuration: it runs the app's option lambdas on its option holders
// and keeps the values (interval, excluded screens, release flag, ad screen filter, preload keys).
package com.prisario.adv;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdInitConfig {

    public interface Options<T> {
        void apply(T options);
    }

    public interface AdActivityFilter {
        boolean accept(Activity activity);
    }

    public static class IntervalOptions {
        int interval;

        public IntervalOptions setInterval(int interval) {
            this.interval = interval;
            return this;
        }
    }

    public static class ExcludeOptions {
        final List<Class<?>> excluded = new ArrayList<>();

        public ExcludeOptions exclude(Class<?> cls) {
            excluded.add(cls);
            return this;
        }
    }

    public static class GeneralOptions {
        boolean release;

        public GeneralOptions setRelease(boolean release) {
            this.release = release;
            return this;
        }
    }

    public static class ActivityOptions {
        AdActivityFilter filter;

        public ActivityOptions setAdActivityFilter(AdActivityFilter filter) {
            this.filter = filter;
            return this;
        }
    }

    public static class PreloadOptions {
        final List<String> keys = new ArrayList<>();

        public PreloadOptions add(String key) {
            keys.add(key);
            return this;
        }
    }

    final IntervalOptions intervalOptions = new IntervalOptions();
    final ExcludeOptions excludeOptions = new ExcludeOptions();
    final GeneralOptions generalOptions = new GeneralOptions();
    final ActivityOptions activityOptions = new ActivityOptions();
    final PreloadOptions preloadOptions = new PreloadOptions();
    private final List<Runnable> pending = new ArrayList<>();

    public AdInitConfig setIntervalOptions(Options<IntervalOptions> options) {
        pending.add(() -> options.apply(intervalOptions));
        return this;
    }

    public AdInitConfig setExcludeOptions(Options<ExcludeOptions> options) {
        pending.add(() -> options.apply(excludeOptions));
        return this;
    }

    public AdInitConfig setGeneralOptions(Options<GeneralOptions> options) {
        pending.add(() -> options.apply(generalOptions));
        return this;
    }

    public AdInitConfig setActivityOptions(Options<ActivityOptions> options) {
        pending.add(() -> options.apply(activityOptions));
        return this;
    }

    public AdInitConfig setPreloadOptions(Options<PreloadOptions> options) {
        pending.add(() -> options.apply(preloadOptions));
        return this;
    }

    void apply() {
        for (Runnable r : pending) {
            r.run();
        }
        pending.clear();
    }
}
