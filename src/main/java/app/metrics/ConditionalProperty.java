/*
 * An immutable record of a conditional user attribute, sent to and listed from the remote service
 * and turned into a Bundle by MeasurementUtils.convertProperties.
 */
package app.metrics;

/**
 * A user attribute that an app sets on a condition.
 */
public final class ConditionalProperty {

    public final String appId;
    public final String origin;
    public final UserAttributeParcel attribute;
    public final long creationTimestamp;
    /**
     * Copied into the Bundle's "active" entry.
     */
    public final boolean active;

    public ConditionalProperty(String appId, String origin, UserAttributeParcel attribute, long creationTimestamp, boolean active) {
        this.appId = appId;
        this.origin = origin;
        this.attribute = attribute;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
    }
}
