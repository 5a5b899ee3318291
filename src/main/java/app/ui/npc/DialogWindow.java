/*
 * Defines a subclass of LabeledPanel that adds no fields or methods, inheriting everything
 * unchanged.
 */
package app.ui.npc;

import dkii.screen.LabeledPanel;

public class DialogWindow extends LabeledPanel { }
