/*
 * Builds the gallery's album lists, resolves content URIs to media rows, produces search
 * suggestions and stores search history. Album lists are the built-in groups from
 * createDefaultGroups plus album groups from ImageDbManager, passed through sortGroups, which
 * first copies saved cover, order and category data onto them and then orders them by the album
 * sort setting. Search suggestions come from buildSuggestions, which runs three builders in turn
 * over one shared image list and one output list. Nearly everything is static; only the
 * search-history methods need the singleton from getInstance.
 */
package com.prisario.camera.gallery.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.entity.SearchItem;
import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.module.media.MediaManager;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.camera.gallery.util.MediaEntityFactory;
import com.prisario.camera.gallery.util.SettingsManager;
import com.lb.library.AppSettings;
import com.lb.library.FileUtil;
import com.lb.library.IoUtils;
import com.lb.library.ListUtil;
import com.lb.library.StorageUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import locale.LanguageManager;

import photo.beauty.sticker.ar.camera.R;

public class GroupManager {

	public static int MODE_IMAGE = 1;
	public static int MODE_VIDEO = 2;
	public static int MODE_ALL = 0;
	private static volatile GroupManager instance;

	private GroupManager() {

	}

	/**
	 * Double-checked locking: the volatile field makes a fully built instance visible to other
	 * threads, and the second null check inside the lock stops two racing callers from each
	 * creating one.
	 */
	public static GroupManager getInstance() {
		if (instance == null) {
			synchronized (GroupManager.class) {
				if (instance == null) {
					instance = new GroupManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Turns the URI into a file path through getPathFromUri, then looks up the Files table row
	 * with that exact _data path among images and videos. The first matching row is read into a
	 * new ImageEntity. Returns null when the path cannot be resolved, no row matches or the query
	 * throws.
	 */
	public static ImageEntity queryImageByUri(Context context, Uri uri) {
		String absolutePath = getPathFromUri(context, uri);
		if (absolutePath == null) {
			return null;
		}
		ImageEntity imageEntity = null;
		Cursor cursor = null;
		try {
			Uri queryUri = MediaStore.Files.getContentUri("external");
			String[] selectionArgs = new String[] { absolutePath };
			// media_type 1 is image, 3 is video
			cursor = context.getContentResolver().query(queryUri, null, "_data=? AND media_type in (1, 3)", selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					imageEntity = new ImageEntity();
					MediaManager.readEntity(cursor, imageEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.close(cursor);
		}

		return imageEntity;
	}

	/**
	 * Fallback lookup used when a URI's row has no _data column: matches name and byte size in the
	 * external Images table only and returns the first match's path, or null.
	 */
	private static String queryPathByNameAndSize(Context context, String displayName, long size) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_data" }, "_display_name=? and _size = ?", new String[] { displayName, String.valueOf(size) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return cursor.getString(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.close(cursor);
		}
		return null;
	}

	/**
	 * Built-in groups come first in the list before sorting, so under the stable sorts in
	 * sortGroups they stay ahead of albums that tie with them on the sort key.
	 */
	public static List<GroupEntity> getGroups(Context context) {
		List<GroupEntity> arrayList = createDefaultGroups(context);
		arrayList.addAll(ImageDbManager.getInstance().getAlbumGroups());
		sortGroups(arrayList);
		return arrayList;
	}

	/**
	 * Groups images by parent folder name and adds up to three folder suggestions, largest group
	 * first.
	 */
	private static void addTopGroups(List<ImageEntity> imageList, List<SearchItem> list) {
		List<ImageGroupEntity> groupsByCount = new ArrayList<>();
		ImageGroupEntity imageGroupEntity = null;
		String lastFolder = null;
		for (ImageEntity imageEntity : imageList) {
			String key = StorageUtil.getParentName(imageEntity.getPath());
			// Only adjacent images are merged, so input order matters: folders A, A, B, A give
			// groups A(2), B(1) and A(1).
			if (imageGroupEntity == null || !key.equals(lastFolder)) {
				imageGroupEntity = new ImageGroupEntity();
				groupsByCount.add(imageGroupEntity);
				lastFolder = key;
			}
			imageGroupEntity.setName(key);
			imageGroupEntity.getImageList().add(imageEntity);
		}
		// Collections.sort is stable, so groups of equal size keep their first-seen order.
		Collections.sort(groupsByCount, new Comparator<ImageGroupEntity>() {
			public int compareBySize(ImageGroupEntity left, ImageGroupEntity right) {
				return left.getImageList().size() > right.getImageList().size() ? -1 : left.getImageList().size() == right.getImageList().size() ? 0 : 1;
			}

			@Override
			public int compare(ImageGroupEntity left, ImageGroupEntity right) {
				return compareBySize(left, right);
			}
		});
		for (ImageGroupEntity group : groupsByCount) {
			// The limit counts every item already in the output list, so with the empty list from
			// buildSuggestions this adds at most three items.
			if (list.size() >= 3) {
				return;
			}
			SearchItem item = new SearchItem(1);
			item.setTitle(group.getName());
			list.add(item);
		}
	}

	/**
	 * Ids 1, 2, 3, 4, 6 and 7 are the ids createDefaultGroups gives its six built-in groups; id 9
	 * is also accepted.
	 */
	public static boolean isSystemGroup(GroupEntity groupEntity) {
		return groupEntity.getId() == 3 || groupEntity.getId() == 7 || groupEntity.getId() == 6 || groupEntity.getId() == 2 || groupEntity.getId() == 4 || groupEntity.getId() == 1 || groupEntity.getId() == 9;
	}

	public static boolean containsGroupName(String albumPath) {
		return containsGroupKey(ImageDbManager.getInstance().getGroupList(), albumPath);
	}

	/**
	 * True as soon as one entry is not an image or has a GIF MIME type; false for an empty list.
	 */
	public static boolean hasVisibleImages(List<ImageEntity> list) {
		for (ImageEntity image : list) {
			if (!image.isImage() || MediaEntityFactory.isGif(image.getMimeType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Exact, case-sensitive comparison of album paths; stops at the first match.
	 */
	public static boolean containsGroupKey(List<GroupEntity> list, String albumPath) {
		for (GroupEntity groupEntity : list) {
			if (groupEntity.getAlbumPath().equals(albumPath)) {
				return true;
			}
		}
		return false;
	}

	public static int getCustomGroupCount() {
		return ImageDbManager.getInstance().getAlbumCount() + 5;
	}

	/**
	 * Resolves a URI to a file path. A file URI gives its path directly. Any other URI is queried
	 * and the first row's _data column is used. If there is no such column, the path is looked up
	 * by display name and size. Failures print a stack trace and give null.
	 */
	private static String getPathFromUri(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex("_data");
					String str;
					if (columnIndex != -1) {
						str = cursor.getString(columnIndex);
						return str;
					} else {
						// No data column: look the file up by its name and size
						columnIndex = cursor.getColumnIndex("_display_name");
						int sizeIndex = cursor.getColumnIndex("_size");
						if (columnIndex == -1 || sizeIndex == -1) {
							return null;
						}
						str = cursor.getString(columnIndex);
						// A file that is not in the Images table, such as a video, gives null
						// here.
						return queryPathByNameAndSize(context, str, cursor.getLong(sizeIndex));
					}
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.close(cursor);
		}
		return null;
	}

	/**
	 * Runs the sorted group list through ListUtil.filter with a predicate matching the address
	 * group id 6.
	 */
	public static List<GroupEntity> getAddressGroups(Context context) {
		List<GroupEntity> groups = getGroups(context);
		ListUtil.filter(groups, new ListUtil.Filter<GroupEntity>() {
			@Override
			public boolean accept(GroupEntity groupEntity) {
				return groupEntity.getId() == 6;
			}
		});
		return groups;
	}

	/**
	 * Sorts the caller's list in place by address so that equal addresses become adjacent, then
	 * adds up to three address suggestions, largest group first.
	 */
	private static void addTopAddressGroups(List<ImageEntity> imageList, List<SearchItem> list) {
		Collections.sort(imageList, new Comparator<ImageEntity>() {
			public int compareByAddress(ImageEntity left, ImageEntity right) {
				return left.getAddress().compareTo(right.getAddress());
			}

			@Override
			public int compare(ImageEntity left, ImageEntity right) {
				return compareByAddress(left, right);
			}
		});
		List<ImageGroupEntity> addressGroups = new ArrayList();
		ImageGroupEntity imageGroupEntity = null;
		String lastAddress = null;
		for (ImageEntity imageEntity : imageList) {
			String address = imageEntity.getAddress();
			if (imageGroupEntity == null || !address.equals(lastAddress)) {
				imageGroupEntity = new ImageGroupEntity();
				addressGroups.add(imageGroupEntity);
				lastAddress = address;
			}

			imageGroupEntity.setName(address);
			imageGroupEntity.getImageList().add(imageEntity);
		}

		Collections.sort(addressGroups, new Comparator<ImageGroupEntity>() {
			public int compareBySize(ImageGroupEntity left, ImageGroupEntity right) {
				return left.getImageList().size() > right.getImageList().size() ? -1 : (left.getImageList().size() == right.getImageList().size() ? 0 : 1);
			}

			@Override
			public int compare(ImageGroupEntity left, ImageGroupEntity right) {
				return compareBySize(left, right);
			}
		});
		int size = 0;

		for (ImageGroupEntity group : addressGroups) {
			// Groups with this marker name are skipped and not counted toward the limit of three,
			// which uses the local counter rather than the list size.
			if (!group.getName().equals("unknow_address")) {
				if (size >= 3) {
					return;
				}

				SearchItem item = new SearchItem(2);
				item.setTitle(group.getName());
				list.add(item);
				++size;
			}
		}
	}

	/**
	 * Checks the group's type rather than its id, so unlike isSystemGroup it does not depend on
	 * fixed ids.
	 */
	public static boolean isBuiltInGroup(GroupEntity groupEntity) {
		int groupType = groupEntity.getType();
		return groupType == ImageDbManager.TYPE_SYSTEM || groupType == ImageDbManager.TYPE_FAVORITE || groupType == ImageDbManager.TYPE_CAMERA || groupType == ImageDbManager.TYPE_SCREENSHOT;
	}

	/**
	 * True only for a non-empty list with no image entries; a null or empty list gives false.
	 */
	public static boolean hasNoHiddenImages(List<ImageEntity> list) {
		if (list != null && !list.isEmpty()) {
			for (ImageEntity image : list) {
				if (image.isImage()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Album groups from getAllAlbumGroups come first here, which is the opposite of getGroups, so
	 * groups that tie under sortGroups keep that order. The sorted list is then run through
	 * ListUtil.filter with a predicate matching ids 3 and 6.
	 */
	public static List<GroupEntity> getSearchGroups(Context context) {
		List<GroupEntity> list = ImageDbManager.getInstance().getAllAlbumGroups();
		list.addAll(createDefaultGroups(context));
		sortGroups(list);
		ListUtil.filter(list, new ListUtil.Filter<GroupEntity>() {
			@Override
			public boolean accept(GroupEntity groupEntity) {
				return groupEntity.getId() == 3 || groupEntity.getId() == 6;
			}
		});
		return list;
	}

	public static List<ImageEntity> flattenImages(List<ImageGroupEntity> list) {
		List<ImageEntity> arrayList = new ArrayList<>();
		if (list == null) {
			return arrayList;
		}
		for (int i = 0; i < list.size(); i++) {
			arrayList.addAll(list.get(i).getImageList());
		}
		return arrayList;
	}

	/**
	 * Counts which media kinds occur (photo, video, GIF) and stops scanning once all three are
	 * seen.
	 */
	private static void addMediaTypeItems(List<ImageEntity> imageList, List<SearchItem> list) {
		boolean imagePhoto = false;
		boolean video = false;
		int kindCount = 0;
		boolean gif = false;

		for (ImageEntity image : imageList) {
			// The branches are exclusive, so each entry counts toward one kind at most. A GIF that
			// is an image counts as a photo until photos have been seen. After that it reaches the
			// GIF branch.
			if (!imagePhoto && image.isImage()) {
				++kindCount;
				imagePhoto = true;
			} else if (!video && !image.isImage()) {
				++kindCount;
				video = true;
			} else if (!gif && MediaEntityFactory.isGif(image.getMimeType())) {
				++kindCount;
				gif = true;
			}

			if (kindCount >= 3) {
				break;
			}
		}

		// Type items appear only when at least two kinds exist. Photos plus videos give kindCount=2 and
		// add a photo item and a video item; photos alone give kindCount=1 and add nothing.
		if (kindCount > 1 && imagePhoto) {
			SearchItem photoItem = new SearchItem(4);
			photoItem.setTitle(AppSettings.getInstance().getApplication().getResources().getString(R.string.search_photo));
			list.add(photoItem);
		}

		if (kindCount > 1 && video) {
			SearchItem videoItem = new SearchItem(3);
			videoItem.setTitle(AppSettings.getInstance().getApplication().getResources().getString(R.string.search_video));
			list.add(videoItem);
		}

		if (kindCount > 1 && gif) {
			SearchItem item = new SearchItem(5);
			item.setTitle(AppSettings.getInstance().getApplication().getResources().getString(R.string.search_gif));
			list.add(item);
		}
	}

	/**
	 * Sorts the list returned by ImageDbManager in place; under custom order, sortGroups also
	 * saves that order.
	 */
	public static List<GroupEntity> getVisibleGroups(Context context) {
		List<GroupEntity> groups = ImageDbManager.getInstance().getGroupList();
		sortGroups(groups);
		return groups;
	}

	/**
	 * Order matters: addTopAddressGroups re-sorts the shared list by address, so folder grouping
	 * must run first to see the original order. Suggestions appear as folders, then addresses,
	 * then media types.
	 */
	public static List<SearchItem> buildSuggestions(List<ImageEntity> list) {
		ArrayList<SearchItem> arrayList = new ArrayList<>();
		addTopGroups(list, arrayList);
		addTopAddressGroups(list, arrayList);
		addMediaTypeItems(list, arrayList);
		return arrayList;
	}

	/**
	 * Creates six built-in groups, fills each through loadGroup under its id, and keeps only
	 * groups with at least one item. Camera, video, favorites and screenshot groups get category 2
	 * and collages keeps its default. The address group also needs the show-address setting.
	 */
	private static List<GroupEntity> createDefaultGroups(Context context) {
		List<GroupEntity> list = new ArrayList<>();
		GroupEntity cameraGroup = new GroupEntity(1, context.getString(R.string.camera), Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
		GroupEntity videoGroup = new GroupEntity(3, context.getString(R.string.video), context.getString(R.string.video));
		GroupEntity favoritesGroup = new GroupEntity(2, context.getString(R.string.my_favorite), context.getString(R.string.my_favorite));
		GroupEntity screenshotGroup = new GroupEntity(7, context.getString(R.string.screenshot), context.getString(R.string.screenshot));
		GroupEntity addressGroup = new GroupEntity(6, context.getString(R.string.address), context.getString(R.string.address));
		GroupEntity collagesGroup = new GroupEntity(4, context.getString(R.string.collages), context.getString(R.string.collages));
		ImageDbManager.getInstance().loadGroup(1, cameraGroup);
		ImageDbManager.getInstance().loadGroup(3, videoGroup);
		ImageDbManager.getInstance().loadGroup(2, favoritesGroup);
		ImageDbManager.getInstance().loadGroup(7, screenshotGroup);
		ImageDbManager.getInstance().loadGroup(6, addressGroup);
		ImageDbManager.getInstance().loadGroup(4, collagesGroup);
		if (cameraGroup.getCount() > 0) {
			cameraGroup.setCategory(2);
			list.add(cameraGroup);
		}
		if (videoGroup.getCount() > 0) {
			videoGroup.setCategory(2);
			list.add(videoGroup);
		}
		if (favoritesGroup.getCount() > 0) {
			favoritesGroup.setCategory(2);
			list.add(favoritesGroup);
		}
		if (screenshotGroup.getCount() > 0) {
			screenshotGroup.setCategory(2);
			list.add(screenshotGroup);
		}
		if (collagesGroup.getCount() > 0) {
			list.add(collagesGroup);
		}
		if (SettingsManager.getInstance().isShowAddressGroup() && addressGroup.getCount() > 0) {
			list.add(addressGroup);
		}
		return list;
	}

	/**
	 * Sort keys by album setting: name, count, date taken, date modified, or custom order for any
	 * other value. The reverse setting then flips the whole result.
	 */
	private static void sortGroups(List<GroupEntity> list) {
		applySavedGroupInfo(list);
		int sortType = SettingsManager.getInstance().getAlbumSortType();
		if (sortType == GalleryConfig.SORT_BY_NAME) {
			// Two passes: stable type sort first, then the main key, so groups with equal names
			// stay in type order.
			Collections.sort(list, new Comparator<GroupEntity>() {
				public int compareGroups(GroupEntity left, GroupEntity right) {
					return Integer.valueOf(left.getType()).compareTo(Integer.valueOf(right.getType()));
				}

				@Override
				public int compare(GroupEntity left, GroupEntity right) {
					return compareGroups(left, right);
				}
			});
			final Collator collator = Collator.getInstance(SettingsManager.getInstance().isSortByEnglish() ? Locale.ENGLISH : LanguageManager.getLocale());
			Collections.sort(list, new Comparator<GroupEntity>() {
				public int compareGroups(GroupEntity left, GroupEntity right) {
					return collator.compare(left.getName(), right.getName());
				}

				@Override
				public int compare(GroupEntity left, GroupEntity right) {
					return compareGroups(left, right);
				}
			});
		} else if (sortType == GalleryConfig.SORT_BY_COUNT) {
			Collections.sort(list, new Comparator<GroupEntity>() {
				public int compareGroups(GroupEntity left, GroupEntity right) {
					return Integer.valueOf(left.getType()).compareTo(Integer.valueOf(right.getType()));
				}

				@Override
				public int compare(GroupEntity left, GroupEntity right) {
					return compareGroups(left, right);
				}
			});
			Collections.sort(list, new Comparator<GroupEntity>() {
				public int compareGroups(GroupEntity left, GroupEntity right) {
					// Descending by count: counts 5 and 12 give 12 - 5 = 7 > 0, so the group with
					// 12 comes first.
					return right.getCount() - left.getCount();
				}

				@Override
				public int compare(GroupEntity left, GroupEntity right) {
					return compareGroups(left, right);
				}
			});
		} else if (sortType == GalleryConfig.SORT_BY_DATE_TAKEN) {
			Collections.sort(list, new Comparator<GroupEntity>() {
				public int compareGroups(GroupEntity left, GroupEntity right) {
					return Integer.valueOf(left.getType()).compareTo(Integer.valueOf(right.getType()));
				}

				@Override
				public int compare(GroupEntity left, GroupEntity right) {
					return compareGroups(left, right);
				}
			});
			Collections.sort(list, new Comparator<GroupEntity>() {
				public int compareGroups(GroupEntity left, GroupEntity right) {
					// Ascending: an older date taken sorts first.
					return left.getDateTaken() == right.getDateTaken() ? 0 : (right.getDateTaken() > left.getDateTaken() ? -1 : 1);
				}

				@Override
				public int compare(GroupEntity left, GroupEntity right) {
					return compareGroups(left, right);
				}
			});
		} else if (sortType != GalleryConfig.SORT_BY_DATE_MODIFIED) {
			// Custom order ascending, with the values copied in by applySavedGroupInfo.
			Collections.sort(list, new Comparator<GroupEntity>() {
				public int compareGroups(GroupEntity left, GroupEntity right) {
					return left.getCustomOrder() == right.getCustomOrder() ? 0 : (left.getCustomOrder() < right.getCustomOrder() ? -1 : 1);
				}

				@Override
				public int compare(GroupEntity left, GroupEntity right) {
					return compareGroups(left, right);
				}
			});
			// System groups are moved to the front, then the order is saved
			List<GroupEntity> systemGroups = new ArrayList();
			for (GroupEntity group : list) {
				if (isSystemGroup(group)) {
					group.setCategory(2);
					systemGroups.add(group);
				} else {
					group.setCategory(1);
				}
			}
			// Removing and re-inserting at index 0 puts system groups first in their custom-order
			// sequence and marks them category 2; all others become category 1.
			list.removeAll(systemGroups);
			list.addAll(0, systemGroups);
			// Saved before the reverse step below, so the stored order is always the unreversed
			// one.
			ImageDbManager.getInstance().saveGroupOrder(list);
		} else {
			Collections.sort(list, new Comparator<GroupEntity>() {
				public int compareGroups(GroupEntity left, GroupEntity right) {
					return left.getDateModified() == right.getDateModified() ? 0 : (left.getDateModified() < right.getDateModified() ? -1 : 1);
				}

				@Override
				public int compare(GroupEntity left, GroupEntity right) {
					return compareGroups(left, right);
				}
			});
		}

		if (SettingsManager.getInstance().isGroupSortReversed()) {
			Collections.reverse(list);
		}

	}

	/**
	 * Copies saved data onto each group whose album path matches a saved group; if several saved
	 * entries match, the last one wins.
	 */
	private static void applySavedGroupInfo(List<GroupEntity> list) {
		List<GroupEntity> savedGroups = ImageDbManager.getInstance().getSavedGroups();
		for (GroupEntity groupEntity : list) {
			for (GroupEntity savedEntity : savedGroups) {
				if (savedEntity.getAlbumPath().equals(groupEntity.getAlbumPath())) {
					// The saved cover is used only if the file still exists, and it is applied as
					// both cover and thumbnail path.
					if (!TextUtils.isEmpty(savedEntity.getCoverPath()) && FileUtil.exists(savedEntity.getCoverPath())) {
						groupEntity.setCoverPath(savedEntity.getCoverPath());
						groupEntity.setCoverThumbPath(savedEntity.getCoverPath());
					}
					groupEntity.setDateModified(savedEntity.getDateModified());
					groupEntity.setCustomOrder(savedEntity.getCustomOrder());
					groupEntity.setCategory(savedEntity.getCategory());
				}
			}
		}
	}

	/**
	 * History is one comma-joined string. Empty pieces are dropped, so "cat,dog," gives [cat,
	 * dog]. A term that contains a comma comes back as two terms.
	 */
	public List<String> getSavedSearches() {
		List<String> list = new ArrayList<>();
		String savedString = SettingsManager.getInstance().getSearchHistory();
		if (!TextUtils.isEmpty(savedString)) {
			for (String term : savedString.split(",")) {
				if (!TextUtils.isEmpty(term)) {
					list.add(term);
				}
			}
		}
		return list;
	}

	/**
	 * Each term is written with a trailing comma, which getSavedSearches discards when reading.
	 */
	public void saveSearches(List<String> list) {
		StringBuilder stringBuilder = new StringBuilder();
		for (String term : list) {
			stringBuilder.append(term);
			stringBuilder.append(",");
		}
		SettingsManager.getInstance().setSearchHistory(stringBuilder.toString());
	}
}
