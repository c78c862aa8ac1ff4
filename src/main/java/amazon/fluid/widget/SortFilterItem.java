/*
 * Extends FilterItem with a second piece of text, the sort-by string, which is kept beside the
 * display text given to the superclass.
 */
package amazon.fluid.widget;

public class SortFilterItem extends FilterItem {
  protected CharSequence mSortByString;
  public SortFilterItem(CharSequence text, CharSequence sortBy) {
    super(text);
    this.mSortByString = sortBy;
  }
  public CharSequence getSortByString() {
    return mSortByString;
  }

  public void setSortByString(CharSequence sortByString) {
    this.mSortByString = sortByString;
  }

}
