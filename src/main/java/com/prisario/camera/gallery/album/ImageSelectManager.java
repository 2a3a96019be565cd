/*
 * Tracks the selected media items for a multi-select UI and notifies one listener about count,
 * item and mode changes. Each change goes through updateSelection, updateSelectionList,
 * setSelectedItems, retainItems or clearSelection, which rewrite the one ordered list and report
 * its new size.
 */
package com.prisario.camera.gallery.album;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ImageSelectManager {
	private boolean selectMode;
	/**
	 * Kept in selection order; the most recently selected item is last.
	 */
	private List<ImageEntity> selectedItems = new ArrayList();
	private SelectListener listener;

	/**
	 * Returns the entries of excludeList that are absent from allItems. Lookup goes through a
	 * HashSet, so it relies on ImageEntity equality.
	 */
	private List<ImageEntity> excludeItems(List<ImageEntity> excludeList, List<ImageEntity> allItems) {
		List<ImageEntity> result = new LinkedList<>();
		Set<ImageEntity> itemSet = new HashSet<ImageEntity>(allItems);
		for (ImageEntity item : excludeList) {
			if (!itemSet.contains(item)) {
				result.add(item);
			}
		}

		return result;
	}

	private void notifySizeChanged() {
		if (listener != null) {
			listener.onSelectSizeChanged(selectedItems.size());
		}
	}

	private void notifyItemChanged() {
		if (listener != null) {
			listener.onSelectItemChange();
		}
	}

	public void clearSelection() {
		selectedItems.clear();
		notifySizeChanged();
	}

	public void setListener(SelectListener selectListener) {
		listener = selectListener;
	}

	/**
	 * Removing first keeps one copy per item and moves a reselected item to the end.
	 */
	public void updateSelection(ImageEntity entity, boolean isSelected) {
		selectedItems.remove(entity);
		if (isSelected) selectedItems.add(entity);
		notifySizeChanged();
	}

	public void updateSelectionList(List<ImageEntity> entities, boolean isSelected) {
		// The result replaces the list object itself, so references taken earlier from
		// getSelectedItems stop tracking the selection.
		selectedItems = excludeItems(selectedItems, entities);
		if (isSelected) selectedItems.addAll(entities);
		notifySizeChanged();
	}

	public void setSelectMode(boolean isSelectMode) {
		selectMode = isSelectMode;
		// Leaving select mode clears items without calling onSelectSizeChanged; only
		// onSelectStateChanged fires.
		if (!isSelectMode) {
			selectedItems.clear();
		}
		if (listener != null) {
			listener.onSelectStateChanged(isSelectMode);
		}
	}

	public boolean isSelected(ImageEntity imageEntity) {
		if (imageEntity == null) return false;
		return selectedItems.contains(imageEntity);
	}

	public boolean containsAllSelected(List<ImageEntity> imageEntitys) {
		if (imageEntitys == null) return false;
		Set<ImageEntity> selectSet = new HashSet<ImageEntity>(selectedItems);
		return selectSet.containsAll(imageEntitys);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ImageEntity> getSelectedItems() {
		return selectedItems;
	}

	public void updateSelectionAndNotify(ImageEntity imageEntity, boolean isSelected) {
		selectedItems.remove(imageEntity);
		if (isSelected) selectedItems.add(imageEntity);
		notifySizeChanged();
		notifyItemChanged();
	}

	public void setSelectedItems(List<ImageEntity> allItems) {
		selectedItems.clear();
		selectedItems.addAll(allItems);
		notifySizeChanged();
	}

	/**
	 * Null when nothing is selected.
	 */
	public ImageEntity getLastSelected() {
		ImageEntity imageEntity = null;
		if (selectedItems.size() > 0) {
			imageEntity = selectedItems.get(selectedItems.size() - 1);
		}
		return imageEntity;
	}

	/**
	 * Keeps only items still present in entities, preserving selection order.
	 */
	public void retainItems(List<ImageEntity> entities) {
		List<ImageEntity> newSelected = new ArrayList();
		for (ImageEntity imageEntity : selectedItems) {
			if (entities.indexOf(imageEntity) != -1) {
				newSelected.add(imageEntity);
			}
		}
		setSelectedItems(newSelected);
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	/**
	 * True for an empty selection.
	 */
	public boolean allItemsNonSelectable() {
		for (ImageEntity imageEntity : selectedItems) {
			if (!imageEntity.isNonSelectable()) {
				return false;
			}
		}
		return true;
	}

	public interface SelectListener {
		void onSelectSizeChanged(int size);

		void onSelectItemChange();

		void onSelectStateChanged(boolean selected);
	}
}
