/*
 * Keys for LayoutLoader's layout map, one for each photo count from one to nine.
 */
package com.prisario.camera.view.freestyle.layout;

/**
 * 多图合一的多张图片的个数
 */

public enum PhotoCount {
	ONE_PHOTO,
	TWO_PHOTO,
	THREE_PHOTO,
	FOUR_PHOTO,
	FIVE_PHOTO,
	SIX_PHOTO,
	SEVEN_PHOTO,
	EIGHT_PHOTO,
	NINE_PHOTO,
}
