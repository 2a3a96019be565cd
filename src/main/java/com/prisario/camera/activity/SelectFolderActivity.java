/*
 * Lets the user walk the folder tree, starting at the account's root path, and returns the folder
 * on display when confirmed. showDir is the one place that sets mCurrentDir and refills the list.
 * It runs once at startup and again on each row click. The confirm button reads mCurrentDir, so
 * the result is whichever folder is on screen at that moment.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.camera.activity.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.AccountManager;
import account.AppKeys;
import photo.beauty.sticker.ar.camera.R;

/**
 * Folder picker for the storage path. It browses folders from the current root; "Use this folder"
 * returns the folder as the result's data (a file Uri, read with getData().getPath()).
 */
public class SelectFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * This is the label of the row that moves up one level. onItemClick tells it apart from folder
     * names by this text.
     */
    private static final String PARENT = "..";

    private File mCurrentDir;
    private TextView mPathView;
    private ArrayAdapter<String> mAdapter;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectFolderActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_folder;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        ((Toolbar) findViewById(R.id.select_folder_toolbar)).setNavigationOnClickListener(v -> onBackPressed());
        mPathView = findViewById(R.id.select_folder_path);
        ListView listView = findViewById(R.id.select_folder_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.select_folder_confirm).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(mCurrentDir)));
            finish();
        });
        File dir = new File(AccountManager.getRootPath());
        // If the stored root path is not an existing directory, the folder named by
        // AppKeys.getName() is shown instead, taken as a relative path.
        showDir(dir.isDirectory() ? dir : new File(AppKeys.getName()));
    }

    private void showDir(File dir) {
        mCurrentDir = dir;
        mPathView.setText(dir.getAbsolutePath());
        List<String> names = new ArrayList<>();
        // The parent row is left out at the filesystem root, where getParentFile() is null, so
        // onItemClick never navigates to a null parent.
        if (dir.getParentFile() != null) {
            names.add(PARENT);
        }
        // listFiles returns null when the folder can't be read, and the list then holds at most
        // the parent row.
        File[] children = dir.listFiles(File::isDirectory);
        if (children != null) {
            List<String> folders = new ArrayList<>();
            for (File child : children) {
                if (!child.isHidden()) {
                    folders.add(child.getName());
                }
            }
            String[] sorted = folders.toArray(new String[0]);
            // The sort ignores case, so "Camera" and "camera" sit together instead of all
            // upper-case names coming first.
            Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
            names.addAll(Arrays.asList(sorted));
        }
        mAdapter.clear();
        mAdapter.addAll(names);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = mAdapter.getItem(position);
        // Folder names are resolved against mCurrentDir, the folder whose children the adapter
        // currently holds.
        showDir(PARENT.equals(name) ? mCurrentDir.getParentFile() : new File(mCurrentDir, name));
    }
}
