package dkii.screen;

import dkii.skill.HeroStats;
import dkii.d.stats.StateIcon;

public final class ItemSlot extends StateIcon {
    private HeroStats station;
    private int index;

    public ItemSlot(HeroStats hero, int startIndex, int sx, int sy) {
        super(sx, sy);
        this.index = startIndex;
        this.station = hero;
    }

    public final void getPosition(HeroStats hero) {
        this.station = hero;
    }

    public final boolean isFocusable() {
        if ((this.station.getBaseStat(this.index) < 99) && (this.station.getPoints() > 0)) {
            return true;
        }

        return false;
    }
}
