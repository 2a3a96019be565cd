/*
 * Keeps the draft index and the draft folders in step. Every public method is static synchronized,
 * so within the process one read-modify-write of the index finishes before the next one starts.
 * The delete methods read the index with getDrafts, drop entries by path, delete the folders and
 * write the index back through saveDrafts. copyDraft copies a draft's folder tree before it
 * inserts the copy into the index.
 */
package draft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lb.library.FileUtil;
import com.prisario.photoeditor.model.draft.DraftEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import events.DraftUpdateEvent;
import utils.DraftPathHelper;

/**
 * The draft store: the list of drafts, in order, in the index file "drafts.json" of the "Draft"
 * folder; each draft's files in its own folder. Every call reads or writes the index at once.
 */
public final class DraftManager {

    private DraftManager() {
    }

    private static File getIndexFile() {
        return new File(DraftPathHelper.getDirPath("Draft"), "drafts.json");
    }

    /**
     * A new list each call; empty when there are no drafts.
     */
    public static synchronized List<DraftEntity> getDrafts() {
        // A missing, unreadable or malformed index yields an empty list, and so does an empty
        // file, for which Gson gives null.
        File index = getIndexFile();
        if (index.isFile()) {
            try (Reader reader = new FileReader(index)) {
                List<DraftEntity> drafts = new Gson().fromJson(reader, new TypeToken<List<DraftEntity>>() {
                }.getType());
                if (drafts != null) {
                    return drafts;
                }
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    public static synchronized void saveDrafts(List<DraftEntity> drafts) {
        // The index is written to a .tmp file first and then renamed over drafts.json. A failed
        // write deletes the partial file and leaves the old index in place.
        File temp = new File(getIndexFile().getPath() + ".tmp");
        try (Writer writer = new FileWriter(temp)) {
            new Gson().toJson(drafts, writer);
        } catch (Exception e) {
            temp.delete();
            return;
        }
        temp.renameTo(getIndexFile());
    }

    /**
     * notify posts a DraftUpdateEvent, for lists that do not remove the draft themselves.
     */
    public static synchronized void deleteDraft(DraftEntity draft, boolean notify) {
        List<DraftEntity> drafts = getDrafts();
        remove(drafts, draft);
        // The folder is deleted even when no index entry matched the draft's path.
        FileUtil.delete(draft.getPath());
        saveDrafts(drafts);
        if (notify) {
            EventBus.getInstance().post(new DraftUpdateEvent(true));
        }
    }

    public static synchronized void deleteDrafts(List<DraftEntity> list) {
        List<DraftEntity> drafts = getDrafts();
        for (DraftEntity draft : list) {
            remove(drafts, draft);
            FileUtil.delete(draft.getPath());
        }
        saveDrafts(drafts);
        // Unlike deleteDraft, this always posts the update event, even when list is empty.
        EventBus.getInstance().post(new DraftUpdateEvent(true));
    }

    /**
     * Copies the files of from into to's folder and lists to right after from. Gives false, and
     * lists nothing, when a file could not be copied.
     */
    public static synchronized boolean copyDraft(DraftEntity from, DraftEntity to) {
        try {
            copyFiles(new File(from.getPath()), new File(to.getPath()));
        } catch (RuntimeException e) {
            // Removes whatever part of the copy was written before the failure.
            FileUtil.delete(to.getPath());
            return false;
        }
        List<DraftEntity> drafts = getDrafts();
        int index = indexOf(drafts, from);
        // If from is not listed, indexOf gives the last index, so with 3 drafts the copy lands at
        // position 3, the end; with no drafts it lands at 0.
        drafts.add(index + 1, to);
        saveDrafts(drafts);
        return true;
    }

    private static int indexOf(List<DraftEntity> drafts, DraftEntity draft) {
        for (int i = 0; i < drafts.size(); i++) {
            if (drafts.get(i).getPath().equals(draft.getPath())) {
                return i;
            }
        }
        return drafts.size() - 1;
    }

    /**
     * Walks backwards so that removing one entry does not shift the next unchecked one; every
     * entry with the same path is removed.
     */
    private static void remove(List<DraftEntity> drafts, DraftEntity draft) {
        for (int i = drafts.size() - 1; i >= 0; i--) {
            if (drafts.get(i).getPath().equals(draft.getPath())) {
                drafts.remove(i);
            }
        }
    }

    private static void copyFiles(File from, File to) {
        File[] files = from.listFiles();
        to.mkdirs();
        // listFiles gives null when from is not a readable folder, but the empty target folder has
        // already been made.
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copyFiles(file, target);
                continue;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                // The half-written file is deleted, and the unchecked wrap lets copyDraft catch
                // the failure from any depth of the recursion.
                target.delete();
                throw new RuntimeException(e);
            }
        }
    }
}
