package com.alnora.cs.util;

import com.alnora.cs.model.TableModel;

/**
 * Table model backed by a ReportModel.InnerModel built from
 * column names, column classes and values.
 */
class ReportTableModel extends TableModel
{
    /**
     * Column names, column classes and cell values are passed straight to ReportModel.InnerModel.
     */
    ReportTableModel(String[] names, Class cl[], Object[][] values) {
        super(new ReportModel.InnerModel(names, cl, values));
    }
}
