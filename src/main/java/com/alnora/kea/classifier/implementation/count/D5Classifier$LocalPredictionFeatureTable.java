/*
 * Presents the summary figures of a D5Classifier$LocalCatDocFeatureTable as a one-row Swing table
 * model, with one column per name in D5Classifier.getColumnNames(). update refreshes the wrapped
 * table and takes its lastValues. Document, category and sort index are passed through to that
 * table, so both views share one selection.
 */
package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.document.Document;
import com.alnora.util.FloatValue;

import javax.swing.table.AbstractTableModel;

class D5Classifier$LocalPredictionFeatureTable extends AbstractTableModel implements CatDocTableModel {
   /**
    * This table is the only source of the row, and the constructor rejects null.
    */
   private final D5Classifier$LocalCatDocFeatureTable catDocTable;
   private float[] values = null;

   D5Classifier$LocalPredictionFeatureTable(D5Classifier classifier, D5Classifier$LocalCatDocFeatureTable catDocTable) {
      if(catDocTable == null) {
         throw new NullPointerException();
      } else {
         this.catDocTable = catDocTable;
      }
   }

   /**
    * The wrapped table must be updated first, because lastValues is only replaced inside its
    * update. The length check ties the array to the column names.
    */
   public void update() {
      this.catDocTable.update();
      float[] values = D5Classifier$LocalCatDocFeatureTable.lastValuesOf(this.catDocTable);
      if(values.length != D5Classifier.getColumnNames().length) {
         throw new RuntimeException("length of values disagrees with number of columns:" + values.length + ":" + D5Classifier.getColumnNames().length);
      } else {
         this.values = values;
      }
   }

   /**
    * Only row 0 exists; col indexes the stored values directly, in column-name order.
    */
   public Object getValueAt(int row, int col) {
      if(row != 0) {
         throw new RuntimeException("row must be 0:" + row);
      } else {
         return new FloatValue(this.values[col]);
      }
   }

   public int getRowCount() {
      return 1;
   }

   public int getColumnCount() {
      return D5Classifier.getColumnNames().length;
   }

   public String getColumnName(int index) {
      return D5Classifier.getColumnNames()[index];
   }

   /**
    * Setters change only the wrapped table, and the row shown here changes only on the next
    * update.
    */
   public void setDocument(Document document) {
      this.catDocTable.setDocument(document);
   }

   public Document getDocument() {
      return this.catDocTable.getDocument();
   }

   public void setCategory(Category category) {
      this.catDocTable.setCategory(category);
   }

   public Category getCategory() {
      return this.catDocTable.getCategory();
   }

   public void setSortIndex(int index) {
      this.catDocTable.setSortIndex(index);
   }

   public int getSortIndex() {
      return this.catDocTable.getSortIndex();
   }
}
