/*
 * Carries one version string, set only by the constructor; its error stays null unless setError is
 * called.
 */
package pl.edu.sybeto.yadda.service2;

public class GetVersionResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private String version;

    public GetVersionResponse(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
