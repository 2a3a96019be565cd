/*
 * Base fragment for the app's screens. It ties optional EventBus registration to the view's
 * lifetime, routes back presses through onBack, and provides an exit dialog helper. Registration
 * happens in onViewCreated and unregistration in onDestroyView, so a subclass opting in through
 * isRegisterAppBus gets events only while its view exists.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.prisario.base.activity.BFragment;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogCallback;
import com.lb.library.LibConfig;

import bus.EventBus;

public abstract class BaseFragment extends BFragment<BaseActivity> {

    /**
     * Not read here; left for subclasses.
     */
    protected boolean agreeExit;

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {

    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Any exception from unregistering is swallowed and printed only in debug builds.
        if (isRegisterAppBus()) {
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                if (LibConfig.debug) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterAppBus()) {
            // isRegisterAppBus should return the same value here and in onDestroyView so every
            // registration is matched.
            EventBus.getDefault().register(this);
        }
        // Back goes to onBack first; when it does not take it, the fragment closes.
        mActivity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (onBack()) {
                    return;
                }
                // Bound to the view lifecycle, so the callback is removed when the view is
                // destroyed and a recreated view adds a fresh one.
                if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                    onBackPressed();
                } else {
                    // a page that no back stack holds (the shop's pages) lets the screen take back
                    setEnabled(false);
                    // Since this callback was just disabled, the re-dispatch skips it and reaches
                    // the next callback or the activity default instead of recursing. It stays
                    // disabled afterwards.
                    mActivity.getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    protected boolean isRegisterAppBus() {
        return false;
    }

    public void showExitDialog(ExitDialogCallback callback) {
        DialogExit dialog = DialogExit.create();
        dialog.setListener(callback);
        dialog.show(mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }

    public boolean onBack() {
        // The default false sends every back press down the closing path.
        return false;
    }
}
