package com.google.zxing.qrcode.detector;

import java.util.Comparator;

/**
 * Sorts finder patterns so the one whose estimated module size lies farthest from average comes
 * first; equal distances tie.
 */
class FurthestFromAverageComparator
  implements Comparator<FinderPattern>
{
  private final float average;
  
  public FurthestFromAverageComparator(float value)
  {
    this.average = value;
  }
  
  @Override
  public int compare(FinderPattern first, FinderPattern second)
  {
    float secondDistance = Math.abs(second.getEstimatedModuleSize() - this.average);
    float firstDistance = Math.abs(first.getEstimatedModuleSize() - this.average);
    if (secondDistance < firstDistance) {
      return -1;
    }
    if (secondDistance == firstDistance) {
      return 0;
    }
    return 1;
  }
}
