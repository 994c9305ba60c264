/*
 * Selection model over a fixed matrix of 3 rows and 2 columns. Static factories return four preset
 * selections: all six cells, both cells of row 0, all three cells of column 0, or the two cells
 * (0,1) and (1,0).
 */
package com.alnora.cs.gui;

//////////////////////////////////////////////////////////////////////////////
/**
 *  This class extends NxNMatrixSelectionModel with a fixed 3x2 matrix
 *  and factory methods for common selections.
 *
 */
class TwoClassMatrixSelectionModel extends NxNMatrixSelectionModel {
  public TwoClassMatrixSelectionModel() {
    super(3, 2);
  }

  /**
   * Unlike the other factories, this one adds all 3×2 = 6 cells without calling clearSelection
   * first.
   */
  public static TwoClassMatrixSelectionModel createAllSelection() {
    TwoClassMatrixSelectionModel model = new TwoClassMatrixSelectionModel();
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 2; j++) {
        model.addSelection(i, j);
      }
    }
    return model;
  }

  public static TwoClassMatrixSelectionModel createRatedSelection() {
    TwoClassMatrixSelectionModel model = new TwoClassMatrixSelectionModel();

    // Clearing first means only the cells added below are selected, whatever the new model started
    // with.
    model.clearSelection();
    model.addSelection(0,0);
    model.addSelection(0,1);
    return model;
  }

  public static TwoClassMatrixSelectionModel createPredictedSelection() {
    TwoClassMatrixSelectionModel model = new TwoClassMatrixSelectionModel();

    model.clearSelection();
    model.addSelection(0,0);
    model.addSelection(1,0);
    model.addSelection(2,0);
    return model;
  }

  public static TwoClassMatrixSelectionModel createMispredictedSelection() {
    TwoClassMatrixSelectionModel model = new TwoClassMatrixSelectionModel();

    model.clearSelection();
    model.addSelection(0,1);
    model.addSelection(1,0);
    return model;
  }
}
