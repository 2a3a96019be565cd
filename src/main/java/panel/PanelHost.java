package panel;

/**
 * A second-level panel opened over a menu; told when back closes it.
 */
public interface PanelHost {
    void onBackPressed();
}
