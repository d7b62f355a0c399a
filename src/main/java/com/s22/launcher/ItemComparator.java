/*
 * Comparator whose rule depends on mode. Mode 0 and any mode other than 1 sort apps by a key with
 * the given Collator. The key is the whole trimmed title when it starts with a Latin letter, and
 * otherwise the first letter that WordLocaleUtils reports. Ties are broken by componentName. Mode
 * 1 sorts ShortcutInfo2 entries by full trimmed title, with ties broken by intent component.
 */
package com.s22.launcher;

import com.gardera.launcher.model.data.ItemInfo;

import java.text.Collator;
import java.util.Comparator;

import app.iconpack2.WordLocaleUtils;

public final class ItemComparator implements Comparator {

   public final int mode;
   public final Collator collator;

   public ItemComparator(Collator collator, int i) {
      mode = i;
      this.collator = collator;
   }

   /**
    * For example, in the app modes, "Zoom" compared with a title whose first character is not
    * Latin and whose reported first letter is "A" compares "Zoom" against "A", so the second item
    * sorts first.
    */
   public final int compare(Object obj, Object obj1) {
      int i = mode;
      if(i != 0) {
         if(i != 1)  {
             AppInfo2 appinfo4 = (AppInfo2) obj;
             AppInfo2 appinfo5 = (AppInfo2) obj1;
             String s5 = appinfo4.title.toString().trim();
             int j = s5.length();
             String s7 = "";
             String s8 = s5;
             // Labels not starting with a Latin letter are compared by their first letter
             if(j == 0) {
                 s8 = "";
             }else if(!s5.substring(0, 1).matches("[a-zA-Z]+")) {
                 s8 = WordLocaleUtils.getInstance().getFirstLetter(s5);
             }
             String s9 = appinfo5.title.toString().trim();
             if(s9.length() != 0) {
                 if(s9.substring(0, 1).matches("[a-zA-Z]+")) {
                     s7 = s9;
                 }else{
                     s7 = WordLocaleUtils.getInstance().getFirstLetter(s9);
                 }
             }
             int k = collator.compare(s8, s7);
             return k == 0 ? appinfo4.componentName.compareTo(appinfo5.componentName) : k;
         }else{
             ShortcutInfo2 shortcutinfo = (ShortcutInfo2)obj;
             ShortcutInfo2 shortcutinfo1 = (ShortcutInfo2)obj1;
             // A shortcut with a null title sorts after any titled one. When both titles are null,
             // the first is still reported as greater.
             if(shortcutinfo.title == null) {
                 return 1;
             }	else if(shortcutinfo1.title == null) {
                 return -1;
             }else{
                 String s2 = shortcutinfo.title.toString().trim();
                 String s3 = shortcutinfo1.title.toString().trim();
                 int i1 = collator.compare(s2, s3);
                 if(i1 == 0) {
                     // If either shortcut lacks an intent or a component, the exception is
                     // swallowed and the result stays 0.
                     try{
                         i1 = shortcutinfo.intent.getComponent().compareTo(shortcutinfo1.intent.getComponent());
                     }catch(Exception exception){
                     }
                 }
                 return i1;
             }
         }
      }else{
          ItemInfo iteminfo = (ItemInfo) obj;
          ItemInfo iteminfo1 = (ItemInfo) obj1;
          String s5 = iteminfo.title.toString().trim();
          int j = s5.length();
          String s7 = "";
          String s8 = s5;
          if(j == 0) {
              s8 = "";
          }else if(!s5.substring(0, 1).matches("[a-zA-Z]+")) {
              s8 = WordLocaleUtils.getInstance().getFirstLetter(s5);
          }
          String s9 = iteminfo1.title.toString().trim();
          if(s9.length() != 0) {
              if(s9.substring(0, 1).matches("[a-zA-Z]+")) {
                  s7 = s9;
              }else{
                  s7 = WordLocaleUtils.getInstance().getFirstLetter(s9);
              }
          }
          int k = collator.compare(s8, s7);
          // Tied ItemInfo keys are resolved by casting both items to AppInfo2, so mode 0 expects
          // AppInfo2 items.
          return k == 0 ? ((AppInfo2) iteminfo).componentName.compareTo(((AppInfo2) iteminfo1).componentName) : k;
      }
   }
}
