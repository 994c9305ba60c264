package com.alnora.cs.util;

import com.alnora.cs.model.CategoryEvaluationData;
import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelEvaluationData;
import com.alnora.cs.model.TableModel;
import com.alnora.textcore.document.Document;
import com.alnora.util.PropertyFactory;
import com.alnora.util.plot.Graph2D;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
** The report model object holds summary evaluation data for a model.
*/
public class ReportModel
{
	private EvalModel evalModel = null;
	private int[] summaryColumns = null;
	private SoftReference modelDataRef = null;
	private HashMap categoryDataCache = new HashMap();

	private Date creationDate = null;

	private boolean showModelSummary = true;
	private boolean showCategorySummary = true;
	private boolean showCategoryGraphs = true;
	private boolean showFeatureTables = false;
	private boolean showProperties = false;
	private boolean showRatings = true;

	private String name = null;

	/**
	 * Position in this array is the column number used by setSummaryTableColumns and by the switch
	 * in getSummaryRow, so reordering it changes every summary table.
	 */
	private static final String[] columnNames = new String[]
	{
		"Category",
		"Ratings",
		"Threshold",
		"Precision",
		"Recall",
		"FMeasure",
		"Discrimination",
		"Info Gain",
	};

	/**
	 * Parallel to columnNames: entry i is the value type of column i and must stay the same length
	 * and order.
	 */
	private static final Class[] columnClasses = new Class[]
	{
		String.class,
		Integer.class,
		Float.class,
		Float.class,
		Float.class,
		Float.class,
		Float.class,
		Float.class
	};

	/**
	 * getGraph picks the graph builder by position in this array, so the order must match the
	 * branches there.
	 */
	private static final String[] graphTypes = new String[]
	{
		"R/P/F",
		"ROC",
		"Top N",
	};

	public ReportModel(EvalModel evalModel)
	{
		if (evalModel == null)
		{
			throw new NullPointerException("null model given.");
		}
		this.evalModel = evalModel;
		this.creationDate = new Date();

		// Passing null selects every column in its natural order, 0 through 7.
		setSummaryTableColumns(null);
	}

	public ReportModel(EvalModel evalModel, String name)
	{
		this(evalModel);
		setName(name);
	}

	/**
	** get the report's name.
	*/
	public String getName()
	{
		return name;
	}

	/**
	** set the name of the report
	*/
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	** returns a set of Strings which are the categories.
	*/
	public Set getCategories()
	{
		return evalModel.getCategoryNames();
	}

	/**
	** flag which determines if model summary tables are reported.
	*/
	public void setShowModelSummary(boolean showSumm)
	{
		this.showModelSummary = showSumm;
	}

	/**
	** flag which determines if model summary tables are reported.
	*/
	public boolean getShowModelSummary()
	{
		return showModelSummary;
	}

	/**
	** flag which determines if category summary tables are reported.
	*/
	public void setShowCategorySummary(boolean showSumm)
	{
		this.showCategorySummary = showSumm;
	}

	/**
	** flag which determines if category summary tables are reported.
	*/
	public boolean getShowCategorySummary()
	{
		return showCategorySummary;
	}

	/**
	** flag which determines if category graphs are reported.
	*/
	public void setShowCategoryGraphs(boolean showGraphs)
	{
		this.showCategoryGraphs = showGraphs;
	}

	/**
	** flag which determines if category graphs are reported.
	*/
	public boolean getShowCategoryGraphs()
	{
		return showCategoryGraphs;
	}

	/**
	** flag which determines if feature tables are reported.
	*/
	public void setShowFeatureTables(boolean showFeature)
	{
		this.showFeatureTables = showFeature;
	}

	/**
	** flag which determines if feature tables are reported.
	*/
	public boolean getShowFeatureTables()
	{
		return showFeatureTables;
	}

	/**
	** flag which determines if properties are reported.
	*/
	public void setShowProperties(boolean showProperties)
	{
		this.showProperties = showProperties;
	}

	/**
	** flag which determines if properties are reported.
	*/
	public boolean getShowProperties()
	{
		return showProperties;
	}

	/**
	** flag which determines if rating tables are reported.
	*/
	public void setShowRatings(boolean showRatings)
	{
		this.showRatings = showRatings;
	}

	/**
	** flag which determines if rating tables are reported.
	*/
	public boolean getShowRatings()
	{
		return showRatings;
	}

	/**
	** returns the build time in millis or -1 if not known.
	*/
	public long getBuildTime()
	{
		// A missing property makes parseLong throw, which is caught here, so callers see -1 rather
		// than an exception.
		long time = -1L;
		try
		{
			time = Long.parseLong(PropertyFactory.getPublic().getProperty("com.alnora.cs.model.buildTime"));
		}
		catch (Exception e)
		{
			System.err.println("build time exception: " + e.getMessage());
		}
		return time;
	}

	/**
	** returns the evaluation time in millis or -1 if not known.
	*/
	public long getEvalTime()
	{
		long time = -1L;
		try
		{
			time = Long.parseLong(PropertyFactory.getPublic().getProperty("com.alnora.cs.model.evalTime"));
		}
		catch (Exception e)
		{
			System.err.println("eval time exception: " + e.getMessage());
		}
		return time;
	}

	/**
	** returns the creation date of this report model.
	*/
	public Date getDate()
	{
		return creationDate;
	}


	/**
	** set the columns to display in the summary table.  The array of integers
	** must contain integers which are valid indices into the columnNames array
	** above.  The given array of ints is exclusive, in other words the summary
	** table will only display the columns which are contained in the given array.
	*/
	public void setSummaryTableColumns(int[] cols)
	{
		// Only the upper bound is checked here; each entry is later used directly as an index into
		// columnNames and columnClasses.
		if (cols != null)
		{
			for (int i = 0; i < cols.length; i++)
			{
				if (cols[i] >= columnNames.length)
				{
					throw new IllegalArgumentException("Specified column number is too large.  Max allowed is " + (columnNames.length - 1));
				}
			}
		}

		// The given array is stored as is, so later changes to it by the caller change the summary
		// tables.
		summaryColumns = cols;
		if (summaryColumns == null)
		{
			// Default of all columns, e.g. eight names give {0,1,2,3,4,5,6,7}.
			summaryColumns = new int[columnNames.length];
			for (int i = 0; i < summaryColumns.length; i++)
			{
				summaryColumns[i] = i;
			}
		}
	}

	/**
	** get the integer array of which columns are in the summary table.
	*/
	public int[] getSummaryTableColumns()
	{
		return summaryColumns;
	}

	/**
	** return the column names of the summary table.
	*/
	public String[] getColumnNames()
	{
		String[] result = null;
		if (summaryColumns != null)
		{
			result = new String[summaryColumns.length];
			for (int i = 0; i < summaryColumns.length; i++)
			{
				// Maps each selected column number to its name, e.g. {0,4} gives
				// {"Category","Recall"}.
				result[i] = columnNames[summaryColumns[i]];
			}
		}
		else
		{
			result = columnNames;
		}
		return result;
	}

	/**
	** return the class objects of the summary table columns.
	*/
	public Class[] getColumnClasses()
	{
		Class[] result = null;
		if (summaryColumns != null)
		{
			result = new Class[summaryColumns.length];
			for (int i = 0; i < summaryColumns.length; i++)
			{
				result[i] = columnClasses[summaryColumns[i]];
			}
		}
		else
		{
			result = columnClasses;
		}

		return result;
	}

	/**
	** get the evaluation data from the model if available.  Otherwise, return null.
	*/
	private ModelEvaluationData getModelEvaluationData()
	{
		ModelEvaluationData result = null;
		// The data is held only through a soft reference, so the garbage collector may clear it
		// and it is then fetched again from the model.
		if (this.modelDataRef == null || (result = (ModelEvaluationData)this.modelDataRef.get()) == null)
		{	
			result = this.evalModel.getEvaluationData();
			this.modelDataRef = new SoftReference(result);
		}
		return result;
	}

	/**
	** get the evaluation data for the named category
	*/
	private CategoryEvaluationData getCategoryEvaluationData(String category)
	{
		CategoryEvaluationData result = null;
		SoftReference ref = (SoftReference)this.categoryDataCache.get(category);
		// A cleared reference and a cached null both lead to a fresh fetch from the model.
		if (ref == null || (result = (CategoryEvaluationData)ref.get()) == null)
		{
			result = this.evalModel.getEvaluationData(category);
			this.categoryDataCache.put(category, new SoftReference(result));
		}

		return result;
	}

	//reporting methods

	//model summary
	/**
	** table of which columns are what.  usually 'category' is the first
	** column but this is not required.
	*/
	public TableModel getSummaryTable()
	{
		TableModel result = null;
		if (getShowModelSummary())
		{
		 	String[] cols = getColumnNames();
			Class[] colClasses = getColumnClasses();
			Set cats = getCategoryNames();
			// One row per category, in the iteration order of the category set.
			Object[][] rows = new Object[cats.size()][];
			int i = 0;
			String category = null;
			for (Iterator iter = cats.iterator(); iter.hasNext();)
			{
				category = (String)iter.next();
				rows[i] = getSummaryRow(category);
				i++;
			}

			result = new ReportTableModel(cols, colClasses, rows);
		}

		return result;
	}

	/**
	** table of which columns are what.  usually 'category' is the first
	** column but this is not required.
	*/
	public TableModel getSummaryTable(String category)
	{
		TableModel result = null;

		if (getShowCategorySummary())
		{
			String[] colNames = getColumnNames();
			// Drops the first selected column whatever it is, which is only the category name when
			// column 0 is selected first.
			String[] cols = new String[Math.max(colNames.length - 1, 0)];
			System.arraycopy(colNames, 1, cols, 0, cols.length);

			Class[] classes = getColumnClasses();
			Class[] colClasses = new Class[Math.max(classes.length - 1, 0)];
			System.arraycopy(classes, 1, colClasses, 0, colClasses.length);

			Object[][] rows = new Object[1][];
			rows[0] = getSummaryRow(category);

			//remove the 'category' column since this is a 'category summary'
			Object[][] finalRows = new Object[1][];
			// The same first entry is removed from the row so values stay aligned with the
			// shortened names and classes.
			Object[] finalRow = new Object[Math.max(rows[0].length - 1, 0)];
			System.arraycopy(rows[0], 1, finalRow, 0, finalRow.length);
			finalRows[0] = finalRow;

			result = new ReportTableModel(cols, colClasses, finalRows);
		}

		return result;
	}

	private Object[] getSummaryRow(String category)
	{
		Object[] result = null;
		CategoryEvaluationData eval = getCategoryEvaluationData(category);
		if (eval != null)
		{
			result = new Object[summaryColumns.length];
			for (int i = 0; i < summaryColumns.length; i++)
			{
				// Case numbers are positions in columnNames; an unknown column number yields an
				// empty cell.
				switch (summaryColumns[i])
				{
					case 0: //category
						result[i] = category;
						break;

					case 1: //ratings
						// The ratings count is the number of positive documents for the category.
						result[i] = new Integer(this.evalModel.getPositiveDocuments(category).size());
						break;

					case 2: //Threshold
						result[i] = new Float(this.evalModel.getThreshold(category));
						break;

					case 3: //precision
						result[i] = new Float(eval.getPrecision());
						break;

					case 4: //recall
						result[i] = new Float(eval.getRecall());
						break;

					case 5: //fmeasure
						result[i] = new Float(eval.getFMeasure());
						break;

					case 6: //discrim
						result[i] = new Float(eval.getDiscrimination());
						break;

					case 7: //infogain
						result[i] = new Float(eval.getInformationGain());
						break;

					default:
						result[i] = null;
				}
			}
		}

		return result;
	}

	/**
	** get the feature table for this model.
	*/
	public TableModel getFeatureTable()
	{
		TableModel result = null;
		if (getShowFeatureTables())
		{
			ModelEvaluationData eval = getModelEvaluationData();
			if (eval != null)
			{
				result = eval.getFeatureTable();
			}
		}
		return result;
	}

	/**
	** get the feature table for this category.
	*/
	public TableModel getFeatureTable(String category)
	{
		TableModel result = null;
		if (getShowFeatureTables())
		{
			CategoryEvaluationData eval = getCategoryEvaluationData(category);
			if (eval != null)
			{
				result = eval.getFeatureTable();
			}
		}
		return result;
	}

	/**
	** returns the categories of this model.
	*/
	public Set getCategoryNames()
	{
		return this.evalModel.getCategoryNames();
	}

	/**
	** get the list of types of graphs that can be displayed.
	*/
	public String[] getGraphTypes()
	{
		return graphTypes;
	}

	public Graph2D getGraph(String type, String category)
	{
		Graph2D graph = null;
		if (getShowCategoryGraphs())
		{
			CategoryEvaluationData cData = getCategoryEvaluationData(category);

			if (cData != null)
			{
				// A type that matches none of graphTypes, or a category without evaluation data,
				// returns null.
				if (graphTypes[0].equals(type))
				{
					graph = GraphUtils.makeRPFGraph(cData);
					graph.setTitle("RPF Graph for " + category);
					// Marks the category's threshold on the R/P/F graph.
					graph.setVerticalLine(this.evalModel.getThreshold(category));
				}
				else if (graphTypes[1].equals(type))
				{
					graph = GraphUtils.makeROCGraph(cData);
					graph.setTitle("ROC Graph for " + category);
				}
				else if (graphTypes[2].equals(type))
				{
					graph = GraphUtils.makeTopNGraph(cData);
					graph.setTitle("Top N Graph for " + category);
				}
			}
		}
		return graph;
	}

	/**
	** returns a TableModel containing a 'properties' table.
	*/
	public TableModel getProperties()
	{
		TableModel result = null;
		if (getShowProperties())
		{
			ArrayList rows = new ArrayList();
			// Rows are two-element {name, value} arrays to match the Property/Value columns built
			// at the end.
			rows.add(new Object[] { "Classification System Version", PropertyFactory.getPublic().getProperty("com.alnora.version") });
			//show system properties

			Properties props = System.getProperties();

			//os name version and arch
			rows.add(new Object[] { "Operating System", props.getProperty("os.name") + " " + props.getProperty("os.version") + " " + props.getProperty("os.arch")});

			//jvm info
			rows.add(new Object[] {"JVM", props.getProperty("java.vm.vendor") + " " + props.getProperty("java.vm.name") + " " + props.getProperty("java.vm.version") + " " + props.getProperty("java.vm.info") });

			Set propNames = null;
			String key = null;

			//public application properties
			propNames = new TreeSet();
			// From here props holds the public application properties, which the loop below reads
			// values from.
			props = PropertyFactory.getPublic();
			Enumeration keys = props.propertyNames();
			while(keys.hasMoreElements())
			{
				key = (String)keys.nextElement();

				// && binds tighter than ||, so this keeps classifier keys, plus cs keys that are
				// not cs.gui keys.
				if (key.indexOf("com.alnora.kea.classifier") != -1 ||
				    key.indexOf("com.alnora.cs") != -1 && key.indexOf("com.alnora.cs.gui") == -1 )
				{
					// A TreeSet lists the chosen keys in sorted order.
					propNames.add(key);
				}
				else if (key.indexOf("com.alnora.version") != -1)
				{
					propNames.add(key);
				}
			}

			for(Iterator iter = propNames.iterator(); iter.hasNext();)
			{
				key = (String)iter.next();
				rows.add(new Object[] { key, props.getProperty(key) });
			}

			//filler row
			rows.add(new Object[] { "", "" });

			//java properties
			propNames = new TreeSet();
			// props is switched back to the system properties for the second half of the table.
			props = System.getProperties();
			keys = props.propertyNames();
			while(keys.hasMoreElements())
			{
				propNames.add(keys.nextElement());
			}

			String value = null;
			for(Iterator iter = propNames.iterator(); iter.hasNext();)
			{
				key = (String)iter.next();
				// Only keys containing one of these substrings are shown.
				if (key.indexOf("file.") != -1 || 
					key.indexOf("java.class") != -1 || 
					key.indexOf("java.runtime") != -1 || 
					key.indexOf("java.protocol") != -1 || 
					key.indexOf("java.library") != -1 || 
					key.indexOf(".separator") != -1 || 
					key.indexOf("sun.") != -1 || 
					key.indexOf("user.") != -1)
				{
					value = props.getProperty(key);
					if (key.endsWith(".path"))
					{
						// split takes a regular expression; the usual separators ':' and ';' have
						// no special meaning in one.
						String[] parts = value.split(props.getProperty("path.separator"));

						StringBuffer path = new StringBuffer();
						// Puts each path entry on its own line, e.g. "a:b:c" becomes "a", "b" and
						// "c" on three lines.
						for (int i = 0; i < parts.length; i++)
						{
							path.append(parts[i]);
							if (i != (parts.length - 1))
							{
								path.append('\n');
							}
						}
						value = path.toString();
					}

					rows.add(new Object[] { key, value });
				}
			}

			result = new ReportTableModel(new String[] { "Property", "Value" }, new Class[] { String.class, String.class }, (Object[][])rows.toArray(new Object[rows.size()][]) );
		}
		return result;
	}

	/**
	** gets the ratings for a category.
	*/
	public TableModel getRatings(String category)
	{
		TableModel result = null;
		if (getShowRatings())
		{
			// One row per positive document, giving its URL and its strength from the category's
			// evaluation data.
			Set posDocs = this.evalModel.getPositiveDocuments(category);

			ArrayList rows = new ArrayList();
			Document doc = null;
			CategoryEvaluationData ced = getCategoryEvaluationData(category);
			for (Iterator iter = posDocs.iterator(); iter.hasNext();)
			{
				doc = (Document)iter.next();
				rows.add(new Object[] { doc.getURL().toString(), new Float(ced.getStrength(doc)) });
			}

			result = new ReportTableModel(new String[] { "Document", "LOO Strength" }, new Class[] { String.class, Float.class }, (Object[][])rows.toArray(new Object[rows.size()][]));
		}

		return result;
	}

	/**
	 * Fixed, read-only table over the arrays it is given; they are stored without copying.
	 */
	static class InnerModel extends AbstractTableModel
	{
		private String[] columnNames = null;
		private Class[] columnClasses = null;
		private Object[][] rows = null;

		InnerModel(String[] colNames, Class[] colClasses, Object[][] data)
		{
			this.columnNames = colNames;
			this.columnClasses = colClasses;
			this.rows = data;
		}

		public Class getColumnClass(int columnIndex) 
		{
			return (this.columnClasses == null) ? null : this.columnClasses[columnIndex];
		}

		public String getColumnName(int columnIndex)
		{
			return (this.columnNames == null) ? null : this.columnNames[columnIndex];
		}

		public int getRowCount()
		{
			return (this.rows == null) ? 0 : this.rows.length;
		}

		public int getColumnCount()
		{
			// The column count comes from the names, so the class array and each row must be at least
			// this long.
			return (this.columnNames == null) ? 0 : this.columnNames.length;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			return (this.rows == null) ? null : this.rows[rowIndex][columnIndex];
		}
	}
}
