/*
 * Plain callback, without BaseUIListener, that passes the selected category's int id.
 */
package com.jalriza.listener;

public interface OnCategorySelectListener {

    void onSelectCategory(int categoryId);
}
