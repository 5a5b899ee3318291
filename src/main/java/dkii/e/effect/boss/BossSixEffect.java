/*
 * Animation from boss6.xma placed at a fixed point that plays sequence 8 and rewinds to frame 0
 * whenever it ends.
 */
package dkii.e.effect.boss;

import app.resource.ResourceCache;
import app.scene.AnimatedNode;

public final class BossSixEffect extends AnimatedNode {
	public BossSixEffect(final int x, final int y) {
		super(ResourceCache.getAnimation("boss6.xma"));
		setSequence(8);
		setPosition(x, y);
	}

	public final void onSequenceEnd() {
		setFrame(0);
	}
}
