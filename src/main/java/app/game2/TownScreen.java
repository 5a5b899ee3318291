package app.game2;

import app.resource.MusicPlayer;
import dkii.skill.GameState;
import dkii.town.TownMenu;

public final class TownScreen extends BaseScreen {
   private TownMenu townMenu;

   public final void onStart() {
      MusicPlayer.play("/res/music_town.mid");
      super.show(this.townMenu = new TownMenu());
   }

   public final void onPaint() {
      super.onPaint();
      GameState.saveHero();
   }

   public final void onStop() {
      if (GameState.getLevel() == 0) {
         this.townMenu.setScene(0);
      } else if (GameState.getLevel() == 1) {
         this.townMenu.setScene(3);
      } else if (GameState.getLevel() == 2) {
         this.townMenu.setScene(4);
      } else if (GameState.getLevel() == 3) {
         this.townMenu.setScene(6);
      }

   }
}
