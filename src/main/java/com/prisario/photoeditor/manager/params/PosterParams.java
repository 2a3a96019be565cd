package com.prisario.photoeditor.manager.params;

/**
 * Options of the poster (templates) screen. The home screen opens it with none set.
 */
public class PosterParams {
}
