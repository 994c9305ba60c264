/*
 * Presents one category's evaluation results, taken from a SimpleEvalModel at construction:
 * per-document strengths, the actual/predicted document matrix, and the threshold and document
 * tables. Precision, recall, f-measure and information gain are copied once. The curve arrays are
 * built lazily on first request and cached in fields. Every curve is a float[2][n] with x values
 * in row 0 and y values in row 1. ROC points, their hull and the discrimination area are derived
 * together from the threshold table's true- and false-positive columns.
 */
package com.alnora.cs.model;

import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.evaluation.DocumentTable;
import com.alnora.kea.evaluation.ThresholdTable;
import com.alnora.kea.evaluation.TwoClassDocSetMatrix;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.document.Document;
import com.alnora.util.PropertyFactory;
import com.alnora.util.plot.PlotUtils;
import com.alnora.util.plot.Point2D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class DefaultCategoryEvaluationData extends CategoryEvaluationBase {


  private final DocumentTable documentTable; // document-specific data
  private final ThresholdTable thresholdTable; // lists compiled threshold data
  private final TwoClassDocSetMatrix twoClassMatrix; // two-class TP/FP/FN/TN
  // computed precision, recall, f-measure and information gain values
  private final Map strengths; // strength of document
  private float precision;
  private float recall;
  private float fMeasure;
  private float informationGain;

  private final SimpleEvalModel model; // Model

  /**
   * The scalar metrics are copied here, but the tables are kept as references and are only read
   * when a curve is first computed.
   */
  DefaultCategoryEvaluationData(final SimpleEvalModel model, Category category) {
    super(category);
    precision = 0f;
    recall = 0f;
    fMeasure = 0f;
    informationGain = 0f;
    if (model == null || category == null)
      throw new NullPointerException("A null parameter was given.");
    this.model = model;
    // retrieve relevent records from the dataMatrix
    documentTable = model.getDocumentTable(category); // list of documents'
    // metadata
    thresholdTable = model.getThresholdTable(category); // compiled threshold
    // metadata
    twoClassMatrix = model.getDocSetMatrix(category); // two-class documents
    strengths = model.getDetailMap(category); // document strengths
    // When the base class's dumpStrengths flag is set, each strength is printed to standard error,
    // keyed by the document's identity hash code rather than its content.
    if (CategoryEvaluationBase.dumpStrengths) {
      // DEBUG
      System.err.println("document strengths for:" + category);
      Iterator i = strengths.entrySet().iterator();
      while (i.hasNext()) {
        Map.Entry entry = (Map.Entry) i.next();
        Document doc = (Document) entry.getKey();
        Float value = (Float) entry.getValue();
        System.err.println(System.identityHashCode(doc) + ":" + value);
      }
    }
    // Collect precision, recall, f-measure and informationGain values
    precision = model.getPrecisionValue(category); // threshold precision
    // value
    recall = model.getRecallValue(category); // threshold recall value
    fMeasure = model.getFMeasureValue(category); // threshold f-measure value
    // informationGain holds what model.getSupport returns, and getInformationGain reports that
    // value.
    informationGain = model.getSupport(category); // threshold support value
  } // constructor

  /**
   * Out-of-range indexes or a missing matrix give the fresh empty list, so the count is 0.
   */
  public int getTwoClassCounts(int iActual, int iPredicted) {
    return getTwoClassDocuments(iActual, iPredicted).size();
  } // getTwoClassCounts()

  /**
   * Locking on twoClassMatrix makes this read wait for any other code synchronised on the same
   * matrix object.
   */
  public ArrayList getTwoClassDocuments(int iActual, int iPredicted) {
    synchronized (twoClassMatrix) {
      ArrayList[][] data = (ArrayList[][]) twoClassMatrix.getValue();
      // Actual index must be 0..2 and predicted index 0..1; anything else, or no data, gives a
      // fresh empty list. An in-range call returns the stored list itself, not a copy.
      if (iActual < 0 || iActual >= 3 || iPredicted < 0
          || iPredicted >= 2 || data == null) {
        return new ArrayList();
      } else
        return data[iActual][iPredicted];
    }
  } // getTwoClassDocuments()

  /**
   * Documents absent from the strengths map score 0.0f, so they cannot be told apart from
   * documents stored with a strength of zero.
   */
  public float getStrength(Document doc) {
    Float strength = (Float) strengths.get(doc);
    if (strength == null)
      return 0.0f;
    else
      return strength.floatValue();
  }

  // DATA ATTRS

  public float getPrecision() {
    return precision;
  }

  /**
   * Stays null until computeThresholdPoints finds data; while it is null, each getter call tries
   * the computation again.
   */
  private float[][] precisionPoints = null;

  /**
   * Any one of the three threshold getters fills the precision, recall and f-measure points
   * together, so the first call pays for all three.
   */
  public float[][] getPrecisionPoints() {
    if (precisionPoints == null) {
      computeThresholdPoints();
    }
    return precisionPoints;
  } //getPrecisionPoints

  public float getRecall() {
    return recall;
  }

  private float[][] recallPoints = null;

  public float[][] getRecallPoints() {
    if (recallPoints == null) {
      computeThresholdPoints();
    }
    return recallPoints;
  } // getRecallPoints

  public float getFMeasure() {
    return fMeasure;
  }

  private float[][] fMeasurePoints = null;

  public float[][] getFMeasurePoints() {
    if (fMeasurePoints == null) {
      computeThresholdPoints();
    }
    return fMeasurePoints;
  } // getFMeasurePoints

  private float[][] topNPrecisionPoints = null;

  public float[][] getTopNPrecisionPoints() {
    if (topNPrecisionPoints == null) {
      computeTopNPoints();
    }
    return topNPrecisionPoints;
  } // getTopNPrecisionPoints

  private float[][] topNRecallPoints = null;

  public float[][] getTopNRecallPoints() {
    if (topNRecallPoints == null) {
      computeTopNPoints();
    }
    return topNRecallPoints;
  } // getTopNRecallPoints

  private float[][] rocPoints = null;

  public float[][] getROCPoints() {
    if (rocPoints == null) {
      computeRocPoints();
    }
    return rocPoints;
  } // getROCPoints

  private float[][] rocHullPoints = null;

  public float[][] getROCHullPoints() {
    if (rocHullPoints == null) {
      computeRocPoints();
    }
    return rocHullPoints;
  } // getROCHullPoints

  /**
   * Locates columns by heading prefix, then copies threshold, precision, recall and f-measure
   * values row by row into parallel arrays. A series whose heading matches no prefix keeps index 0
   * and reads column 0. If getValue throws, the exception is dropped, data stays null, and the
   * point fields are left untouched.
   */
  private void computeThresholdPoints() {
    int iThres = 0;
    int iPrec = 0;
    int iFMeas = 0;
    int iRec = 0;
    float[][] data = null;
    synchronized (thresholdTable) {
      try {
        data = (float[][]) thresholdTable.getValue();
      } catch (Exception e) {
      }
      for (int iCol = 0; iCol < thresholdTable.getNumColumns(); ++iCol) {
        String colHeading = thresholdTable.getColumnName(iCol);
        if (colHeading.startsWith("Threshold")) {
          iThres = iCol;
        } else if (colHeading.startsWith("Precision")) {
          iPrec = iCol;
        } else if (colHeading.startsWith("Recall")) {
          iRec = iCol;
        } else if (colHeading.startsWith("FMeasure")) {
          iFMeas = iCol;
        }
      }
    }
    if (data != null) {
      float[] thres = new float[data.length];
      float[] prec = new float[data.length];
      float[] recall = new float[data.length];
      float[] fMeas = new float[data.length];

      // Each table row becomes one point; with 3 rows, thres and prec each hold 3 entries and
      // precisionPoints is {thres, prec}.
      for (int iRow = 0; iRow < data.length; ++iRow) {
        float[] record = data[iRow];
        thres[iRow] = record[iThres];
        prec[iRow] = record[iPrec];
        recall[iRow] = record[iRec];
        fMeas[iRow] = record[iFMeas];
      } // loop through records

      precisionPoints = new float[][] {thres, prec};

      recallPoints = new float[][] {thres, recall};

      fMeasurePoints = new float[][] {thres, fMeas};
    } // if (data != null)
  } // computeThresholdPoints

  /**
   * Plots precision and recall against rank, using the document table's row order as the ranking:
   * row 0 plots at x=1 and row 9 at x=10.
   */
  private void computeTopNPoints() {
    int iPrec = 0;
    int iRec = 0;
    float[][] data = null;

    synchronized (documentTable) {
      try {
        data = (float[][]) documentTable.getValue();
      } catch (Exception e) {
      }
      for (int iCol = 0; iCol < documentTable.getNumColumns(); ++iCol) {
        String colHeading = documentTable.getColumnName(iCol);
        if (colHeading.startsWith("Precision")) {
          iPrec = iCol;
        } else if (colHeading.startsWith("Recall")) {
          iRec = iCol;
        }
      }
    }
    if (data != null) {
      float[] topN = new float[data.length];
      float[] prec = new float[data.length];
      float[] recall = new float[data.length];

      for (int iRow = 0; iRow < data.length; ++iRow) {
        float[] record = data[iRow];
        topN[iRow] = iRow + 1;
        prec[iRow] = record[iPrec];
        recall[iRow] = record[iRec];
      } // loop through records

      topNPrecisionPoints = new float[][] {topN, prec};

      topNRecallPoints = new float[][] {topN, recall};
    } // if (data != null)
  } // computeTopNPoints

  /**
   * Builds a staircase of (false positive, true positive) points, reading the threshold table from
   * its last row to its first, with (0,0) at the start and (1,1) at the end.
   * PlotUtils.createULConvexHull then gives the hull. Both point sets are converted to
   * float[2][n], and the trapezoid area under the hull becomes discrimination. If no data is read
   * and no hull exists yet, rocPoints stays null and discrimination is 0.
   */
  private void computeRocPoints() {
    int iTrue = 0;
    int iFalse = 0;
    float[][] data = null;
    synchronized (thresholdTable) {
      try {
        data = (float[][]) thresholdTable.getValue();
      } catch (Exception e) {
      }
      for (int iCol = 0; iCol < thresholdTable.getNumColumns(); ++iCol) {
        if (thresholdTable.getColumnName(iCol).startsWith("True Positive")) {
          iTrue = iCol;
        } else if (thresholdTable.getColumnName(iCol).startsWith(
            "False Positive")) {
          iFalse = iCol;
        }
      }
    }
    if (data != null) {
      // compile point list;
      float trueP = 0f;
      float falseP = 0f;
      ArrayList pointList = new ArrayList();
      int iPreviousTrue = 0;
      int iPreviousFalse = 0;
      pointList.add(new Point2D(falseP, trueP));
      // Each pass first skips rows whose false-positive value equals the current x, takes the next
      // row's true-positive value as y and adds (x, y). It then skips rows with that true-positive
      // value and takes the next row's false-positive value as the new x; the loop's own decrement
      // then steps past that row.
      for (int iRec = data.length - 1; iRec >= 0; --iRec) {
        // Search for the next FP difference
        while (iRec >= 0 && data[iRec][iFalse] == falseP) {
          --iRec;
        }
        if (iRec >= 0)
          trueP = data[iRec][iTrue]; // get true positive value
        pointList.add(new Point2D(falseP, trueP)); // add point
        // Search for the next TP difference
        while (iRec >= 0 && data[iRec][iTrue] == trueP) {
          --iRec;
        }
        if (iRec >= 0)
          falseP = data[iRec][iFalse];
      }
      pointList.add(new Point2D(1.0f, 1.0f)); // perfect doc; tagged at end
      Point2D[] points = (Point2D[]) pointList
          .toArray(new Point2D[pointList.size()]);
      Point2D[] hullPoints = PlotUtils.createULConvexHull(points);
      // convert points list to array list.
      float[][] points2DArray = new float[2][];
      points2DArray[0] = new float[points.length];
      points2DArray[1] = new float[points.length];
      for (int iPoint = 0; iPoint < points.length; ++iPoint) {
        points2DArray[0][iPoint] = points[iPoint].getX();
        points2DArray[1][iPoint] = points[iPoint].getY();
      }
      float[][] hullPoints2DArray = new float[2][];
      hullPoints2DArray[0] = new float[hullPoints.length];
      hullPoints2DArray[1] = new float[hullPoints.length];

      for (int iPoint = 0; iPoint < hullPoints.length; ++iPoint) {
        hullPoints2DArray[0][iPoint] = hullPoints[iPoint].getX();
        hullPoints2DArray[1][iPoint] = hullPoints[iPoint].getY();
      }
      rocPoints = points2DArray;
      rocHullPoints = hullPoints2DArray;
    } // if data != null
    // Trapezoid rule over the hull, starting from (0,0): for the hull (0,0),(0,0.8),(1,1) the
    // segments add 0, 0 and (1-0)*(1+0.8)/2 = 0.9.
    float discriminationValue = 0f;
    float fp_old = 0f;
    float tp_old = 0f;
    float tp_new;
    float fp_new;
    float[][] points = rocHullPoints;
    if (points != null) {
      for (int i = 0; i < points[0].length; i++) {
        tp_new = points[1][i];
        fp_new = points[0][i];
        discriminationValue += (fp_new - fp_old) * (tp_new + tp_old) / 2;
        fp_old = fp_new;
        tp_old = tp_new;
      }
    }
    discrimination = new Float(discriminationValue);
  } // computeRocPoints

  /**
   * Null until computeRocPoints runs; getDiscrimination triggers that run, which also rebuilds
   * rocPoints and rocHullPoints.
   */
  Float discrimination = null;

  public float getDiscrimination() {
    if (discrimination == null) {
      computeRocPoints();
    }
    return discrimination.floatValue();
  } // getDiscrimination

  public float getInformationGain() {
    return informationGain;
  }

  /**
   * Gives a table only when the protected "person" property equals "Classification System
   * Developer"; otherwise, or if fetching or updating throws, the result is null. The table is
   * refreshed with update before it is wrapped, and it is not cached.
   */
  public TableModel getFeatureTable() {
    if ("Classification System Developer".equals(PropertyFactory.getProtected()
        .getProperty("person"))) {
      try {
        FeatureTableModel fm = model.getCategoryFeatureTable(category);
        if (fm != null)
          fm.update();
        return new TableModel(fm);
      } catch (Exception e) {
        return null;
      }
    } else {
      return null;
    }

  }

  /**
   * Each feature table for the document and category is updated and wrapped in order; a null
   * document, a null array, a failed property check or any exception gives null.
   */
  public TableModel[] getFeatureTable(Document doc) {
    if (doc == null)
      return null;
    if ("Classification System Developer".equals(PropertyFactory.getProtected()
        .getProperty("person"))) {
      try {
        FeatureTableModel[] fms = model.getDocumentFeatureTables(doc, category);
        if (fms == null)
          return null;
        TableModel[] res = new TableModel[fms.length];
        for (int i = 0; i < fms.length; i++) {
          fms[i].update();
          res[i] = new TableModel(fms[i]);
        }
        return res;
      } catch (Exception e) {
        return null;
      }
    } else
      return null;
  }

}
