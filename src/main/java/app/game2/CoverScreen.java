/*
 * Starts the cover music, then shows the cover menu when this screen starts.
 */
package app.game2;

import app.resource.MusicPlayer;
import app.cover.CoverMenu;

public final class CoverScreen extends BaseScreen {
   public final void onStart() {
      MusicPlayer.play("/res/music_cover.mid");
      super.show(new CoverMenu());
   }
}
