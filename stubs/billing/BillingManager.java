package billing;

/**
 * Stands for the store's billing service (the app's one purchase, read by the frame list):
 * it always answers unpaid. Nothing in the app can change that.
 */
public class BillingManager {

    private boolean purchased;

    public boolean isPurchased() {
        return purchased;
    }
}
