/*
 * Sorts a list in place by each element's getTime(), earliest first, letting EqualUtils.compare
 * decide first on the elements and then on their dates.
 */
package com.ralretec.microcampus.common;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SortByTimeUtil {
	
	public interface TimeInterface{
		Date getTime();
	}

	public static void sort(List<? extends TimeInterface> timeList) {
		// A null list is left alone.
		if (timeList != null) {
			Collections.sort(timeList, new Comparator<TimeInterface>() {
				
				public int compare(TimeInterface lhs, TimeInterface rhs) {
					// Any result other than Integer.MIN_VALUE is taken as final; MIN_VALUE means
					// the order is still open, so comparison moves on.
					int compare = EqualUtils.compare(lhs, rhs);
					if (compare != Integer.MIN_VALUE) {
						return compare;
					}

					Date lTime = lhs.getTime();
					Date rTime = rhs.getTime();

					compare = EqualUtils.compare(lTime, rTime);
					if (compare != Integer.MIN_VALUE) {
						return compare;
					}

					// The long difference is reduced to its sign rather than cast to int; a gap of
					// 3,000,000,000 ms would wrap negative as an int, but here it returns 1.
					long l = lTime.getTime() - rTime.getTime();

					if (l == 0) {
						return 0;
					}
					if (l > 0) {
						return 1;
					}
					return -1;
				}
			});
		}

	}

}
