/*
 * Holds one attack's hit volume together with its damage and effect values, and tests that volume
 * against a defender. The constructor turns a center and half-sizes into a minimum corner and a
 * full size. overlaps compares that box with the defender's box on all three axes, and rollHit
 * compares a random roll with the owner's evade rate.
 */
package app.timer;

import app.resource.MathUtil;
import app.game2.GameContext;
import app.game.scene.Creature;

public final class CollisionBox implements GameContext {

    private Creature owner;
    private int originX, originY, originZ;
    private int sizeX, sizeY, sizeZ;

    /**
     * These fields are public and not final, so any holder of the box can read or change them
     * after construction.
     */
    public long physicalDamage, fireDamage, iceDamage, poisonDamage;
    public int armor1Bonus, armor0Bonus, push, launch, stunTime, effectTime;

    public CollisionBox(Creature attacker, int x, int y, int z, int w, int h, int d,
                        long physical, long fire, long ice, long poison,
                        int bonusVsArmor1, int bonusVsArmor0, int pushPower, int launchPower, int stun, int effect) {
        // Center plus half-extent becomes corner plus full extent: x = 100 and w = 24 give originX
        // 76 and sizeX 48, so the box spans 76 to 124.
        this.owner = attacker;
        this.originX = x - w;
        this.originY = y - h;
        this.originZ = z - d;
        this.sizeX = w << 1;
        this.sizeY = h << 1;
        this.sizeZ = d << 1;
        this.physicalDamage = physical;
        this.fireDamage = fire;
        this.iceDamage = ice;
        this.poisonDamage = poison;
        this.armor1Bonus = bonusVsArmor1;
        this.armor0Bonus = bonusVsArmor0;
        this.push = pushPower;
        this.launch = launchPower;
        this.stunTime = stun;
        this.effectTime = effect;
    }

    public final Creature getOwner() {
        return owner;
    }

    public final boolean rollHit() {
        int roll;
        // Returns true when MathUtil.random(10000) comes out at or below the owner's evade rate.
        if ((roll = MathUtil.random(10000)) <= owner.getEvadeRate()) {
            return true;
        }
        return false;
    }

    public final boolean overlaps(Creature defender) {
        int targetX = defender.getLeft();
        int targetY = defender.getTop();
        // The defender's depth starts at its lift minus its sprite height and spans twice the
        // sprite height, so it is centered on the lift.
        int targetZ = defender.getLift() - defender.getSpriteHeight();
        int targetW = defender.getWidth2() << 1;
        int targetH = defender.getHeight2() << 1;
        int targetD = defender.getSpriteHeight() << 1;
        // A zero or negative extent on either box means no overlap.
        if (targetW <= 0 || targetH <= 0 || sizeX <= 0 || sizeY <= 0 || targetD <= 0 || sizeZ <= 0) {
            return false;
        }
        // Boxes are apart if they are separated on any axis
        if ((targetZ + targetD >= targetZ && targetZ + targetD <= originZ)
                || (originZ + sizeZ >= originZ && originZ + sizeZ <= targetZ)
                || (targetX + targetW >= targetX && targetX + targetW <= originX)
                || (targetY + targetH >= targetY && targetY + targetH <= originY)
                || (originX + sizeX >= originX && originX + sizeX <= targetX)
                || (originY + sizeY >= originY && originY + sizeY <= targetY)) {
            // Reached when one box ends at or before the other begins on some axis, so boxes that
            // only touch do not overlap.
            return false;
        }
        return true;
    }

}
