/*
 * One eagerly created registry holds a primary and a secondary provider. Each setter returns the
 * registry, so both can be set in one chained call, and a later call replaces the provider held
 * before.
 */
package registry;

import provider.PrimaryProvider;
import provider.SecondaryProvider;

/**
 * Holds the providers the application registers at start.
 */
public final class ProviderRegistry {

    private static final ProviderRegistry instance = new ProviderRegistry();
    private PrimaryProvider primaryProvider;
    private SecondaryProvider secondaryProvider;

    public static ProviderRegistry getInstance() {
        return instance;
    }

    public ProviderRegistry setPrimaryProvider(PrimaryProvider primaryProvider) {
        this.primaryProvider = primaryProvider;
        return this;
    }

    public ProviderRegistry setSecondaryProvider(SecondaryProvider secondaryProvider) {
        this.secondaryProvider = secondaryProvider;
        return this;
    }
}
