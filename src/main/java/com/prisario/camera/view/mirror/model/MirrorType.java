/*
 * Layout categories; the loader files XML type 0 under TWO_D and type 1 under THREE_D.
 */
package com.prisario.camera.view.mirror.model;

public enum MirrorType {
    TWO_D, THREE_D
}
