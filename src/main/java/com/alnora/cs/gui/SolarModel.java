/*
 * Runs a 2D force simulation that places categories and groups of documents from an EvalModel
 * around a fixed origin. setModel() builds one object per category and one per distinct set of
 * assigned categories. It then derives the step size and friction from those counts and calls
 * reset() to place the objects. Each iterate() call snapshots all positions, moves every object by
 * the summed forces from the snapshot, and returns true once nothing moved noticeably, so a caller
 * can repeat it until the layout settles. getObjects() returns the same array that iterate()
 * updates in place.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.EvalModel;
import com.alnora.textcore.document.Document;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SolarModel {
  public static final int TYPE_ORIGIN = 0;
  public static final int TYPE_CAT = 1;
  public static final int TYPE_DOC = 2;

  /**
   * A negative force pulls an object toward the other one and a positive force pushes it away,
   * because updatePosition measures displacement from the other object to this one.
   */
  private static final double ATTRACT_CONST = -1.0;
  private static final double REPELL_CONST = 1.0;
  private static final double MASS_MULTIPLIER = 0.5;

  private float mT = 0.1f;
  private double mFrictionConst = 0.8;
  private static final Random RANDOM = new Random();
  private SolarObject2D mOrigin = new SolarObject2D(TYPE_ORIGIN, 0, 0, "origin");
  /**
   * Categories come first, in category-name iteration order, followed by document groups; reset()
   * depends on this order to space the categories evenly.
   */
  private SolarObject2D[] mObjects = null;

  public void setModel(EvalModel model) {
    ArrayList objects = new ArrayList();
    Set catNames = model.getCategoryNames();
    Set usedDocs = new HashSet();
    int pos = 0;
    for (String catName: (Set<String>)catNames) {
      Set catDocs = model.getPositiveDocuments(catName);
      double angle = pos * 2 * Math.PI / catNames.size();
      
      SolarObject2D cat = new SolarObject2D(TYPE_CAT, 0, 0, catName);
      cat.mMass = catDocs.size();
      objects.add(cat);
      usedDocs.addAll(catDocs);
      pos++;
    }
    for (Document doc: (Set<Document>)usedDocs) {
      try {
        // A document whose classification throws is reported and skipped.
        addDocument(objects, model.getThresholdedClassification(doc));
      } catch (Exception ex) {
        System.err.println("Got an exception for " + doc +
                           ": " + ex.getMessage());
      }
    }
    System.err.println("categories " + catNames.size());
    System.err.println("documents " + usedDocs.size() + " -> " + (objects.size() - pos));
    mObjects = (SolarObject2D[])objects.toArray(new SolarObject2D[objects.size()]);
    // Step size and friction shrink as the model grows. For example, 4 categories among 20 objects
    // give a friction of 0.05 and a time step of 0.25.
    setFrictionConstant(1.0 / mObjects.length);
    setTimeDelta(1.0f / catNames.size());
    System.err.println("friction = " + mFrictionConst +
                       ", time = " + mT);
    reset();
  }

  public void setFrictionConstant(double f) {
    mFrictionConst = f;
  }

  public double getFrictionConstant() {
    return mFrictionConst;
  }

  public void setTimeDelta(float t) {
    mT = t;
  }

  public float getTimeDelta() {
    return mT;
  }

  /**
   * Documents return to the origin at rest, and categories start at rest on a circle of radius
   * 0.1. With 4 categories at indices 0 to 3, the angles 0, π/2, π and 3π/2 give (0, 0.1), (0.1,
   * 0), (0, -0.1) and (-0.1, 0), since x uses sine and y uses cosine.
   */
  public void reset() {
    int count = 0;
    for (int i = 0; i < mObjects.length; i++) {
      SolarObject2D obj = mObjects[i];
      if (obj.mType == TYPE_CAT) {
        count++;
      } else {
        obj.mX = 0.0;
        obj.mY = 0.0;
        obj.mVx = 0.0;
        obj.mVy = 0.0;
      }
    }
    for (int i = 0; i < mObjects.length; i++) {
      SolarObject2D obj = mObjects[i];
      if (obj.mType == TYPE_CAT) {
        double angle = i * 2 * Math.PI / count;
        obj.mX = 0.1 * Math.sin(angle);
        obj.mY = 0.1 * Math.cos(angle);
        obj.mVx = 0.0;
        obj.mVy = 0.0;
      }
    }
  }

  private void addDocument(ArrayList list, Map classes) {
    // Documents with the same set of categories are merged into one object
    if (classes.size() != 0) {
      SolarObject2D obj = new SolarObject2D(TYPE_DOC, 0, 0, "");
      obj.mMass = 1;
      obj.mCatStrengths = classes;
      boolean found = false;
      // Documents with an empty classification are dropped. A match needs equal key counts and
      // every existing key present in the new map. Strengths are not compared, so the first
      // document's strengths are kept and only the mass grows.
      for (int i = 0; i < list.size() && !found; i++) {
        SolarObject2D test = (SolarObject2D)list.get(i);
        if (test.mType == TYPE_DOC) {
          boolean same = true;
          if (test.mCatStrengths.size() != obj.mCatStrengths.size()) {
            same = false;
          }
          for (Iterator e = test.mCatStrengths.keySet().iterator();
               e.hasNext() && same;) {
            Object key = e.next();
            if (obj.mCatStrengths.get(key) == null) {
              same = false;
            }
          }
          if (same) {
            found = true;
            test.mMass++;
          }
        }
      }
      if (!found) {
        list.add(obj);
      }
    }
  }

  public boolean iterate() {
    boolean moved = false;
    // Forces come from clones taken before any object moves, so a step's result does not depend on
    // update order. The origin sits at index 0 of the snapshot and is never moved.
    SolarObject2D[] objs = new SolarObject2D[mObjects.length+1];
    objs[0] = mOrigin;
    try {
      for (int i = 0; i < mObjects.length; i++) {
        objs[i+1] = (SolarObject2D)mObjects[i].clone();
      }
      for (int i = 0; i < mObjects.length; i++) {
        if (updatePosition(mObjects[i], objs)) {
          moved = true;
        }
      }
    } catch (CloneNotSupportedException ce) {
      System.err.println("Could not clone... " + ce.getMessage());
    }
    // Returns true when no object moved more than 0.00005 in this step.
    return !moved;
  }

  public synchronized SolarObject2D[] getObjects() {
    return mObjects;
  }

  private boolean updatePosition(SolarObject2D obj, SolarObject2D[] others) {
    double totalxForce = 0.0;
    double totalyForce = 0.0;
    for (int i = 0; i < others.length; i++) {
      SolarObject2D obj2 = others[i];
      if (!this.equals(obj2)) {
        double mx = obj.mX - obj2.mX;
        double my = obj.mY - obj2.mY;
        double r = Math.sqrt(mx * mx + my * my);
        if (r != 0.0) {
          double force = 0.0;
          // The origin pulls categories with a force that grows as r squared and has no effect on
          // documents. Example: a category at (0.1, 0) gets a force of -0.01, which adds -0.01 to
          // its x total, toward the origin.
          if (obj2.mType == TYPE_ORIGIN) {
            if (obj.mType != TYPE_DOC) {
              force = ATTRACT_CONST * (r * r);
            }
          } else if (obj2.mType == obj.mType) {
            if (obj.mType == TYPE_CAT) {
              force = REPELL_CONST / (r * r);
            }
          } else {
            // Between a document group and a category, a category present in the group's map pulls
            // with r squared times its strength times the group's mass. An absent category pushes
            // with half the group's mass over r squared. The category side uses the same rule with
            // the group's mass, and strengths must be Float values.
            if (obj.mType == TYPE_DOC) {
              Object oStrength = obj.mCatStrengths.get(obj2.mLabel);
              if (oStrength != null) {
                force = ATTRACT_CONST * (r * r) *
                  ((Float)oStrength).doubleValue() * obj.mMass;
              } else {
                force = REPELL_CONST / (r * r) * MASS_MULTIPLIER * obj.mMass;
              }
            } else if (obj.mType == TYPE_CAT) {
              Object oStrength = obj2.mCatStrengths.get(obj.mLabel);
              if (oStrength != null) {
                force = ATTRACT_CONST * (r * r) *
                  ((Float)oStrength).doubleValue() * obj2.mMass;
              } else {
                force = REPELL_CONST / (r * r) * MASS_MULTIPLIER * obj2.mMass;
              }
            }
          }
          // Force in the x direction
          totalxForce += force * mx / r;
          // Force in the y direction
          totalyForce += force * my / r;
        }
        // When the running total on an axis is still exactly zero, a random push of at most 0.0005
        // either way is used instead, so the object does not stay put.
        if (totalxForce == 0.0) {
          totalxForce = 0.001 * (0.5 - RANDOM.nextDouble());
        }
        if (totalyForce == 0.0) {
          totalyForce = 0.001 * (0.5 - RANDOM.nextDouble());
        }
      }
    }

    // A category without positive documents has mass 0 and moves as mass 1.
    double mass = Math.max(1, obj.mMass);
    // Acceleration in x direction
    double xAcc = totalxForce / (mass * MASS_MULTIPLIER);
    // Acceleration in y direction
    double yAcc = totalyForce / (mass * MASS_MULTIPLIER);
    
    // Calculate new position and velocity
    double oldx = obj.mX;
    double oldy = obj.mY;
    // The position advances by v·t plus half of a·t², the velocity by a·t, and friction then
    // scales the velocity down.
    obj.mX += (0.5 * xAcc * mT + obj.mVx) * mT;
    obj.mVx += mT * xAcc;
    obj.mVx *= mFrictionConst;
    obj.mY += (0.5 * yAcc * mT + obj.mVy) * mT;
    obj.mVy += mT * yAcc;
    obj.mVy *= mFrictionConst;
    double dx = obj.mX - oldx;
    double dy = obj.mY - oldy;
    // Return whether or not there was significant movement
    if (Math.sqrt(dx * dx + dy * dy) > 0.00005) { 
      return true;
    } else {
      return false;
    }
  }
}
