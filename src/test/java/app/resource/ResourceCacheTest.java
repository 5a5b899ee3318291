/*
 * Checks ResourceCache under the emulator. Image names ending in .png or .img resolve to the same
 * cached image. A missing file gives null from loadImageOrDefault but throws from loadImage.
 * Animations and levels are cached objects shared by name.
 */
package app.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.Canvas2;
import app.game.Emulator;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class ResourceCacheTest {

    @Test
    public void everyImageNameLeadsToResImg() {
        Image a = ResourceCache.getCachedImage("photo0.png");
        // The extension does not matter: photo0.png and photo0.img return the very same instance.
        assertSame(a, ResourceCache.getCachedImage("photo0.img"));
        Image b = ResourceCache.loadImage("/res/coverArrow.png");
        assertEquals(b.getWidth(), ResourceCache.getCachedImage("coverArrow.img").getWidth());
        assertNull(ResourceCache.loadImageOrDefault("/res/nothing.png"));
        try {
            ResourceCache.loadImage("/res/nothing.png");
            // Reached only if loadImage returned without throwing a RuntimeException.
            assertTrue(false);
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void animationsAreSharedAndPlayTheirSequences() {
        Animation jb = ResourceCache.getAnimation("jb.xma");
        assertSame(jb, ResourceCache.getAnimation("jb.xma"));
        int frame = 0;
        // Steps through sequence 5 frame by frame until isLast. Frame ends on the last frame,
        // which is then drawn at the centre of a 240x320 image.
        while (!jb.isLast(5, frame)) {
            assertTrue(jb.getDuration(5, frame) >= 0);
            frame++;
        }
        jb.load();
        jb.draw(new Canvas2(Image.createImage(240, 320).getGraphics()), 5, frame, 120, 160, 2);
    }

    @Test
    public void levelsAreSharedGrids() throws Exception {
        Level l = ResourceCache.getLevel("6X4-2.xmm");
        assertSame(l, ResourceCache.getLevel("6X4-2.xmm"));
        assertEquals(6, l.getWidth());
        assertEquals(4, l.getHeight());
        assertEquals(l.getWidth() * l.getTileWidth(), l.getPixelWidth());
        short cell = l.getLayer(0).getCell(5, 3);
        // A change made through one reference shows up through a fresh lookup, proving the level
        // is shared. The cell is then put back so other tests using the same cached level see the
        // original.
        l.getLayer(0).setCell(5, 3, (short) (cell + 15));
        assertEquals(cell + 15, ResourceCache.getLevel("6X4-2.xmm").getLayer(0).getCell(5, 3));
        l.getLayer(0).setCell(5, 3, cell);
        // a cell's byte is a tile index up to 255
        Level wide = new Level(new DataInputStream(new ByteArrayInputStream(
                new byte[] {0, 0, 24, 24, 1, 1, 1, (byte) 200})));
        // 200 reads back as 200, not -56, so the cell byte is taken unsigned.
        assertEquals(200, wide.getLayer(0).getCell(0, 0));
    }
}
