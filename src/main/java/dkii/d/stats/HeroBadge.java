/*
 * A text node that shows the hero's name at the given position.
 */
package dkii.d.stats;

import app.scene.TextNode;
import dkii.skill.HeroStats;

public final class HeroBadge
extends TextNode
{

	
	public HeroBadge(final HeroStats model, final int dx, final int dy) {
		super(model.getName(), dx, dy);
	}

}
