package com.alnora.cs.gui;

import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class CategoryTreeModel extends DefaultTreeModel {
  
  CategoryTreeModel() {
    super(null);
    // The root needs this model, so it is set only after super(null) has run.
    setRoot(new CategoryTreeModel$CategoryTreeNode(this));
  }
  
  public void setCategories(Set categories) {
    CategoryTreeModel$CategoryTreeNode root = (CategoryTreeModel$CategoryTreeNode) getRoot();
    synchronized (root) {
      root.setNames(categories);
    }
    // Every node below the root is rebuilt, so the whole structure is reported as changed.
    nodeStructureChanged(root);
  }

  // Gives the tree nodes access to the protected path lookup.
  TreeNode[] getPathToRootOf(TreeNode node, int depth) {
    return super.getPathToRoot(node, depth);
  }
}
