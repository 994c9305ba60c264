/*
 * One straight segment y = slope * x + intercept over a sub-range of 0..1, sorted by its start
 * through Ordered so a SortedSet of pieces forms a piecewise-linear curve; the constructor
 * enforces 0 <= low <= high <= 1 and a non-negative slope.
 */
package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.implementation.Ordered;
import com.alnora.kea.util.KeaException;
import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;

class FnPiece extends Ordered implements Serializable {
   private final float slope;
   private final float intercept;
   private final float high;

   FnPiece(float aLow, float aHigh, float aSlope, float aIntercept) {
      super(aLow);
      if (aLow<0) throw new KeaException();
      if (aHigh>1) throw new KeaException();
      if (aSlope<0) throw new KeaException("a:"+aSlope);
      if (aHigh<aLow) throw new KeaException();
      high = aHigh;
      slope = aSlope;
      intercept = aIntercept;
      }

   /**
    * Builds the line through two points, e.g. (0.2, 0.1) and (0.6, 0.5) give slope 1 and intercept
    * -0.1; equal or falling x values are rejected before the division.
    */
   static FnPiece linePiece(
      float aXlo, float aYlo, float aXhi, float aYhi) {
      if (aXlo>=aXhi)
         throw new KeaException("lo>=hi:"+aXlo+":"+aXhi);
      float slope = (aYhi-aYlo)/(aXhi-aXlo);
      float intercept = aYlo - (slope * aXlo);
      return(new FnPiece(aXlo, aXhi, slope, intercept));
      }

   /**
    * Throws outside the piece's own range, so callers must choose the covering piece first.
    */
   float evaluate(float x) {
      if (x<mLow||x>high)
         throw new KeaException("x:"+x+" piece:"+this);
      return(slope * x + intercept);
      }

   float getSlope() {
      return(slope);
      }

   float getIntercept() {
      return(intercept);
      }

   float getHigh() { return(high); }

   /**
    * Stricter than the constructor: the slope must be positive, and both end values must lie in
    * 0..1 with the end above the start.
    */
   public void integrity() {
      super.integrity();
      if (high<mLow) throw new IntegrityException();
      if (slope<=0) throw new IntegrityException("a out of range:"+this);
      if (mLow<0) throw new IntegrityException();
      if (high>1) throw new IntegrityException();
      float vlo  = evaluate(getLow());
      if (vlo<0||vlo>1) throw new IntegrityException();
      float vhigh = evaluate(getHigh());
      if (vhigh<0||vhigh>1) throw new IntegrityException("vhi out of range\n"+this);
      if (vhigh<=vlo) throw new IntegrityException();
      }

   public void toString(StringBuffer aBuff) {
      aBuff.append("FnPiece");
      aBuff.append(" lo:").append(mLow);
      aBuff.append(" hi:").append(high);
      aBuff.append(" a:").append(slope);
      aBuff.append(" b:").append(intercept);
      aBuff.append(" vlo:").append(evaluate(mLow));
      aBuff.append(" vhi:").append(evaluate(high));
      aBuff.append(" End FnPiece\n");
      }
   }
