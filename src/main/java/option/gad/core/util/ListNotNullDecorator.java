/*
 * Wraps a list so that adding or replacing a null element throws IllegalArgumentException, while
 * reads and removals go straight to the wrapped list. AbstractList builds add(E), addAll and the
 * iterators on these five methods.
 */
package option.gad.core.util;

import java.util.AbstractList;
import java.util.List;

/**
 * nullの要素を受け付けないList
 *
 * @param <E> 要素
 */
public class ListNotNullDecorator<E> extends AbstractList<E> {
	private List<E> mList = null;

	/**
	 * @param list 装飾するList
	 */
	public ListNotNullDecorator(List<E> list) {
		mList = list;
	}

	@Override
	public E get(int index) {
		return mList.get(index);
	}

	@Override
	public int size() {
		return mList.size();
	}

	@Override
	public E set(int index, E element) {
		// In AbstractList, set and add(index) are the only ways new elements enter, so checking
		// here also covers add(E) and addAll.
		return mList.set(index, notNull(element));
	}

	@Override
	public void add(int index, E element) {
		mList.add(index, notNull(element));
	}

	@Override
	public E remove(int index) {
		return mList.remove(index);
	}

	private E notNull(E element) {
		if(element == null) {
			throw new IllegalArgumentException("null element isn't allowed.");
		}
		return element;
	}
}
