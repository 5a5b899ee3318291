/*
 * Runs the title cover. It paints a background and blinks a prompt until the first key. After
 * that, a centred word strip sits between two arrows, and left and right cycle through five
 * entries with wraparound. Confirm opens the screen tied to the current entry, or saves and stops
 * the game loop. setParent builds every node and image, and clearParent drops them, so tickContent
 * and contains assume the menu is attached. Two effect sprites step through a shared vertical
 * animation on every tick.
 */
package app.cover;

import app.game.Canvas2;
import app.game.GameLoop;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.SpriteNode;
import app.game2.GameContext;
import app.game2.LoadingScreen;
import app.game2.TownCoverScreen;
import dkii.screen.AboutScreen;
import dkii.screen.InfoScreen;
import dkii.screen.SelectScreen;
import dkii.skill.GameState;

import javax.microedition.lcdui.Image;

public final class CoverMenu extends Group implements GameContext {
    /**
     * Each row holds four cell indices into coverWord.png, one row per entry. A row's position
     * equals selectedSlot, and the confirm switch in contains maps rows 0 to 4 to its actions in
     * the same order.
     */
    private static final byte[][] frameTable = new byte[][]{{0, 1, 2, 3}, {2, 3, 4, 5}, {2, 3, 6, 7}, {2, 3, 10, 11}, {2, 3, 8, 9}};
    /**
     * Counts ticks between prompt blinks: calls 1 to 4 raise it to 4, and the fifth call resets it
     * and toggles visibility.
     */
    private int tick;
    private Image background;
    private SpriteNode anyKeyPrompt;
    private WordStrip wordStrip;
    private CoverArrow leftArrow;
    private CoverArrow rightArrow;
    private int selectedSlot;
    private SpriteNode leftEffect;
    private SpriteNode rightEffect;
    private int frameIndex;
    /**
     * Each effect frame is held for two ticks over a 10-tick cycle. Shifting by 5 turns steps 0 to
     * 4 into y offsets 0, 32, 64, 96 and 128, matching the 32-pixel-high region given to both
     * effect sprites.
     */
    private final int[] frameSteps = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4};

    /**
     * Releases what setParent created so the images can be reclaimed while the menu is detached. A
     * later attach rebuilds them.
     */
    protected final void clearParent(Group parent) {
        super.clearParent(parent);
        removeAll();
        background = null;
        anyKeyPrompt = null;
        wordStrip = null;
        leftArrow = null;
        rightArrow = null;
        System.gc();
    }

    protected final void setParent(Group parent) {
        super.setParent(parent);
        // Everything is rebuilt on each attach. selectedSlot is not reset, so the strip reopens on
        // the last chosen entry.
        background = ResourceCache.getCachedImage("FM.png");
        anyKeyPrompt = new SpriteNode(ResourceCache.getCachedImage("anykey.png"));
        this.addChild(anyKeyPrompt);
        int centerX = GameLoop.getInstance().getScreenWidth() >> 1;
        // The strip row sits 24 px above the bottom edge. drawContent's black band starts 36 px up
        // and is 24 px tall, so it spans stripY-12 to stripY+12, centred on the strip.
        int stripY = GameLoop.getInstance().getScreenHeight() - 24;
        anyKeyPrompt.setPosition(centerX, stripY);
        anyKeyPrompt.setAnchor(3);
        // The strip and arrows are created here but only added as children once the first key
        // arrives in contains.
        wordStrip = new WordStrip(frameTable[selectedSlot]);
        wordStrip.setPosition(centerX, stripY);
        leftArrow = new CoverArrow(0);
        leftArrow.setPosition(centerX - 48, stripY);
        rightArrow = new CoverArrow(2);
        rightArrow.setPosition(centerX + 48, stripY);
        // Unlike the strip, the effect sprites use fixed coordinates (45,197 and 130,197) that do
        // not follow the screen size.
        leftEffect = new SpriteNode(ResourceCache.getCachedImage("cover_effect.img"), 0, 0, 61, 32, 45, 197);
        leftEffect.setMode(2);
        this.addChild(leftEffect);
        rightEffect = new SpriteNode(ResourceCache.getCachedImage("cover_effect.img"), 0, 0, 61, 32, 130, 197);
        this.addChild(rightEffect);
    }

    /**
     * Keeps the painted letters in step with the slot; every slot change goes through here.
     */
    private void selectSlot(int slot) {
        selectedSlot = slot;
        wordStrip.setLetters(frameTable[selectedSlot]);
    }

    protected final void drawContent(Canvas2 canvas) {
        canvas.drawImage(background, 0, 0, 0);
        // The band behind the strip is drawn only once the prompt has no parent.
        if (anyKeyPrompt.getParent() == null) {
            canvas.setColor(0);
            canvas.fillRect(0, GameLoop.getInstance().getScreenHeight() - 36, GameLoop.getInstance().getScreenWidth(), 24);
        }
    }

    protected final void tickContent() {
        // Offsets are applied before the index advances, so the first tick shows step 0. The index
        // wraps from 9 back to 0.
        rightEffect.setOffset(0, frameSteps[frameIndex] << 5);
        leftEffect.setOffset(0, frameSteps[frameIndex] << 5);
        if (frameIndex < frameSteps.length - 1) {
            frameIndex++;
        } else {
            frameIndex = 0;
        }
        // Blinking runs only while the prompt is still attached.
        if (anyKeyPrompt.getParent() != null) {
            if (tick < 4) {
                tick++;
                return;
            }
            tick = 0;
            anyKeyPrompt.setVisible(!anyKeyPrompt.isVisible());
        }
    }

    /**
     * Handles only action type 1. Keys 4 and 8192 step left, 8 and 32768 step right, and 16, 32
     * and 16384 confirm. Every call still falls through to Group.contains, whose result is
     * returned.
     */
    public final boolean contains(int actionType, int keyCode) {
        switch (actionType) {
            case 1:
                // While the prompt is attached, a key only reveals the strip and arrows and is not
                // treated as navigation.
                if (anyKeyPrompt.getParent() != null) {
                    anyKeyPrompt.setSelectable(false);
                    addChild(wordStrip);
                    addChild(leftArrow);
                    addChild(rightArrow);
                    break;
                }
                switch (keyCode) {
                    case 4:
                    case 8192:
                        // Wraps left: from slot 0 the selection jumps to slot 4, the last row of
                        // frameTable.
                        if (selectedSlot > 0) {
                            selectSlot(selectedSlot - 1);
                        } else {
                            selectSlot(frameTable.length - 1);
                        }
                        leftArrow.press();
                        break;
                    case 8:
                    case 32768:
                        // Wraps right: from slot 4 the selection returns to slot 0.
                        if (selectedSlot < frameTable.length - 1) {
                            selectSlot(selectedSlot + 1);
                        } else {
                            selectSlot(0);
                        }
                        rightArrow.press();
                        break;
                    case 16:
                    case 32:
                    case 16384:
                        switch (selectedSlot) {
                            case 0:
                                // Only slot 0 goes through a LoadingScreen; slots 1 to 3 add their
                                // screen to the scene directly.
                                getScene().addChild(new LoadingScreen(new TownCoverScreen()));
                                break;
                            case 1:
                                getScene().addChild(new InfoScreen());
                                break;
                            case 2:
                                getScene().addChild(new AboutScreen());
                                break;
                            case 3:
                                getScene().addChild(new SelectScreen());
                                break;
                            case 4:
                                // notifyDestroyed does not call destroyApp, which saves the warehouse
                                GameState.saveSystem();
                                GameLoop.getInstance().stop();
                                break;
                        }
                        break;
                }
                break;
        }
        return super.contains(actionType, keyCode);
    }
}
