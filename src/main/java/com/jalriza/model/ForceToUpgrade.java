/*
 * Read-only answer to the upgrade check; forceUpgrade is false and latestVersion is null until
 * they are assigned.
 */
package com.jalriza.model;

/**
 * The backend's answer to the upgrade check: {"forceUpgrade":bool,"latestVersion":"x.y.z"}.
 */
public class ForceToUpgrade {

    private boolean forceUpgrade;
    private String latestVersion;

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
