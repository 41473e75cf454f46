/*
 * Copies an array into a new read-only list and throws NullPointerException at the first null
 * element, so no list with a null is ever returned.
 */
package com.obratra.android.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class NonNullLists {
  // A helper to create immutable lists with null hostility.

  public static List listOfArray(Object[] elements) {
    List list = new ArrayList(elements.length);
    for (Object element : elements) {
      Objects.requireNonNull(element);
      list.add(element);
    }
    return Collections.unmodifiableList(list);
  }
}
