package com.veltetro.lava.base.view.dialog;

/**
 * Told which row of an ActionSheetDialog was tapped: the rows count from 0 in the order given
 * (destructive rows first, then the others); cancel is -1.
 */
public interface ActionSheetListener {
    void onItemClick(Object sheet, int position);
}
