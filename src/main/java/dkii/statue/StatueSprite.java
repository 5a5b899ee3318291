/*
 * Represents one statue on the selection carousel. Its position comes from an angle on an ellipse
 * centred at 120,124, with an 80-pixel horizontal radius and a 16-pixel vertical radius.
 * tickContent moves the current angle 20 units toward the target each tick and hides the owner's
 * info widgets while moving. When settled and selected, it shows those widgets, advances the model
 * and spawns a FloatingStatue every tick. drawChildren draws the animated model and weapon for the
 * settled selected statue, and the static statue image otherwise.
 */
package dkii.statue;

import app.game.Canvas2;
import app.resource.Animation;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import app.scene.Group;
import dkii.skill.GameState;

import javax.microedition.lcdui.Image;

public final class StatueSprite extends Group {
    private StatueSelectScreen screen;
    private int index;
    private AnimatedNode idleModel;
    private AnimatedNode activeModel;
    private Animation weapon;
    private int baseX;
    private int baseY;
    /**
     * Current and target angles. The owner screen treats any statue whose two values differ as
     * still moving and blocks rotation input until they match.
     */
    private int currentPos;
    private int targetPos;
    private int weaponStyle;
    private Image statueImage;

    /**
     * The angle seeds both the current and target values, so a new statue starts settled.
     */
    public StatueSprite(StatueSelectScreen owner, int statueIndex, int x, int y, int angle) {
        index = statueIndex;
        screen = owner;
        idleModel = new AnimatedNode(ResourceCache.getAnimation("GHHOY.xma"));
        idleModel.setSequence(2);
        addChild(idleModel);
        activeModel = new AnimatedNode(ResourceCache.getAnimation(StatueSelectScreen.modelFiles[statueIndex]));
        activeModel.getFrames().load();
        baseX = 120;
        baseY = 124;
        currentPos = angle;
        targetPos = currentPos;
        // cos and sin are multiplied by the radius and shifted right by 10, dividing by 1024, to
        // give the pixel offset from the centre.
        setPosition(120 + (80 * MathUtil.cos(angle) >> 10), 124 + (16 * MathUtil.sin(angle) >> 10));
        if (StatueSelectScreen.getSelectedIndex(screen) == index) {
            idleModel.setVisible(true);
        } else {
            idleModel.setVisible(false);
        }
        statueImage = ResourceCache.getCachedImage(new StringBuffer().append("statue").append(statueIndex).append(".img").toString());
        weapon = ResourceCache.getAnimation(StatueSelectScreen.getWeaponFiles()[index]);
        weapon.load();
        weaponStyle = GameState.getEquippedItem(statueIndex, 0).getWeaponLook();
    }

    public final void tickContent() {
        if (currentPos != targetPos) {
            idleModel.setVisible(false);
            StatueSelectScreen.getPhoto(screen).setVisible(false);
            StatueSelectScreen.getStatueView(screen).setVisible(false);
            StatueSelectScreen.getNameLabel(screen).setVisible(false);
            StatueSelectScreen.getLevelLabel(screen).setVisible(false);
            StatueSelectScreen.getDescriptionLabel(screen).setVisible(false);
            StatueSelectScreen.getDescriptionLabel(screen).setFocusable(false);
            // Steps of 20 are clamped to the target so motion ends exactly on it. A 120-unit turn,
            // such as 90 to -30, takes 6 ticks.
            if (currentPos > targetPos) {
                currentPos = MathUtil.max(currentPos - 20, targetPos);
            } else {
                currentPos = MathUtil.min(currentPos + 20, targetPos);
            }
            // Returns right after moving, so the selected statue does not animate or spawn effects
            // mid-rotation.
            setPosition(baseX + (80 * MathUtil.cos(currentPos) >> 10), baseY + (16 * MathUtil.sin(currentPos) >> 10));
            return;
        }
        if (StatueSelectScreen.getSelectedIndex(screen) == index) {
            idleModel.setVisible(true);
            StatueSelectScreen.getPhoto(screen).setVisible(true);
            StatueSelectScreen.getStatueView(screen).setVisible(true);
            StatueSelectScreen.getNameLabel(screen).setVisible(true);
            StatueSelectScreen.getLevelLabel(screen).setVisible(true);
            StatueSelectScreen.getDescriptionLabel(screen).setVisible(true);
            StatueSelectScreen.getDescriptionLabel(screen).setFocusable(true);
            activeModel.update();
            // A new FloatingStatue child is added on every settled tick. It is offset horizontally
            // by MathUtil.random(-24, 24) and vertically by the negated MathUtil.random(24).
            addChild(new FloatingStatue(MathUtil.random(-24, 24), -MathUtil.random(24), index));
        }
    }

    public final void drawChildren(Canvas2 canvas) {
        super.drawChildren(canvas);
        if (currentPos == targetPos && StatueSelectScreen.getSelectedIndex(screen) == index) {
            activeModel.setPosition(getX(), getY());
            activeModel.paint(canvas);
            // Maps the model's current frame to a row index in getSlotAnchors() for this statue,
            // so the weapon follows the pose.
            int frame = activeModel.getFrames().lookup(0, activeModel.getFrame());
            weapon.draw(canvas, weaponStyle, StatueSelectScreen.getSlotAnchors()[index][frame][2],
                    getX() + StatueSelectScreen.getSlotAnchors()[index][frame][0], getY() + StatueSelectScreen.getSlotAnchors()[index][frame][1], 0);
            return;
        }
        canvas.drawImage(statueImage, getX() - StatueSelectScreen.getStatueOrigins()[index][0], getY() - StatueSelectScreen.getStatueOrigins()[index][1], 0);
    }

    /**
     * Static accessors used by StatueSelectScreen to test for settling and to shift targets by
     * 120. setTargetPos returns the value it stored.
     */
    static int getCurrentPos(StatueSprite statueSprite) {
        return statueSprite.currentPos;
    }

    static int getTargetPos(StatueSprite statueSprite) {
        return statueSprite.targetPos;
    }

    static int setTargetPos(StatueSprite statueSprite, int pos) {
        statueSprite.targetPos = pos;
        return pos;
    }
}
