/*
 * Holds a titled list of item ids; getIds copies that list into a new Integer array.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import java.util.ArrayList;

public class ItemIdList {
   String id;
   String title;
   ArrayList ids = new ArrayList(6);

   public String getTitle() {
      return this.title;
   }

   public Integer[] getIds() {
      return (Integer[])this.ids.toArray(new Integer[0]);
   }
}
