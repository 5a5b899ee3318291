/*
 * Plays town music and opens statue selection; revealing this screen does nothing.
 */
package app.game2;

import app.resource.MusicPlayer;
import dkii.statue.StatueSelectScreen;

public final class TownCoverScreen extends BaseScreen {
   public final void onStart() {
      MusicPlayer.play("/res/music_town.mid");
      super.show(new StatueSelectScreen());
   }

   public final void onRevealed() {
   }
}
