/*
 * Builds a Swing tree model from a flat set of slash-separated category paths. setCategories locks
 * the root, rebuilds its children recursively, and then fires a structure event. Each node splits
 * names at the first '/', creates one sorted child per distinct prefix, and passes the remainders
 * down to that child. Nodes build their full names by joining ancestor names with '/', without the
 * root's "<model>" name. getNode walks down by matching full-name prefixes, and getTreePath asks
 * the owning model for the path to the root.
 */
package com.alnora.cs.gui;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CategoryTreeModel extends DefaultTreeModel {
  
  /**
   * The root is set after super(null) because the root node needs a reference to this model, and
   * this cannot be passed to super.
   */
  CategoryTreeModel() {
    super(null);
    setRoot(new CategoryTreeNode(this));
  }
  
  public void setCategories(Set categories) {
    CategoryTreeNode root = (CategoryTreeNode) getRoot();
    // Callers of setCategories rebuild the tree one at a time, because each one locks the root
    // before clearing and refilling the child vectors.
    synchronized (root) {
      root.setNames(categories);
    }
    // setNames throws away every old child node, so listeners are told that the whole subtree
    // under the root has been replaced.
    nodeStructureChanged(root);
  }

  // Gives the tree nodes access to the protected path lookup.
  TreeNode[] getPathToRootOf(TreeNode node, int depth) {
    return super.getPathToRoot(node, depth);
  }

  static class CategoryTreeNode implements TreeNode {
    private String mName;
    private String mFullName;
    private CategoryTreeNode mParent;
    private volatile Vector mChildren;
    private String mMetaData;
    private boolean mValid;
      
    /**
     * The root gets the name "<model>" and is marked not valid; getFullName treats a parent named
     * "<model>" as an empty prefix.
     */
    CategoryTreeNode(CategoryTreeModel treeModel) {
      this.treeModel = treeModel;
      mName = null;
      mFullName = null;
      mParent = null;
      mChildren = new Vector();
      mMetaData = null;
      mValid = true;
      mName = "<model>";
      mValid = false;
    }

    CategoryTreeNode(CategoryTreeModel treeModel, CategoryTreeNode parent, String name) {
      this.treeModel = treeModel;
      mName = null;
      mFullName = null;
      mParent = null;
      mChildren = new Vector();
      mMetaData = null;
      mValid = true;
      mParent = parent;
      mName = name;
    }

    /**
     * Rebuilds the subtree recursively. For example, {"a/b", "a/c", "d"} gives children a and d; a
     * gets {"b", "c"}, and d gets an empty set and stays a leaf. A null set leaves no children.
     */
    final void setNames(Set names) {
      // Make sure that we can _and_ do remove all elements.
      mChildren.removeAllElements();
      if (names != null) {
        Set prefixes = getSortedPrefixes(names);
        Iterator its = prefixes.iterator();
        while (its.hasNext()) {
          String prefix = (String)its.next();
          CategoryTreeNode child = new CategoryTreeNode(treeModel, this, prefix
          );
          mChildren.add(child);
          // Adding '/' to the prefix keeps "ab/x" from counting as a child of "a". A name equal to
          // the prefix, with no slash, adds nothing below it.
          Set suffixes = getSuffixes(prefix+'/', names);
          child.setNames(suffixes);
        }
      }
    }

    /**
     * Null and empty names are skipped, and "a/b/c" becomes "a". Duplicate prefixes collapse into
     * one entry of the sorted set.
     */
    private Set getSortedPrefixes(Set names) {
      Set ret = new TreeSet(new CategoryTreeModel$1(this));
      Iterator its = names.iterator();
      while (its.hasNext()) {
        String name = (String)its.next();
        if (name != null && name.length() != 0) {
          int index = name.indexOf('/');
          if (index != -1) {
            name = name.substring(0, index);
          }
          ret.add(name);
        }
      }
      return ret;
    }

    private Set getSuffixes(String prefix, Set names) {
      Set ret = new HashSet();
      Iterator its = names.iterator();
      while (its.hasNext()) {
        String name = (String)its.next();
        if (name != null && name.length() != 0) {
          // indexOf returning 0 means the name starts with prefix. A name such as "a/" leaves an
          // empty suffix, which is dropped.
          if (name.indexOf(prefix) == 0) {
            String suffix = name.substring(prefix.length());
            if (suffix != null && suffix.length() != 0) {
              ret.add(suffix);
            }
          }
        }
      }
      return ret;
    }

    ////////////////
    // interface TreeNode
    ////////////////

    public TreeNode getChildAt(int childIndex) {
      return (CategoryTreeNode)mChildren.get(childIndex);
    }

    public int getChildCount() {
      return mChildren.size();
    }

    public TreeNode getParent() {
      return mParent;
    }

    public int getIndex(TreeNode node) {
      return mChildren.indexOf(node);
    }

    public boolean getAllowsChildren() {
      return true;
    }

    public boolean isLeaf() {
      return (getChildCount() == 0);
    }

    public Enumeration children() {
      return mChildren.elements();
    }

    ////////////////
    // processing
    ////////////////

    public String toString() {
      // JTree's default rendering calls toString, so any metadata is shown appended straight after
      // the name, with no separator.
      String meta = getMetaData();
      return getName() + (meta == null? "": meta);
    }

    public String getName() {
      return mName;
    }

    /**
     * Fires nodeChanged so the tree repaints this node's label, which toString builds from the
     * name plus the metadata.
     */
    public void setMetaData(String metaData) {
      mMetaData = metaData;
      treeModel.nodeChanged(this);
    }

    public String getMetaData() {
      return mMetaData;
    }

    /**
     * Worked out on first call and cached. A child "a" of the root gives "a", and its child "b"
     * gives "a/b".
     */
    public String getFullName() {
      if (mFullName == null) {
        if (mParent != null) {
          String parent = mParent.getFullName();
          parent = "<model>".equals(parent)? "" : parent + '/';
          mFullName = parent + mName;
        } else {
          mFullName = mName;
        }
      }
      return mFullName;
    }
  
    public void setValid(boolean valid) {
      mValid = valid;
    }

    public boolean getValid() {
      return mValid;
    }

    /**
     * Returns this node or searches down through the children. For path "a/b", child "a" matches
     * at index 0 and is not equal, but charAt(1) is '/', so the search recurses into it. With path
     * "ab/x", child "a" is skipped because charAt(1) is 'b'. A null path, or no match, returns
     * null.
     */
    public CategoryTreeNode getNode(String path) {
      if (path != null) {
        if (path.equals(getFullName())) {
          return this;
        } else {
          Enumeration nodes = children();
          while (nodes.hasMoreElements()) {
            CategoryTreeNode child = (CategoryTreeNode)nodes.nextElement();
            String fullName = child.getFullName();
            int index = path.indexOf(fullName);
            if (index == 0) {
              if (path.equals(fullName)) {
                return child;
              } else if (path.charAt(fullName.length()) == '/') {
                return child.getNode(path);
              }
            }
          }
        }
      }
      return null;
    }

    public TreePath getTreePath() {
      // The call goes through the model's helper because getPathToRoot is protected in
      // DefaultTreeModel. A depth of 0 starts the count at this node.
      return new TreePath(treeModel.getPathToRootOf(this, 0));
    }

  	private final CategoryTreeModel treeModel;
  }
}
