package provider;

/**
 * The application's secondary provider, registered in registry.ProviderRegistry at start.
 */
public class SecondaryProvider {
}
