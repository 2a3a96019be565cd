/*
 * Litho lookup filter: hands LookupFilter the path that DownloadUtils.getFilterPath gives for
 * entry 4 of DownloadData.filterNames, and reports that entry as its lookup name and a string
 * resource as its label.
 */
package com.prisario.camera.model.filter;

import android.content.Context;

import com.prisario.camera.model.download.DownloadData;
import com.prisario.camera.model.download.DownloadUtils;
import com.prisario.camera.model.filter.base.LookupFilter;

import photo.beauty.sticker.ar.camera.R;

public class LithoFilter extends LookupFilter {
    public LithoFilter(Context context) {
        super(DownloadUtils.getFilterPath(DownloadData.filterNames[4]), context);
    }

    @Override
    public String getLookupName() {
        return DownloadData.filterNames[4];
    }

    @Override
    public int getNameResId() {
        return R.string.filter_litho;
    }
}
