package com.amazon.afe.app.util;

public final class BottomBarUtils {
    /**
     * Get the index of the next page that can be displayed on the bottom bar
     * @param currentPage current page
     * @param totalPages index of the last page
     * @return next page
     */
    public static int getNextPage(int currentPage, int totalPages) {
        // totalPages is the last index, not a count. With totalPages 3, pages run 0..3 and page 3
        // wraps to 0.
        return currentPage >= totalPages ? 0 : currentPage + 1;
    }

    /**
     * Get the index of the previous page that can be displayed on the bottom bar
     * @param currentPage current page
     * @param totalPages index of the last page
     * @return previous page
     */
    public static int getPreviousPage(int currentPage, int totalPages) {
        // Page 0 wraps back to totalPages.
        return currentPage > 0 ? currentPage - 1 : totalPages;
    }
}
