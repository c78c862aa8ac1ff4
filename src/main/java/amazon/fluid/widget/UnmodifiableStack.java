/*
 * Presents a read-only view of another Stack. The read, search and iteration calls overridden here
 * go to the wrapped stack, and the overridden mutators throw UnsupportedOperationException with
 * one shared message. Nothing is copied, so changes made directly to the wrapped stack show
 * through the view. Iterators, list iterators and sub-lists handed out are wrapped as well, so
 * their own mutators also fail. The Stack storage inherited through the super constructor stays
 * empty, because these overrides read the wrapped field instead.
 */
package amazon.fluid.widget;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.Stack;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * An unmodifiable proxy for a Java Stack<br/>
 * @param <T>
 *            The type of Java Stack to wrap.
 */
class UnmodifiableStack<T> extends Stack<T> {
	/**
	 * Shared by every throwing override, including those of the returned iterators, so callers see
	 * one message.
	 */
	static final String UNSUPPORTED_OPERATION_ERROR = "This Stack is read-only and cannot be modified.";

	/**
	 * The wrapped Java Stack.<br/>
	 */
	final Stack<T> mStack;

	/**
	 * Constructs a new UnmodifiableStack with the {@code stack} provided.
	 * 
	 * @param stack
	 *            The underlying Java Stack being proxied.
	 */
	UnmodifiableStack(Stack<T> stack) {
		// Builds the inherited storage, which stays empty; sizes and elements come from mStack.
		super();

		// A null argument becomes a fresh empty stack, so reads report an empty stack instead of
		// failing.
		mStack = stack == null ? new Stack<T>() : stack;
	}

	static <T> Stack<T> createUnmodifiableStack(Stack<? extends T> stack) {
		// The cast lets a stack of a subtype be viewed as Stack<T>. Every insert method of the
		// view throws, so no element of the wider type gets in through it.
		return new UnmodifiableStack<T>((Stack<T>) stack);
	}

	@Override
	public void add(int location, T object) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean add(T object) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> collection) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public void addElement(T object) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public int capacity() {
		// Reports the wrapped stack's capacity, not that of the unused inherited storage.
		return mStack.capacity();
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean contains(Object object) {
		return mStack.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return mStack.containsAll(collection);
	}

	@Override
	public void copyInto(Object[] elements) {
		// Writes into the caller's array, which must hold at least size() elements.
		mStack.copyInto(elements);
	}

	@Override
	public T elementAt(int location) {
		return mStack.elementAt(location);
	}

	@Override
	public Enumeration<T> elements() {
		// An Enumeration has no remove method, so the wrapped one can be returned as is.
		return mStack.elements();
	}

	@Override
	public boolean empty() {
		return mStack.empty();
	}

	@Override
	public void ensureCapacity(int capacity) {
		// Blocked as well, even though it only changes capacity and not contents.
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean equals(Object object) {
		// Equality follows the wrapped stack, so the view equals any list with the same elements
		// in the same order.
		return mStack.equals(object);
	}

	@Override
	public void forEach(Consumer<? super T> action) {
		mStack.forEach(action);
	}

	@Override
	public T firstElement() {
		return mStack.firstElement();
	}

	@Override
	public T get(int location) {
		return mStack.get(location);
	}

	@Override
	public int hashCode() {
		return mStack.hashCode();
	}

	@Override
	public int indexOf(Object object) {
		return mStack.indexOf(object);
	}

	@Override
	public int indexOf(Object object, int location) {
		return mStack.indexOf(object, location);
	}

	@Override
	public void insertElementAt(T object, int index) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean isEmpty() {
		return mStack.isEmpty();
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			// Taken from the wrapped stack when this iterator is built. It is kept private so its
			// remove stays out of reach.
			private final Iterator<? extends T> mIterator = mStack.iterator();

			@Override
			public boolean hasNext() {
				return mIterator.hasNext();
			}

			@Override
			public T next() {
				return mIterator.next();
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
			}
		};
	}

	@Override
	public T lastElement() {
		return mStack.lastElement();
	}

	@Override
	public int lastIndexOf(Object object) {
		return mStack.lastIndexOf(object);
	}

	@Override
	public int lastIndexOf(Object object, int location) {
		return mStack.lastIndexOf(object, location);
	}

	@Override
	public ListIterator<T> listIterator() {
		// Starts before the first element, the same as the wrapped stack's listIterator().
		return listIterator(0);
	}

	@Override
	public ListIterator<T> listIterator(int location) {
		return new ListIterator<T>() {
			// An out-of-range location fails here, when listIterator(int) is called, not on the
			// first step.
			private final ListIterator<T> mListIterator = mStack.listIterator(location);

			@Override
			public void add(T object) {
				throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
			}

			@Override
			public boolean hasNext() {
				return mListIterator.hasNext();
			}

			@Override
			public boolean hasPrevious() {
				return mListIterator.hasPrevious();
			}

			@Override
			public T next() {
				return mListIterator.next();
			}

			@Override
			public int nextIndex() {
				return mListIterator.nextIndex();
			}

			@Override
			public T previous() {
				return mListIterator.previous();
			}

			@Override
			public int previousIndex() {
				return mListIterator.previousIndex();
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
			}

			@Override
			public void set(T object) {
				throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
			}
		};
	}

	@Override
	public T peek() {
		// Reads the top without removing it. The wrapped stack throws EmptyStackException when it
		// is empty.
		return mStack.peek();
	}

	@Override
	public T pop() {
		// Blocked even though peek works, because pop removes the top.
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public T push(T object) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public T remove(int location) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean remove(Object object) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public void removeAllElements() {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean removeElement(Object object) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public void removeElementAt(int index) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public void removeRange(int start, int end) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean removeIf(Predicate<? super T> filter) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public void replaceAll(UnaryOperator<T> operator) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public int search(Object o) {
		// Distance from the top, counting from 1, or -1 if absent. For example, with a, b, c
		// pushed in order, search(c) is 1 and search(a) is 3.
		return mStack.search(o);
	}

	@Override
	public T set(int location, T object) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public void setElementAt(T object, int index) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public void setSize(int size) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public int size() {
		return mStack.size();
	}

	@Override
	public void sort(Comparator<? super T> comparator) {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}

	@Override
	public Spliterator<T> spliterator() {
		// stream() and parallelStream() read the wrapped stack through this.
		return mStack.spliterator();
	}

	@Override
	public List<T> subList(int start, int end) {
		// The sub-list is a view of the wrapped stack, so it is read-only as well.
		return Collections.unmodifiableList(mStack.subList(start, end));
	}

	@Override
	public Object[] toArray() {
		return mStack.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		// This T shadows the class's T. The caller's array is filled if it is large enough,
		// otherwise a new one is returned.
		return mStack.toArray(array);
	}

	@Override
	public String toString() {
		return mStack.toString();
	}

	@Override
	public void trimToSize() {
		throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_ERROR);
	}
}
