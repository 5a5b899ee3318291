package app.timer;

import app.resource.MathUtil;
import app.game2.GameContext;
import app.game.scene.Creature;

public final class CollisionBox implements GameContext {

    private Creature target;
    private int originX, originY, originZ;
    private int sizeX, sizeY, sizeZ;

    public long spawnTime, lifeTime, delay, duration;
    public int kind, frameStart, phase, stage, flags, level;

    public CollisionBox(Creature attacker, int minX, int minY, int minZ, int w, int h, int d,
                        long spawn, long expire, long dly, long dur,
                        int hitType, int startFrame, int attackPhase, int poolIndex, int flag, int lvl) {
        this.target = attacker;
        this.originX = minX - w;
        this.originY = minY - h;
        this.originZ = minZ - d;
        this.sizeX = w << 1;
        this.sizeY = h << 1;
        this.sizeZ = d << 1;
        this.spawnTime = spawn;
        this.lifeTime = expire;
        this.delay = dly;
        this.duration = dur;
        this.kind = hitType;
        this.frameStart = startFrame;
        this.phase = attackPhase;
        this.stage = poolIndex;
        this.flags = flag;
        this.level = lvl;
    }

    public final Creature getOwner() {
        return target;
    }

    public final boolean rollHit() {
        int roll;
        if ((roll = MathUtil.random(10000)) <= target.getEvadeRate()) {
            return true;
        }
        return false;
    }

    public final boolean overlaps(Creature defender) {
        int targetX = defender.getLeft();
        int targetY = defender.getTop();
        int targetZ = defender.getLift() - defender.getSpriteHeight();
        int targetW = defender.getWidth2() << 1;
        int targetH = defender.getHeight2() << 1;
        int targetD = defender.getSpriteHeight() << 1;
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
            return false;
        }
        return true;
    }

}
