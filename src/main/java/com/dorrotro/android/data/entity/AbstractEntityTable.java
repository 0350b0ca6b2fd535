/*
 * Base for tables whose rows are keyed by account and user. Fields is where subclasses list their
 * column names.
 */
package com.dorrotro.android.data.entity;

import com.dorrotro.android.data.AbstractTable;

/**
 * A table whose rows belong to one user of one chat account.
 */
public abstract class AbstractEntityTable extends AbstractTable {

	public interface Fields {
	}
}
