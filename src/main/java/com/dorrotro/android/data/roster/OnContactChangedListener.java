/*
 * UI callback that receives, in one collection, the entities whose contact data changed.
 */
package com.dorrotro.android.data.roster;

import com.dorrotro.android.data.BaseUIListener;
import com.dorrotro.android.data.entity.BaseEntity;

import java.util.Collection;

public interface OnContactChangedListener extends BaseUIListener {

	void onContactsChanged(Collection<BaseEntity> entities);
}
