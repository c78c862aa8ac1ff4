/*
 * Shows search suggestions in a list by backing a CursorAdapter with an in-memory cursor over a
 * list of CharSequence. The cursor has two columns: "_id", whose value is the row position, and
 * "text", the suggestion itself. setSearchSuggestions refills that list in place and notifies the
 * adapter. CursorAdapter then positions the cursor per row, newView inflates a row and caches its
 * TextView, and bindView writes the text column into it. Every typed getter reads through one
 * bounds-checked lookup.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.support.annotation.Nullable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a list of suggestions to this adapter to display
 */
public class SearchViewSuggestionsAdapter extends CursorAdapter {
    /**
     * The column order must match COLUMN_INDEX_ID and COLUMN_INDEX_TEXT, because get switches on
     * those indices.
     */
    private static final String[] CURSOR_COLUMNS = {"_id", "text"};
    private static final int COLUMN_INDEX_ID = 0;
    private static final int COLUMN_INDEX_TEXT = 1;

    private final SuggestionsCursor mCursor;

    public SearchViewSuggestionsAdapter(Context context) {
        super(context, new SuggestionsCursor(), 0);
        // The cursor handed to super is read back as its concrete type so that suggestion updates
        // mutate this same instance rather than swapping cursors.
        mCursor = (SuggestionsCursor) getCursor();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView)view.getTag(R.id.f_primary_text)).setText(cursor.getString(COLUMN_INDEX_TEXT));
    }

    /**
     * Gets a suggestion string for the given suggestion position
     *
     * @param position the position of the suggestion
     * @return a string suggestion, or null if no string found
     */
    public String getSuggestionString(int position) {
        String suggestion = null;
        // CursorAdapter.getItem moves the cursor to the position and returns it, or null when
        // there is no valid cursor, so the text is read from that row.
        final Cursor c = (Cursor) getItem(position);
        if (c != null) {
            suggestion = c.getString(COLUMN_INDEX_TEXT);
        }
        return suggestion;
    }

    @Nullable
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final int layoutId = R.layout.f_search_view_suggestion_list_item;
        final View view = inflater.inflate(layoutId, parent, false);
        // The TextView is stored as a tag under f_primary_text so bindView can reach it without a
        // findViewById on every bind.
        view.setTag(R.id.f_primary_text, view.findViewById(android.R.id.text1));
        return view;
    }

    /**
     * Sets suggestion strings for this adapter
     *
     * @param suggestions a list of string suggestions
     */
    public void setSearchSuggestions(List<CharSequence> suggestions) {
        // The cursor copies the elements into its own list, so later changes to the caller's list
        // are not shown until this is called again.
        mCursor.setSearchSuggestions(suggestions);
        notifyDataSetChanged();
    }

    /**
     * Cursor class for suggestions
     */
    private static class SuggestionsCursor extends AbstractCursor {
        /**
         * Its size is the row count, and each index is both the row position and the "_id" value.
         */
        private final List<CharSequence> mSuggestions;

        public SuggestionsCursor() {
            mSuggestions = new ArrayList<>();
        }

        @Override
        public byte[] getBlob(int column) {
            return (byte[]) get(column);
        }

        @Override
        public String[] getColumnNames() {
            return CURSOR_COLUMNS;
        }

        @Override
        public int getCount() {
            return mSuggestions.size();
        }

        @Override
        public double getDouble(int column) {
            final Object value = get(column);
            // The numeric getters parse the value's string form: the id column at row 3 gives
            // Integer 3, so "3" becomes 3.0, while a non-numeric suggestion text makes the parse
            // throw NumberFormatException.
            return value != null ? Double.parseDouble(value.toString()) : 0;
        }

        @Override
        public float getFloat(int column) {
            final Object value = get(column);
            return value != null ? Float.parseFloat(value.toString()) : 0;
        }

        @Override
        public int getInt(int column) {
            final Object value = get(column);
            return value != null ? Integer.parseInt(value.toString()) : 0;
        }

        @Override
        public long getLong(int column) {
            final Object value = get(column);
            return value != null ? Long.parseLong(value.toString()) : 0;
        }

        @Override
        public short getShort(int column) {
            final Object value = get(column);
            return value != null ? Short.parseShort(value.toString()) : 0;
        }

        @Override
        public String getString(int column) {
            final Object value = get(column);
            // A null suggestion element yields null here, and FIELD_TYPE_NULL from getType.
            return value != null ? value.toString() : null;
        }

        @Override
        public int getType(int column) {
            final Object value = get(column);
            if (value == null) {
                return FIELD_TYPE_NULL;
            }
            // The id column always yields an Integer (FIELD_TYPE_INTEGER), and a CharSequence text
            // falls through to FIELD_TYPE_STRING.
            Class clazz = value.getClass();
            if (clazz == byte[].class) {
                return FIELD_TYPE_BLOB;
            } else if (value instanceof Float || value instanceof Double) {
                return FIELD_TYPE_FLOAT;
            } else if (value instanceof Long || value instanceof Integer ||
                    value instanceof Short || value instanceof Byte) {
                return FIELD_TYPE_INTEGER;
            } else {
                return FIELD_TYPE_STRING;
            }
        }

        @Override
        public boolean isNull(int column) {
            return get(column) == null;
        }

        void setSearchSuggestions(List<CharSequence> suggestions) {
            // The list is cleared first, so passing null leaves an empty cursor with a count of 0.
            mSuggestions.clear();

            if (suggestions != null) {
                mSuggestions.addAll(suggestions);
            }
        }

        /**
         * mPos comes from AbstractCursor, where -1 means before the first row; each row or column
         * outside the range throws before any value is read.
         */
        private Object get(int column) {
            int numColumns = CURSOR_COLUMNS.length;
            if (mPos < 0) {
                throw new CursorIndexOutOfBoundsException("Before first row.");
            }
            if (mPos >= mSuggestions.size()) {
                throw new CursorIndexOutOfBoundsException("After last row.");
            }
            if (column < 0 || column >= CURSOR_COLUMNS.length) {
                throw new CursorIndexOutOfBoundsException("Requested column: "
                        + column + ", # of columns: " + numColumns);
            }

            Object value = null;
            switch (column) {
                case COLUMN_INDEX_ID:
                    // The id is the position, autoboxed to an Integer, so ids always run from 0 to
                    // count - 1 and are reassigned whenever the list is replaced.
                    value = mPos;
                    break;
                case COLUMN_INDEX_TEXT:
                    value = mSuggestions.get(mPos);
                    break;
            }
            return value;
        }
    }
}
