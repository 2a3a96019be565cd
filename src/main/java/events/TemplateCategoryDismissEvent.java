package events;

/**
 * The category sheet of the template list closed (its downloads may have changed the pages).
 */
public class TemplateCategoryDismissEvent {
}
