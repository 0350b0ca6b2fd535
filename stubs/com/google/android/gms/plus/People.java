// Stand-in for Google Play services' People API of Google+.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;

public interface People {

    /** The people visible to the signed-in account. */
    interface LoadPeopleResult {
    }

    Person getCurrentPerson(GoogleApiClient googleApiClient);

    /**
     * LoadPeopleResult carries nothing here, where the library's holds a person buffer.
     */
    PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient googleApiClient, String pageToken);
}
