/*
 * Builds a statistics screen once it is attached to a parent: four framed groups stacked down the
 * screen hold pairs of labels, a caption at the left and a number from GameState at the right. The
 * first three groups show best score, deaths and kills, and the fourth lists a count for each rank
 * index. Input arrives through contains, which can close the screen.
 */
package dkii.screen;

import app.scene.Group;
import app.scene.Label;
import dkii.skill.GameState;

public final class StatsScreen extends Drawer {
    private final String[] rankNames = {"D \u043a\u043bacc ", "C \u043a\u043bacc ", "B \u043a\u043bacc ", "A \u043a\u043bacc ",
            "S \u043a\u043bacc "};

    private Group firstPanel;
    private Group secondPanel;
    private Group thirdPanel;
    private Group fourthPanel;

    protected final void setParent(Group parent) {
        super.setParent(parent);

        // The 44 matches the 22-pixel left offset on both sides; h is the space below the top
        // offset 66 less a 14-pixel bottom margin, and the fourth group takes what the three
        // 32-pixel rows (96) leave, so a height of 320 gives h = 240 and a fourth group 144 high.
        int w = getWidth() - 44;
        int h = getHeight() - 66 - 14;

        addChild(this.firstPanel = new Group(22, 66, w, 32));
        this.firstPanel.addChild(new Panel(0, 0, this.firstPanel.getWidth(), this.firstPanel.getHeight()));

        addChild(this.secondPanel = new Group(22, 98, w, 32));
        this.secondPanel.addChild(new Panel(0, 0, this.secondPanel.getWidth(), this.secondPanel.getHeight()));

        addChild(this.thirdPanel = new Group(22, 130, w, 32));
        this.thirdPanel.addChild(new Panel(0, 0, this.thirdPanel.getWidth(), this.thirdPanel.getHeight()));

        addChild(this.fourthPanel = new Group(22, 162, w, h - 96));
        this.fourthPanel.addChild(new Panel(0, 0, this.fourthPanel.getWidth(), this.fourthPanel.getHeight()));

        this.firstPanel.addChild(new Label("C\u043boe\u0432 \u0432\u044b\u0437o\u0432a ", 8, 8, 20, 16777215, 16777215, false));
        // Uses the second group's width, which equals the first's because both are built with w.
        this.firstPanel.addChild(new Label(String.valueOf(GameState.getBestScore()), this.secondPanel.getWidth() - 8, 8, 24, 16777215, 16777215, false));
        this.secondPanel.addChild(new Label("C\u043cep\u0442e\u0439 ", 8, 8, 20, 16777215, 16777215, false));
        this.secondPanel.addChild(new Label(String.valueOf(GameState.getBagSet().getDeaths()), this.secondPanel.getWidth() - 8, 8, 24, 16777215, 16777215, false));
        this.thirdPanel.addChild(new Label("\u0423\u0431\u0438\u0442o ", 8, 8, 20, 16777215, 16777215, false));
        this.thirdPanel.addChild(new Label(String.valueOf(GameState.getBagSet().getKills()), this.thirdPanel.getWidth() - 8, 8, 24, 16777215, 16777215, false));

        // Rows step 20 pixels from y = 8, so the fifth rank, j = 4, sits at y = 88.
        for (int j = 0; j < this.rankNames.length; j++) {
            this.fourthPanel.addChild(new Label(this.rankNames[j], 8, 8 + j * 20, 20, 16777215, 16777215, false));
            this.fourthPanel.addChild(new Label(String.valueOf(GameState.getBagSet().getRankCount(j)), this.fourthPanel.getWidth() - 8, 8 + j * 20, 24, 16777215, 16777215, false));
        }

        setLabels((String)null, "Ha\u0437a\u0434");
    }

    /**
     * Returns false on every path; only state 1 with mask 1 and that row value calls finish.
     */
    public final boolean contains(int mask, int menuScrollRow) {
        if ((getState() == 1) && (mask == 1)) {
            switch (menuScrollRow) {
                case 64:
                    finish();
            }
        }

        return false;
    }
}
