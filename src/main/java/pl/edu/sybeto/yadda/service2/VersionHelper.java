package pl.edu.sybeto.yadda.service2;

/**
 * The service API version. Versions are "major.minor" strings, and two versions are compatible
 * when their major numbers are equal.
 */
public class VersionHelper {

    public static String currentAPIVersion() {
        return "2.0";
    }

    public static boolean isCompatible(String serviceVersion, String supportedVersion) {
        return serviceVersion != null && major(serviceVersion).equals(major(supportedVersion));
    }

    private static String major(String version) {
        int dot = version.indexOf('.');
        return dot < 0 ? version : version.substring(0, dot);
    }
}
