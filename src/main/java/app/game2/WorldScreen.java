/*
 * World map wrapper: it plays world music, hosts the map, and saves the hero when left. When it is
 * revealed while the stored level is 4, it advances that level to 5.
 */
package app.game2;

import app.resource.MusicPlayer;
import dkii.skill.GameState;
import dkii.world.WorldMapScreen;

public final class WorldScreen extends BaseScreen {
   private WorldMapScreen worldScene;

   public final void onStart() {
      MusicPlayer.play("/res/music_world.mid");
      super.show(this.worldScene = new WorldMapScreen());
   }

   public final void onLeave() {
      super.onLeave();
      GameState.saveHero();
   }

   public final void onRevealed() {
      if (GameState.getLevel() == 4) {
         GameState.setLevel(5);
      }

   }
}
