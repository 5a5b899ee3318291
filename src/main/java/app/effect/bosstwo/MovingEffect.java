package app.effect.bosstwo;

import app.game.scene.Creature;
import dkii.e.effect.FollowEffect;

/**
 * Follow effect that also drifts sideways in its facing direction
 */
public final class MovingEffect extends FollowEffect {
    
    public MovingEffect(Creature target, int sequence, int direction) {
        super(target, sequence, direction);
        setPosition(target.getX(), target.getY());
    }
    
    public final void update() {
        super.update();
        // Drifts 4 per update, to the right for draw offset 0 and to the left for any other value.
        moveBy(getDrawOffset() == 0 ? 4 : -4, 0);
    }
}
