/*
 * Holds the shared base service URL and the SDK name used with it.
 */
package sdk.optional.union;

public interface UrlConstants {

    String BASE_URL = "https://cs.service.example/";
    String SDK_NAME = "lysdk";
}
