package feedback;

import android.net.Uri;
import android.view.View;

/**
 * Click on a feedback attachment row: a picked image or the "add" slot.
 */
public interface AttachmentClickListener {

    void onAttachmentClick(Uri uri, View view, int position);
}
