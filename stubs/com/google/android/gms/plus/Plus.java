// Stand-in for Google Play services' Plus: no Google service is reachable here, so no account is
// signed in unless a test has set one with setTestAccount; a connected client then reads that
// account's name and profile through AccountApi and PeopleApi.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    private static volatile String accountName;
    private static volatile Person person;

    public static final Api API = new Api() {
        @Override
        public boolean isSignedIn() {
            return accountName != null;
        }
    };

    public static final Scope SCOPE_PLUS_PROFILE = new Scope("profile");

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient googleApiClient) {
            return googleApiClient.isConnected() ? person : null;
        }

        // pageToken is ignored; the library uses it to fetch the next page of people.
        @Override
        public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient googleApiClient, String pageToken) {
            // Nobody else exists here, so nobody is visible.
            return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
            });
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            return googleApiClient.isConnected() ? accountName : null;
        }
    };

    private Plus() {
    }

    /**
     * Test hook: signs in the account that later connections use (gender 0 male, 1 female);
     * a null accountName signs it out again.
     */
    public static void setTestAccount(String accountName, final String displayName, final int gender, final String imageUrl) {
        Plus.person = accountName == null ? null : new Person() {
            @Override
            public String getDisplayName() {
                return displayName;
            }

            @Override
            public int getGender() {
                return gender;
            }

            @Override
            public Image getImage() {
                return new Image() {
                    @Override
                    public String getUrl() {
                        return imageUrl;
                    }
                };
            }
        };
        Plus.accountName = accountName;
    }
}
