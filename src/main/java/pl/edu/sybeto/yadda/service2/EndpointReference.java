package pl.edu.sybeto.yadda.service2;

/**
 * The address a service is reached at.
 */
public class EndpointReference {

    private String address;

    public EndpointReference(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
