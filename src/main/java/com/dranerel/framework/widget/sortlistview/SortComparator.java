/*
 * Orders SortModel items by sort letters, with "@" before all others and "#" after all others;
 * other values compare as strings.
 */
package com.dranerel.framework.widget.sortlistview;

import java.util.Comparator;

public class SortComparator implements Comparator {
    public SortComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        SortModel model1 = (SortModel) o1;
        SortModel model2 = (SortModel) o2;
        return this.compareSortModels(model1, model2);
    }

    public int compareSortModels(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Checked in order: o1 "@" or o2 "#" gives -1, then o1 "#" or o2 "@" gives 1. So ("A","#")
        // gives -1 and ("#","B") gives 1.
        return !o1.getSortLetters().equals("@") && !o2.getSortLetters().equals("#") ? (!o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("@") ? o1.getSortLetters().compareTo(o2.getSortLetters()) : 1) : -1;
    }
}
