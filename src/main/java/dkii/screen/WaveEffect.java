/*
 * Draws the alert image with a vertical bob: each call advances one shared phase through twelve
 * offsets, rising from 0 to 3 and back.
 */
package dkii.screen;

import app.game.Canvas2;
import dkii.skill.UiImages;

public final class WaveEffect {

    private final static byte[] waveOffsets = new byte[] {
            0,0,1,1,2,2,3,3,2,2,1,1
    };

    private static int phase;

    public static void drawWave(Canvas2 canvas, int x, int y) {
        phase = (phase + 1) % waveOffsets.length;
        canvas.drawImage(UiImages.getInstance().alert, x, y + waveOffsets[phase], 33);
    }
}
