/*
 * An icon is bound to one stat index of a HeroStats and can take focus only while that base stat
 * is below 99 and the hero still has points: base 98 with 1 point is focusable, base 99 is not.
 */
package dkii.screen;

import dkii.skill.HeroStats;
import dkii.d.stats.StateIcon;

public final class ItemSlot extends StateIcon {
    private HeroStats hero;
    private int statIndex;

    public ItemSlot(HeroStats hero, int statIndex, int sx, int sy) {
        super(sx, sy);
        this.statIndex = statIndex;
        this.hero = hero;
    }

    public final void setHero(HeroStats hero) {
        this.hero = hero;
    }

    public final boolean isFocusable() {
        if ((this.hero.getBaseStat(this.statIndex) < 99) && (this.hero.getPoints() > 0)) {
            return true;
        }

        return false;
    }
}
