/*
 * Holds one Android resource id in a mutable static int, so it is not a compile-time constant.
 */
package gservices.common;

public abstract class GmsResourceIds {
    public static int common_google_play_services_unknown_issue = 2131886141;
}
