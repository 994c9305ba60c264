/*
 * Serves as the TreeSet comparator for a node's top-level name prefixes. The special names are
 * checked before plain String order, so they are never sorted among ordinary names.
 */
package com.alnora.cs.gui;

import java.util.Comparator;

/**
 * Orders category names alphabetically, with {other} and then {unrated} last.
 */
class CategoryTreeModel$1 implements Comparator {
  private final CategoryTreeModel.CategoryTreeNode node;

  CategoryTreeModel$1(CategoryTreeModel.CategoryTreeNode categoryTreeNode) {
    this.node = categoryTreeNode;
  }

  public int compare(Object s1, Object s2) {
    // {unrated} is tested before {other}, so comparing the two returns 1 for {unrated}, which
    // places it after {other}.
    if ("{unrated}".equals(s1)) return 1;
    if ("{unrated}".equals(s2)) return -1;
    if ("{other}".equals(s1)) return 1;
    if ("{other}".equals(s2)) return -1;
    return ((String)s1).compareTo((String)s2);
  }
}
