package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.implementation.Ordered;
import com.alnora.kea.util.KeaException;
import com.alnora.util.integrity.IntegrityException;

/**
 * A run of scores from low to high holding a rating count and the summed true strength, whose mean
 * becomes the calibrated value for that run. Groups sort by low through Ordered, and the
 * constructor keeps 0 <= low <= high <= 1, a positive count and a non-negative rating.
 */
class Group extends Ordered {
   private final float high;
   private final long count;
   private final float rating;

   Group(float aLo, float aHi, long aCount, float aRating) {
      super(aLo);
      if (aCount<=0)
         throw new KeaException("c:"+aCount);
      if (aHi<aLo)
         throw new KeaException("h:"+aHi);
      if (aLo<0) throw new KeaException("lo:"+aLo);
      if (aHi>1)
         throw new KeaException("h:"+aHi);
      if (aRating<0)
         throw new KeaException("r:"+aRating);
      high = aHi;
      count = aCount;
      rating = aRating;
      }

   /**
    * Pools group a with group b, which starts no earlier than a ends: [0.3,0.3] count 2 rating 1.5
    * with [0.4,0.4] count 1 rating 1.0 gives [0.3,0.4], count 3, average 2.5/3, about 0.83, and
    * middle 0.35.
    */
   public static Group sum(Group a, Group b) {
      if (a.high>b.mLow)
         throw new KeaException();
      return(new Group(a.mLow,b.high,
             a.count+b.count,a.rating+b.rating));
      }

   /**
    * count is kept positive, so this never divides by zero.
    */
   float getAverage() { return(rating/count); }

   float getHigh() { return(high); }

   float getMiddle() {
      return((mLow + high)/ 2);
      }

   public void integrity() {
      super.integrity();
      if (count<=0) throw new IntegrityException();
      if (high<mLow) throw new IntegrityException();
      if (mLow<0) throw new IntegrityException();
      if (high>1) throw new IntegrityException();
      float avg = getAverage();
      if (avg<0) throw new IntegrityException("avg out of range:"+avg);
      float mid = getMiddle();
      if (mid<0||mid>1) throw new IntegrityException();
      if (rating<0) throw new IntegrityException();
      }

   public void toString(StringBuffer aBuff) {
      aBuff.append("Group");
      aBuff.append(" lo:").append(mLow);
      aBuff.append(" hi:").append(high);
      aBuff.append(" count:").append(count);
      aBuff.append(" rating:").append(rating);
      aBuff.append(" average:").append(getAverage());
      aBuff.append(" End Group\n");
      }
   }
