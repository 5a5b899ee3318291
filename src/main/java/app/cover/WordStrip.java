/*
 * Paints a row of 17x17 cells from a cached image, one cell per byte in letters. Cell i is taken
 * from column letters[i]*17 and placed so the row is centred on the node position.
 */
package app.cover;

import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.Node;

import javax.microedition.lcdui.Image;

public final class WordStrip extends Node {
    private Image wordImage;
    private byte[] letters;

    public WordStrip(byte[] initialLetters) {
        letters = initialLetters;
        wordImage = ResourceCache.getCachedImage("coverWord.png");
    }

    public final void setLetters(byte[] newLetters) {
        letters = newLetters;
    }

    public final void paint(Canvas2 canvas) {
        int x = getX();
        int y = getY();
        // Four letters give 68 px, so the row runs from x-34 to x+34. The y-8 roughly centres the
        // 17-pixel height.
        int totalWidth = letters.length * 17;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawRegion(wordImage, letters[i] * 17, 0, 17, 17, 0, x - (totalWidth >> 1) + i * 17, y - 8, 0);
        }
    }
}
