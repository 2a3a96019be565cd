package provider;

/**
 * The application's primary provider, registered in registry.ProviderRegistry at start.
 */
public class PrimaryProvider {
}
