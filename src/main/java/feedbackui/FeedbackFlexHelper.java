/*
 * Builds the feedback screen's topic chips from a fixed list of string resources and keeps the
 * manager's tag list in step with which chips are selected. init() must run once to add the chips.
 * Each tap flips one chip, adds or removes its text in the manager, and then rebuilds the row of
 * selected topics, which is hidden while nothing is selected.
 */
package feedbackui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;

import feedback.FeedbackManager;
import photo.beauty.sticker.ar.camera.R;

/**
 * Topic chips of the feedback screen: tapping a chip selects or clears it; the selected topics
 * are listed above the input and kept in the manager.
 */
public class FeedbackFlexHelper {

    /**
     * This is the chip order on screen; the tag that gets stored is the chip's localized text, not
     * the resource id.
     */
    private static final int[] TAGS = {R.string.feedback_tag_crash, R.string.feedback_tag_camera,
            R.string.feedback_tag_editor, R.string.feedback_tag_gallery, R.string.feedback_tag_ads,
            R.string.feedback_tag_suggestion, R.string.feedback_tag_other};

    private final FeedbackManager manager;
    private final FlexboxLayout tagsLayout;
    private final FlexboxLayout selectedLayout;

    public FeedbackFlexHelper(FeedbackManager manager, FlexboxLayout tagsLayout, FlexboxLayout selectedLayout) {
        this.manager = manager;
        this.tagsLayout = tagsLayout;
        this.selectedLayout = selectedLayout;
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(tagsLayout.getContext());
        for (int tag : TAGS) {
            TextView chip = (TextView) inflater.inflate(R.layout.feedback_tag_item, tagsLayout, false);
            chip.setText(tag);
            chip.setOnClickListener(this::onTagClick);
            tagsLayout.addView(chip);
        }
        updateSelected();
    }

    private void onTagClick(View view) {
        // Removal goes by text and takes out the first equal entry, so tags stay in tap order. For
        // example, tapping Camera, then Ads, then Camera again leaves [Ads].
        String tag = ((TextView) view).getText().toString();
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            manager.getTags().add(tag);
        } else {
            manager.getTags().remove(tag);
        }
        updateSelected();
    }

    private void updateSelected() {
        // The row is rebuilt from scratch each time so it mirrors the list order exactly.
        selectedLayout.removeAllViews();
        int color = ContextCompat.getColor(selectedLayout.getContext(), R.color.colorAccent);
        for (String tag : manager.getTags()) {
            TextView text = new TextView(selectedLayout.getContext());
            text.setText("#" + tag);
            text.setTextColor(color);
            text.setPadding(0, 0, 24, 8);
            selectedLayout.addView(text);
        }
        selectedLayout.setVisibility(manager.getTags().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
