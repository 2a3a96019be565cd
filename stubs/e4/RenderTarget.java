// Part of the face-effects rendering SDK stand-in: the render config of a frame (camera facing and the
// input texture/buffer transforms; obfuscated names as FuDataHelper calls them: a facing, p and n the
// two transforms). The renderer passes it with the input and again with the output.
package e4;

import f4.CameraFacing;
import f4.i_2;

public class RenderTarget {
    private final CameraFacing facing;
    private i_2 textureMatrix;
    private i_2 bufferMatrix;

    public RenderTarget(CameraFacing facing) {
        this.facing = facing;
    }

    public CameraFacing a() {
        return facing;
    }

    public void p(i_2 matrix) {
        textureMatrix = matrix;
    }

    public void n(i_2 matrix) {
        bufferMatrix = matrix;
    }
}
