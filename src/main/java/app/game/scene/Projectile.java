package app.game.scene;

/**
 * Actor tied to the creature that created it.
 * Becomes unselectable when its animation sequence ends.
 */
public class Projectile extends Actor {
    /** The creature that created this projectile. */
    private Creature creature;

    /**
     * Constructor with explicit position and lift.
     * @param creature owning creature
     * @param animFile animation file path
     * @param x stage X position
     * @param y stage Y position
     * @param lift vertical offset above the position
     * @param powerIdx animation sequence index
     * @param orientation draw offset
     */
    public Projectile(Creature creature, String animFile, int x, int y, int lift, int powerIdx, int orientation) {
        super(creature.getOwner(), animFile);
        setPosition(x, y);
        this.creature = creature;
        setLift(lift);
        setSequence(powerIdx);
        setDrawOffset(orientation);
    }

    /** Constructor that leaves the position unset. */
    public Projectile(Creature creature, String animFile, int powerIdx, int orientation) {
        super(creature.getOwner(), animFile);
        this.creature = creature;
        setSequence(powerIdx);
        setDrawOffset(orientation);
    }

    /** Creates a projectile with sequence 0 and draw offset 0. */
    public Projectile(Creature creature, String animFile) {
        this(creature, animFile, 0, 0);
    }

    /** Makes the projectile unselectable after its sequence finishes. */
    protected void onSequenceEnd() {
        setSelectable(false);
    }

    /** Returns the creature that created this projectile. */
    public final Creature getCreature() {
        return this.creature;
    }
}
