package com.obratra.android.activity;

import java.util.List;

public abstract class ObjectLists {

  /**
   * Creates an <i>immutable</i> list containing the objects provided as arguments, in the order in
   * which they are provided.
   *
   * @throws NullPointerException if any of the provided elements is null
   */
  public static List listOf(Object element1, Object element2, Object element3) {
    // Fixes the count at three; NonNullLists does the null checks and wrapping.
    return NonNullLists.listOfArray(new Object[] {element1, element2, element3});
  }
}
