package com.alnora.cs.util;

import com.alnora.util.Progress;

import java.io.File;
import java.io.PrintWriter;
import java.util.Set;

/**
 * A report which presents the statistics in a CS cluster or model to the user.
 */
public abstract class ReportGenerator implements Progress
{
  private ReportModel model = null;
  private String title = null;
  private String blurbText = null;
  private String[] categories = null;

  /**
   * Defaults to standard error until setOut replaces it.
   */
  protected PrintWriter log = new PrintWriter(System.err);
  
  /**
   * Constructor
   * @param model - the model to present in this report.
   */
  public ReportGenerator(ReportModel model)
  {
    // Rejected here so getModel() never returns null.
    if (model == null) {
      throw new NullPointerException("null model given.");
    }
    setModel(model);
  }

  private void setModel(ReportModel model) 
  {
    this.model = model;
  }

  protected ReportModel getModel()
  {
    return model;
  }

  /**
   * Create the report.
   */
  public abstract File[] generate();

  /**
   * Set the category list for the report.
   */
  public void setCategories(String[] categories)
  {
    this.categories = categories;
  }

  /**
   * With no categories set, or after setCategories(null), this returns every category name the
   * model has, in its set's iteration order.
   */
  public String[] getCategories()
  {
    if (categories == null) {
      Set nameSet = getModel().getCategoryNames();
      return (String[])nameSet.toArray(new String[nameSet.size()]);
    } else {
      return categories;
    }
  }

  /**
   * Set the title of the report.
   */
  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getTitle()
  {
    return title;
  }

  /**
   * Set some blurb text to include above the graphs, etc...
   * This may be marked up with HTML or other things if necessary.
   */
  public void setBlurbText(String text)
  {
    this.blurbText = text;
  }

  public String getBlurbText()
  {
    return blurbText;
  }

  public void setOut(PrintWriter out)
  {
    this.log = out;
  }

  protected String sanitizeName(String name)
  {
    // Every character other than an ASCII letter or digit becomes an underscore. Distinct names
    // can collide: "a b" and "a-b" both give "a_b".
    return name.replaceAll("[^a-zA-Z0-9]","_");
  }
}
