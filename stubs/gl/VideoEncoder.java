// Stand-in for the video encoder (MediaCodec + MediaMuxer, which do not run here). It takes frames with
// their times and, on finish, writes a small MP4 file that holds only the file type box and the movie
// header (ftyp + moov/mvhd, time scale 1000) with the duration from the first to the last frame, in ms;
// no tracks, no pictures.
package gl;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoEncoder {
    private final String path;
    private final int width;
    private final int height;
    private long firstTimeMs = -1;
    private long lastTimeMs;
    private int frameCount;

    public VideoEncoder(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public void encodeFrame(int textureId, long timeMs) {
        if (firstTimeMs < 0) firstTimeMs = timeMs;
        lastTimeMs = timeMs;
        frameCount++;
    }

    public long getDuration() {
        return firstTimeMs < 0 ? 0 : lastTimeMs - firstTimeMs;
    }

    public void finish() {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isommp41");
            out.writeInt(116);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version, flags
            out.writeInt(0); // creation time
            out.writeInt(0); // modification time
            out.writeInt(1000); // time scale
            out.writeInt((int) getDuration());
            out.writeInt(0x00010000); // rate 1.0
            out.writeShort(0x0100); // volume 1.0
            out.write(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) out.writeInt(m);
            out.write(new byte[24]);
            out.writeInt(1); // next track id
        } catch (IOException e) {
            // as MediaMuxer.stop(), a failed write is an unchecked error
            throw new IllegalStateException(e);
        }
    }
}
