package nz.co.zenmeto.genie.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ListUtils
{
	/**
	 * Null in gives null out. Keys are dropped, and values come in ascending key order.
	 */
	public static <C> List<C> asList(SparseArray<C> input)
	{
		if(input == null)
			return null;

		List<C> list = new ArrayList<>(input.size());
		for(int i = 0; i < input.size(); i++)
			list.add(input.valueAt(i));

		return list;
	}

	/** Returns the elements of the list that are instances of {@code filterType}, cast to {@code T}.*/
	public static <T> List<T> filter(List<?> input, Class<T> filterType)
	{
		List<T> result = new ArrayList<>();
		// Input must not be null. Null elements are skipped, because isInstance(null) is false.
		for(Object av : input)
		{
			if(filterType.isInstance(av))
				result.add(filterType.cast(av));
		}
		return result;
	}
}
