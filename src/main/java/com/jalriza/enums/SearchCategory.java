/*
 * Three search categories, each holding a fixed integer label from 1 to 3 that getLabel returns
 * unchanged.
 */
package com.jalriza.enums;

public enum SearchCategory {

    CATEGORY_FIRST(1),
    CATEGORY_SECOND(2),
    CATEGORY_THIRD(3);

    /**
     * Set once by the constructor and never reassigned.
     */
    private int label;

    SearchCategory(int label) {
        this.label = label;
    }

    public int getLabel() {
        return label;
    }

    public SearchCategory getCategory() {
        return SearchCategory.CATEGORY_FIRST;
    }
}
