package app.resource;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import app.game.Canvas2;

/** Shared animation data: sequences of frames over frame images (atlas regions). */
public final class Animation {

    private String atlas;
    private Image image;
    private short[][] regions;     // per frame image: sx, sy, w, h
    private short[][] frameImage;  // [seq][frame]
    private byte[][] duration;
    private short[][] offX;
    private short[][] offY;

    Animation(DataInputStream in) throws IOException {
        atlas = in.readUTF();
        regions = new short[in.readShort()][4];
        for (int i = 0; i < regions.length; i++) {
            for (int k = 0; k < 4; k++) {
                regions[i][k] = in.readShort();
            }
        }
        int seqs = in.readByte();
        frameImage = new short[seqs][];
        duration = new byte[seqs][];
        offX = new short[seqs][];
        offY = new short[seqs][];
        for (int s = 0; s < seqs; s++) {
            int n = in.readByte();
            frameImage[s] = new short[n];
            duration[s] = new byte[n];
            offX[s] = new short[n];
            offY[s] = new short[n];
            for (int f = 0; f < n; f++) {
                frameImage[s][f] = in.readShort();
                duration[s][f] = in.readByte();
                offX[s][f] = in.readShort();
                offY[s][f] = in.readShort();
            }
        }
    }

    public boolean isLast(int seq, int frame) {
        return frame >= frameImage[seq].length - 1;
    }

    public int getDuration(int seq, int frame) {
        return duration[seq][frame];
    }

    /** Global frame-image id of (seq, frame). */
    public int lookup(int seq, int frame) {
        return frameImage[seq][frame];
    }

    /** Draws a frame with its hot spot at (x,y); transform 2 mirrors it about x. */
    public void draw(Canvas2 c, int seq, int frame, int x, int y, int transform) {
        if (image == null) {
            load();
        }
        short[] r = regions[frameImage[seq][frame]];
        int dx = offX[seq][frame];
        int px = transform == 0 ? x + dx : x - dx - r[2];
        c.drawRegion(image, r[0], r[1], r[2], r[3], transform, px, y + offY[seq][frame], 20);
    }

    /** Ensures the atlas image is loaded. */
    public void load() {
        if (image == null) {
            image = ResourceCache.getCachedImage(atlas);
        }
    }

    /** Drops the image reference; draw reloads it. */
    public void unload() {
        image = null;
    }
}
