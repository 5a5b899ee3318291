/*
 * Town wrapper: it plays town music, hosts the town menu, saves the hero on leaving, and sends
 * event 0 to the menu when revealed at level 0.
 */
package app.game2;

import app.resource.MusicPlayer;
import dkii.skill.GameState;

public final class TownScreen extends BaseScreen {
   private dkii.town.TownScreen townMenu;

   public final void onStart() {
      MusicPlayer.play("/res/music_town.mid");
      super.show(this.townMenu = new dkii.town.TownScreen());
   }

   public final void onLeave() {
      super.onLeave();
      GameState.saveHero();
   }

   public final void onRevealed() {
      if (GameState.getLevel() == 0) {
         this.townMenu.onEvent(0);
      }

   }
}
