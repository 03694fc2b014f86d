/*
 * Sends show and click events of the guardian verification page through AuthReporter, each tagged
 * with the user id and source.
 */
package sdk.optional.union;

/**
 * Events of the guardian verification page.
 */
public class StReportHelper {

    public static void reportGuardianInfoShow(String userId, String source) {
        AuthReporter.send("guardian_info_show", "user_id", userId, "source", source);
    }

    public static void reportGuardianInfoClick(String userId, String source, String button) {
        AuthReporter.send("guardian_info_click", "user_id", userId, "source", source, "button", button);
    }
}
