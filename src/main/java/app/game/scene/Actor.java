package app.game.scene;

import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import app.game2.GameContext;

/**
 * Base class for animated game objects owned by a scene.
 * Adds a start delay, a walking speed, a vertical lift and a
 * recovery countdown during which the actor is hidden.
 */
public class Actor extends AnimatedNode implements GameContext {
    /** The scene that owns this actor. */
    private GameScene owner;
    /** Walking speed set by {@link #setSpeed}. */
    private int speed;
    /** Vertical offset above the ground. Non-zero values make the sprite float. */
    private int lift;
    /** Countdown frames before this actor begins animating. */
    private int delay;
    /** Recovery frames: while positive, the actor is hidden. */
    private int recovery;

    /**
     * The animation is fetched from the shared cache by file name, so actors built from the same
     * file may share that resource.
     */
    public Actor(GameScene owner, String animFile) {
        super(ResourceCache.getAnimation(animFile));
        this.owner = owner;
    }

    /** Returns the scene that owns this actor. */
    public final GameScene getOwner() {
        return owner;
    }

    /** Returns the pre-start countdown delay remaining in frames. */
    public final int getDelay() {
        return delay;
    }

    /** Returns the walking speed. */
    public final int getSpeed() {
        return speed;
    }

    /** Returns 0 when the draw offset is 0, otherwise 180. */
    public final int getFlipAngle() {
        // Any non-zero draw offset, of either sign, yields 180.
        if (getDrawOffset() == 0) {
            return 0;
        }
        return 180;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public final int getLift() {
        return lift;
    }

    /** Sets the vertical lift. When non-zero, the sprite is drawn above its actual position. */
    public final void setLift(int value) {
        lift = value;
    }

    /** Sets the pre-start delay; the actor will not update or animate until this reaches zero. */
    public final void setDelay(int delay) {
        this.delay = delay;
    }

    /** Sets the recovery delay; the actor is hidden until this reaches zero. */
    public final void setRecovery(int delay) {
        recovery = delay;
    }

    public void update() {
        // Delay gates animation and both hooks. Once it reaches 0, super.update, onStart and
        // updatePhysics run in that order on every frame.
        if (delay <= 0) {
            super.update();
            onStart();
            updatePhysics();
        } else {
            delay--;
        }
        // Recovery counts down even while the start delay is pending, so both countdowns can run
        // at once.
        if (recovery > 0) {
            recovery--;
        }
    }

    /** Hook called each frame after super.update() once the delay has expired. */
    public void onStart() {
    }

    /** Hook called each frame after {@link #onStart()}. */
    public void updatePhysics() {
    }

    /**
     * Returns whether the sprite is visible (not in recovery).
     */
    public boolean isVisible() {
        if (super.isVisible() && recovery <= 0) {
            return true;
        }
        return false;
    }

    /** Paints the sprite with its current animation frame, at (x, y - lift). */
    public void paint(Canvas2 canvas) {
        if (isVisible()) {
            // Lift raises the sprite without moving its position. For example, y 100 with lift 20
            // is drawn at 80.
            drawAt(canvas, getX(), getY() - lift, getDrawOffset());
        }
    }

    /** Returns whether this actor may change its draw offset. */
    public boolean canAct() {
        return true;
    }

    /** Returns whether the actor is currently in an idle state. */
    public boolean isIdle() {
        return true;
    }

    /**
     * Sets the draw offset. When {@code check} is true, this only happens
     * if {@link #canAct()} returns true.
     */
    public final void tryMove(int offset, boolean check) {
        // With check false, canAct is skipped and the offset is always applied.
        if (!check || canAct()) {
            super.setDrawOffset(offset);
        }
    }

    /** Sets the draw offset if {@link #canAct()} allows it. */
    public final void setDrawOffset(int offset) {
        // This calls super.setDrawOffset through tryMove rather than this method, which avoids
        // recursing back here.
        tryMove(offset, true);
    }

    /** Resets to frame 0 when a sequence finishes; subclasses override this. */
    protected void onSequenceEnd() {
        setFrame(0);
    }
}
