/*
 * Reports a new int count for the category given by categoryId.
 */
package com.jalriza.listener;

public interface ChangeCategoryCountListener {
    void onChangeCategoryCountListener(int categoryId, int count);
}
