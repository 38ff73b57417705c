package com.google.zxing.qrcode.a;

/**
 * Sorts items so the one whose c() lies farthest from a comes first; equal distances tie.
 */
class g
  implements com.google.zxing.common.d
{
  private final float a;
  
  public g(float value)
  {
    this.a = value;
  }
  
  @Override
  public int a(Object first, Object second)
  {
    d secondItem = (d)second;
    d firstItem = (d)first;
    float secondDistance = Math.abs(secondItem.c() - this.a);
    float firstDistance = Math.abs(firstItem.c() - this.a);
    if (secondDistance < firstDistance) {
      return -1;
    }
    if (secondDistance == firstDistance) {
      return 0;
    }
    return 1;
  }
}
