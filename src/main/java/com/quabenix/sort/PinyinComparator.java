/*
 * Orders SortModel items by sortLetters in natural string order, except that "@" sorts first and
 * "#" last.
 */
package com.quabenix.sort;

import java.util.Comparator;

/**
 * 按首字母A→Z排序，"@"在最前，"#"在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		// Equality is tested first so two "@" or two "#" items compare as 0 instead of -1.
		if (l1.equals(l2)) {
			return 0;
		}
		if (l1.equals("@") || l2.equals("#")) {
			return -1;
		}
		if (l1.equals("#") || l2.equals("@")) {
			return 1;
		}
		return l1.compareTo(l2);
	}
}
