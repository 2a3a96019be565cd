/*
 * Gathers feedback to send by e-mail. The screen fills the manager through the chained setters,
 * setContent, and the live attachment and tag lists. Then submit() copies each attachment into the
 * cache, builds the message body with app and device details, and starts a mail app. Both image
 * picking and sending use startActivityForResult, so the activity must pass its results to
 * onImagePicked and onFeedbackSent, which check the request code to tell whether the result is
 * theirs. Copies are shared through FileProvider, so the authority must be set before submit runs
 * with attachments.
 */
package feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lb.library.Callbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Collects feedback (text, tags, picked images) and hands it to an e-mail app. Picked images are
 * copied to the cache and shared through the app's FileProvider, so the mail app can read them.
 */
public class FeedbackManager {

    /**
     * These are the request codes that onImagePicked and onFeedbackSent match against, so they
     * must not clash with the activity's other request codes.
     */
    private static final int REQUEST_PICK_IMAGE = 0x4601;
    private static final int REQUEST_SEND = 0x4602;

    private final Activity activity;
    /**
     * getAttachments returns this list itself, so callers add and remove picked images directly,
     * and submit reads them in list order.
     */
    private final List<Uri> attachments = new ArrayList<>();
    /**
     * getTags returns this list itself too, and FeedbackFlexHelper adds and removes chip texts in
     * it as chips are tapped.
     */
    private final List<String> tags = new ArrayList<>();
    private String appName;
    private String versionName;
    private String fileProviderAuthority;
    private String receiverEmail;
    private String content;

    public FeedbackManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * appName and versionName go into both the subject and the last lines of the body.
     */
    public FeedbackManager setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public FeedbackManager setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public FeedbackManager setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    public FeedbackManager setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
        return this;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Uri> getAttachments() {
        return attachments;
    }

    /**
     * The tags the user selected, in selection order.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Opens a chooser for any openable image, and the picked Uri comes back through the activity's
     * result to onImagePicked. When no picker app exists, a short failure toast is shown instead.
     */
    public void pickAttachment() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.feedback_pick_image)), REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the result is the image pick's; a picked image goes to the callback.
     */
    public boolean onImagePicked(int requestCode, int resultCode, Intent data, Callbacks.Callback callback) {
        // Returning false lets the activity try its other result handlers.
        if (requestCode != REQUEST_PICK_IMAGE) {
            return false;
        }
        // A cancelled pick, or one without a Uri, still counts as handled; only the callback is
        // skipped.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callback.onResult(data.getData());
        }
        return true;
    }

    /**
     * Returns true when the result comes back from the mail app (mail apps give no result code to
     * rely on).
     */
    public boolean onFeedbackSent(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_SEND;
    }

    public void submit() {
        ArrayList<Uri> streams = new ArrayList<>();
        // Each attachment is copied under its list index, and a failed copy is left out while the
        // rest still go. For example, with [a, b, c] where b cannot be read, the mail gets
        // attachment_0 and attachment_2.
        for (int i = 0; i < attachments.size(); i++) {
            Uri uri = copyToCache(attachments.get(i), i);
            if (uri != null) {
                streams.add(uri);
            }
        }
        StringBuilder text = new StringBuilder();
        if (!tags.isEmpty()) {
            // The list's toString gives the tags on one line, such as [Crash, Camera], followed by
            // a blank line before the user's text.
            text.append(tags).append("\n\n");
        }
        text.append(content).append("\n\n")
                .append(appName).append(' ').append(versionName).append('\n')
                .append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE);

        Intent intent = new Intent(streams.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(streams.isEmpty() ? "message/rfc822" : "image/*");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{receiverEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback (" + versionName + ")");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!streams.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_SEND);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies one picked image to cache/feedback/attachment_<index>.jpg and returns its
     * FileProvider URI. It returns null when the source cannot be opened, read or accessed. The
     * .jpg name is used whatever the picked image's format, and a later submit overwrites the same
     * files.
     */
    private Uri copyToCache(Uri source, int index) {
        File dir = new File(activity.getCacheDir(), "feedback");
        dir.mkdirs();
        File file = new File(dir, "attachment_" + index + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may give null; try-with-resources still closes the output stream.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        return FileProvider.getUriForFile(activity, fileProviderAuthority, file);
    }
}
