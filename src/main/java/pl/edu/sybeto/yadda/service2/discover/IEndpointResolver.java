package pl.edu.sybeto.yadda.service2.discover;

import pl.edu.sybeto.yadda.service2.EndpointReference;

/**
 * Connects to the endpoints it supports.
 */
public interface IEndpointResolver {

    boolean supports(EndpointReference endpoint);

    /** Returns a client proxy of the service at the endpoint. */
    Object connect(EndpointReference endpoint);

    Class<?> getEndpointInterface(EndpointReference endpoint);
}
